/*
 * Part of the platform stand-in (see PlatformServer): orders — the list and search, an order's
 * detail, deleting, cancelling and handing shipping over, payment proofs (submit, edit) and their
 * audit, and image uploads (an address per file is answered; nothing is kept). Orders are the
 * seed's "orders" records, shaped as the app's OrderDetail.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class OrderRoutes {

    /** An order id in a path: digits only, so the area's named paths (list, cancel...) pass by. */
    private static final String ORDER = "/platform/v3/order/(?=\\d){orderId}";

    static void register(final PlatformServer server) {
        // Sale orders only: lading and delivery bills (inventoryReason) have their own lists.
        server.route("/platform/v3/order/list", request -> {
            long me = server.account(request).get("userId").getAsLong();
            String keywords = request.param("keywords");
            JsonArray found = new JsonArray();
            for (JsonElement e : server.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!order.has("inventoryReason") && mine(order, me, request.param("isMyPayOrder"))
                        && inView(order, me, request.param("viewOrderStatus"))
                        && (keywords == null || matches(order, keywords))) {
                    found.add(order);
                }
            }
            return server.page(found, request);
        });

        server.route("/platform/v3/order/cancel", request -> {
            JsonObject order = order(server, request);
            if (!order.get("cancelable").getAsBoolean()) {
                throw new Failure("1301", "订单不能取消发货");
            }
            order.add("orderStatus", PlatformServer.common(140, "CANCELLED", "已取消"));
            order.add("paymentStatus", PlatformServer.common(250, "REFUNDED", "已退款"));
            order.addProperty("cancelable", false);
            return null;
        });

        server.route(ORDER + "/upgradeDeliveryBy", request -> {
            JsonObject order = order(server, request);
            JsonObject account = server.account(request);
            long me = account.get("userId").getAsLong();
            if (order.get("deliveryBy").getAsLong() != me || !order.get("forwardable").getAsBoolean()) {
                throw new Failure("1302", "订单不能转发");
            }
            order.addProperty("deliveryBy", account.has("supplierId") ? account.get("supplierId").getAsLong() : 0);
            order.addProperty("forwardedBy", me);
            order.addProperty("forwardable", false);
            order.addProperty("upgradeShipping", true);
            return null;
        });

        server.route("POST", "/platform/v3/order/paymentProof", request -> {
            JsonObject order = own(server, request);
            JsonObject proof = new JsonObject();
            proof.addProperty("createTime", System.currentTimeMillis());
            proof.addProperty("updateTime", System.currentTimeMillis());
            JsonArray proofs = new JsonArray();
            proofs.add(proof);
            if (order.has("paymentProofs")) {
                proofs.addAll(order.getAsJsonArray("paymentProofs"));
            }
            order.add("paymentProofs", proofs);
            return submitted(order, proof, request);
        });

        server.route("/platform/v3/order/paymentProof", request -> {
            JsonObject order = own(server, request);
            if (!order.has("paymentProofs") || order.getAsJsonArray("paymentProofs").size() == 0) {
                throw new Failure("1304", "没有可修改的凭证");
            }
            JsonObject proof = order.getAsJsonArray("paymentProofs").get(0).getAsJsonObject();
            proof.addProperty("updateTime", System.currentTimeMillis());
            return submitted(order, proof, request);
        });

        server.route("/platform/v3/order/paymentProof/audit", request -> {
            JsonObject order = order(server, request);
            long me = server.account(request).get("userId").getAsLong();
            if (order.getAsJsonObject("provider").get("userId").getAsLong() != me
                    || order.getAsJsonObject("paymentStatus").get("code").getAsInt() != 230) {
                throw new Failure("1305", "无权审核该凭证");
            }
            JsonObject proof = order.getAsJsonArray("paymentProofs").get(0).getAsJsonObject();
            proof.addProperty("updateTime", System.currentTimeMillis());
            if ("REJECTED".equals(request.param("auditStatus"))) {
                proof.add("auditStatus", PlatformServer.common(3, "REJECTED", "已驳回"));
                proof.addProperty("reason", request.param("reason"));
                order.add("paymentStatus", PlatformServer.common(240, "REJECTED", "已驳回"));
            } else {
                proof.add("auditStatus", PlatformServer.common(2, "APPROVED", "已通过"));
                order.add("paymentStatus", PlatformServer.common(220, "PAID", "已付款"));
            }
            return null;
        });

        server.route("DELETE", ORDER, request -> {
            JsonObject order = own(server, request);
            server.list("orders").remove(order);
            return null;
        });

        server.route(ORDER, request -> order(server, request));
    }

    /** The order of the request's orderId (path or body), if the account is its buyer, deliverer or provider. */
    private static JsonObject order(PlatformServer server, Request request) {
        long me = server.account(request).get("userId").getAsLong();
        JsonObject order = server.require("orders", "orderId", request.param("orderId"));
        if (!mine(order, me, null)) {
            throw new Failure("404", "记录不存在");
        }
        return order;
    }

    /** The order, if the account bought it. */
    private static JsonObject own(PlatformServer server, Request request) {
        JsonObject order = order(server, request);
        if (order.get("userId").getAsLong() != server.account(request).get("userId").getAsLong()) {
            throw new Failure("1306", "不是您的订单");
        }
        return order;
    }

    /** isMyPayOrder 1: orders the user bought; 0: subordinates' orders the user supplies, ships or handed over; none: both. */
    private static boolean mine(JsonObject order, long me, String isMyPayOrder) {
        boolean bought = order.get("userId").getAsLong() == me;
        boolean supplied = !bought && (order.getAsJsonObject("provider").get("userId").getAsLong() == me
                || order.get("deliveryBy").getAsLong() == me
                || order.has("forwardedBy") && order.get("forwardedBy").getAsLong() == me);
        return isMyPayOrder == null ? bought || supplied : "1".equals(isMyPayOrder) ? bought : supplied;
    }

    /** The list's tab, by the order's status codes (order 140 cancelled, shipping 330/310/320, payment 220 paid). */
    private static boolean inView(JsonObject order, long me, String view) {
        if (view == null) {
            return true;
        }
        int state = order.getAsJsonObject("orderStatus").get("code").getAsInt();
        int shipping = order.getAsJsonObject("shippingStatus").get("code").getAsInt();
        int payment = order.getAsJsonObject("paymentStatus").get("code").getAsInt();
        switch (view) {
            case "CANCELLED":
                return state == 140;
            case "SHIPPED":
                return state != 140 && shipping == 330;
            case "NON_SHIPPED":
                return state != 140 && payment == 220 && (shipping == 310 || shipping == 320);
            case "UNPAID":
                return state != 140 && shipping != 330 && payment != 220;
            case "FORWARDED":
                return order.has("forwardedBy") && order.get("forwardedBy").getAsLong() == me;
            default:
                return false;
        }
    }

    /** Search: the keywords in the order's number, receiver, buyer or a product's name. */
    private static boolean matches(JsonObject order, String keywords) {
        StringBuilder text = new StringBuilder(order.get("orderId").getAsString());
        for (String field : new String[]{"receiveName", "receiveCellphone", "salerName"}) {
            text.append('\n').append(order.get(field).getAsString());
        }
        for (JsonElement item : order.getAsJsonArray("items")) {
            text.append('\n').append(item.getAsJsonObject().get("productName").getAsString());
        }
        return text.toString().contains(keywords);
    }

    /** The proof (newest first) takes the request's pictures and memo and waits for the provider's audit. */
    private static Object submitted(JsonObject order, JsonObject proof, Request request) {
        JsonArray pictures = new JsonArray();
        for (JsonElement uri : new JsonParser().parse(request.param("pictures")).getAsJsonArray()) {
            JsonObject picture = new JsonObject();
            picture.add("pictureUri", uri);
            pictures.add(picture);
        }
        proof.add("pictures", pictures);
        proof.addProperty("memo", request.param("memo"));
        proof.add("auditStatus", PlatformServer.common(1, "AUDITING", "待审核"));
        proof.remove("reason");
        order.add("paymentStatus", PlatformServer.common(230, "CONFIRMING", "待确认"));
        return null;
    }
}
