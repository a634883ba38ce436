/*
 * Lets the user pick agents to add to a chat group. The group comes in as a serializable "map"
 * extra, and its current members are read from GroupMemberDb. The agent list is loaded from the
 * platform, and anyone already in the group is removed before it is shown. Tapping rows toggles
 * entries in selectedAgents and the adapter's checked map. Once at least one agent is selected,
 * the title offers a 完成(n) button that sends the selected user ids to PlatformApi, posts refresh
 * events on success and closes the screen. A collapsible search bar filters the adapter as the
 * user types.
 */
package com.jalnetia.app.moudle.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.AgentBean;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.enetbus.InviteMemEvent;
import com.jalnetia.app.model.enetbus.RefreshGroupInfoEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.KeyboardUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

public class InviteGroupMemActivity extends BaseActivity {

    private ListView listView;
    private EditText searchInput;
    private QTitleLayout titleLayout;
    private RelativeLayout topLayout;
    private RelativeLayout searchDeleteLayout;
    private MemberSelectAdapter agentAdapter;
    ChatGroup group;
    /**
     * Adapter-backed list of agents that can be invited; showAgents fills it and removes existing
     * members from it.
     */
    private List<CircleFriendBean> agents = new ArrayList<>();
    /**
     * Agents in the order they were tapped; this order is kept in the id array that is sent.
     */
    private List<CircleFriendBean> selectedAgents = new ArrayList<>();
    /**
     * Members already in the group; initIntentData sets it, and showAgents needs it before it can
     * filter.
     */
    private List<ChatGroupUser> existingMembers;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_invitemember_layout);
    }

    @Override
    public void initView() {
        searchDeleteLayout = (RelativeLayout) findView(R.id.rlSearchFrameDelete);
        topLayout = (RelativeLayout) findView(R.id.top);
        listView = (ListView) findView(R.id.listview);
        searchInput = (EditText) findView(R.id.ed_search);
        titleLayout = (QTitleLayout) findView(R.id.titleView);
        
    }

    @Override
    public void initData() {
        agentAdapter = new MemberSelectAdapter(activity, agents, R.layout.item_creatmember_layout);
        listView.setAdapter(agentAdapter);
        // The path is passed straight to getAgentList, and the list only fills in once the
        // response arrives.
        loadAgents("/platform/productAgent/myPagedAgents");
    }

    @Override
    public void initListener() {
        searchDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The placeholder bar is swapped for the real search bar, and focus plus the
                // keyboard are requested so typing can start at once.
                ViewUtils.hide(searchDeleteLayout);
                ViewUtils.show(topLayout);
                searchInput.setFocusable(true);//获取焦点
                searchInput.setFocusableInTouchMode(true);
                searchInput.requestFocus();
                KeyboardUtils.showKeyboard(activity);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit passes the current text to the adapter's filter, so the rows shown
                // depend on MemberSelectAdapter's filtering.
                agentAdapter.getFilter().filter(searchInput.getText().toString());
                // Once the text is blank, the search bar collapses back to the placeholder and the
                // keyboard is hidden.
                if (CommonUtils.isBlankOrNull(searchInput.getText().toString())) {
                    ViewUtils.hide(topLayout);
                    ViewUtils.show(searchDeleteLayout);
                    searchInput.clearFocus();
                    KeyboardUtils.hideKeyboard(activity);
                }
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is taken through the AdapterView, so while a filter is active it is the
                // agent actually shown in the tapped row.
                CircleFriendBean bean = (CircleFriendBean) parent.getItemAtPosition(position);
                // Tapping a selected agent again removes it, so a second tap undoes the first.
                if (selectedAgents.contains(bean)) {
                    selectedAgents.remove(bean);
                } else {
                    selectedAgents.add(bean);
                }
                // The row's checkbox is toggled in step with the list, and its new state is saved
                // by userId in the adapter's checked map.
                MemberSelectAdapter.MemberHolder holder = (MemberSelectAdapter.MemberHolder) view.getTag();
                holder.checkBox.toggle();
                agentAdapter.getCheckedMap().put(bean.getUserId(), holder.checkBox.isChecked());
                // the confirm button shows the number of selected agents
                if (selectedAgents.size() == 0) {
                    titleLayout.hideRightText();
                    titleLayout.setOnRightImageViewClickListener(null);
                } else {
                    // The label counts the current selection, for example 完成(3) after three agents
                    // are picked; dropping back to zero hides it and removes the handler.
                    titleLayout.setRightText("完成(" + selectedAgents.size() + ")");
                    titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
                        @Override
                        public void onRightClick() {
                            submitInvite();
                        }
                    });
                }
            }
        });
    }

    private void submitInvite() {
        // All selected user ids go to the server in one call, together with the group id.
        PlatformApi.addChatGroupUsers(getSelectedUserIds(), group.getId(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast(activity, "添加成员成功成功");
                    EventBus.getDefault().post(new InviteMemEvent());
                    EventBus.getDefault().post(new RefreshGroupInfoEvent());
                    // The screen closes only after a success; on failure it stays open with the
                    // selection kept.
                    finish();
                }
            }
        });
    }

    @Override
    public void initIntentData() {
        // The group must be present in the extra, since its id is read at once to load the
        // existing members.
        group = (ChatGroup) getIntent().getSerializableExtra("map");
        existingMembers = GroupMemberDb.getInstance().queryGroupMembers(group.getId());
    }

    private void loadAgents(String url) {
        // The numbers 0 and 2 are passed to getAgentList as given, and only an ok response reaches
        // showAgents.
        PlatformApi.getAgentList(url, 0, new JsonResponseHandler<SuperRequest<AgentBean>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<AgentBean> response) {
                if (response != null && response.isOk()) {
                    showAgents(response.getData().getItems());
                }
            }
        }, 2);
    }

    // shows the loaded agents, leaving out those already in the group
    private void showAgents(List<CircleFriendBean> list) {
        // New items are appended, so the list keeps any agents that were already loaded.
        if (list != null) {
            agents.addAll(list);
        }
        List<String> existingMemberUserIds = new ArrayList<>();
        for (ChatGroupUser user : existingMembers) {
            existingMemberUserIds.add(user.getUserId());
        }
        // The existing-member check runs only when the response had items; it walks the whole
        // agents list and removes each agent whose userId matches a member.
        if (CommonUtils.hasElements(list)) {
            Iterator<CircleFriendBean> iterator = agents.iterator();
            while (iterator.hasNext()) {
                CircleFriendBean bean = iterator.next();
                if (existingMemberUserIds.contains(bean.getUserId())) {
                    iterator.remove();
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logDebug("移除：" + bean.toString());
                    }
                }
            }
        }
        // Checked states are reset after the list changes, so old checks do not stay attached to
        // the wrong rows.
        agentAdapter.resetChecked();
        agentAdapter.notifyDataSetChanged();
    }

    private String[] getSelectedUserIds() {
        // The array matches the selection in size and order; for example, selecting agents with
        // ids "7" and then "3" gives {"7", "3"}.
        String[] userIds = new String[selectedAgents.size()];
        for (int i = 0; i < selectedAgents.size(); i++) {
            userIds[i] = selectedAgents.get(i).getUserId();
        }
        return userIds;
    }
}
