/*
 * Part of the platform stand-in (see PlatformServer): goods, stores, product materials, pay
 * channels and payment, agent upgrade rules. Alipay and WeChat payments are signed but never
 * become paid here; balance and offline payment change the stored order.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class GoodsRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/category/search", request -> {
            JsonArray names = new JsonArray();
            for (JsonElement c : server.list("categories")) {
                names.add(c.getAsJsonObject().get("name"));
            }
            return names;
        });

        server.route("/platform/product/search/myOwnAgentProduct", request ->
                server.page(products(server, server.account(request), "agent", null, null), request));
        server.route("/platform/product/search/myOwnPublishedProduct", request ->
                server.page(products(server, server.account(request), "published", null, null), request));
        server.route("/platform/product/search", request ->
                server.page(products(server, server.account(request), null,
                        request.param("categoryName"), request.param("productName")), request));

        server.route("/platform/store/supplier", request -> {
            JsonObject account = server.account(request);
            String supplierId = account.get("supplierId").getAsString();
            JsonObject store = server.require("stores", "userId", supplierId).deepCopy();
            JsonArray products = products(server, account, "supplier", null, null);
            store.addProperty("productNum", products.size());
            store.add("product", server.page(products, request));
            return store;
        });

        server.route("/platform/myStats/stats", request ->
                server.require("storeStats", "userId", server.account(request).get("userId").getAsString()));

        server.route("/platform/pay/channelConf", request -> {
            JsonArray channels = new JsonArray();
            for (JsonElement c : server.list("payChannels")) {
                JsonObject channel = c.getAsJsonObject();
                if (channel.get("supplierId").getAsString().equals(request.param("supplierId"))
                        && (!"RECHARGE".equals(request.param("usedType")) || channel.get("recharge").getAsBoolean())) {
                    channels.add(channel);
                }
            }
            return channels;
        });

        server.route("/platform/pay/{channel}/sign", request -> {
            JsonObject account = server.account(request);
            JsonObject order = unpaidOrder(server, account, request);
            String channel = request.param("channel");
            JsonObject signed = new JsonObject();
            switch (channel) {
                case "alipay":
                    signed.addProperty("param", "out_trade_no=\"" + order.get("orderId").getAsString()
                            + "\"&total_fee=\"" + order.get("orderAmount").getAsLong() / 10000.0 + "\"");
                    return signed;
                case "huashi_wx_qr":
                    signed.addProperty("codeurl", "weixin://wxpay/bizpayurl?pr=" + order.get("orderId").getAsString());
                    return signed;
                case "wx":
                case "huashi_wx_app":
                    signed.addProperty("outTradeNo", order.get("orderId").getAsString());
                    signed.addProperty("prepayId", "prepay-" + order.get("orderId").getAsString());
                    return signed;
                case "balance":
                    JsonObject wallet = wallet(server, account);
                    long amount = order.get("orderAmount").getAsLong();
                    if (wallet.get("withdrawBalance").getAsLong() < amount) {
                        throw new Failure("1302", "余额不足");
                    }
                    wallet.addProperty("withdrawBalance", wallet.get("withdrawBalance").getAsLong() - amount);
                    wallet.addProperty("balance", wallet.get("balance").getAsLong() - amount);
                    order.add("paymentStatus", PlatformServer.common(220, "PAID", "已付款"));
                    order.add("paymentType", PlatformServer.common(4, "balance", "余额支付"));
                    upgrade(server, account, order);
                    return null;
                case "offline":
                    order.add("paymentType", PlatformServer.common(5, "offline", "线下支付"));
                    return null;
                default:
                    throw new Failure("1303", "不支持的支付方式");
            }
        });

        // WeChat app pay's result: never paid here ("2003" would be paid)
        server.route("/platform/pay/huashi_wx_app/{orderId}", request -> {
            server.account(request);
            throw new Failure("2004", "订单未支付");
        });

        server.route("/platform/v3/agentRule/direct/{supplierId}", request -> {
            server.account(request);
            JsonArray rules = new JsonArray();
            for (JsonElement r : server.list("agentRules")) {
                if (r.getAsJsonObject().get("supplierId").getAsString().equals(request.param("supplierId"))) {
                    rules.add(r);
                }
            }
            return rules;
        });
    }

    /**
     * The products the account sees, with its own flags: kind "agent" (it agents them),
     * "published" (it publishes them), "supplier" (its supplier publishes them) or null (all),
     * filtered by category and by a part of the name.
     */
    private static JsonArray products(PlatformServer server, JsonObject account, String kind, String category, String name) {
        long userId = account.get("userId").getAsLong();
        JsonArray result = new JsonArray();
        for (JsonElement e : server.list("products")) {
            JsonObject product = e.getAsJsonObject();
            boolean agented = product.getAsJsonArray("agentUserIds").contains(account.get("userId"));
            long publisher = product.get("publisherId").getAsLong();
            if ("agent".equals(kind) && !agented || "published".equals(kind) && publisher != userId
                    || "supplier".equals(kind) && publisher != account.get("supplierId").getAsLong()
                    || category != null && !category.equals(product.get("categoryName").getAsString())
                    || name != null && !product.get("productName").getAsString().contains(name)) {
                continue;
            }
            JsonObject seen = product.deepCopy();
            seen.addProperty("isAgented", agented);
            seen.addProperty("isMyProduct", publisher == userId);
            result.add(seen);
        }
        return result;
    }

    private static JsonObject wallet(PlatformServer server, JsonObject account) {
        return server.require("wallets", "userId", account.get("userId").getAsString());
    }

    /** An upgrade bundle's order (its ruleId), once paid, raises the account to the bundle's level. */
    private static void upgrade(PlatformServer server, JsonObject account, JsonObject order) {
        for (JsonElement rules : server.list("agentRules")) {
            for (JsonElement rule : rules.getAsJsonObject().getAsJsonArray("items")) {
                if (rule.getAsJsonObject().get("ruleId").equals(order.get("ruleId"))) {
                    account.add("agentLevel", rule.getAsJsonObject().get("agentLevel"));
                }
            }
        }
    }

    /** The one order, recharge order or freight charge the request's orderIds name: the account's, not paid yet. */
    private static JsonObject unpaidOrder(PlatformServer server, JsonObject account, Request request) {
        String id = request.body.getAsJsonArray("orderIds").get(0).getAsString();
        JsonObject order = null;
        for (int i = 0; order == null && i < PlatformServer.PAYABLES.length; i++) {
            order = server.find(PlatformServer.PAYABLES[i], "orderId", id);
        }
        if (order == null || order.get("userId").getAsLong() != account.get("userId").getAsLong()) {
            throw new Failure("404", "记录不存在");
        }
        if ("PAID".equals(order.getAsJsonObject("paymentStatus").get("name").getAsString())) {
            throw new Failure("1304", "订单已支付");
        }
        return order;
    }
}
