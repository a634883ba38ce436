/*
 * Lists the members of one chat group, read from the local GroupMemberDb by the group id passed in
 * the "value" extra. initIntentData must load the members before initData splits them: the owner
 * goes into the list header and everyone else into memberList, which backs the adapter. When the
 * current user is the owner, the title's right button switches a delete mode in which rows can be
 * removed. A removal is sent to PlatformApi and, once it succeeds, is applied to the list and the
 * local DB and announced on EventBus. Tapping the header search bar slides the page up and opens
 * GroupSearchActivity, and members removed there arrive back through onEvent.
 */
package com.jalnetia.app.moudle.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.enetbus.RefreshGroupInfoEvent;
import com.jalnetia.app.model.enetbus.RefreshGroupMember;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.jalnetia.app.util.GroupMemberDb;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupMemberActivity extends BaseActivity {

    private ListView listView;
    View headerView;
    ChatGroupUserAdapter memberAdapter;
    private String groupId;
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView tagView;
    View rootView;
    QTitleLayout titleLayout;
    RelativeLayout searchDeleteLayout;
    RelativeLayout ownerLayout;
    /**
     * Full member list from the DB for the group id; initData takes the owner out of it and copies
     * the rest into memberList.
     */
    private List<ChatGroupUser> members;
    /**
     * Stays null when no member reports isOwner; the header click, the delete button and the
     * header texts all check for that.
     */
    private ChatGroupUser owner;
    /**
     * True while rows show their delete control; it is also forwarded to the search screen so that
     * screen opens in the same mode.
     */
    private boolean inDeleteMode=false;
    /**
     * Backing list that the adapter is given in initView, so it must be changed in place and
     * followed by notifyDataSetChanged.
     */
    private List<ChatGroupUser> memberList=new ArrayList<>();
    @Override
    public void initContentView() {
        rootView=View.inflate(GroupMemberActivity.this,R.layout.activity_publiclistview_layout,null);
        setContentView(rootView);
    }

    @Override
    public void initView() {
        // The header is added before setAdapter, and the adapter is built over the empty
        // memberList, which initData fills later.
        titleLayout= (QTitleLayout) findView(R.id.titleView);
        listView= (ListView) findView(R.id.ld_listview);
        headerView=getLayoutInflater().inflate(R.layout.header_member_layout,null);
        searchDeleteLayout= (RelativeLayout) headerView.findViewById(R.id.rlSearchFrameDelete);
        listView.addHeaderView(headerView);
        memberAdapter=new ChatGroupUserAdapter(listView,activity,memberList,R.layout.item_groupmember_layout);
        listView.setAdapter(memberAdapter);
        avatarView= (CircleImageView) headerView.findViewById(R.id.iv_member);
        nameView= (TextView) headerView.findViewById(R.id.tv_membername);
        tagView= (TextView) headerView.findViewById(R.id.iv_member_tag);
        ownerLayout= (RelativeLayout) headerView.findViewById(R.id.owner_rl);
        

    }

    @Override
    public void initData() {
         // When CommonUtils.hasElements reports no members, both the header and the list keep
         // their default content.
         if(CommonUtils.hasElements(members)){
             // the owner is shown in the header, all other members in the list
             for(ChatGroupUser user:members){
                 if(user.isOwner()){
                     owner=user;
                     break;
                 }
             }
             // Removing the owner before copying keeps it from appearing both in the header and as
             // a list row.
             members.remove(owner);
             memberList.addAll(members);
             // The adapter already holds memberList, so only a refresh is needed after the addAll.
             memberAdapter.notifyDataSetChanged();
             if(owner!=null){
            ImageLoader.getInstance().displayImage(owner.getPhoto(),avatarView,CommonUtils.createImageOptions(R.drawable.default_icon_person));
            nameView.setText(owner.getUserNickname());
             // The owner's agent level decides the background of the tag view next to the name.
             AgentLevelColors.setLevelBackground(owner.getAgentLevel(),tagView);
             }
         }
    }

    @Override
    public void initListener() {
        searchDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearch();
            }
        });

        // Rows report which child view was tapped: the delete icon asks for confirmation first,
        // and the row itself opens a chat.
        memberAdapter.setItemActionListener(new ItemActionListener<ChatGroupUser>() {
            @Override
            public void onItemAction(final ChatGroupUser o, int childResourceId, int position) {
                switch (childResourceId){
                    case R.id.ic_delete:
                        // The member is removed only through the 删除 button; 取消 just closes the
                        // dialog.
                        final IosAlertDialog dialog=new IosAlertDialog(activity);
                        dialog.setTitle("提示");
                        dialog.setContent("是否删除当前用户？");
                        dialog.setButtons("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                deleteMember(o);
                                dialog.dismiss();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.parentId:
                        // open a chat with the member unless it is the current user
                        if(!(""+MbbAplication.getInstance().getUser().getUserId()).equals(o.getUserId().trim())){
                            CircleFriendBean bean=new CircleFriendBean();
                            // The chat screen takes the member's IM id through the cellphone field
                            // of CircleFriendBean.
                            bean.setCellphone(o.getImUserId());
                            bean.setUserId(""+o.getUserId());
                            bean.setPhoto(o.getPhoto());
                            bean.setAgentNickName(o.getUserNickname());
                            DebugLog.logDebug(bean.toString());
                            ActivityNavigator.navigateWithObjectPosition(activity,bean,-1,ChatActivity.class);
                        }
                        break;
                }
            }
        });


        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        ownerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the row tap, this check does not trim the owner's id, and it does nothing
                // while owner is null.
                if (owner!=null&&!(""+MbbAplication.getInstance().getUser().getUserId()).equals(owner.getUserId())) {
                    CircleFriendBean bean = new CircleFriendBean();
                    bean.setCellphone(owner.getImUserId());
                    bean.setUserId("" + owner.getUserId());
                    bean.setPhoto(owner.getPhoto());
                    bean.setAgentNickName(owner.getUserNickname());
                    ActivityNavigator.navigateWithObjectPosition(activity, bean, -1, ChatActivity.class);
                }
            }
        });

        // only the group owner may remove members
        if(owner!=null&&owner.getUserId().equals(""+ MbbAplication.getInstance().getUser().getUserId())) {
            // The right text starts as 删除 and becomes 完成 while delete mode is on, so each tap
            // flips both the text and the adapter's mode.
            titleLayout.setRightText("删除");
            titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    if (inDeleteMode) {
                        inDeleteMode = false;
                        titleLayout.setRightText("删除");
                        memberAdapter.setDeleteMode(false);
                    } else {
                        inDeleteMode = true;
                        titleLayout.setRightText("完成");
                        memberAdapter.setDeleteMode(true);
                    }
                }
            });
        }else {
            // Users who are not the owner get no right-click handler, so they cannot enter delete
            // mode.
            titleLayout.setOnRightImageViewClickListener(null);
        }
    }
    /**
     * Sends the removal to PlatformApi; when the response is missing or not ok, the list, the DB
     * and the events are left untouched.
     */
    public void deleteMember(final ChatGroupUser member) {
        PlatformApi.removeChatGroupUser(member.getChatGroupId(), member.getUserId(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast(activity, "删除成员成功");
                    // The member object is the one the adapter passed to the listener, so this
                    // removes exactly that row.
                    memberList.remove(member);
                    memberAdapter.notifyDataSetChanged();
                    // The local DB entry is removed by IM id and group id, so a later query from
                    // either screen no longer returns this member.
                    GroupMemberDb.getInstance().deleteMember(member.getImUserId(),member.getChatGroupId());
                    EventBus.getDefault().post(new RefreshGroupInfoEvent());
                }
            }
        });
    }
    // slides the page up by the title height, then opens the search screen
    private void openSearch(){
        // The page moves up by 48dp over 400ms, and setFillAfter keeps it in the raised position
        // after the animation ends.
        TranslateAnimation animation=new TranslateAnimation(0,0,0,-DensityUtil.dip2px(activity,48));
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The root's layout params are reset to fill the parent before the search screen
                // starts.
                rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
                Intent intent=new Intent(activity, GroupSearchActivity.class);
                intent.putExtra("value",groupId);
                if(inDeleteMode){
                    // The flag is added only in delete mode; GroupSearchActivity reads it with a
                    // default of false.
                    intent.putExtra("type",true);
                }
                // Request code 100 is not checked in onActivityResult, so any result returning
                // here runs the slide-back.
                startActivityForResult(intent,100);
                overridePendingTransition(R.anim.animation_2,R.anim.animation_1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rootView.startAnimation(animation);
    }
    @Override
    public void initIntentData() {
        // The group id is kept so openSearch can pass the same "value" to GroupSearchActivity.
        groupId=getIntent().getStringExtra("value");
        members= GroupMemberDb.getInstance().queryGroupMembers(groupId);
    }

    // slides the page back down when returning from the search screen
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This mirrors openSearch, moving from -48dp back to 0 over 400ms so the page returns to
        // where it was before the search.
        TranslateAnimation animation=new TranslateAnimation(0,0,-DensityUtil.dip2px(activity,48),0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        rootView.startAnimation(animation);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        super.onActivityResult(requestCode, resultCode, data);
    }
    // receives members removed on the search screen
    public void onEvent(RefreshGroupMember refreshGroupMember){
        // Rows are matched by userId rather than by object, because the search screen works on its
        // own copies from a separate DB query.
        for(int i=0;i<memberList.size();i++){
            if(memberList.get(i).getUserId().equals(refreshGroupMember.getChatGroupUser().getUserId())){
                memberList.remove(i);
                memberAdapter.notifyDataSetChanged();
            }
        }
    }
}
