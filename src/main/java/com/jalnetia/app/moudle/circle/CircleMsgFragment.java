package com.jalnetia.app.moudle.circle;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.ChatUserBean;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.circle.MsgBean;
import com.jalnetia.app.model.enetbus.CurrentEvent;
import com.jalnetia.app.model.enetbus.CurrentMsgEvent;
import com.jalnetia.app.model.enetbus.EditGroupEventbus;
import com.jalnetia.app.model.enetbus.RefreshGruopListEvent;
import com.jalnetia.app.model.enetbus.UpdateGroupEvent;
import com.jalnetia.app.model.found.ArticleData;
import com.jalnetia.app.model.index.Article;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CallbackDispatcher;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.ObjectStore;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息Tab
 */
public class CircleMsgFragment extends BaseFragment {
    /**
     * The adapters are built on msgList and articleList themselves, so both lists must be changed
     * in place (clear, addAll, add, remove) and then notified, never reassigned.
     */
    private QTitleLayout titleView;
    private QListView deleteList;
    private QListView notiList;
    private MessageAdapter msgAdapter;
    private List<MsgBean> msgList = new ArrayList<>();
    private List<Article> articleList = new ArrayList<>();
    private ArticleNotiAdapter notiAdapter;
    /**
     * Null when nothing is stored under "group". It is reloaded from that store on
     * UpdateGroupEvent and replaced by the server list in openGroupFromMsg.
     */
    private List<ChatGroup> groups;
    private TipsView tipsView;
    /**
     * Set when a conversation is opened from the list. The next onResume then recomputes the
     * unread badge and hides avatars once, after returning from the chat screen.
     */
    private boolean refreshPending;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circle_layout, null);
        return view;
    }

    @Override
    public void initView(View v) {
        // Cached group list from local storage. It is used to resolve group photos and to open
        // group chats without a request.
        groups = (List<ChatGroup>) ObjectStore.loadObject("group", new TypeToken<List<ChatGroup>>() {
        }.getType());
        titleView = (QTitleLayout) findView(R.id.titleView);
        deleteList = (QListView) findView(R.id.delete_lv);
        notiList = (QListView) findView(R.id.noti_list);
        tipsView = (TipsView) findView(R.id.tipsView);
        msgAdapter = new MessageAdapter(activity, msgList, R.layout.item_msg_layout);
        deleteList.setAdapter(msgAdapter);
        notiAdapter = new ArticleNotiAdapter(activity, articleList, R.layout.item_notilist_layout);
        notiList.setAdapter(notiAdapter);
    }

    @Override
    public void loadMessages() {
        // The conversation list is stored per user, keyed by the user's cellphone. Every change to
        // msgList below is saved back under the same key so the list survives restarts.
        List<MsgBean> lists = (List<MsgBean>) ObjectStore.loadObject(MbbAplication.getInstance().getUser().getCellphone(), new TypeToken<List<MsgBean>>() {
        }.getType());
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(lists != null ? lists.toString() : "");
        }
        if (CommonUtils.hasElements(lists)) {
            // Appended rather than assigned, because msgAdapter holds this same list object.
            msgList.addAll(lists);
            msgAdapter.notifyDataSetChanged();
        }
        loadStickArticles();
    }

    private void loadStickArticles() {
        // Fetches pinned "STICK_MESSAGE" articles, page 0. A failed or null response leaves the
        // tips and the article list as they were. An empty item list keeps the previous articles.
        PlatformApi.searchArticles(0, "STICK_MESSAGE", null, new JsonResponseHandler<SuperRequest<ArticleData>>() {
            @Override
            public void onResult(int todoId, SuperRequest<ArticleData> result) {
                if (result != null && result.isOks()) {
                    // Tips are hidden first and shown again only when there are no articles and no
                    // conversations.
                    tipsView.hide();
                    if (CommonUtils.hasElements(result.getData().getItems())) {
                        articleList.clear();
                        articleList.addAll(result.getData().getItems());
                        notiAdapter.notifyDataSetChanged();
                    } else if (!CommonUtils.hasElements(msgList)) {
                        tipsView.show();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshPending) {
            // Cleared before the work so the refresh runs once per return from a chat.
            refreshPending = false;
            updateUnreadBadge();
            msgAdapter.hideAvatars();
        }
        // Pinned articles are reloaded on every resume, not only the first.
        loadStickArticles();
    }

    @Override
    public void bindListeners() {
        notiAdapter.setItemActionListener(new ItemActionListener<Article>() {
            @Override
            public void onItemClick(Article item, int viewId, int position) {
                super.onItemClick(item, viewId, position);
                ActivityNavigator.navigateWithObject(activity, articleList.get(position), CircleNotiActivity.class);
            }
        });
        msgAdapter.setItemActionListener(new ItemActionListener<MsgBean>() {
            @Override
            public void onItemClick(MsgBean item, int viewId, int position) {
                // Set before navigating so onResume, after the chat screen closes, refreshes the
                // badge again.
                refreshPending = true;
                if (item.isGroup()) {
                    // Looks the group up in the cached list by IM group id. It falls back to a
                    // server request when the cache is null or holds no matching group.
                    int index = -1;
                    if (groups != null) {
                        for (int i = 0; i < groups.size(); i++) {
                            if (groups.get(i).getImGroupId().equals(item.getFromid())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            ActivityNavigator.navigateWithObject(activity, groups.get(index), GroupChatActivity.class);
                            // Marks the conversation read so the badge recomputed at the end of
                            // this handler no longer counts it.
                            EMChatManager.getInstance().getConversation(item.getFromid()).markAllMessagesAsRead();
                        } else {
                            openGroupFromMsg(item);
                        }
                    } else {
                        openGroupFromMsg(item);
                    }
                } else {
                    // For a private chat, fromid is the peer's cellphone. It serves as both the
                    // chat partner and the conversation id.
                    CircleFriendBean bean = new CircleFriendBean();
                    bean.setPhoto(item.getPhoto());
                    bean.setAgentNickName(item.getName());
                    bean.setCellphone(item.getFromid());
                    ActivityNavigator.navigateWithObjectPosition(activity, bean, position, ChatActivity.class);
                    EMChatManager.getInstance().getConversation(item.getFromid()).markAllMessagesAsRead();
                }
                // Runs at once, even on the path where the group is opened later by the
                // asynchronous request.
                msgAdapter.hideAvatars();
                updateUnreadBadge();
            }

            @Override
            public void onItemLongClick(MsgBean item, int viewId, int position) {
                super.onItemLongClick(item, viewId, position);
                // Long press asks for confirmation before removing the conversation entry.
                final IosAlertDialog dialog = new IosAlertDialog(activity);
                dialog.setContent("是否删除当前回话");
                dialog.setTitle("删除回话");
                dialog.setButtons("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Marks the conversation read before removing the entry, so old unread
                        // messages are not counted again if this sender reappears in the list.
                        EMChatManager.getInstance().getConversation(item.getFromid()).markAllMessagesAsRead();
                        msgList.remove(item);
                        msgAdapter.notifyDataSetChanged();
                        if (!CommonUtils.hasElements(msgList) && !CommonUtils.hasElements(articleList)) {
                            tipsView.show();
                        }
                        // Persists the shortened list under the user's cellphone key.
                        ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Fetches all chat groups from the server, opens the one whose IM id matches the message, and
     * caches the list under "group" so later clicks can skip the request.
     */
    private void openGroupFromMsg(final MsgBean bean) {
        PlatformApi.getChatGroups(new JsonResponseHandler<SuperRequest<List<ChatGroup>>>() {
            @Override
            public void onResult(int todoId, SuperRequest<List<ChatGroup>> result) {
                if (result != null && result.isOks()) {
                    groups = result.getData();
                    int index = 0;
                    for (int i = 0; i < groups.size(); i++) {
                        if (groups.get(i).getImGroupId().equals(bean.getFromid())) {
                            index = i;
                            break;
                        }
                    }
                    ActivityNavigator.navigateWithObject(activity, groups.get(index), GroupChatActivity.class);
                    EMChatManager.getInstance().getConversation(bean.getFromid()).markAllMessagesAsRead();
                    ObjectStore.saveObject("group", result.getData());
                    msgAdapter.hideAvatars();
                }
            }
        });
    }

    /**
     * A new private message. Its sender's entry moves to the top of the list with the latest text.
     */
    public void onEvent(CurrentEvent event) {
        msgAdapter.showAvatars();
        MsgBean bean = new MsgBean();
        bean.setMsg(event.getContent());
        bean.setFromid(event.getCellPhone());
        bean.setPhoto(event.getPhoto());
        bean.setName(event.getUsername());
        bean.setFromName("");
        bean.setCreattime(event.getChatBean().getCreateTime());
        bean.setGroup(false);
        boolean hasUser = false;
        int index = 0;
        // No break, so index ends at the last entry for this cellphone.
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getFromid().equals(event.getCellPhone())) {
                hasUser = true;
                index = i;
            }
        }
        if (hasUser) {
            // Inserting at 0 shifts the old entry down by one, hence remove(index + 1). For
            // example, a sender at index 2 is at 3 after the insert, and remove(3) drops the stale
            // entry.
            msgList.add(0, bean);
            msgList.remove(index + 1);
            msgAdapter.notifyDataSetChanged();
        } else {
            msgList.add(0, bean);
            msgAdapter.notifyDataSetChanged();
        }
        updateUnreadBadge();
        // Saved after every message so the list order persists.
        ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
        if (CommonUtils.hasElements(msgList) || CommonUtils.hasElements(articleList)) {
            tipsView.hide();
        } else {
            tipsView.show();
        }
    }

    /**
     * A group message, handled on three paths: sent by this user, sender unknown locally, or
     * sender known. In all three the entry's fromid is the group id and its name is the group
     * name.
     */
    public void onEvent(final CurrentMsgEvent event) {
        msgAdapter.showAvatars();
        ChatGroupUser user = GroupMemberDb.getInstance().queryMemberByImUserId(event.getUsername());
        final MsgBean bean = new MsgBean();
        if (event.isMy()) {
            // Own messages show the raw content whatever its type, with an empty sender name.
            bean.setMsg(event.getContent().getContent());
            bean.setFromName("");
            bean.setCreattime(System.currentTimeMillis());
            // The photo comes from the cached group with the same IM id. It stays unset when
            // groups is loaded but holds no match, and is empty only when groups is null.
            if (groups != null) {
                for (ChatGroup group : groups) {
                    if (group.getImGroupId().equals(event.getGroupid())) {
                        bean.setPhoto(group.getPhoto());
                        break;
                    }
                }
            } else {
                bean.setPhoto("");
            }
            bean.setName(event.getGroupName());
            bean.setFromid(event.getGroupid());
            bean.setGroup(true);
            updateMsgList(bean, event);
        } else if (user == null) {
            // Unknown sender: the profile is fetched and stored in GroupMemberDb, so the next
            // message from this user takes the local path. The entry itself is built later in
            // handleUserMsg, after the tips check below has already run.
            PlatformApi.getUserByCellphone(event.getUsername(), new JsonResponseHandler<SuperRequest<ChatUserBean>>() {
                @Override
                public void onResult(int todoId, SuperRequest<ChatUserBean> result) {
                    if (result.isOks()) {
                        GroupMemberDb.getInstance().updateMemberInfo(result.getData().getCellphone(), result.getData().getPhoto(), result.getData().getNickname());
                        handleUserMsg(result.getData(), event, bean);
                    }
                }
            });
        } else {
            // Non-text contents are shown as short labels. Any other type leaves msg unset.
            if (event.getContent().getType().equals("TEXT")) {
                bean.setMsg(event.getContent().getContent());
            } else if (event.getContent().getType().equals("IMG")) {
                bean.setMsg("[图片]");
            } else if (event.getContent().getType().equals("VOICE")) {
                bean.setMsg("[语音]");
            } else if (event.getContent().getType().equals("RICH_TEXT")) {
                bean.setMsg("[链接]");
            }
            bean.setFromName(user.getUserNickname());
            bean.setCreattime(System.currentTimeMillis());
            if (groups != null) {
                for (ChatGroup group : groups) {
                    if (group.getImGroupId().equals(event.getGroupid())) {
                        bean.setPhoto(group.getPhoto());
                        break;
                    }
                }
            } else {
                bean.setPhoto("");
            }
            bean.setName(event.getGroupName());
            bean.setFromid(event.getGroupid());
            bean.setGroup(true);
            updateMsgList(bean, event);
        }
        if (CommonUtils.hasElements(msgList) || CommonUtils.hasElements(articleList)) {
            tipsView.hide();
        } else {
            tipsView.show();
        }
    }

    /**
     * Builds the group entry like the known-sender path, but takes the sender's nickname from the
     * fetched profile.
     */
    private void handleUserMsg(ChatUserBean user, CurrentMsgEvent event, MsgBean bean) {
        if (event.getContent().getType().equals("TEXT")) {
            bean.setMsg(event.getContent().getContent());
        } else if (event.getContent().getType().equals("IMG")) {
            bean.setMsg("[图片]");
        } else if (event.getContent().getType().equals("VOICE")) {
            bean.setMsg("[语音]");
        } else if (event.getContent().getType().equals("RICH_TEXT")) {
            bean.setMsg("[链接]");
        }
        bean.setFromName(user.getNickname());
        bean.setCreattime(System.currentTimeMillis());
        if (groups != null) {
            for (ChatGroup group : groups) {
                if (group.getImGroupId().equals(event.getGroupid())) {
                    bean.setPhoto(group.getPhoto());
                    break;
                }
            }
        } else {
            bean.setPhoto("");
        }
        bean.setName(event.getGroupName());
        bean.setFromid(event.getGroupid());
        bean.setGroup(true);
        updateMsgList(bean, event);
    }

    /**
     * 更新消息List
     */
    private void updateMsgList(MsgBean bean, CurrentMsgEvent event) {
        // Entries are matched by group id. The move-to-top and index + 1 removal work as for
        // private messages in onEvent(CurrentEvent).
        boolean hasUser = false;
        int index = 0;
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getFromid().equals(event.getGroupid())) {
                hasUser = true;
                index = i;
            }
        }
        if (hasUser) {
            msgList.add(0, bean);
            msgList.remove(index + 1);
            msgAdapter.notifyDataSetChanged();
        } else {
            msgList.add(0, bean);
            msgAdapter.notifyDataSetChanged();
        }
        updateUnreadBadge();
        ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
    }

    /**
     * Sums unread counts over all listed conversations and dispatches flag 1 as true when any are
     * unread, false otherwise.
     */
    private void updateUnreadBadge() {
        int totalUnread = 0;
        if (CommonUtils.hasElements(msgList)) {
            for (MsgBean msg : msgList) {
                try {
                    totalUnread += EMChatManager.getInstance().getConversation(msg.getFromid()).getUnreadMsgCount();
                } catch (Exception e) {
                    // A failing lookup triggers login. That conversation then adds nothing to the
                    // total.
                    ChatLoginManager.getInstance().login();
                }
            }
        }
        if (totalUnread == 0) {
            CallbackDispatcher.getInstance().dispatchIntFlag(1, false);
        } else {
            CallbackDispatcher.getInstance().dispatchIntFlag(1, true);
        }
    }

    //编辑群名称
    public void onEvent(EditGroupEventbus event) {
        // Renames only the first entry with this id. The new name is saved in the stored
        // conversation list.
        for (MsgBean msg : msgList) {
            if (msg.getFromid().equals(event.getFromid())) {
                msg.setName(event.getName());
                break;
            }
        }
        // Also renames the cached group so later entries for it pick up the new name.
        for (ChatGroup group : groups) {
            if (group.getImGroupId().equals(event.getFromid())) {
                group.setName(event.getName());
                break;
            }
        }
        ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
        if (CommonUtils.hasElements(msgList) || CommonUtils.hasElements(articleList)) {
            tipsView.hide();
        } else {
            tipsView.show();
        }
    }

    /**
     * Another screen rewrote the "group" store. The local copy is reloaded so photos and lookups
     * follow it.
     */
    public void onEvent(UpdateGroupEvent event) {
        groups = (List<ChatGroup>) ObjectStore.loadObject("group", new TypeToken<List<ChatGroup>>() {
        }.getType());
        if (CommonUtils.hasElements(msgList) || CommonUtils.hasElements(articleList)) {
            tipsView.hide();
        } else {
            tipsView.show();
        }
    }

    /**
     * Drops the entry for a group that left the list and saves the result. Nothing changes if no
     * entry matches.
     */
    public void onEvent(RefreshGruopListEvent event) {
        MsgBean bean = null;
        for (MsgBean msg : msgList) {
            if (msg.getFromid().equals(event.getImgroupId())) {
                bean = msg;
                break;
            }
        }
        if (bean != null) {
            msgList.remove(bean);
            msgAdapter.notifyDataSetChanged();
        }
        ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
        if (CommonUtils.hasElements(msgList) || CommonUtils.hasElements(articleList)) {
            tipsView.hide();
        } else {
            tipsView.show();
        }
    }
}
