/*
 * Lets the user pick agents, loaded from the platform, as members of a new chat group, then
 * creates that group. The item-click handler keeps three things in step: selectedMembers, the
 * avatar strip with its avatarViews map, and the adapter's checked map. The confirm action in the
 * title exists only while at least one member is picked. Typing in the search box filters the
 * adapter. A successful create posts RefreshGroupInfoEvent and closes the screen.
 */
package com.jalnetia.app.moudle.circle;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.AgentBean;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.enetbus.RefreshGroupInfoEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class CreatGroupActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private EditText searchEdit;
    private HorizontalScrollView horizontalScroll;
    private LinearLayout selectedContainer;
    private ListView listView;
    private MemberSelectAdapter memberAdapter;
    /**
     * This list is handed to the adapter in initData, so loadAgents can append to it and then only
     * needs to notify the adapter.
     */
    private List<CircleFriendBean> allMembers = new ArrayList<>();
    private List<CircleFriendBean> selectedMembers = new ArrayList<>();
    /**
     * The key is the user id parsed as an int, so every getUserId() must be a numeric string or
     * Integer.valueOf throws.
     */
    private SparseArray<View> avatarViews = new SparseArray<>();

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_creatgroup_layout);
    }

    @Override
    public void initViews() {
        horizontalScroll = findView(R.id.hs_listview);
        selectedContainer = findView(R.id.ll_add);
        searchEdit = findView(R.id.search_et);
        titleLayout = findView(R.id.titleView);
        horizontalScroll.fullScroll(View.FOCUS_RIGHT);
        listView = findView(R.id.ld_listview);
    }

    @Override
    public void initData() {
        memberAdapter = new MemberSelectAdapter(context, allMembers, R.layout.item_creatmember_layout);
        listView.setAdapter(memberAdapter);
        loadAgents("/platform/productAgent/myPagedAgents");
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The bean is taken through the adapter rather than from allMembers by index,
                // because a search filter changes which item sits at each position.
                CircleFriendBean bean = (CircleFriendBean) adapterView.getItemAtPosition(i);
                // Whether a member is already picked is decided by List.contains, that is by
                // CircleFriendBean.equals.
                if (selectedMembers.contains(bean)) {
                    selectedMembers.remove(bean);
                    selectedContainer.removeView(avatarViews.get(Integer.valueOf(bean.getUserId())));
                } else {
                    selectedMembers.add(bean);
                    addMemberAvatar(Integer.valueOf(bean.getUserId()), bean.getPhoto());
                }
                // The row's checkbox is toggled and its new state is stored in the adapter under
                // the user id, so the adapter's state matches the selection.
                MemberSelectAdapter.MemberHolder holder = (MemberSelectAdapter.MemberHolder) view.getTag();
                holder.checkBox.toggle();
                memberAdapter.getCheckedMap().put(bean.getUserId(), holder.checkBox.isChecked());
                // For example, picking two members shows "确定(2)" and sets the click listener.
                // Removing both hides the text and clears the listener, so createGroup cannot run
                // with an empty selection.
                if (selectedMembers.size() == 0) {
                    titleLayout.hideRightText();
                    titleLayout.setOnRightImageViewClickListener(null);
                } else {
                    titleLayout.setRightText("确定(" + selectedMembers.size() + ")");
                    titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
                        @Override
                        public void onClick() {
                            createGroup();
                        }
                    });
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The trimmed text is re-applied as a filter after every edit, and an empty string
                // is passed through as well.
                memberAdapter.getFilter().filter(searchEdit.getText().toString().trim());
            }
        });
    }

    @Override
    public void initExtras() {

    }

    private void addMemberAvatar(int userId, String avatarUrl) {
        // The avatar is a 45dp square. setMargins takes raw pixels, so the 15px margin does not
        // scale with screen density.
        int photoWidth = DensityUtil.dip2px(context, 45);
        int height = DensityUtil.dip2px(context, 45);
        CircleImageView photoView = new CircleImageView(context);
        photoView.setBackgroundResource(R.drawable.default_icon_person);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(photoWidth, height);
        params.setMargins(15, 15, 15, 15);
        photoView.setLayoutParams(params);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, photoView, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        selectedContainer.addView(photoView);
        avatarViews.put(userId, photoView);
        // scroll to the newly added avatar once it has been laid out
        horizontalScroll.postDelayed(new Runnable() {
            @Override
            public void run() {
                horizontalScroll.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50);
    }

    private void loadAgents(String url) {
        // Page 0 is requested. The items are appended to allMembers, so calling this again would
        // add duplicate rows. A null item list adds nothing, but the checked state is still reset
        // and the list redrawn.
        PlatformApi.getAgentList(url, 0, new JsonResponseHandler<SuperRequest<AgentBean>>() {
            @Override
            public void onResult(int i, SuperRequest<AgentBean> agentBeanSuperRequest) {
                if (null != agentBeanSuperRequest && agentBeanSuperRequest.isOk()) {
                    if (agentBeanSuperRequest.getData().getItems() != null) {
                        allMembers.addAll(agentBeanSuperRequest.getData().getItems());
                    }
                    memberAdapter.resetChecked();
                    memberAdapter.notifyDataSetChanged();
                }
            }
        }, 2);
    }

    /**
     * The ids come out in the order the members were picked.
     */
    private String[] selectedUserIds() {
        String[] ids = new String[selectedMembers.size()];
        for (int i = 0; i < selectedMembers.size(); i++) {
            ids[i] = selectedMembers.get(i).getUserId();
        }
        return ids;
    }

    private void createGroup() {
        // The group is named from the current user's nickname plus a fixed suffix. The response
        // handler acts only when the response is non-null and isOk.
        DialogHelper.showTransparentDialog(context);
        PlatformApi.createChatGroup(selectedUserIds(), MbbAplication.getInstance().getUser().getNickname() + "的品牌商群组", new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int i, BaseResponse baseResponse) {
                if (null != baseResponse && baseResponse.isOk()) {
                    CommonUtils.showLoadingToast(context, "建群成功");
                    de.greenrobot.event.EventBus.getDefault().post(new RefreshGroupInfoEvent());
                    finish();
                }
            }
        });
    }
}
