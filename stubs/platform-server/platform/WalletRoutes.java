/*
 * Part of the platform stand-in (see PlatformServer): the wallet. Balances ("wallets"),
 * withdrawals ("withdrawals"), bank cards ("bankCards"), the statement ("paymentBooks",
 * "paymentEventTypes"), incoming and held-back amounts ("trustPayments", "unWithdrawables"),
 * recharge products and orders ("rechargeProducts", "rechargeOrders"), all keyed by userId; the
 * pay password is the account's "payPassword". Amounts are in the app's unit (1/10000 yuan).
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

/**
 * Each route reads or changes the server's per-user lists, and the records it finds are checked
 * against the logged-in account, with a "404" failure for another user's record. A withdrawal
 * takes a positive cash amount no larger than withdrawBalance, after the pay password and card
 * checks pass. It subtracts that amount from both balance and withdrawBalance, adds a WITHDRAWING
 * withdrawal, and adds a statement entry with the negated amount. myPocketStats then reports the
 * sum of the WITHDRAWING withdrawals as frozenCash. The statement list reverses the matching
 * entries and pages them from offset (page-1)*limit, so page 2 with limit 10 starts at 10.
 */
class WalletRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/myPocketStats", request -> {
            long userId = userId(server, request);
            JsonObject stats = server.require("wallets", "userId", String.valueOf(userId)).deepCopy();
            stats.addProperty("frozenCash", sum(withdrawing(server, userId), "amount"));
            return stats;
        });
        server.route("/platform/myPocketStats/frozenCash/search",
                request -> items(server, withdrawing(server, userId(server, request)), "amount", request));
        server.route("/platform/myPocketStats/trustPayment/search",
                request -> items(server, mine(server, "trustPayments", request), "commission", request));
        server.route("/platform/myPocketStats/unWithdrawBalance/search",
                request -> items(server, mine(server, "unWithdrawables", request), "amount", request));
        server.route("/platform/paymentBook/search/withdraw",
                request -> server.page(mine(server, "withdrawals", request), request));

        server.route("/platform/myPocketStats/withdraw", request -> {
            JsonObject account = server.account(request);
            long userId = account.get("userId").getAsLong();
            checkPayPassword(account, request.param("payPassword"));
            JsonObject card = card(server, userId, request.param("userBankCardId"));
            JsonObject wallet = server.require("wallets", "userId", String.valueOf(userId));
            long cash = Long.parseLong(request.param("cash"));
            if (cash <= 0 || cash > wallet.get("withdrawBalance").getAsLong()) {
                throw new Failure("2101", "可提现余额不足");
            }
            wallet.addProperty("balance", wallet.get("balance").getAsLong() - cash);
            wallet.addProperty("withdrawBalance", wallet.get("withdrawBalance").getAsLong() - cash);
            long now = System.currentTimeMillis();
            String bankName = card.get("bankName").getAsString();
            JsonObject withdrawal = new JsonObject();
            withdrawal.addProperty("id", server.nextId("withdrawals"));
            withdrawal.addProperty("userId", userId);
            withdrawal.addProperty("amount", cash);
            withdrawal.addProperty("createTime", now);
            withdrawal.addProperty("bankName", bankName);
            withdrawal.addProperty("eventNote", "提现到" + bankName);
            withdrawal.add("paymentEvent", type("CASH_WITHDRAWAL", "提现"));
            withdrawal.addProperty("status", "WITHDRAWING");
            server.list("withdrawals").add(withdrawal);
            JsonObject book = new JsonObject();
            book.addProperty("paymentBookId", server.nextId("paymentBooks", "paymentBookId"));
            book.addProperty("userId", userId);
            book.add("paymentEventType", type("CASH_WITHDRAWAL", "提现"));
            book.addProperty("amount", -cash);
            book.addProperty("paymentBookTime", now);
            book.addProperty("orderTime", now);
            book.addProperty("bankName", bankName);
            server.list("paymentBooks").add(book);
            return null;
        });

        server.route("/platform/v3/paymentBook/eventTypeList", request -> server.list("paymentEventTypes"));
        server.route("/platform/v3/paymentBook/list", request -> bills(server, request));
        server.route("/platform/v3/paymentBook/pieChart", request -> pieChart(server, request));
        server.route("/platform/v3/paymentBook/{id}", request -> {
            JsonObject book = server.require("paymentBooks", "paymentBookId", request.param("id"));
            if (book.get("userId").getAsLong() != userId(server, request)) {
                throw new Failure("404", "记录不存在");
            }
            return book;
        });

        server.route("/platform/product/recharge", request -> {
            JsonObject products = new JsonObject();
            products.add("productSpecs", server.list("rechargeProducts"));
            return products;
        });
        server.route("/platform/v3/order", request -> {
            long userId = userId(server, request);
            JsonArray orderIds = new JsonArray();
            for (JsonElement e : request.body.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject product = server.require("rechargeProducts", "productSpecId", item.get("productSpecId").getAsString());
                JsonObject order = new JsonObject();
                long id = server.nextOrderId();
                order.addProperty("orderId", id);
                order.addProperty("userId", userId);
                order.addProperty("orderType", request.param("orderType"));
                order.addProperty("productSpecId", product.get("productSpecId").getAsLong());
                order.addProperty("quantity", item.get("quantity").getAsInt());
                order.addProperty("orderAmount", product.get("salePrice").getAsLong() * item.get("quantity").getAsInt());
                order.add("paymentStatus", PlatformServer.common(210, "UNPAID", "待付款"));
                server.list("rechargeOrders").add(order);
                orderIds.add(String.valueOf(id));
            }
            JsonObject data = new JsonObject();
            data.add("orderIds", orderIds);
            return data;
        });

        server.route("/platform/userBankCard/myBankCards", request -> mine(server, "bankCards", request));
        server.route("/platform/userBankCard/certification/{serialNo}", request -> {
            userId(server, request);
            if (!request.param("serialNo").matches("\\d{16,19}")) {
                throw new Failure("2060", "银行卡号可能不正确");
            }
            return null;
        });
        server.route("POST", "/platform/userBankCard", request -> {
            long userId = userId(server, request);
            AccountRoutes.checkSmsCode(server, request);
            JsonObject card = new JsonObject();
            card.addProperty("userBankCardId", server.nextId("bankCards", "userBankCardId"));
            card.addProperty("userId", userId);
            for (String field : new String[]{"bankName", "bankAccountNumber", "bankAccountName", "cellphone"}) {
                card.addProperty(field, request.param(field));
            }
            server.list("bankCards").add(card);
            return null;
        });
        server.route("DELETE", "/platform/userBankCard", request -> {
            JsonObject account = server.account(request);
            checkPayPassword(account, request.param("payPassword"));
            server.list("bankCards").remove(card(server, account.get("userId").getAsLong(), request.param("userBankCardId")));
            return null;
        });
        server.route("/platform/userBankCard/{id}/check", request -> {
            JsonObject card = card(server, userId(server, request), request.param("id"));
            AccountRoutes.checkSmsCode(server, request);
            return card.get("bankAccountNumber").getAsString().equals(request.param("bankAccountNumber"))
                    && card.get("bankAccountName").getAsString().equals(request.param("bankAccountName"));
        });

        server.route("/platform/user/payPassword/check", request -> {
            checkPayPassword(server.account(request), request.param("payPassword"));
            return null;
        });
        server.route("/platform/user/payPassword/change", request -> {
            JsonObject account = server.account(request);
            checkPayPassword(account, request.param("oldPayPassword"));
            account.addProperty("payPassword", request.param("newPayPassword"));
            return null;
        });
        server.route("/platform/user/payPassword", request -> {
            JsonObject account = server.account(request);
            account.addProperty("payPassword", request.param("payPassword"));
            account.addProperty("paypwdSet", true);
            return null;
        });
        server.route("/platform/user/payPassword/reset", request -> {
            JsonObject account = server.account(request);
            AccountRoutes.checkSmsCode(server, request);
            boolean cardOfAccount = false;
            for (JsonElement e : mine(server, "bankCards", request)) {
                JsonObject card = e.getAsJsonObject();
                cardOfAccount |= card.get("bankAccountNumber").getAsString().equals(request.param("bankAccountNumber"))
                        && card.get("bankAccountName").getAsString().equals(request.param("bankAccountName"));
            }
            if (!cardOfAccount) {
                throw new Failure("2062", "银行卡信息不符");
            }
            account.addProperty("payPassword", request.param("newPayPassword"));
            return null;
        });

    }

    private static long userId(PlatformServer server, Request request) {
        return server.account(request).get("userId").getAsLong();
    }

    /** The records of the list that belong to the logged-in account. */
    private static JsonArray mine(PlatformServer server, String list, Request request) {
        return server.of(list, userId(server, request));
    }

    private static JsonArray withdrawing(PlatformServer server, long userId) {
        JsonArray records = new JsonArray();
        for (JsonElement e : server.of("withdrawals", userId)) {
            if ("WITHDRAWING".equals(e.getAsJsonObject().get("status").getAsString())) {
                records.add(e);
            }
        }
        return records;
    }

    private static long sum(JsonArray records, String field) {
        long sum = 0;
        for (JsonElement e : records) {
            sum += e.getAsJsonObject().get(field).getAsLong();
        }
        return sum;
    }

    /** A page of the records with the sum of their amounts, as SuperItems reads it. */
    private static JsonObject items(PlatformServer server, JsonArray records, String amount, Request request) {
        JsonObject page = server.page(records, request);
        page.addProperty("sumAmount", sum(records, amount));
        return page;
    }

    private static JsonObject card(PlatformServer server, long userId, String id) {
        JsonObject card = server.require("bankCards", "userBankCardId", id);
        if (card.get("userId").getAsLong() != userId) {
            throw new Failure("404", "银行卡不存在");
        }
        return card;
    }

    private static void checkPayPassword(JsonObject account, String payPassword) {
        if (!account.has("payPassword")) {
            throw new Failure("2001", "未设置支付密码");
        }
        if (!account.get("payPassword").getAsString().equals(payPassword)) {
            throw new Failure("2002", "支付密码错误");
        }
    }

    private static JsonObject type(String name, String text) {
        JsonObject type = new JsonObject();
        type.addProperty("name", name);
        type.addProperty("text", text);
        return type;
    }

    /** The account's statement, newest first, filtered as the search asks, one page (from 1). */
    private static JsonObject bills(PlatformServer server, Request request) {
        JsonArray books = new JsonArray();
        long income = 0;
        long spending = 0;
        for (JsonElement e : mine(server, "paymentBooks", request)) {
            JsonObject book = e.getAsJsonObject();
            long time = book.get("paymentBookTime").getAsLong();
            if (matches(request.param("paymentEventType"), book.getAsJsonObject("paymentEventType").get("name"))
                    && matches(request.param("saleOrderCode"), book.get("saleOrderCode"))
                    && matches(request.param("receiveCellphone"), book.get("receiveCellphone"))
                    && (request.param("startTime") == null || time >= millis(request.param("startTime")))
                    && (request.param("endTime") == null || time <= millis(request.param("endTime")))) {
                books.add(book);
                long amount = book.get("amount").getAsLong();
                income += Math.max(amount, 0);
                spending -= Math.min(amount, 0);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = books.size() - 1; i >= 0; i--) {
            newestFirst.add(books.get(i));
        }
        int limit = request.intParam("limit", 10);
        JsonObject data = new JsonObject();
        data.add("paymentBookVoPage", server.page(newestFirst, pageRequest(request, (request.intParam("page", 1) - 1) * limit)));
        data.addProperty("totalIncome", income);
        data.addProperty("totalSpending", spending);
        return data;
    }

    private static Request pageRequest(Request request, int offset) {
        Request paged = new Request(request.method, request.path, request.token, request.raw, new JsonObject());
        paged.query.put("offset", String.valueOf(offset));
        paged.query.put("limit", String.valueOf(request.intParam("limit", 10)));
        return paged;
    }

    private static boolean matches(String wanted, JsonElement value) {
        return wanted == null || (value != null && !value.isJsonNull() && value.getAsString().equals(wanted));
    }

    private static long millis(String dateTime) {
        return LocalDateTime.parse(dateTime).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Income (BOOKED) or spending (CHARGE_OFF) of the account's statement by type. */
    private static JsonObject pieChart(PlatformServer server, Request request) {
        boolean income = "BOOKED".equals(request.param("paymentBookStatus"));
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        long total = 0;
        for (JsonElement e : mine(server, "paymentBooks", request)) {
            JsonObject book = e.getAsJsonObject();
            long amount = book.get("amount").getAsLong();
            if (income ? amount > 0 : amount < 0) {
                JsonObject type = book.getAsJsonObject("paymentEventType");
                JsonObject slice = byType.computeIfAbsent(type.get("name").getAsString(), name -> {
                    JsonObject s = new JsonObject();
                    s.add("paymentEventType", type);
                    s.addProperty("amount", 0L);
                    return s;
                });
                slice.addProperty("amount", slice.get("amount").getAsLong() + Math.abs(amount));
                total += Math.abs(amount);
            }
        }
        JsonArray slices = new JsonArray();
        byType.values().forEach(slices::add);
        JsonObject chart = new JsonObject();
        chart.addProperty("totalPaymentBookAmount", total);
        chart.add("paymentBookVoList", slices);
        return chart;
    }
}
