/*
 * Part of the platform stand-in (see PlatformServer): the logged-in account's profile, its chat
 * groups, the version check, the home dashboard and its reports, and share-to-sell. Records that
 * belong to a day carry "daysAgo" (0 = today) so that the seed stays current.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class HomeRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/profile", request -> profile(server, server.account(request)));

        server.route("/platform/app/version/check", request -> {
            JsonObject latest = null;
            for (JsonElement e : server.list("appVersions")) {
                JsonObject version = e.getAsJsonObject();
                if (version.get("platform").getAsString().equals(request.param("platform"))
                        && (latest == null || version.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt())) {
                    latest = version;
                }
            }
            if (latest == null) {
                throw new Failure("404", "没有可用的版本");
            }
            return latest;
        });

        server.route("/platform/home/native", request -> {
            JsonObject account = server.account(request);
            JsonObject home = own(server, "homeStats", account).deepCopy();
            home.add("userId", account.get("userId"));
            home.add("badgeVo", own(server, "homeBadges", account));
            home.add("systemMessageArticles", articles(server, "SYSTEM_MESSAGE"));
            return home;
        });

        // The lading bills waiting for delivery are counted from the orders as they stand.
        server.route("/platform/home/badge", request -> {
            JsonObject account = server.account(request);
            JsonObject badge = own(server, "homeBadges", account).deepCopy();
            badge.addProperty("unShippedInventoryNum", ShippingRoutes.unshippedDeliveryBills(server, account.get("userId").getAsLong()));
            return badge;
        });

        PlatformServer.Handler achievement = request -> {
            JsonArray orders = new JsonArray();
            long sumAchievement = 0, sumProfit = 0;
            for (JsonObject order : saleOrders(server, server.account(request))) {
                if (inPeriod(order, request.param("orderStatsType"))) {
                    orders.add(order);
                    sumAchievement += order.get("orderAchievement").getAsLong();
                    sumProfit += order.get("orderProfit").getAsLong();
                }
            }
            JsonObject page = server.page(orders, request);
            page.addProperty("sumOrderAchievement", sumAchievement);
            page.addProperty("sumOrderProfit", sumProfit);
            return page;
        };
        server.route("/platform/v3/orderAchievement/achievement", achievement);
        server.route("/platform/v3/orderAchievement/profit", achievement);

        server.route("/platform/user/recentAchievement", request -> trend(server, request, "orderAchievement"));
        server.route("/platform/user/recentProfit", request -> trend(server, request, "orderProfit"));
        server.route("/platform/user/recentNewAgent", request -> trend(server, request, null));

        server.route("/platform/user/search/dayOrderAmount", request -> {
            JsonArray lines = new JsonArray();
            long sum = 0;
            for (JsonObject order : saleOrders(server, server.account(request))) {
                if (order.get("daysAgo").getAsInt() == 0) {
                    for (JsonElement e : order.getAsJsonArray("items")) {
                        JsonObject item = e.getAsJsonObject();
                        JsonObject line = new JsonObject();
                        line.add("productName", item.get("productName"));
                        line.addProperty("saleOrderAmount", item.get("salePrice").getAsLong() * item.get("quantity").getAsInt());
                        line.add("quantity", item.get("quantity"));
                        line.add("createTime", order.get("createTime"));
                        sum += line.get("saleOrderAmount").getAsLong();
                        lines.add(line);
                    }
                }
            }
            JsonObject page = server.page(lines, request);
            page.addProperty("sumAmount", sum);
            return page;
        });

        server.route("/platform/user/search/dayTeamOrderSummary", request -> {
            JsonArray members = server.of("teamCommissions", server.account(request).get("userId").getAsLong());
            long commission = 0, sales = 0;
            for (JsonElement e : members) {
                commission += e.getAsJsonObject().get("totalCommissionAmount").getAsLong();
                sales += e.getAsJsonObject().get("totalOrderAmount").getAsLong();
            }
            JsonObject page = server.page(members, request);
            page.addProperty("offset", request.intParam("offset", 0));
            page.addProperty("limit", request.intParam("limit", 10));
            page.addProperty("sumAmount", commission);
            page.addProperty("teamTotalCommission", commission);
            page.addProperty("studentTotalSaleAmount", sales);
            return page;
        });

        server.route("/platform/store/shareSales", request -> {
            JsonObject account = server.account(request);
            boolean inventory = request.intParam("isInventory", 0) == 1;
            JsonArray products = new JsonArray();
            for (JsonElement e : server.of("shareProducts", account.get("userId").getAsLong())) {
                JsonObject product = e.getAsJsonObject();
                if (inventory == (product.get("physicalQuantity").getAsInt() + product.get("unitedQuantity").getAsInt() > 0)) {
                    products.add(product);
                }
            }
            JsonObject store = new JsonObject();
            for (String field : new String[]{"nickname", "photo", "cellphone", "agentLevel"}) {
                if (account.has(field)) {
                    store.add(field, account.get(field));
                }
            }
            store.add("product", server.page(products, request));
            return store;
        });
    }

    /** The account as the User model reads it, with its supplier's system settings. */
    static JsonObject profile(PlatformServer server, JsonObject account) {
        JsonObject user = AccountRoutes.user(account);
        if (account.has("supplierId")) {
            JsonObject config = server.find("systemConfigs", "supplierId", account.get("supplierId").getAsString());
            if (config != null) {
                user.add("systemConfig", config);
            }
        }
        return user;
    }

    /** The account's record in a per-user collection; an empty one when it has none. */
    private static JsonObject own(PlatformServer server, String list, JsonObject account) {
        JsonObject record = server.find(list, "userId", account.get("userId").getAsString());
        return record == null ? new JsonObject() : record;
    }

    private static JsonArray articles(PlatformServer server, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.list("articles")) {
            if (type.equals(e.getAsJsonObject().get("articleType").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }

    /** The account's sale orders, each dated by its daysAgo. */
    private static Iterable<JsonObject> saleOrders(PlatformServer server, JsonObject account) {
        java.util.List<JsonObject> orders = new java.util.ArrayList<>();
        for (JsonElement e : server.of("saleOrders", account.get("userId").getAsLong())) {
            JsonObject order = e.getAsJsonObject();
            order.addProperty("createTime", System.currentTimeMillis() - order.get("daysAgo").getAsLong() * 86400000L);
            orders.add(order);
        }
        return orders;
    }

    /** DAY, WEEK (from Monday), MONTH, or any time (null). */
    private static boolean inPeriod(JsonObject record, String period) {
        LocalDate today = LocalDate.now();
        LocalDate day = today.minusDays(record.get("daysAgo").getAsLong());
        if (period == null) {
            return true;
        }
        switch (period) {
            case "DAY":
                return day.equals(today);
            case "WEEK":
                return !day.isBefore(today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)));
            case "MONTH":
                return day.getMonth() == today.getMonth() && day.getYear() == today.getYear();
            default:
                throw new Failure("400", "未知的统计周期");
        }
    }

    /**
     * One point a day over the range (LAST_WEEK, LAST_FIFTEEN_DAYS, LAST_MONTH), oldest first: the
     * day's sum of the orders' field and their count, or (field null) the agents who joined.
     */
    private static JsonArray trend(PlatformServer server, Request request, String field) {
        String range = String.valueOf(request.param("statsTimeType"));
        int days = range.equals("LAST_WEEK") ? 7 : range.equals("LAST_FIFTEEN_DAYS") ? 15 : range.equals("LAST_MONTH") ? 30 : -1;
        if (days < 0) {
            throw new Failure("400", "未知的统计范围");
        }
        JsonObject account = server.account(request);
        JsonArray records = server.of(field == null ? "teamJoins" : "saleOrders", account.get("userId").getAsLong());
        JsonArray points = new JsonArray();
        for (int ago = days - 1; ago >= 0; ago--) {
            long amount = 0, count = 0;
            for (JsonElement e : records) {
                JsonObject record = e.getAsJsonObject();
                if (record.get("daysAgo").getAsInt() == ago) {
                    amount += field == null ? 0 : record.get(field).getAsLong();
                    count++;
                }
            }
            JsonObject point = new JsonObject();
            point.addProperty("trendTime", LocalDate.now().minusDays(ago).format(DateTimeFormatter.ofPattern("MM-dd")));
            point.addProperty("totalAmount", amount);
            point.addProperty("totalCount", count);
            points.add(point);
        }
        return points;
    }
}
