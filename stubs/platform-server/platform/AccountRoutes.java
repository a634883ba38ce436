/*
 * Part of the platform stand-in (see PlatformServer): start-up, accounts and log-in, SMS codes,
 * registration, password reset, invite codes and the joining fee, and the offline registrant's
 * orders and audit.
 */
package platform;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;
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
                account = checkPassword(server, request.param("cellphone"), request.param("password"));
            }
            return login(server, account);
        });

        server.route("/platform/auth/wechat/bind", request -> {
            JsonObject account = checkPassword(server, request.param("cellphone"), request.param("password"));
            account.addProperty("wechatOpenId", request.param("wechatOpenId"));
            return login(server, account);
        });

        server.route("/platform/phoneCode/v2", request -> {
            String code = String.format("%06d", new Random().nextInt(1000000));
            server.smsCodes.put(request.param("cellphone"), code);
            return null;
        });

        server.route("/platform/account/register", request -> {
            checkSmsCode(server, request);
            if (server.find("accounts", "cellphone", request.param("cellphone")) != null) {
                throw new Failure("1003", "该手机号已注册");
            }
            long userId = server.nextId("accounts", "userId");
            JsonObject account = new JsonObject();
            account.addProperty("userId", userId);
            account.addProperty("cellphone", request.param("cellphone"));
            account.addProperty("password", request.param("password"));
            account.addProperty("nickname", request.param("nickname"));
            account.addProperty("name", request.param("nickname"));
            account.addProperty("enableAgent", false);
            server.list("accounts").add(account);
            return login(server, account);
        });

        server.route("/platform/account/resetPassword", request -> {
            checkSmsCode(server, request);
            JsonObject account = server.require("accounts", "cellphone", request.param("cellphone"));
            account.addProperty("password", request.param("newPassword"));
            return null;
        });

        server.route("/platform/inviteCodeAgent/validate", request -> {
            server.account(request);
            if (server.find("inviteCodes", "code", request.param("inviteCode")) == null) {
                throw new Failure("1201", "邀请码无效");
            }
            return null;
        });

        // The joining fee: the order is made, and WeChat never reports it paid here.
        server.route("/platform/wxapppay/signature2", request -> {
            JsonObject account = server.account(request);
            JsonObject order = new JsonObject();
            order.addProperty("outTradeNo", "JF" + System.currentTimeMillis());
            order.addProperty("userId", account.get("userId").getAsLong());
            order.addProperty("tradeState", "NOTPAY");
            server.list("wxPayOrders").add(order);
            JsonObject pay = new JsonObject();
            pay.addProperty("outTradeNo", order.get("outTradeNo").getAsString());
            pay.addProperty("appId", "YOUR_WX_APP_ID");
            pay.addProperty("partnerId", "1900000109");
            pay.addProperty("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("nonceStr", UUID.randomUUID().toString().replace("-", ""));
            pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.addProperty("packageValue", "Sign=WXPay");
            pay.addProperty("sign", Integer.toHexString(pay.toString().hashCode()).toUpperCase());
            return pay;
        });

        server.route("/platform/wxapppay/paystatus2", request -> {
            JsonObject order = server.require("wxPayOrders", "outTradeNo", request.param("outTradeNo"));
            if (!"SUCCESS".equals(order.get("tradeState").getAsString())) {
                throw new Failure("1301", "订单未支付");
            }
            return null;
        });

        server.route("/platform/inviteCodeAgent/master", request -> {
            JsonObject account = server.account(request);
            JsonObject master = server.find("accounts", "cellphone", request.param("inviteCode"));
            if (master == null || master == account) {
                throw new Failure("1202", "师傅不存在");
            }
            JsonObject binding = new JsonObject();
            binding.addProperty("userId", account.get("userId").getAsLong());
            binding.addProperty("masterId", master.get("userId").getAsLong());
            server.list("masters").add(binding);
            return null;
        });

        // The offline registrant's sale orders (viewOrderStatus CANCELLED or UNCANCELLED; page from
        // 1): lading and delivery bills (inventoryReason) have their own lists.
        server.route("/platform/v3/order/proofOrders", request -> {
            JsonObject account = server.account(request);
            boolean cancelled = "CANCELLED".equals(request.param("viewOrderStatus"));
            JsonArray records = new JsonArray();
            for (JsonElement e : server.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (!order.has("inventoryReason") && order.get("userId").getAsLong() == account.get("userId").getAsLong()
                        && cancelled == "CANCELLED".equals(order.getAsJsonObject("orderStatus").get("name").getAsString())) {
                    records.add(order);
                }
            }
            int limit = request.intParam("limit", 10);
            request.query.put("offset", String.valueOf((request.intParam("page", 1) - 1) * limit));
            return server.page(records, request);
        });

        server.route("/platform/v3/agentworkflow/userAuditStatus", request ->
                server.require("agentAudits", "userId", server.account(request).get("userId").getAsString()));

    }

    /** The account of the phone, if the password is its own; else failure 1001. */
    static JsonObject checkPassword(PlatformServer server, String cellphone, String password) {
        JsonObject account = server.find("accounts", "cellphone", cellphone);
        if (account == null || !account.get("password").getAsString().equals(password)) {
            throw new Failure("1001", "手机号或密码错误");
        }
        return account;
    }

    /** The request's phoneCode must be the last code sent to its cellphone. */
    static void checkSmsCode(PlatformServer server, Request request) {
        String sent = server.smsCode(request.param("cellphone"));
        if (sent == null || !sent.equals(request.param("phoneCode"))) {
            throw new Failure("1002", "验证码错误");
        }
    }

    /** A new session for the account, as LoginData reads it: the user with its supplier's system config. */
    static JsonObject login(PlatformServer server, JsonObject account) {
        String token = UUID.randomUUID().toString();
        server.sessions.put(token, account.get("userId").getAsLong());
        JsonObject data = new JsonObject();
        data.add("user", HomeRoutes.profile(server, account));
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
