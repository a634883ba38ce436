package com.jalnetia.app.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.easemob.chat.EMChatManager;
import com.google.gson.reflect.TypeToken;
import com.igexin.sdk.PushManager;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.ChatUserBean;
import com.jalnetia.app.model.circle.MsgBean;
import com.jalnetia.app.model.enetbus.CurrentEvent;
import com.jalnetia.app.model.enetbus.CurrentMsgEvent;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.moudle.circle.CircleMsgFragment;
import com.jalnetia.app.moudle.found.DiscoveryFragment;
import com.jalnetia.app.moudle.index.IndexFragment;
import com.jalnetia.app.moudle.personal.PersonalFragment;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.BackPressHelper;
import com.jalnetia.app.util.CallbackDispatcher;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.ObjectStore;
import com.jalnetia.app.util.UpdateManager;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.StatusBarTinter;
import com.obratra.baselib.view.TabWidget;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends FragmentActivity implements TabWidget.OnTabSelectedListener {

    private TabWidget tabWidget;
    public int currentTab = 0;//当前tab的位置，默认为0

    private IndexFragment indexFragment;//首页
    private CircleMsgFragment circleFragment;//圈子
    private PersonalFragment personalFragment;//我的
    private DiscoveryFragment foundFragment;//发现

    private BackPressHelper backPressHandler;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    List<ChatGroup> chatGroups;

    private List<MsgBean> msgList = new ArrayList<>();

    /**
     * Resets the configuration to defaults on every call. This keeps system font scaling from
     * changing the app's text size.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        ActivityStack.getInstance().addActivity(this);
        PushManager.getInstance().initialize(this.getApplicationContext());
        // Paired with the unregister() call on the same instance in onDestroy.
        de.greenrobot.event.EventBus.getDefault().register(this);
        initView();
    }

    @TargetApi(19)
    private void setStatusBarColor(int resId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            StatusBarTinter stb = new StatusBarTinter(this);
            stb.setTintColor(getResources().getColor(resId));
            stb.setStatusBarEnabled(true);
        }
    }

    private void initView() {
        backPressHandler = new BackPressHelper(this);
        tabWidget = (TabWidget) findViewById(R.id.tab_widget);
        tabWidget.setOnTabSelectedListener(this);
        fragmentManager = getSupportFragmentManager();
        // The message list is stored under the logged-in user's cellphone, so each account keeps
        // its own list. A null result leaves the list empty.
        List<MsgBean> temp = (List<MsgBean>) ObjectStore.loadObject(MbbAplication.getInstance().getUser().getCellphone(), new TypeToken<List<MsgBean>>() {
        }.getType());
        if (temp != null) {
            msgList.addAll(temp);
        }
        // Code 1 sets the circle tab indicator to the given flag, and code 2000 shows the
        // indicator on tab 3. Codes 1000 and 3000 show the circle indicator only while the circle
        // fragment has not been created.
        CallbackDispatcher.getInstance().setIntFlagListener(new CallbackDispatcher.IntBoolCallback() {
            @Override
            public void onIntFlagEvent(int code, boolean flag) {
                switch (code) {
                    case 1:
                        tabWidget.setIndicatorVisible(MainActivity.this, 1, flag);
                        break;
                    case 2000:
                        tabWidget.setIndicatorVisible(MainActivity.this, 3, true);
                        break;
                    case 1000:
                        if (circleFragment == null) {
                            tabWidget.setIndicatorVisible(MainActivity.this, 1, true);
                        }
                        break;
                    case 3000:
                        if (circleFragment == null) {
                            tabWidget.setIndicatorVisible(MainActivity.this, 1, true);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        loadUserInfo();
    }

    /**
     * Sums unread counts over the conversations keyed by each entry's fromid. Zero hides the
     * circle tab indicator, and any other total shows it, through code 1 above.
     */
    private void updateUnreadBadge() {
        int unread = 0;
        if (msgList != null) {
            for (MsgBean msg : msgList) {
                try {
                    unread += EMChatManager.getInstance().getConversation(msg.getFromid()).getUnreadMsgCount();
                } catch (Exception e) {
                    // An entry that throws adds nothing to the total and triggers a chat relogin.
                    ChatLoginManager.getInstance().login();
                }
            }
        }
        if (unread == 0) {

            CallbackDispatcher.getInstance().dispatchIntFlag(1, false);
        } else {
            CallbackDispatcher.getInstance().dispatchIntFlag(1, true);

        }
    }

    private void loadUserInfo() {
        PlatformApi.getProfile(new JsonResponseHandler<SuperRequest<User>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<User> response) {
                if (response != null && response.isOks()) {
                    User user = response.getData();
                    ObjectStore.saveObject(user);
                    MbbAplication.getInstance().refreshLoginState();
                    // The profile must carry a system config, because the agent level colours are
                    // applied from it.
                    AgentLevelColors.applyConfig(user.getSystemConfig().getSupplierAgentLevel());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //提示更新
        UpdateManager.getInstance().checkUpdate(this, true);
        // The badge and message list are kept here only until the circle tab is first opened.
        // circleFragment is never reset to null, so after that these branches stop running.
        if (circleFragment == null) {
            updateUnreadBadge();
        }
        // Re-applies the current tab on every resume, both the fragments and the widget's
        // selection. This includes the tab restored from saved state.
        onTabSelected(currentTab);
        tabWidget.selectTab(this, currentTab);
        loadGroups();
    }

    private void loadGroups() {
        PlatformApi.getChatGroups(new JsonResponseHandler<SuperRequest<List<ChatGroup>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<ChatGroup>> response) {
                if (response != null && response.isOks()) {
                    List<ChatGroup> groups = response.getData();
                    // Cached under "group" for onEvent(CurrentMsgEvent), which reads it back to
                    // find group photos.
                    ObjectStore.saveObject("group", groups);
                }
            }
        });
    }

    @Override
    public void onTabSelected(int index) {
        // Each fragment is created and added once, on its first selection. After that it is only
        // shown or hidden, so its state is kept between tab switches.
        transaction = fragmentManager.beginTransaction();
        //先隐藏之前的fragment
        hideFragments(transaction);
        switch (index) {
            case 0:
                setStatusBarColor(R.color.app_color);
                //首页
                if (indexFragment == null) {
                    indexFragment = new IndexFragment();
                    transaction.add(R.id.center_layout, indexFragment);
                } else {
                    transaction.show(indexFragment);
                }
                break;
            case 1:
                setStatusBarColor(R.color.app_color);
                //圈子
                if (circleFragment == null) {
                    circleFragment = new CircleMsgFragment();
                    transaction.add(R.id.center_layout, circleFragment);
                } else {
                    transaction.show(circleFragment);
                }
                break;
            case 2:
                setStatusBarColor(R.color.app_color);
                //发现
                if (foundFragment == null) {
                    foundFragment = new DiscoveryFragment();
                    transaction.add(R.id.center_layout, foundFragment);
                } else {
                    transaction.show(foundFragment);
                }

                break;
            case 3:
                // Opening tab 3 clears its indicator.
                tabWidget.setIndicatorVisible(this, 3, false);
                setStatusBarColor(R.color.person_color);
                //我的
                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    transaction.add(R.id.center_layout, personalFragment);
                } else {
                    transaction.show(personalFragment);
                }
                break;

            default:
                break;
        }
        currentTab = index;
        // Allows the commit after state has been saved, since this also runs from onResume. A
        // change made then may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏之前显示的fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }
        if (circleFragment != null) {
            transaction.hide(circleFragment);
        }
        if (personalFragment != null) {
            transaction.hide(personalFragment);
        }
        if (foundFragment != null) {
            transaction.hide(foundFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return backPressHandler.handleKey(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "index" key must match the one read in onRestoreInstanceState.
        outState.putInt("index", currentTab);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentTab = savedInstanceState.getInt("index");
        DensityUtil.restoreDensity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires indexFragment to have been created, meaning tab 0 has been shown at least once.
        if (requestCode == 201 && resultCode == RESULT_OK) {
            indexFragment.reload();
        }

    }

    public void onEvent(final CurrentMsgEvent event) {
        //判断本地是否有这个人，没有就调用接口查询，查询到后再添加
        if (circleFragment == null) {
            // Group messages are keyed by group id, so each group has one entry. An unknown sender
            // is first fetched by cellphone, stored in the local member table, and then turned
            // into a message.
            chatGroups = (List<ChatGroup>) ObjectStore.loadObject("group", new TypeToken<List<ChatGroup>>() {
            }.getType());
            final MsgBean msgBean = new MsgBean();
            ChatGroupUser groupUser = GroupMemberDb.getInstance().queryMemberByImUserId(event.getUsername());
            if (groupUser == null) {
                PlatformApi.getUserByCellphone(event.getUsername(), new JsonResponseHandler<SuperRequest<ChatUserBean>>() {
                    @Override
                    public void onResult(int statusCode, SuperRequest<ChatUserBean> response) {
                        if (response.isOks()) {
                            //保存用户信息到数据库中
                            GroupMemberDb.getInstance().updateMemberInfo(response.getData().getCellphone(), response.getData().getPhoto(), response.getData().getNickname());
                            buildMessageFromUser(response.getData(), event, msgBean);

                        }
                    }
                });
            } else {
                //如果是群消息,判断类型
                if (event.getContent().getType().equals("TEXT")) {
                    msgBean.setMsg(event.getContent().getContent());
                } else if (event.getContent().getType().equals("IMG")) {
                    msgBean.setMsg("[图片]");
                } else if (event.getContent().getType().equals("VOICE")) {
                    msgBean.setMsg("[语音]");
                } else if (event.getContent().getType().equals("RICH_TEXT")) {
                    msgBean.setMsg("[链接]");
                }
                msgBean.setFromName(groupUser.getUserNickname());
                msgBean.setCreattime(System.currentTimeMillis());
                // If the cached group list exists but has no matching group id, the photo stays
                // unset. It is set to "" only when no list is cached.
                if (chatGroups != null) {
                    for (ChatGroup chatGroup : chatGroups) {
                        if (chatGroup.getImGroupId().equals(event.getGroupid())) {
                            msgBean.setPhoto(chatGroup.getPhoto());
                            break;
                        }
                    }
                } else {
                    msgBean.setPhoto("");
                }
                msgBean.setName(event.getGroupName());
                msgBean.setFromid(event.getGroupid());
                msgBean.setGroup(true);
                //保存消息
                saveMessageList(msgBean, event);
            }

        }
    }

    private void buildMessageFromUser(ChatUserBean chatUserBean, CurrentMsgEvent event, MsgBean msgBean) {
        if (event.getContent().getType().equals("TEXT")) {
            msgBean.setMsg(event.getContent().getContent());
        } else if (event.getContent().getType().equals("IMG")) {
            msgBean.setMsg("[图片]");
        } else if (event.getContent().getType().equals("VOICE")) {
            msgBean.setMsg("[语音]");
        } else if (event.getContent().getType().equals("RICH_TEXT")) {
            msgBean.setMsg("[链接]");
        }
        msgBean.setFromName(chatUserBean.getNickname());
        msgBean.setCreattime(System.currentTimeMillis());
        if (chatGroups != null) {
            for (ChatGroup chatGroup : chatGroups) {
                if (chatGroup.getImGroupId().equals(event.getGroupid())) {
                    msgBean.setPhoto(chatGroup.getPhoto());
                    break;
                }
            }
        } else {
            msgBean.setPhoto("");
        }
        msgBean.setName(event.getGroupName());
        msgBean.setFromid(event.getGroupid());
        msgBean.setGroup(true);
        //保存消息
        saveMessageList(msgBean, event);
    }

    /**
     * 保存消息
     *
     * @param newMsgBean
     * @param event
     */
    private void saveMessageList(final MsgBean newMsgBean, final CurrentMsgEvent event) {
        boolean isHasExist = false;
        int index = 0;
        // Finds the last entry with the same fromid. The new message is inserted at the front,
        // then the old entry is removed, now one position further on. Example: [A,B,C] with a new
        // B at index 1 gives [B',A,B,C], and removing index 2 leaves [B',A,C].
        for (int i = 0; i < msgList.size(); i++) {
            MsgBean bean = msgList.get(i);
            if (bean.getFromid().equals(event.getGroupid())) {
                isHasExist = true;
                index = i;
            }
        }

        if (isHasExist) {
            msgList.add(0, newMsgBean);
            msgList.remove(index + 1);
        } else {
            msgList.add(0, newMsgBean);
        }
        // The whole list is rewritten under the user's cellphone after every message.
        ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * 单人消息
     *
     * @param event 当前消息实体
     */
    public void onEvent(CurrentEvent event) {
        // Single-chat messages are keyed by the sender's cellphone and have no separate sender
        // name. They use the same move-to-front replacement as saveMessageList.
        if (circleFragment == null) {
            //更新通讯录信息
            final MsgBean msgBean = new MsgBean();
            msgBean.setMsg(event.getContent());
            msgBean.setFromid(event.getCellPhone());
            msgBean.setPhoto(event.getPhoto());
            msgBean.setName(event.getUsername());
            msgBean.setFromName("");
            msgBean.setCreattime(event.getChatBean().getCreateTime());
            msgBean.setGroup(false);

            boolean isHasExist = false;
            int index = 0;
            for (int i = 0; i < msgList.size(); i++) {
                MsgBean bean = msgList.get(i);
                if (bean.getFromid().equals(event.getCellPhone())) {
                    isHasExist = true;
                    index = i;
                }
            }

            if (isHasExist) {
                msgList.add(0, msgBean);
                msgList.remove(index + 1);
            } else {
                msgList.add(0, msgBean);
            }
            ObjectStore.saveObject(MbbAplication.getInstance().getUser().getCellphone(), msgList);
        }
    }
}
