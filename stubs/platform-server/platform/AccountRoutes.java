/*
 * Part of the platform stand-in (see PlatformServer): start-up, accounts and log-in.
 */
package platform;

import com.google.gson.JsonObject;

import java.util.UUID;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

class AccountRoutes {

    static void register(final PlatformServer server) {
        server.route("/platform/promotion/appstartup", request -> server.list("promotions"));

        server.route("/platform/auth", request -> {
            JsonObject account;
            if (request.param("wechatOpenId") != null) {
                account = server.find("accounts", "wechatOpenId", request.param("wechatOpenId"));
                if (account == null) {
                    throw new Failure("1120", "微信未绑定账号");
                }
            } else {
                account = server.find("accounts", "cellphone", request.param("cellphone"));
                if (account == null || !account.get("password").getAsString().equals(request.param("password"))) {
                    throw new Failure("1001", "手机号或密码错误");
                }
            }
            return login(server, account);
        });
    }

    /** A new session for the account, as LoginData reads it. */
    static JsonObject login(PlatformServer server, JsonObject account) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, account.get("userId").getAsLong());
        JsonObject data = new JsonObject();
        data.add("user", user(account));
        data.addProperty("token", token);
        data.addProperty("isOfflineRegister", account.has("offlineRegister") && account.get("offlineRegister").getAsBoolean());
        return data;
    }

    /** The account as the app's User sees it: without its passwords. */
    static JsonObject user(JsonObject account) {
        JsonObject user = account.deepCopy();
        user.remove("password");
        user.remove("payPassword");
        user.remove("offlineRegister");
        return user;
    }
}
