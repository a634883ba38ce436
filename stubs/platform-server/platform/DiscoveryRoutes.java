/*
 * Part of the platform stand-in (see PlatformServer): notifications, articles and their
 * attachments, uploaded files, product materials (documents) and their favourites, live
 * broadcasts and the push device binding.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class DiscoveryRoutes {

    static void register(final PlatformServer server) {
        // Unread counts of the order (2) and wallet (3) notifications.
        server.route("/platform/notification/status", request -> {
            long userId = server.account(request).get("userId").getAsLong();
            JsonObject counts = new JsonObject();
            counts.addProperty("orderNum", notifications(server, userId, 2, true).size());
            counts.addProperty("walletNum", notifications(server, userId, 3, true).size());
            return counts;
        });
        server.route("/platform/notification/search", request -> server.page(notifications(server,
                server.account(request).get("userId").getAsLong(), request.intParam("type", 0), false), request));
        server.route("/platform/notification/readTime", request -> {
            long userId = server.account(request).get("userId").getAsLong();
            for (JsonElement e : notifications(server, userId, request.intParam("type", 0), true)) {
                e.getAsJsonObject().addProperty("markRead", true);
            }
            return null;
        });

        server.route("/platform/article/search", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : server.list("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("articleType").getAsString().equals(request.param("articleType"))
                        && contains(article.get("title"), request.param("keywords"))) {
                    JsonObject shown = article.deepCopy();
                    for (JsonElement picture : shown.getAsJsonArray("pictures")) {
                        linkHere(server, picture.getAsJsonObject(), "pictureUri");
                    }
                    found.add(shown);
                }
            }
            return server.page(found, request);
        });

        // Files: attachments of the seed and uploaded images, answered as they are.
        server.route("/platform/attachment/{name}", request ->
                Base64.getDecoder().decode(server.require("files", "name", request.param("name")).get("content").getAsString()));
        server.route("/platform/file", request -> {
            JsonArray urls = new JsonArray();
            for (byte[] content : fileParts(request)) {
                JsonObject file = new JsonObject();
                file.addProperty("name", "upload" + (server.list("files").size() + 1) + ".jpg");
                file.addProperty("content", Base64.getEncoder().encodeToString(content));
                server.list("files").add(file);
                urls.add(server.url() + "/platform/attachment/" + file.get("name").getAsString());
            }
            return urls;
        });

        server.route("/platform/product/mySupplierProduct", request -> {
            JsonObject account = server.account(request);
            JsonArray products = new JsonArray();
            for (JsonElement e : server.list("supplierProducts")) {
                if (e.getAsJsonObject().get("supplierId").equals(account.get("supplierId"))) {
                    products.add(e);
                }
            }
            return server.page(products, request);
        });

        // The materials of a product (RECOMMEND, paged from 1) and the discovery lists (offset).
        server.route("GET", "/platform/productDocument", request -> {
            JsonObject account = server.account(request);
            if (request.param("page") != null) {
                request.query.put("offset", String.valueOf((request.intParam("page", 1) - 1) * request.intParam("limit", 10)));
            }
            String status = String.valueOf(request.param("viewDocumentStatus"));
            JsonArray found = new JsonArray();
            for (JsonElement e : server.list("productDocuments")) {
                JsonObject document = view(server, e.getAsJsonObject(), account);
                boolean mine = document.get("ownerId").equals(account.get("userId"));
                boolean shown = status.equals("OWN_PUBLISH") ? mine
                        : status.equals("OWN_FAVORITE") ? document.get("favorited").getAsBoolean()
                        : document.getAsJsonObject("auditStatus").get("name").getAsString().equals("APPROVED");
                if (shown && (request.param("productId") == null || request.param("productId").equals(document.get("productId").getAsString()))
                        && (contains(document.get("title"), request.param("keywords"))
                        || contains(document.get("description"), request.param("keywords"))
                        || contains(document.get("productName"), request.param("keywords")))) {
                    found.add(document);
                }
            }
            return server.page(found, request);
        });
        server.route("POST", "/platform/productDocument", request -> {
            JsonObject account = server.account(request);
            server.require("supplierProducts", "productId", request.param("productId"));
            JsonObject document = new JsonObject();
            document.addProperty("documentId", server.nextId("productDocuments", "documentId"));
            document.add("ownerId", account.get("userId"));
            document.addProperty("productId", Long.parseLong(request.param("productId")));
            document.addProperty("title", request.param("title"));
            document.addProperty("description", request.param("description"));
            document.addProperty("createTime", System.currentTimeMillis());
            document.add("pictures", request.body.has("pictures") ? request.body.get("pictures") : new JsonArray());
            document.add("auditStatus", PlatformServer.GSON.toJsonTree(java.util.Map.of("code", 0, "name", "PENDING", "text", "审核中")));
            document.add("favoriteUserIds", new JsonArray());
            server.list("productDocuments").add(document);
            return null;
        });
        server.route("DELETE", "/platform/productDocument/{id}", request -> {
            JsonObject account = server.account(request);
            JsonObject document = server.require("productDocuments", "documentId", request.param("id"));
            if (!document.get("ownerId").equals(account.get("userId"))) {
                throw new Failure("403", "只能删除自己发布的文案");
            }
            server.list("productDocuments").remove(document);
            return null;
        });
        server.route("/platform/v3/userFavorite", request -> {
            JsonObject account = server.account(request);
            JsonArray users = server.require("productDocuments", "documentId", request.param("extId")).getAsJsonArray("favoriteUserIds");
            users.remove(account.get("userId"));
            // setFavorite sends favorited (true/false); saveFavorite sends saved=true.
            if ("true".equals(request.param("favorited")) || "true".equals(request.param("saved"))) {
                users.add(account.get("userId"));
            }
            return null;
        });

        server.route("/platform/v3/broadcast/live/list", request -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : server.list("liveBroadcasts")) {
                String status = e.getAsJsonObject().getAsJsonObject("activityStatus").get("name").getAsString();
                if (request.param("activityStatus") == null || request.param("activityStatus").equals(status)) {
                    found.add(e);
                }
            }
            return server.page(found, request);
        });

        // The push service's client id of the account's device (one device an account).
        server.route("/platform/app/user/bind", request -> {
            JsonObject account = server.account(request);
            JsonObject device = server.find("devices", "userId", account.get("userId").getAsString());
            if (device == null) {
                device = new JsonObject();
                device.add("userId", account.get("userId"));
                server.list("devices").add(device);
            }
            device.addProperty("clientId", request.param("clientId"));
            device.addProperty("deviceId", request.param("deviceId"));
            return null;
        });
    }

    /** The user's notifications of the type (unread ones only, if asked), newest first as seeded. */
    private static JsonArray notifications(PlatformServer server, long userId, int type, boolean unreadOnly) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.list("notifications")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("userId").getAsLong() == userId && n.get("type").getAsInt() == type
                    && !(unreadOnly && n.get("markRead").getAsBoolean())) {
                found.add(n);
            }
        }
        return found;
    }

    /** A document as CentralData reads it, seen by the account. */
    private static JsonObject view(PlatformServer server, JsonObject document, JsonObject account) {
        JsonObject shown = document.deepCopy();
        String productId = document.get("productId").getAsString();
        JsonObject product = server.find("supplierProducts", "productId", productId);
        if (product == null) {
            product = server.require("products", "productId", productId);
        }
        for (JsonElement picture : shown.getAsJsonArray("pictures")) {
            linkHere(server, picture.getAsJsonObject(), "pictureUri");
        }
        shown.add("productVo", product);
        shown.add("productName", product.get("productName"));
        shown.add("owner", AccountRoutes.user(server.require("accounts", "userId", document.get("ownerId").getAsString())));
        JsonArray users = document.getAsJsonArray("favoriteUserIds");
        shown.addProperty("favorited", users.contains(account.get("userId")));
        shown.addProperty("favoriteUserNum", users.size());
        return shown;
    }

    private static boolean contains(JsonElement text, String keywords) {
        return keywords == null || text != null && !text.isJsonNull() && text.getAsString().contains(keywords);
    }

    /** A link of the seed relative to the stand-in ("/platform/...") made absolute. */
    private static void linkHere(PlatformServer server, JsonObject record, String field) {
        if (record.has(field) && record.get(field).getAsString().startsWith("/")) {
            record.addProperty(field, server.url() + record.get(field).getAsString());
        }
    }

    /** The contents of a multipart body's file parts, in order. */
    private static java.util.List<byte[]> fileParts(Request request) {
        java.util.List<byte[]> parts = new java.util.ArrayList<>();
        String body = new String(request.raw, StandardCharsets.ISO_8859_1);
        int eol = body.indexOf("\r\n");
        if (eol < 0) {
            return parts;
        }
        String boundary = body.substring(0, eol);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (part.contains("filename=") && start >= 0) {
                parts.add(part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
