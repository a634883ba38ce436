/*
 * Shows one chat group's details (name, member count, photo, mute switch and an avatar strip) and
 * lets the user leave or dissolve the group. The group arrives as a serialized intent extra.
 * showGroupInfo() fills the static fields and starts loadMembers(), whose server reply goes
 * through addMembers() into drawMemberStrip() and is also cached in GroupMemberDb. EventBus events
 * later rename the group, or rebuild the strip from the local database or from a fresh server
 * fetch. The shared members list and addContainer must be cleared together before any rebuild.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.NOgroupinfo;
import com.jalnetia.app.model.enetbus.EditGroupEventbus;
import com.jalnetia.app.model.enetbus.InviteMemEvent;
import com.jalnetia.app.model.enetbus.RefreshGroupInfoEvent;
import com.jalnetia.app.model.enetbus.RefreshGruopListEvent;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.GroupMemberDb;
import com.jalnetia.app.util.ObjectStore;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.SwitchButton;
import com.obratra.baselib.view.ViewInjector;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoActivity extends Activity {
    private LinearLayout addContainer;
    private TextView groupName, groupNumber;
    private LinearLayout memberLayout;
    private ChatGroup group;
    private CircleImageView groupPhoto;
    private QTitleLayout titleLayout;
    private SwitchButton muteToggle;
    private RelativeLayout editLayout;
    private TextView exitButton;
    /**
     * Action code sent to deleteChatGroup: 1 for the owner of a type-30 group, 2 for a non-owner
     * of any group, and left at 0 for the owner of any other type, which makes the exit click do
     * nothing.
     */
    private int role;
    /**
     * Group members other than the owner, in server order; drawMemberStrip() reads its first five.
     */
    private List<ChatGroupUser> members = new ArrayList<ChatGroupUser>();
    /**
     * Set by addMembers() from the first user flagged as owner; drawMemberStrip() dereferences it,
     * so it must be set first.
     */
    private ChatGroupUser owner;

    /**
     * Resets the configuration to defaults every time resources are fetched, so user settings such
     * as font scale are replaced before any string, color or dimension is read on this screen.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * requestFeature must run before setContentView. bindViews() must bind the views before
     * showGroupInfo() and setListeners() use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // On Lollipop and later the content is drawn behind a transparent status bar. bindViews()
        // pushes the title bar down to make room.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_groupinfo_layoout);
        // The activity is registered here and unregistered in onDestroy(), so the public onEvent
        // methods below receive posts only while this screen exists.
        ViewInjector.getInstance().init(this);
        EventBus.getDefault().register(this);
        bindViews();
        showGroupInfo();
        setListeners();
    }

    private void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                GroupInfoActivity.this.finish();
            }
        });
    }

    private void showGroupInfo() {
        // The intent must carry a ChatGroup under "map"; every later step reads this field.
        group = (ChatGroup) getIntent().getSerializableExtra("map");
        // Mute state is stored per IM group id. With nothing stored the switch starts checked; a
        // stored isShow of true starts it unchecked.
        NOgroupinfo nOgroupinfo = (NOgroupinfo) ObjectStore.loadObject(group.getImGroupId(), NOgroupinfo.class);
        if (nOgroupinfo != null) {
            muteToggle.setChecked(!nOgroupinfo.isShow());
        } else {
            muteToggle.setChecked(true);
        }
        // Shows the server's count with the "人" suffix, e.g. 12 becomes "12人"; member reloads
        // later overwrite it with the list size.
        groupNumber.setText(group.getUserCount() + "人");
        groupName.setText(group.getName());
        ImageLoader.getInstance().displayImage(group.getPhoto(), groupPhoto, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        // Runs asynchronously; the avatar strip appears only when the reply arrives, after the
        // rest of this method has finished.
        loadMembers();
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner id is a string, so the numeric user id is turned into text before
                // comparing; non-owners' clicks are ignored.
                if (group.getOwnerId().equals(MbbAplication.getInstance().getUser().getUserId() + "")) {
                    ActivityNavigator.navigateWithObject(GroupInfoActivity.this, group, EditGroupNameAcitivity.class);
                }
            }
        });
        // For type code 30 the owner dissolves the group (role 1, relabelled button) and others
        // simply leave (role 2).
        if (group.getType().getCode() == 30) {
            if (group.getOwnerId().equals(MbbAplication.getInstance().getUser().getUserId() + "")) {
                role = 1;
                exitButton.setText("解散群组并退出");
            } else {
                role = 2;
            }

        } else {
            // For other types the owner gets no exit button at all and role stays 0.
            if (group.getOwnerId().equals(MbbAplication.getInstance().getUser().getUserId()+"")){
                ViewUtils.hide(exitButton);
            } else {
                role = 2;
            }
        }
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (role != 0) {
                    // On success the list screen is told, through RefreshGruopListEvent with the
                    // IM group id, to reload, and this screen closes; a failed or empty reply
                    // leaves the screen open with no message.
                    PlatformApi.deleteChatGroup(role, group.getId(), new JsonResponseHandler<BaseResponse>() {
                        @Override
                        public void onResult(int i, BaseResponse baseResponse) {
                            if (baseResponse != null && baseResponse.isOk()) {
                                CommonUtils.showLoadingToast(GroupInfoActivity.this, "退群成功");
                                EventBus.getDefault().post(new RefreshGruopListEvent(group.getImGroupId()));
                                GroupInfoActivity.this.finish();
                            }
                        }
                    });
                }

            }
        });
    }

    private void loadMembers() {
        PlatformApi.getChatGroupUsers(group.getId(), new JsonResponseHandler<SuperRequest<List<ChatGroupUser>>>() {
            @Override
            public void onResult(int i, SuperRequest<List<ChatGroupUser>> listSuperRequest) {
                // The same list is drawn and then written to GroupMemberDb, which the
                // RefreshGroupInfoEvent handler later reads back.
                if (listSuperRequest != null && listSuperRequest.isOks()) {
                    addMembers(listSuperRequest.getData());
                    GroupMemberDb.getInstance().refreshGroupMembers(listSuperRequest.getData(), group.getId());
                }
            }
        });
    }

    /**
     * Appends to members rather than replacing them. Callers must clear members and addContainer
     * first, or avatars are duplicated. Nothing is drawn and drawMemberStrip() never runs unless an
     * owner is in the list.
     */
    private void addMembers(List<ChatGroupUser> data) {
        if (CommonUtils.hasElements(data)) {
            this.members.addAll(data);
            for (ChatGroupUser user : data) {
                // The loop stops at the first owner; any later user flagged as owner stays in
                // members and is drawn as an ordinary avatar.
                if (user.isOwner()) {
                    owner = user;
                    members.remove(user);
                    drawMemberStrip();
                    return;
                }
            }
        }
    }

    private void drawMemberStrip() {
        // All avatars are width x width squares with a 15 dp left margin, laid out in order:
        // owner, divider, then members.
        int width = CommonUtils.getGridItemWidth(this);
        int padding = DensityUtil.dpToPx(this, 15);
        CircleImageView ownerImg = new CircleImageView(this);
        LinearLayout.LayoutParams ownerParams = new LinearLayout.LayoutParams(width, width);
        ownerParams.setMargins(padding, 0, 0, 0);
        ownerImg.setLayoutParams(ownerParams);
        ImageLoader.getInstance().displayImage(owner.getPhoto(), ownerImg, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        addContainer.addView(ownerImg);
        View lineView = new View(this);
        lineView.setBackgroundColor(getResources().getColor(R.color.app_bg_gray));
        // The divider is 2 px wide and two thirds of an avatar tall; with width 90 it is 60 px
        // high.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(2, 2 * width / 3);
        lineParams.setMargins(padding, 0, 0, 0);
        lineView.setLayoutParams(lineParams);
        addContainer.addView(lineView);
        // At most five member avatars are drawn: with 3 members all 3 appear, with 8 only members
        // 0 to 4.
        if (members.size() < 5) {
            for (int i = 0; i < members.size(); i++) {
                CircleImageView imageView = new CircleImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                ImageLoader.getInstance().displayImage(members.get(i).getPhoto(), imageView, CommonUtils.createImageOptions(R.drawable.default_icon_person));
                params.setMargins(padding, 0, 0, 0);
                imageView.setLayoutParams(params);
                addContainer.addView(imageView);
            }
        } else {
            for (int i = 0; i < 5; i++) {
                CircleImageView imageView = new CircleImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
                ImageLoader.getInstance().displayImage(members.get(i).getPhoto(), imageView, CommonUtils.createImageOptions(R.drawable.default_icon_person));
                params.setMargins(padding, 0, 0, 0);
                imageView.setLayoutParams(params);
                addContainer.addView(imageView);
            }
        }
        // The member row opens the full member list, passing only the server group id.
        memberLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateWithValue(GroupInfoActivity.this, group.getId(), GroupMemberActivity.class);
            }
        });

        // Attached here, after showGroupInfo() has already set the initial checked state, so loading
        // the stored value never writes it back. Every toggle replaces the group's saved setting.
        muteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                NOgroupinfo nOgroupinfo = new NOgroupinfo();
                // Checked means muted, so it is stored as isShow false; unchecking stores isShow
                // true.
                if (isChecked) {
                    nOgroupinfo.setShow(false);
                } else {
                    nOgroupinfo.setShow(true);
                }
                ObjectStore.saveObject(group.getImGroupId(), nOgroupinfo);
            }
        });
    }

    private void bindViews() {
        groupName = (TextView) findViewById(R.id.group_name);
        groupNumber = (TextView) findViewById(R.id.group_number);
        memberLayout = (LinearLayout) findViewById(R.id.ll_member);
        groupPhoto = (CircleImageView) findViewById(R.id.group_photo);
        addContainer = (LinearLayout) findViewById(R.id.ll_add);
        titleLayout = (QTitleLayout) findViewById(R.id.head_view);
        muteToggle = (SwitchButton) findViewById(R.id.my_toggle_btn);
        editLayout = (RelativeLayout) findViewById(R.id.edit_rl);
        exitButton = (TextView) findViewById(R.id.exit_group);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Replaces the title bar's layout params with a 48 dp height and a top margin equal to
            // the status-bar height, so it sits below the transparent status bar set up in
            // onCreate().
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(this, 48));
            params.setMargins(0, DensityUtil.getStatusBarHeight(this), 0, 0);
            titleLayout.setLayoutParams(params);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Updates both the label and the held ChatGroup, so a later edit screen opened from this one
     * receives the new name.
     */
    public void onEvent(EditGroupEventbus event) {
        groupName.setText(event.getName());
        group.setName(event.getName());
    }

    public void onEvent(RefreshGroupInfoEvent event) {
        //先删除 全部 在添加
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the members cached by loadMembers() or the invite handler rather than
                // asking the server; a null result leaves the screen unchanged.
                List<ChatGroupUser> groupUsers = GroupMemberDb.getInstance().queryGroupMembers(group.getId());
                //更新群用户信息
                if (groupUsers != null) {
                    groupNumber.setText(groupUsers.size() + "人");
                    // Cleared first because addMembers() appends.
                    members.clear();
                    addContainer.removeAllViews();
                    addMembers(groupUsers);
                }
            }
        });

    }

    public void onEvent(InviteMemEvent event) {
        // Refetches from the server after an invite, then redraws the strip and updates the local
        // cache exactly as loadMembers() does, plus the member count.
        PlatformApi.getChatGroupUsers(group.getId(), new JsonResponseHandler<SuperRequest<List<ChatGroupUser>>>() {
            @Override
            public void onResult(int i, SuperRequest<List<ChatGroupUser>> listSuperRequest) {
                if (listSuperRequest != null && listSuperRequest.isOks()) {
                    groupNumber.setText(listSuperRequest.getData().size() + "人");
                    members.clear();
                    addContainer.removeAllViews();
                    addMembers(listSuperRequest.getData());
                    GroupMemberDb.getInstance().refreshGroupMembers(listSuperRequest.getData(), group.getId());
                }
            }
        });
    }
}
