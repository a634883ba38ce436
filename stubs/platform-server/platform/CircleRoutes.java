/*
 * Part of the platform stand-in (see PlatformServer): the circle — pinned articles, contacts,
 * one-to-one chat, chat groups and their messages, file upload, another agent's shop. The
 * platform runs the chat service too: it enters its users and groups into the in-process chat
 * stand-in (com.easemob) and hands each stored message to it, from the sender to the receivers
 * (a chat as "2_<msgId>", a group message as its {"type","content"} JSON), as the app's
 * NewMessageBroadcastReceiver reads them.
 */
package platform;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

import platform.PlatformServer.Failure;
import platform.PlatformServer.Request;

public class CircleRoutes {

    /** The password the app's ChatLoginManager signs in to the chat service with. */
    private static final String CHAT_PASSWORD = "PASSWORD_PLACEHOLDER";

    static void register(final PlatformServer server) {
        for (JsonElement account : server.list("accounts")) {
            try {
                EMChatManager.getInstance().createAccountOnServer(account.getAsJsonObject().get("cellphone").getAsString(), CHAT_PASSWORD);
            } catch (EaseMobException alreadyThere) {
                // entered by an earlier start in this process
            }
        }
        for (JsonElement group : server.list("chatGroups")) {
            enterChatGroup(group.getAsJsonObject());
        }

        server.route("/platform/article/(?=\\d){id}", request -> server.require("articles", "id", request.param("id")));

        // contacts: the lists of the user's record in "circles", as CircleFriendBean
        server.route("/platform/inviteCodeAgent/getMaster", request -> friends(server, request, "masters"));
        server.route("/platform/inviteCodeAgent/getStudents", request -> friends(server, request, "students"));
        server.route("/platform/productAgent/myPagedAgents", request -> server.page(friends(server, request, "agents"), request));
        server.route("/platform/productAgent/mySourceAgents", request -> {
            JsonObject data = new JsonObject();
            data.add("mySourceAgents", friends(server, request, "sourceAgents"));
            return data;
        });
        server.route("/platform/user/cellphone/{cellphone}", request -> {
            JsonObject account = server.require("accounts", "cellphone", request.param("cellphone"));
            JsonObject user = new JsonObject();
            user.add("cellphone", account.get("cellphone"));
            user.add("nickname", account.get("nickname"));
            user.add("photo", account.get("photo"));
            return user;
        });
        server.route("/platform/product/otherShop", request -> {
            JsonObject shop = server.require("shops", "userId", request.param("targetUserId")).deepCopy();
            shop.add("product", server.page(shop.getAsJsonArray("products"), request));
            shop.remove("products");
            return shop;
        });

        // one-to-one chat: sendChatMessage posts, getChatLog gets
        server.route("POST", "/platform/chat", request -> {
            JsonObject me = server.account(request);
            JsonArray receivers = new JsonParser().parse(request.param("receivers")).getAsJsonArray();
            String[] to = new String[receivers.size()];
            for (int i = 0; i < to.length; i++) {
                to[i] = receivers.get(i).getAsString();
            }
            send(server, me.get("cellphone").getAsString(), to, request.param("msgType"), request.param("msgContent"));
            return null;
        });
        server.route("/platform/chat", request -> {
            String me = server.account(request).get("cellphone").getAsString();
            String peer = request.param("toUser");
            JsonArray log = new JsonArray();
            for (JsonElement e : server.list("chats")) {
                JsonObject chat = e.getAsJsonObject();
                String from = chat.get("sendId").getAsString();
                if (from.equals(me) && chat.getAsJsonArray("receivers").contains(new JsonPrimitive(peer))
                        || from.equals(peer) && chat.getAsJsonArray("receivers").contains(new JsonPrimitive(me))) {
                    log.add(chatBean(chat, me));
                }
            }
            return newestFirstPage(server, log, request);
        });
        server.route("/platform/chat/{msgId}", request -> chatBean(server.require("chats", "msgId", request.param("msgId")),
                server.account(request).get("cellphone").getAsString()));

        // groups
        server.route("POST", "/platform/chatgroup/message", request -> {
            JsonObject group = server.require("chatGroups", "imGroupId", request.param("imGroupId"));
            sendToGroup(server, server.account(request).get("cellphone").getAsString(), group.get("id").getAsString(),
                    request.param("type"), request.param("content"));
            return null;
        });
        server.route("/platform/chatgroup/{id}/message", request -> {
            JsonArray messages = new JsonArray();
            for (JsonElement e : server.list("groupMessages")) {
                if (e.getAsJsonObject().get("chatGroupId").getAsString().equals(request.param("id"))) {
                    messages.add(e);
                }
            }
            return newestFirstPage(server, messages, request);
        });
        server.route("GET", "/platform/chatgroup", request -> {
            String me = server.account(request).get("userId").getAsString();
            JsonArray groups = new JsonArray();
            for (JsonElement e : server.list("chatGroups")) {
                if (members(e.getAsJsonObject()).contains(new JsonParser().parse(me))) {
                    groups.add(chatGroup(e.getAsJsonObject()));
                }
            }
            return groups;
        });
        server.route("POST", "/platform/chatgroup", request -> {
            JsonObject me = server.account(request);
            JsonObject group = new JsonObject();
            long id = server.nextId("chatGroups");
            group.addProperty("id", String.valueOf(id));
            group.addProperty("imGroupId", String.valueOf(200000 + id));
            group.addProperty("name", request.param("name"));
            group.addProperty("ownerId", me.get("userId").getAsString());
            group.add("type", new JsonParser().parse("{\"code\":30,\"name\":\"AGENT\",\"text\":\"代理群\"}"));
            JsonArray members = new JsonArray();
            members.add(me.get("userId"));
            group.add("members", members);
            addMembers(group, request);
            server.list("chatGroups").add(group);
            enterChatGroup(group);
            return null;
        });
        server.route("GET", "/platform/chatgroup/{id}/users", request -> {
            JsonObject group = memberGroup(server, request);
            JsonArray users = new JsonArray();
            for (JsonElement userId : members(group)) {
                JsonObject account = server.require("accounts", "userId", userId.getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("id", group.get("id").getAsString() + "-" + userId.getAsString());
                user.addProperty("userId", userId.getAsString());
                user.add("chatGroupId", group.get("id"));
                user.add("imUserId", account.get("cellphone"));
                user.add("userNickname", account.get("nickname"));
                user.add("photo", account.get("photo"));
                user.add("agentLevel", account.get("agentLevel"));
                user.addProperty("owner", userId.getAsString().equals(group.get("ownerId").getAsString()));
                users.add(user);
            }
            return users;
        });
        server.route("POST", "/platform/chatgroup/{id}/users", request -> {
            addMembers(ownGroup(server, request), request);
            return null;
        });
        server.route("DELETE", "/platform/chatgroup/{id}/users/me", request -> {
            members(memberGroup(server, request)).remove(server.account(request).get("userId"));
            return null;
        });
        server.route("DELETE", "/platform/chatgroup/{id}/users/{userId}", request -> {
            members(ownGroup(server, request)).remove(new JsonParser().parse(request.param("userId")));
            return null;
        });
        server.route("DELETE", "/platform/chatgroup/{id}", request -> {
            server.list("chatGroups").remove(ownGroup(server, request));
            return null;
        });
        server.route("/platform/chatgroup/{id}", request -> {
            JsonObject group = ownGroup(server, request);
            group.addProperty("name", request.param("name"));
            enterChatGroup(group);
            return null;
        });
    }

    /**
     * Stores a chat message and hands it to the chat service, from the sender to each receiver
     * (cellphones): what the app's send does, and how a test lets another user write.
     */
    public static void send(PlatformServer server, String from, String[] receivers, String type, String content) {
        JsonObject chat = new JsonObject();
        long msgId = server.nextId("chats");
        chat.addProperty("id", msgId);
        chat.addProperty("msgId", msgId);
        chat.addProperty("sendId", from);
        JsonArray to = new JsonArray();
        for (String receiver : receivers) {
            to.add(receiver);
        }
        chat.add("receivers", to);
        chat.addProperty("msgType", type);
        chat.addProperty("msgContent", content);
        chat.addProperty("extContent", "");
        chat.addProperty("createTime", System.currentTimeMillis());
        server.list("chats").add(chat);
        for (String receiver : receivers) {
            EMMessage message = EMMessage.createTxtSendMessage("2_" + msgId, receiver);
            message.setFrom(from);
            EMChatManager.getInstance().sendMessage(message);
        }
    }

    /** Stores a group message and hands it to the chat service for the group. */
    public static void sendToGroup(PlatformServer server, String from, String chatGroupId, String type, String content) {
        JsonObject group = server.require("chatGroups", "id", chatGroupId);
        JsonObject message = new JsonObject();
        message.addProperty("chatGroupId", chatGroupId);
        message.addProperty("fromUser", from);
        message.addProperty("content", content);
        JsonObject messageType = new JsonObject();
        messageType.addProperty("name", type);
        message.add("type", messageType);
        message.addProperty("createTime", System.currentTimeMillis());
        server.list("groupMessages").add(message);
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("content", content);
        EMMessage im = EMMessage.createTxtSendMessage(body.toString(), group.get("imGroupId").getAsString());
        im.setChatType(EMMessage.ChatType.GroupChat);
        im.setFrom(from);
        EMChatManager.getInstance().sendMessage(im);
    }

    private static void enterChatGroup(JsonObject group) {
        EMGroup im = new EMGroup(group.get("imGroupId").getAsString());
        im.setGroupName(group.get("name").getAsString());
        EMGroupManager.getInstance().createOrUpdateLocalGroup(im);
    }

    private static JsonArray friends(PlatformServer server, Request request, String list) {
        JsonObject circle = server.find("circles", "userId", server.account(request).get("userId").getAsString());
        JsonArray friends = new JsonArray();
        if (circle != null && circle.has(list)) {
            for (JsonElement userId : circle.getAsJsonArray(list)) {
                JsonObject account = server.require("accounts", "userId", userId.getAsString());
                JsonObject friend = new JsonObject();
                friend.addProperty("userId", userId.getAsString());
                friend.add("agentNickName", account.get("nickname"));
                friend.add("photo", account.get("photo"));
                friend.add("cellphone", account.get("cellphone"));
                friend.add("wechat", account.get("wechat"));
                friends.add(friend);
            }
        }
        return friends;
    }

    private static JsonObject chatBean(JsonObject chat, String me) {
        JsonObject bean = chat.deepCopy();
        bean.remove("receivers");
        bean.addProperty("ownMsg", chat.get("sendId").getAsString().equals(me));
        return bean;
    }

    /** The records are oldest first; offset 0 is the newest page, each page oldest first. */
    private static JsonObject newestFirstPage(PlatformServer server, JsonArray records, Request request) {
        int end = records.size() - request.intParam("offset", 0);
        int start = Math.max(0, end - request.intParam("limit", 10));
        JsonArray items = new JsonArray();
        for (int i = start; i < end; i++) {
            items.add(records.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", records.size());
        page.add("items", items);
        return page;
    }

    private static JsonArray members(JsonObject group) {
        return group.getAsJsonArray("members");
    }

    private static JsonObject chatGroup(JsonObject group) {
        JsonObject bean = group.deepCopy();
        bean.remove("members");
        bean.addProperty("userCount", String.valueOf(members(group).size()));
        return bean;
    }

    /** The group of the path, if the user is in it. */
    private static JsonObject memberGroup(PlatformServer server, Request request) {
        JsonObject group = server.require("chatGroups", "id", request.param("id"));
        if (!members(group).contains(server.account(request).get("userId"))) {
            throw new Failure("403", "您不在该群组中");
        }
        return group;
    }

    /** The group of the path, if the user owns it. */
    private static JsonObject ownGroup(PlatformServer server, Request request) {
        JsonObject group = server.require("chatGroups", "id", request.param("id"));
        if (!group.get("ownerId").getAsString().equals(server.account(request).get("userId").getAsString())) {
            throw new Failure("403", "只有群主可以操作");
        }
        return group;
    }

    private static void addMembers(JsonObject group, Request request) {
        for (JsonElement userId : new JsonParser().parse(request.param("userIds")).getAsJsonArray()) {
            JsonElement id = new JsonParser().parse(userId.getAsString());
            if (!members(group).contains(id)) {
                members(group).add(id);
            }
        }
    }
}
