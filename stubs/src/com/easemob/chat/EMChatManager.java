// Stand-in for the Easemob chat SDK 2.x: the chat service itself, kept in this process. It holds
// the accounts, the logged-in user, the conversations and their messages. sendMessage delivers a
// message to its conversation and, unless the logged-in user sent it (then it is read and this
// device hears nothing of it), announces it unread with the SDK's new-message broadcast: an
// ordered broadcast of NEW_MESSAGE_ACTION with the extras "msgid" and "from", to this app's package.
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {
    private static final String NEW_MESSAGE_ACTION = "easemob.newmsg";
    private static final EMChatManager instance = new EMChatManager();
    private final EMChatOptions chatOptions = new EMChatOptions();
    private final Map<String, String> accounts = new HashMap<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final Map<String, EMMessage> messages = new HashMap<>();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(-1015, "user already exists");
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        boolean known;
        synchronized (this) {
            known = password != null && password.equals(accounts.get(username));
            if (known) {
                currentUser = username;
            }
        }
        if (known) {
            callback.onSuccess();
        } else {
            callback.onError(-1005, "invalid username or password");
        }
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        currentUserNick = nick;
        return true;
    }

    public void logout(EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            currentUserNick = null;
        }
        callback.onSuccess();
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    public void sendMessage(EMMessage message) {
        Context context = EMChat.getInstance().appContext;
        boolean own;
        synchronized (this) {
            if (message.getFrom() == null) {
                message.setFrom(currentUser);
            }
            own = message.getFrom().equals(currentUser);
            message.unread = !own;
            messages.put(message.msgId, message);
            String key = message.getChatType() == EMMessage.ChatType.GroupChat || own ? message.getTo() : message.getFrom();
            getConversation(key).addMessage(message);
        }
        if (own) {
            return;
        }
        Intent intent = new Intent(NEW_MESSAGE_ACTION).setPackage(context.getPackageName());
        intent.putExtra("msgid", message.msgId);
        intent.putExtra("from", message.getFrom());
        context.sendOrderedBroadcast(intent, null);
    }
}
