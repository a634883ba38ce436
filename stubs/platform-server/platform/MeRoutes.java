/*
 * Part of the platform stand-in (see PlatformServer): the "me" area — the profile (read, edit,
 * photo, common address from the seed's "areas"), WeChat bind/unbind, the login password, the
 * unread-notification counts, the authorization letters (the seed's "authorizationLetters",
 * their texts filled from the profile; backgrounds served from stubs/platform-server/files),
 * the points log (the seed's "pointLogs"), a member's profile, and the SMS code.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import platform.PlatformServer.Failure;

class MeRoutes {

    private static final String[] PROFILE_FIELDS = {"nickname", "wechat", "name", "identity", "phone", "photo"};

    static void register(final PlatformServer server) {
        server.route("/platform/profile/myInfo", request -> {
            JsonObject account = server.account(request);
            for (String field : PROFILE_FIELDS) {
                if (request.param(field) != null) {
                    account.addProperty(field, request.param(field));
                }
            }
            if (request.param("commonAreaId") != null) {
                account.add("commonAddress", address(server, request.param("commonAreaId")));
            }
            return null;
        });

        server.route("/platform/area", request -> children(server, "0"));
        server.route("/platform/area/{id}", request -> {
            JsonObject data = new JsonObject();
            data.add("items", children(server, request.param("id")));
            return data;
        });

        server.route("/platform/account/wechat/bind", request -> {
            JsonObject account = server.account(request);
            JsonObject owner = server.find("accounts", "wechatOpenId", request.param("wechatOpenId"));
            if (owner != null && owner != account) {
                throw new Failure("1121", "该微信已绑定其他账号");
            }
            account.addProperty("wechatOpenId", request.param("wechatOpenId"));
            return null;
        });

        server.route("/platform/account/wechat/unbind", request -> {
            JsonObject account = server.account(request);
            String code = server.smsCode(account.get("cellphone").getAsString());
            if (code == null || !code.equals(request.param("phoneCode"))) {
                throw new Failure("1003", "验证码错误");
            }
            account.remove("wechatOpenId");
            return null;
        });

        server.route("/platform/account/updatePassword", request -> {
            JsonObject account = server.account(request);
            if (!account.get("password").getAsString().equals(request.param("password"))) {
                throw new Failure("1002", "原密码错误");
            }
            account.addProperty("password", request.param("newPassword"));
            return null;
        });

        server.route("/platform/authorizationLetter/parsedLetters", request -> {
            JsonObject account = server.account(request);
            JsonArray letters = new JsonArray();
            for (JsonElement e : server.of("authorizationLetters", account.get("userId").getAsLong())) {
                letters.add(parsed(server, e.getAsJsonObject(), account));
            }
            return letters;
        });

        server.route("GET", "/files/{name}", request -> {
            Path file = Paths.get("stubs/platform-server/files", request.param("name"));
            try {
                return Files.readAllBytes(file);
            } catch (IOException e) {
                throw new Failure("404", "文件不存在");
            }
        });

        server.route("/platform/points/logs", request -> {
            long me = server.account(request).get("userId").getAsLong();
            JsonArray logs = server.of("pointLogs", me);
            long point = 0;
            for (JsonElement e : logs) {
                point += e.getAsJsonObject().get("point").getAsLong();
            }
            int limit = request.intParam("limit", 10);
            JsonObject items = new JsonObject();
            JsonArray page = new JsonArray();
            for (int i = (request.intParam("page", 1) - 1) * limit; i >= 0 && i < logs.size() && page.size() < limit; i++) {
                page.add(logs.get(i));
            }
            items.addProperty("total", logs.size());
            items.add("items", page);
            JsonObject data = new JsonObject();
            data.addProperty("point", point);
            data.add("userPointLogs", items);
            return data;
        });

        server.route("/platform/user/(?=\\d){id}", request -> {
            server.account(request);
            return AccountRoutes.user(server.require("accounts", "userId", request.param("id")));
        });
    }

    /** The areas under the parent id (0: the provinces). */
    private static JsonArray children(PlatformServer server, String parentId) {
        JsonArray found = new JsonArray();
        for (JsonElement e : server.list("areas")) {
            if (e.getAsJsonObject().get("parentId").getAsString().equals(parentId)) {
                found.add(e);
            }
        }
        return found;
    }

    /** The common address of an area: its province, city and area, and their names in one line. */
    private static JsonObject address(PlatformServer server, String areaId) {
        JsonObject area = server.require("areas", "areaId", areaId);
        JsonObject city = server.require("areas", "areaId", area.get("parentId").getAsString());
        JsonObject province = server.require("areas", "areaId", city.get("parentId").getAsString());
        JsonObject address = new JsonObject();
        address.add("province", province);
        address.add("city", city);
        address.add("area", area);
        address.addProperty("addressDetail", province.get("name").getAsString()
                + city.get("name").getAsString() + area.get("name").getAsString());
        return address;
    }


    /**
     * The letter as the app reads it: the background's address on this server, and the attributes
     * (a JSON text) with each value the letter doesn't fix taken from the profile field the
     * widget names.
     */
    private static JsonObject parsed(PlatformServer server, JsonObject letter, JsonObject account) {
        JsonArray attributes = letter.getAsJsonArray("attributes").deepCopy();
        for (JsonElement e : attributes) {
            JsonObject attribute = e.getAsJsonObject();
            JsonElement value = account.get(attribute.get("letterWidget").getAsString());
            if (!attribute.has("value")) {
                attribute.addProperty("value", value == null ? "" : value.getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("background", server.url() + "/files/" + letter.get("background").getAsString());
        data.addProperty("attributes", attributes.toString());
        data.add("authorizationStatus", letter.get("authorizationStatus"));
        return data;
    }
}
