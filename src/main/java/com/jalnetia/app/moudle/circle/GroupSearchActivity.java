/*
 * Searches the members of one group, loaded from GroupMemberDb by the "value" extra, and shows
 * only those matching the typed text. The list stays hidden until text is entered. Each edit
 * rebuilds filteredMembers from the full members list, matching by nickname or, for longer input,
 * by IM id. When the "type" extra is true, rows show a delete control. A confirmed delete goes to
 * PlatformApi; on success it is posted as a RefreshGroupMember event so the member screen can drop
 * the same user, and it is also removed from both lists here and from the local DB.
 */
package com.jalnetia.app.moudle.circle;

import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.enetbus.RefreshGroupInfoEvent;
import com.jalnetia.app.model.enetbus.RefreshGroupMember;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.GroupMemberDb;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupSearchActivity extends BaseActivity {

    /**
     * All group members from the DB; every search is run against this list, and deletions remove
     * entries from it too.
     */
    private List<ChatGroupUser> members;
    private EditText searchInput;
    private ImageView clearButton;
    private TextView backButton;
    private ListView listView;
    /**
     * Adapter-backed result list that afterTextChanged clears and refills in place on each edit.
     */
    private List<ChatGroupUser> filteredMembers = new ArrayList<>();
    private ChatGroupUserAdapter memberAdapter;
    /**
     * Set from the "type" extra in initIntentData, which must run before initData reads it.
     */
    private boolean inDeleteMode;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_search_member);
    }

    @Override
    public void initView() {
        clearButton = (ImageView) findView(R.id.iv_delete);
        backButton = (TextView) findView(R.id.btn_back);
        searchInput = (EditText) findView(R.id.et_search);
        listView = (ListView) findView(R.id.ld_listview);

    }

    @Override
    public void initData() {
        memberAdapter = new ChatGroupUserAdapter(listView, activity, filteredMembers, R.layout.item_groupmember_layout);
        listView.setAdapter(memberAdapter);
        // The results stay hidden until the first non-empty input.
        ViewUtils.hide(listView);
        if (inDeleteMode) {
            memberAdapter.setDeleteMode(true);
        }
    }

    @Override
    public void initListener() {
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing first means each edit starts a fresh search instead of narrowing the
                // previous results.
                filteredMembers.clear();
                // Only a truly empty field hides the results; input of only spaces trims to "",
                // and since contains("") is true for every non-null nickname, all members with a
                // nickname are listed.
                if (s.length() == 0) {
                    ViewUtils.hide(clearButton);
                    ViewUtils.hide(listView);
                    memberAdapter.notifyDataSetChanged();
                } else {
                    ViewUtils.show(clearButton);
                    ViewUtils.show(listView);
                    // match by nickname, or by IM id once at least 4 characters are typed
                    for (ChatGroupUser user : members) {
                        // Matching is case-sensitive and by substring: typing "13" finds nicknames
                        // containing "13" but no IM ids, while "1380" also finds IM ids containing
                        // "1380".
                        if (user.getUserNickname() != null && user.getUserNickname().contains(s.toString().trim())) {
                            filteredMembers.add(user);
                        } else if (user.getImUserId() != null && s.toString().trim().length() >= 4 &&
                                user.getImUserId().contains(s.toString().trim())) {
                            filteredMembers.add(user);
                        }
                    }
                    memberAdapter.notifyDataSetChanged();
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, which runs afterTextChanged with empty text and
                // hides the list and this button.
                searchInput.setText(null);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the delete icon is handled here, so tapping a row on this screen does nothing.
        memberAdapter.setItemActionListener(new ItemActionListener<ChatGroupUser>() {
            @Override
            public void onItemAction(final ChatGroupUser o, int childResourceId, int position) {
                switch (childResourceId) {
                    case R.id.ic_delete:
                        final IosAlertDialog dialog = new IosAlertDialog(activity);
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
                }
            }
        });

    }

    /**
     * On a missing or failed response, nothing changes on screen or in the DB.
     */
    public void deleteMember(final ChatGroupUser member) {
        PlatformApi.removeChatGroupUser(member.getChatGroupId(), member.getUserId(), new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast(activity, "删除成员成功");
                    // The event carries the deleted member so GroupMemberActivity can remove the
                    // row with the same userId from its own list.
                    EventBus.getDefault().post(new RefreshGroupMember(member));
                    filteredMembers.remove(member);
                    // The member is also removed from the full list, so it cannot reappear in a
                    // later search on this screen.
                    members.remove(member);
                    memberAdapter.notifyDataSetChanged();
                    GroupMemberDb.getInstance().deleteMember(member.getImUserId(), member.getChatGroupId());
                    EventBus.getDefault().post(new RefreshGroupInfoEvent());
                }
            }
        });
    }

    @Override
    public void initIntentData() {
        String value = getIntent().getStringExtra("value");
        members = GroupMemberDb.getInstance().queryGroupMembers(value);
        // Defaults to false, so without the extra no delete controls are shown.
        inDeleteMode = getIntent().getBooleanExtra("type", false);
    }
}
