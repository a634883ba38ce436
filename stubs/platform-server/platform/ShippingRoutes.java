/*
 * Part of the platform stand-in (see PlatformServer): couriers, shipping an order, supplementary
 * freight, and the inventory orders (lading bills and delivery bills) with their cancel, audit
 * and forward.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class ShippingRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/shippingCompany/findAll", request -> server.list("shippingCompanies"));

        server.route("/platform/v3/order/{orderId}/shippingv2", request -> ship(server, request));

        // The rest of a part-shipped order goes to the buyer as virtual stock kept by the shipper.
        server.route("/platform/v3/order/toUnitedInventoryv2", request -> {
            server.account(request);
            JsonObject order = current(server, request);
            JsonArray infos = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                int left = item.get("quantity").getAsInt() - item.get("deliveredQuantity").getAsInt();
                if (left > 0) {
                    item.addProperty("deliveredQuantity", item.get("quantity").getAsInt());
                    infos.add(productInfo(item, left));
                }
            }
            if (infos.size() == 0) {
                throw new Failure("1301", "没有未发货的商品");
            }
            addPackage(order, "转虚拟库存", "toUnitedInventory", "", new JsonArray(), infos);
            order.add("shippingStatus", PlatformServer.common(330, "SHIPPED", "已发货"));
            return null;
        });

        // Supplementary freight: a charge for the order (forOrderId), unpaid until a payment says
        // so; its orderId is what the pay channels are asked to pay.
        server.route("/platform/v3/order/shippingFee", request -> {
            long userId = server.account(request).get("userId").getAsLong();
            JsonObject order = server.require("orders", "orderId", request.param("orderId"));
            long amount = Long.parseLong(request.param("amount"));
            if (amount <= 0) {
                throw new Failure("1305", "补充金额须大于0");
            }
            JsonObject freight = new JsonObject();
            long id = server.nextOrderId();
            freight.addProperty("orderId", id);
            freight.addProperty("userId", userId);
            freight.add("forOrderId", order.get("orderId"));
            freight.addProperty("orderAmount", amount);
            freight.add("paymentStatus", PlatformServer.common(210, "UNPAID", "待付款"));
            server.list("freightOrders").add(freight);
            return id;
        });

        server.route("/platform/inventoryOrder/list", request -> {
            long me = server.account(request).get("userId").getAsLong();
            String reason = request.param("inventoryReason");
            String view = request.param("viewOrderStatus");
            JsonArray found = new JsonArray();
            for (JsonElement e : server.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (reason != null && !reason.equals(text(order, "inventoryReason"))) {
                    continue;
                }
                boolean forwarded = number(order, "forwardedBy") == me;
                boolean mine = "LADING_BILL".equals(reason) ? number(order, "userId") == me
                        : number(order, "deliveryBy") == me || forwarded;
                if (mine && shows(order, view, forwarded)) {
                    found.add(order);
                }
            }
            return server.page(found, request);
        });

        // Cancelling a lading bill within 15 minutes of ordering is immediate; later, the shipper
        // has to agree (cancelAudit).
        server.route("/platform/inventoryOrder/{orderId}/cancelRequest", request -> {
            server.account(request);
            JsonObject order = order(server, request);
            int code = order.getAsJsonObject("orderStatus").get("code").getAsInt();
            if (code != 110 && code != 160) {
                throw new Failure("1304", "当前状态不能取消");
            }
            boolean recent = System.currentTimeMillis() - order.get("createTime").getAsLong() < 15 * 60 * 1000L;
            order.add("orderStatus", recent ? PlatformServer.common(140, "CANCELLED", "已取消") : PlatformServer.common(150, "CANCEL_REQUESTED", "取消中"));
            return null;
        });

        server.route("/platform/inventoryOrder/cancelAudit", request -> {
            server.account(request);
            JsonObject order = order(server, request);
            if (order.getAsJsonObject("orderStatus").get("code").getAsInt() != 150) {
                throw new Failure("1306", "该订单没有待审核的取消申请");
            }
            if ("CANCELLED".equals(request.param("orderStatus"))) {
                order.add("orderStatus", PlatformServer.common(140, "CANCELLED", "已取消"));
            } else {
                order.add("orderStatus", PlatformServer.common(160, "CANCEL_REJECTED", "已驳回"));
                order.addProperty("cancelRejectMemo", request.param("actionMemo"));
            }
            return null;
        });

        // Those who can ship a delivery bill instead of me: my superiors, with the virtual stock
        // they keep for me of the bill's goods.
        server.route("/platform/inventoryOrder/forwardableUsers", request -> {
            long me = server.account(request).get("userId").getAsLong();
            JsonObject order = order(server, request);
            JsonArray users = new JsonArray();
            for (JsonElement e : server.list("superiors")) {
                JsonObject superior = e.getAsJsonObject();
                if (superior.get("userId").getAsLong() != me) {
                    continue;
                }
                JsonObject user = new JsonObject();
                user.add("userId", superior.get("superiorId"));
                user.add("nickname", superior.get("nickname"));
                user.add("inventories", keptFor(server, me, superior.get("superiorId").getAsLong(), order));
                users.add(user);
            }
            return users;
        });

        server.route("/platform/v3/order/{orderId}/forward", request -> {
            long me = server.account(request).get("userId").getAsLong();
            JsonObject order = order(server, request);
            order.addProperty("deliveryBy", Long.parseLong(request.param("deliveryBy")));
            order.addProperty("forwardedBy", me);
            order.addProperty("forwardable", false);
            return null;
        });
    }

    /** Ships the given quantities of the order's lines in one package under the waybill. */
    private static Object ship(PlatformServer server, Request request) {
        server.account(request);
        JsonObject order = current(server, request);
        JsonObject company = server.require("shippingCompanies", "companyName", request.param("shippingCompany"));
        JsonArray infos = new JsonArray();
        int remaining = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            int quantity = 0;
            for (JsonElement s : request.body.getAsJsonArray("shippings")) {
                if (s.getAsJsonObject().get("saleOrderId").getAsLong() == item.get("saleOrderId").getAsLong()) {
                    quantity = s.getAsJsonObject().get("quantity").getAsInt();
                }
            }
            int left = item.get("quantity").getAsInt() - item.get("deliveredQuantity").getAsInt();
            if (quantity > left) {
                throw new Failure("1302", "发货数量超过未发货数量");
            }
            if (quantity > 0) {
                item.addProperty("deliveredQuantity", item.get("deliveredQuantity").getAsInt() + quantity);
                infos.add(productInfo(item, quantity));
            }
            remaining += left - quantity;
        }
        if (infos.size() == 0) {
            throw new Failure("1303", "请填写发货数量");
        }
        String shippingNo = request.param("shippingNo");
        JsonArray tracking = new JsonArray();
        JsonObject collected = new JsonObject();
        collected.addProperty("context", "【" + company.get("companyName").getAsString() + "】已揽收，运单号" + shippingNo);
        collected.addProperty("ftime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        tracking.add(collected);
        addPackage(order, company.get("companyName").getAsString(), company.get("companyCode").getAsString(), shippingNo, tracking, infos);
        order.add("shippingStatus", remaining == 0 ? PlatformServer.common(330, "SHIPPED", "已发货") : PlatformServer.common(320, "PART_SHIPPED", "部分发货"));
        JsonObject result = new JsonObject();
        result.addProperty("remainingQuantity", remaining);
        result.addProperty("allowedToUnitedInventory", remaining > 0 && order.has("allowedToUnitedInventory")
                && order.get("allowedToUnitedInventory").getAsBoolean());
        return result;
    }

    private static JsonObject order(PlatformServer server, Request request) {
        return server.require("orders", "orderId", request.param("orderId"));
    }

    /** The order, if its shipping status is still the one the request was made on. */
    private static JsonObject current(PlatformServer server, Request request) {
        JsonObject order = order(server, request);
        if (!order.getAsJsonObject("shippingStatus").get("name").getAsString().equals(request.param("shippingStatus"))) {
            throw new Failure("1307", "订单状态已变化，请刷新");
        }
        return order;
    }

    /** A filter of the lists' tabs: all, not shipped, shipped, cancelled, forwarded. */
    private static boolean shows(JsonObject order, String view, boolean forwarded) {
        int shipping = order.getAsJsonObject("shippingStatus").get("code").getAsInt();
        boolean cancelled = order.getAsJsonObject("orderStatus").get("code").getAsInt() == 140;
        if (view == null) {
            return true;
        }
        switch (view) {
            case "NON_SHIPPED":
                return (shipping == 310 || shipping == 320) && !cancelled && !forwarded;
            case "SHIPPED":
                return shipping == 330 && !forwarded;
            case "CANCELLED":
                return cancelled;
            case "FORWARDED":
                return forwarded;
            default:
                return false;
        }
    }

    static int unshippedDeliveryBills(PlatformServer server, long me) {
        int count = 0;
        for (JsonElement e : server.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if ("DELIVERY_BILL".equals(text(order, "inventoryReason")) && number(order, "deliveryBy") == me
                    && shows(order, "NON_SHIPPED", false)) {
                count++;
            }
        }
        return count;
    }

    /** My virtual stock that the keeper holds, of the order's goods (by name and spec). */
    private static JsonArray keptFor(PlatformServer server, long me, long keeperId, JsonObject order) {
        JsonArray kept = new JsonArray();
        for (JsonElement e : StockRoutes.stock(server, me, keeperId, "UNITED")) {
            JsonObject product = e.getAsJsonObject();
            for (JsonElement s : product.getAsJsonArray("productSpecs")) {
                JsonObject spec = s.getAsJsonObject();
                for (JsonElement i : order.getAsJsonArray("items")) {
                    JsonObject item = i.getAsJsonObject();
                    if (item.get("productName").equals(product.get("productName")) && item.get("size").equals(spec.get("size"))) {
                        JsonObject inventory = new JsonObject();
                        inventory.add("size", spec.get("size"));
                        inventory.add("quantity", spec.getAsJsonArray("myInventorys").get(0).getAsJsonObject().get("quantity"));
                        kept.add(inventory);
                    }
                }
            }
        }
        return kept;
    }

    /** The new package goes first: the delivery screens show packages newest first. */
    private static void addPackage(JsonObject order, String companyName, String companyCode, String number,
                                   JsonArray tracking, JsonArray infos) {
        JsonObject pack = new JsonObject();
        pack.addProperty("companyName", companyName);
        pack.addProperty("companyCode", companyCode);
        pack.addProperty("deliveryOrderNum", number);
        pack.add("deliveryData", tracking);
        pack.add("productInfos", infos);
        JsonArray packages = new JsonArray();
        packages.add(pack);
        if (order.has("deliveryItems")) {
            packages.addAll(order.getAsJsonArray("deliveryItems"));
        }
        order.add("deliveryItems", packages);
    }

    private static JsonObject productInfo(JsonObject item, int quantity) {
        JsonObject info = new JsonObject();
        for (String field : new String[]{"productName", "productImage", "size", "salePrice"}) {
            if (item.has(field)) {
                info.add(field, item.get(field));
            }
        }
        info.addProperty("quantity", quantity);
        return info;
    }

    static long number(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? 0 : value.getAsLong();
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
