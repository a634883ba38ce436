/*
 * Part of the platform stand-in (see PlatformServer): my stock (physical, virtual stock my
 * superiors keep for me, my subordinates' stock I keep), frozen stock, packaging conversion,
 * spreading virtual stock across specs, and the stock ledger.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class StockRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/myInventory/status", request -> {
            long me = me(server, request);
            JsonObject status = new JsonObject();
            status.addProperty("hadUnitedInventory", false);
            status.addProperty("hadToDeliverInventory", false);
            for (JsonElement e : server.list("inventories")) {
                JsonObject product = e.getAsJsonObject();
                if (product.get("userId").getAsLong() == me) {
                    for (JsonElement s : product.getAsJsonArray("productSpecs")) {
                        for (JsonElement i : s.getAsJsonObject().getAsJsonArray("myInventorys")) {
                            String type = i.getAsJsonObject().getAsJsonObject("inventoryType").get("name").getAsString();
                            if (type.equals("UNITED")) {
                                status.addProperty("hadUnitedInventory", true);
                            } else if (type.equals("TODELIVER")) {
                                status.addProperty("hadToDeliverInventory", true);
                            }
                        }
                    }
                }
            }
            status.addProperty("unShippedNum", ShippingRoutes.unshippedDeliveryBills(server, me));
            return status;
        });

        // Without a keeper: the stock I keep myself; with one: my stock that keeper holds.
        server.route("/platform/myInventory", request -> {
            long me = me(server, request);
            String keeper = request.param("keeperId");
            return server.page(stock(server, me, keeper == null ? me : Long.parseLong(keeper), request.param("inventoryType")), request);
        });

        server.route("/platform/inventoryOrder/superiorList", request -> {
            long me = me(server, request);
            JsonArray superiors = new JsonArray();
            for (JsonElement e : server.list("superiors")) {
                JsonObject superior = e.getAsJsonObject();
                if (superior.get("userId").getAsLong() == me) {
                    JsonObject data = new JsonObject();
                    data.add("userId", superior.get("superiorId"));
                    data.add("nickname", superior.get("nickname"));
                    superiors.add(data);
                }
            }
            return superiors;
        });

        // My subordinates' virtual stock of the product that I keep for them.
        server.route("/platform/myInventory/ownerUnitedInventories", request -> {
            long me = me(server, request);
            JsonArray owners = new JsonArray();
            for (JsonElement e : server.list("inventories")) {
                JsonObject product = e.getAsJsonObject();
                if (product.get("keeperId").getAsLong() != me || product.get("userId").getAsLong() == me
                        || !product.get("productId").getAsString().equals(request.param("productId"))) {
                    continue;
                }
                for (JsonElement s : product.getAsJsonArray("productSpecs")) {
                    JsonObject owner = new JsonObject();
                    owner.add("nickname", product.get("nickname"));
                    owner.add("size", s.getAsJsonObject().get("size"));
                    owner.addProperty("quantity", united(s.getAsJsonObject()).get("quantity").getAsInt());
                    owners.add(owner);
                }
            }
            return owners;
        });

        // Pages count from 1 here; the reply says whether it is the last and sums the frozen count.
        server.route("/platform/myInventory/frozenInventory", request -> {
            long me = me(server, request);
            JsonArray frozen = new JsonArray();
            long sum = 0;
            for (JsonElement e : server.list("frozenInventories")) {
                JsonObject record = e.getAsJsonObject();
                if (record.get("userId").getAsLong() == me
                        && record.get("keeperId").getAsString().equals(request.param("keeperId"))
                        && record.get("productSpecId").getAsString().equals(request.param("productSpecId"))) {
                    frozen.add(record);
                    sum += record.get("frozenQuantity").getAsLong();
                }
            }
            int limit = request.intParam("limit", 10);
            int from = (request.intParam("page", 1) - 1) * limit;
            JsonArray items = new JsonArray();
            for (int i = from; i < frozen.size() && i < from + limit; i++) {
                items.add(frozen.get(i));
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", frozen.size());
            page.add("items", items);
            page.addProperty("end", from + limit >= frozen.size());
            page.addProperty("sumAmount", sum);
            return page;
        });

        server.route("/platform/v3/skuConvertRule", request -> {
            JsonArray rules = new JsonArray();
            for (JsonElement e : server.list("skuConvertRules")) {
                JsonObject rule = e.getAsJsonObject();
                if (rule.get("bigSpec").getAsString().equals(request.param("productSpecId"))
                        || rule.get("smallSpec").getAsString().equals(request.param("productSpecId"))) {
                    rules.add(rule);
                }
            }
            return rules;
        });

        // quantity is how many of the target spec come out; the source gives up its equivalent.
        server.route("/platform/v3/skuConvertRule/convertUnited", request -> {
            long me = me(server, request);
            long src = Long.parseLong(request.param("srcSpecId"));
            long dst = Long.parseLong(request.param("dstSpecId"));
            int quantity = request.intParam("quantity", 0);
            JsonObject rule = null;
            for (JsonElement e : server.list("skuConvertRules")) {
                JsonObject r = e.getAsJsonObject();
                long big = r.get("bigSpec").getAsLong();
                long small = r.get("smallSpec").getAsLong();
                if (big == src && small == dst || big == dst && small == src) {
                    rule = r;
                }
            }
            if (rule == null) {
                throw new Failure("1401", "没有该转换规则");
            }
            int ratio = rule.get("quantity").getAsInt();
            if (quantity <= 0 || rule.get("bigSpec").getAsLong() == src && quantity % ratio != 0) {
                throw new Failure("1402", "转换数量须为整包");
            }
            int taken = rule.get("bigSpec").getAsLong() == src ? quantity / ratio : quantity * ratio;
            JsonObject from = ownUnited(server, me, Long.parseLong(request.param("keeperId")), src);
            JsonObject to = ownUnited(server, me, Long.parseLong(request.param("keeperId")), dst);
            if (from.get("quantity").getAsInt() < taken) {
                throw new Failure("1403", "虚拟库存不足");
            }
            from.addProperty("quantity", from.get("quantity").getAsInt() - taken);
            to.addProperty("quantity", to.get("quantity").getAsInt() + quantity);
            return null;
        });

        // One path: a query reads the product's virtual stock per spec, a body with productSpecs
        // spreads the same total across the exchangeable specs.
        server.route("/platform/myInventory/united/exchange", request -> {
            long me = me(server, request);
            long keeper = Long.parseLong(request.param("keeperId"));
            JsonObject product = null;
            for (JsonElement e : stock(server, me, keeper, "UNITED")) {
                if (e.getAsJsonObject().get("productId").getAsString().equals(request.param("productId"))) {
                    product = e.getAsJsonObject();
                }
            }
            if (product == null) {
                throw new Failure("404", "记录不存在");
            }
            if (!request.body.has("productSpecs")) {
                JsonArray specs = new JsonArray();
                for (JsonElement s : product.getAsJsonArray("productSpecs")) {
                    JsonObject spec = new JsonObject();
                    spec.add("productSpecId", s.getAsJsonObject().get("productSpecId"));
                    spec.add("size", s.getAsJsonObject().get("size"));
                    spec.add("quantity", united(s.getAsJsonObject()).get("quantity"));
                    spec.addProperty("exchangeable", s.getAsJsonObject().has("exchangeable") && s.getAsJsonObject().get("exchangeable").getAsBoolean());
                    specs.add(spec);
                }
                JsonObject data = new JsonObject();
                data.add("productSpecs", specs);
                return data;
            }
            int before = 0;
            int after = 0;
            for (JsonElement e : request.body.getAsJsonArray("productSpecs")) {
                JsonObject wanted = e.getAsJsonObject();
                JsonObject spec = ownUnited(server, me, keeper, wanted.get("productSpecId").getAsLong());
                JsonObject stored = specOf(product, wanted.get("productSpecId").getAsLong());
                boolean exchangeable = stored.has("exchangeable") && stored.get("exchangeable").getAsBoolean();
                if (!exchangeable && spec.get("quantity").getAsInt() != wanted.get("quantity").getAsInt()) {
                    throw new Failure("1404", "该规格不可调换");
                }
                before += spec.get("quantity").getAsInt();
                after += wanted.get("quantity").getAsInt();
            }
            if (before != after) {
                throw new Failure("1405", "调整总数需等于总计数");
            }
            for (JsonElement e : request.body.getAsJsonArray("productSpecs")) {
                JsonObject wanted = e.getAsJsonObject();
                ownUnited(server, me, keeper, wanted.get("productSpecId").getAsLong()).add("quantity", wanted.get("quantity"));
            }
            return null;
        });

        server.route("/platform/myInventory/inventoryBook", request -> {
            String me = String.valueOf(me(server, request));
            JsonArray books = new JsonArray();
            for (JsonElement e : server.list("inventoryBooks")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(me)) {
                    books.add(e);
                }
            }
            return server.page(books, request);
        });

        server.route("/platform/myInventory/inventoryBook/{id}", request -> {
            JsonObject book = server.require("inventoryBooks", "id", request.param("id"));
            if (book.get("userId").getAsLong() != me(server, request)) {
                throw new Failure("404", "记录不存在");
            }
            return book;
        });
    }

    /**
     * The user's stock that the keeper holds, as StockItems: copies, each spec with only the
     * inventories of the type (all types when null), products without any left out.
     */
    static JsonArray stock(PlatformServer server, long userId, long keeperId, String type) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.list("inventories")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("userId").getAsLong() != userId || product.get("keeperId").getAsLong() != keeperId) {
                continue;
            }
            JsonObject copy = product.deepCopy();
            JsonArray specs = new JsonArray();
            for (JsonElement s : copy.getAsJsonArray("productSpecs")) {
                JsonArray kept = new JsonArray();
                for (JsonElement i : s.getAsJsonObject().getAsJsonArray("myInventorys")) {
                    if (type == null || type.equals(i.getAsJsonObject().getAsJsonObject("inventoryType").get("name").getAsString())) {
                        kept.add(i);
                    }
                }
                if (kept.size() > 0) {
                    s.getAsJsonObject().add("myInventorys", kept);
                    specs.add(s);
                }
            }
            if (specs.size() > 0) {
                copy.add("productSpecs", specs);
                found.add(copy);
            }
        }
        return found;
    }

    /** The stored virtual-stock entry of my spec at the keeper (made, at 0, if the spec has none). */
    private static JsonObject ownUnited(PlatformServer server, long me, long keeperId, long specId) {
        for (JsonElement e : server.list("inventories")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("userId").getAsLong() == me && product.get("keeperId").getAsLong() == keeperId) {
                JsonObject spec = specOf(product, specId);
                if (spec != null) {
                    JsonObject united = united(spec);
                    if (united == null) {
                        united = new JsonObject();
                        united.add("inventoryType", PlatformServer.common(2, "UNITED", "虚拟"));
                        united.addProperty("quantity", 0);
                        spec.getAsJsonArray("myInventorys").add(united);
                    }
                    return united;
                }
            }
        }
        throw new Failure("1406", "没有该规格的虚拟库存");
    }

    private static JsonObject specOf(JsonObject product, long specId) {
        for (JsonElement s : product.getAsJsonArray("productSpecs")) {
            if (s.getAsJsonObject().get("productSpecId").getAsLong() == specId) {
                return s.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject united(JsonObject spec) {
        for (JsonElement i : spec.getAsJsonArray("myInventorys")) {
            if (i.getAsJsonObject().getAsJsonObject("inventoryType").get("name").getAsString().equals("UNITED")) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    private static long me(PlatformServer server, Request request) {
        return server.account(request).get("userId").getAsLong();
    }
}
