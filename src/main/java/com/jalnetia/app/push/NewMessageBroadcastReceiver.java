/*
 * Handles new-message broadcasts from the EaseMob chat SDK and turns each text message into
 * EventBus events and status-bar notifications. onReceive aborts the broadcast, loads the message
 * by id and branches on chat type. Group messages take the group name from the cached GroupInfo
 * map; when there is no cache, or the group is not in it, handleGroupMessage rebuilds the cache
 * from the server and repeats the same routing. Private bodies are split on "_": "1" signals a new
 * notification, and "2" carries a chat id that handleChatMessage resolves through PlatformApi.
 * MbbAplication's open chat id decides whether a chat is on screen, in which case only an event is
 * posted.
 */
package com.jalnetia.app.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatBean;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.ChatUserBean;
import com.jalnetia.app.model.circle.GroupReceiver;
import com.jalnetia.app.model.circle.NOgroupinfo;
import com.jalnetia.app.model.enetbus.CurrentEvent;
import com.jalnetia.app.model.enetbus.CurrentMsgEvent;
import com.jalnetia.app.model.enetbus.GroupInfo;
import com.jalnetia.app.model.enetbus.NewNotifycationEvent;
import com.jalnetia.app.util.CallbackDispatcher;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.ObjectStore;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新消息广播接收者
 * 
 */
public class NewMessageBroadcastReceiver extends BroadcastReceiver{
	@Override
	public void onReceive(Context context, Intent intent) {
		// Stops receivers of lower priority from also getting this ordered broadcast.
		abortBroadcast();
		String msgId = intent.getStringExtra("msgid");
		final String from = intent.getStringExtra("from");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        TextMessageBody body = null;
        // A non-text body fails the cast, and a message that cannot be found makes getBody throw;
        // either exception ends handling here.
        try {
            body = (TextMessageBody) message.getBody();
        } catch (Exception e) {
            return;
        }
        if (DebugLog.isDebugEnabled()) DebugLog.logDebug(body.getMessage());
        String value = body.getMessage();
        if (CommonUtils.isNotBlankOrNull(value)) {
            if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                final GroupReceiver userProperty = CommonUtils.fromJson(value, GroupReceiver.class);
                // In a group chat the recipient of the message is the group, so its id is taken
                // from getTo.
                final String groupId = message.getTo() ;
                boolean isOK = false;
                GroupInfo modleGroup = ObjectStore.loadObject(GroupInfo.class);
                //对于群组聊天的通知  需要判断本地有没有缓存的群组信息
                if(modleGroup != null) {//存在缓存的群组信息
                	// A null name means the group is not cached; isOK then stays false and the
                	// cache is rebuilt below.
                	if(modleGroup.getMaps().get(groupId) != null) {
                		
                		// When the open chat is this group, only the event is posted and no
                		// notification is shown.
                		if (MbbAplication.getInstance().getOpenChatId() != null && MbbAplication.getInstance().getOpenChatId().equals(groupId)) {//当前页面正在群聊
                			// Appending "" converts the cached group name to a String.
                			CurrentMsgEvent event = new CurrentMsgEvent(userProperty, message.getFrom(), groupId, modleGroup.getMaps().get(groupId)+"");
                			EventBus.getDefault().post(event);
                			if(DebugLog.isDebugEnabled()) DebugLog.logDebug("处理当前页面群聊聊天");
                			isOK = true;
                		} else {//不在当前群聊页面，走通知消息
                			NOgroupinfo nOgroup = (NOgroupinfo) ObjectStore.loadObject(groupId, NOgroupinfo.class);
                			// isShow is false when no NOgroupinfo has been saved for this group,
                			// and otherwise comes from the saved flag; it is passed to every
                			// notification call in this branch.
                			boolean isShow = true;
                			if(nOgroup == null) {
                				isShow = false;
                			} else {
                				isShow = nOgroup.isShow();
                			}
                			// Types other than IMG, TEXT and VOICE show no notification, but the
                			// flag dispatch and the event below still run.
                			if(userProperty.getType().equals("IMG")) {
                				// The title joins the group name and the unread count, e.g. group
                				// "Team" with 3 unread gives "Team有3条新的群组消息".
                				CommonUtils.showNotificationIfBackground(modleGroup.getMaps().get(groupId)+"有" + EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount() + "条新的群组消息", "[图片]", buildMainIntent(context), isShow, 274);
                			} else if(userProperty.getType().equals("TEXT")) {
                				CommonUtils.showNotificationIfBackground(modleGroup.getMaps().get(groupId)+"有" + EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount() + "条新的群组消息", userProperty.getContent(), buildMainIntent(context), isShow, 274);
                			} else if(userProperty.getType().equals("VOICE")) {
                				CommonUtils.showNotificationIfBackground(modleGroup.getMaps().get(groupId)+"有" + EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount() + "条新的群组消息", "语音", buildMainIntent(context), isShow, 274);
                			}
                			CallbackDispatcher.getInstance().dispatchIntFlag(3000, true);
                			// The event is posted even when the group is not open, so listeners
                			// elsewhere in the app still receive the message.
                			EventBus.getDefault().post(new CurrentMsgEvent(userProperty, message.getFrom(), groupId, modleGroup.getMaps().get(groupId)+""));
                            isOK = true;
                		}
                	}
                } 
                // Reached when there is no cached GroupInfo or the group is missing from it.
                if(!isOK) {
                	handleGroupMessage(context, groupId, userProperty, message.getFrom());
                }
            } else { //个人聊天
                // For example, "2_8812" splits into values[0]="2" and values[1]="8812", and the
                // second part is used as the chat id.
                String values[] = value.split("_");
                //1 新通知
                if (values[0].equals("1")) {
                	CommonUtils.playNoticeAndVibrate(context);
                	if(DebugLog.isDebugEnabled()) DebugLog.logDebug("收到新通知：" + "-----------------" + "通知");
                	// Plain notices always pass true for the show flag, unlike group messages.
                	CommonUtils.showNotificationIfBackground("通知消息", "您有新的通知消息", buildMainIntent(context), true, 273);
                	EventBus.getDefault().post(new NewNotifycationEvent());
                	CallbackDispatcher.getInstance().dispatchIntFlag(2000, true);
                } else if (values[0].equals("2")) {//2 聊天
                	if(DebugLog.isDebugEnabled()) DebugLog.logDebug("收到新信息：" + "-----------------" + "聊天");
                	// The sender's IM id is first looked up in the local member table so that
                	// nickname and photo can be used without a network call.
                	final ChatGroupUser chatUser = GroupMemberDb.getInstance().queryMemberByImUserId(from);
                	if(chatUser != null) {
                		//处理聊天
            			handleChatMessage(from, chatUser.getUserNickname(), values[1], chatUser.getPhoto(), context);
            		} else {
            			// On a local miss, the sender id is sent as a cellphone to the server. A
            			// successful reply handles the chat and writes the profile back to the
            			// member table, so the next message from this sender is found locally.
            			PlatformApi.getUserByCellphone(from, new JsonResponseHandler<SuperRequest<ChatUserBean>>() {
            			    @Override
            			    public void onResult(int statusCode, SuperRequest<ChatUserBean> response) {
            			        if (response.isOks()) {
            			        	//处理聊天
            			        	handleChatMessage(from, response.getData().getNickname(), values[1], response.getData().getPhoto(), context);
            			        	GroupMemberDb.getInstance().updateMemberInfo(response.getData().getCellphone(), response.getData().getPhoto(), response.getData().getNickname());
            			        } 
            			    }
            			});
            		}
                }
            }
        }
    }
	/**
	 * Fetches the user's groups asynchronously. onError is empty, so a failed fetch leaves the
	 * message with no event and no notification.
	 */
	private void handleGroupMessage(final Context context, final String groupId, final GroupReceiver userProperty, final String from) {
		//对于群组聊天的通知：本地没有缓存的群组信息，或缓存中没有这个群组时，从服务器重新获取群组列表
		EMGroupManager.getInstance().asyncGetGroupsFromServer(new EMValueCallBack() {
			@Override
			public void onSuccess(Object value) {
			    handleGroups((List<EMGroup>)value);
			}
		
			@Override
			public void onError(int errorCode, String errorMsg) {
				
			}
		
			// Builds a fresh id-to-name map from every returned group and saves it in place of the
			// old GroupInfo. It then routes the message the same way onReceive does for a cached
			// group.
			public void handleGroups(List<EMGroup> value) {
			    Map<String, String>  maps = new HashMap<>();
			    for (EMGroup group : value) {
			    	maps.put(group.getGroupId(), group.getGroupName());
			    }
			    GroupInfo modle = new GroupInfo();
			    modle.setMaps(maps);
			    ObjectStore.saveObject(modle);
			    // When the group is open, the event is posted even if the refreshed map still has
			    // no name for it.
			    if (MbbAplication.getInstance().getOpenChatId() != null && MbbAplication.getInstance().getOpenChatId().equals(groupId)){//当前页面正在群聊
			        CurrentMsgEvent event = new CurrentMsgEvent(userProperty, from, groupId, maps.get(groupId));
			        EventBus.getDefault().post(event);
			        if(DebugLog.isDebugEnabled()) DebugLog.logDebug("处理当前页面群聊聊天");
			    } else  {				        	
			        // A group that is still absent after the refresh gets no notification and no
			        // event.
			        if (maps.get(groupId) != null) { 
			            NOgroupinfo nOgroup = (NOgroupinfo) ObjectStore.loadObject(groupId, NOgroupinfo.class);
			            boolean isShow = true;
			            if(nOgroup == null) {
			                isShow = false;
			            } else {
			                isShow = nOgroup.isShow();
			            }
			            CallbackDispatcher.getInstance().dispatchIntFlag(3000, true);
			            if(userProperty.getType().equals("IMG")) {
			                CommonUtils.showNotificationIfBackground(maps.get(groupId)+"有" + EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount() + "条新的群组消息", "[图片]", buildMainIntent(context), isShow, 274);
			            } else if(userProperty.getType().equals("TEXT")) {
			                CommonUtils.showNotificationIfBackground(maps.get(groupId)+"有" + EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount() + "条新的群组消息", userProperty.getContent(), buildMainIntent(context), isShow, 274);
			            } else if(userProperty.getType().equals("VOICE")) {
			                CommonUtils.showNotificationIfBackground(maps.get(groupId)+"有" + EMChatManager.getInstance().getConversation(groupId).getUnreadMsgCount() + "条新的群组消息", "语音", buildMainIntent(context), isShow, 274);
			            }
			            EventBus.getDefault().post(new CurrentMsgEvent(userProperty, from, groupId, maps.get(groupId)));
			        }
			    }
			
			}
		});
	}
    /**
     * Every notification opens MainActivity; a new Intent is built for each call.
     */
    private Intent buildMainIntent(Context context) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        return mainIntent;
    }
    /**
     * 1处理个人聊天通知
     * 2处理个人聊天
     */
    private void handleChatMessage(final String from, final String nickName, final String chatId, final String photo, final Context context) {
    	// The chat record is fetched by chatId. All further work, including the notification, runs
    	// in the response callback.
    	PlatformApi.getChat(chatId, new JsonResponseHandler<SuperRequest<ChatBean>>() {
	        @Override
	        public void onResult(int statusCode, SuperRequest<ChatBean> response) {
	        	// A null response, or one where isOk is false, is dropped with no sound, event or
	        	// notification.
	        	if (response == null) return;
	            if (response.isOk()) {
	                CommonUtils.playNoticeAndVibrate(context);
	                // Each known message type posts a CurrentEvent with a short display text. An
	                // unknown type posts no event, but it still reaches the flag dispatch below.
	                if (response.getData().getMsgType().equals("IMG")) {
	                    CurrentEvent event = new CurrentEvent("[图片]", from, nickName, false, photo, response.getData());
	                    EventBus.getDefault().post(event);
	                } else if (response.getData().getMsgType().equals("TEXT")) {
	                    CurrentEvent event = new CurrentEvent(response.getData().getMsgContent(), from, nickName, false, photo, response.getData());
	                    EventBus.getDefault().post(event);
	                } else if (response.getData().getMsgType().equals("VOICE")) {
	                    CurrentEvent event = new CurrentEvent("[语音]", from, nickName, false, photo, response.getData());
	                    EventBus.getDefault().post(event);
	                } else if(response.getData().getMsgType().equals("RICH_TEXT")) {
	                	CurrentEvent event = new CurrentEvent("[链接]", from, nickName, false, photo, response.getData());
	                	EventBus.getDefault().post(event);
	                }
	                //判断是否当前页面
	                if(MbbAplication.getInstance().getOpenChatId() != null && MbbAplication.getInstance().getOpenChatId().equals(from)) {//当前页面
	                    return;
	                } 
	                 if (response.getData().getMsgType().equals("IMG")) {
	                    // For example, the nickname "X" with 2 unread messages gives the title
	                    // "X给您发了2条消息".
	                    CommonUtils.showNotificationIfBackground(nickName + "给您发了" + EMChatManager.getInstance().getConversation(from).getUnreadMsgCount() + "条消息", "[图片]", buildMainIntent(context), true, 272);
	                } else if (response.getData().getMsgType().equals("TEXT")) {
	                    CommonUtils.showNotificationIfBackground(nickName + "给您发了" + EMChatManager.getInstance().getConversation(from).getUnreadMsgCount() + "条消息", response.getData().getMsgContent(), buildMainIntent(context), true, 272);
	                } else if (response.getData().getMsgType().equals("VOICE")) {
	                    CommonUtils.showNotificationIfBackground(nickName + "给您发了" + EMChatManager.getInstance().getConversation(from).getUnreadMsgCount() + "条消息", "[语音]", buildMainIntent(context), true, 272);
	                } else if(response.getData().getMsgType().equals("RICH_TEXT")) {
	                	CommonUtils.showNotificationIfBackground(nickName + "给您发了" + EMChatManager.getInstance().getConversation(from).getUnreadMsgCount() + "条消息", "[链接]", buildMainIntent(context), true, 272);
	                }
	                CallbackDispatcher.getInstance().dispatchIntFlag(1000, true);
	            }
	        }
    	});
    }
    
}
