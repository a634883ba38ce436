/*
 * Renames the ChatGroup passed in the intent under "map". The field is filled with the current
 * name and a clear button empties it. Save rejects a blank name and shows a toast for an unchanged
 * one. Otherwise it sends the trimmed name to the platform. On success it posts EditGroupEventbus
 * with the new name and the IM group id, then finishes.
 */
package com.jalnetia.app.moudle.circle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.model.enetbus.EditGroupEventbus;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;

public class EditGroupNameAcitivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private EditText nameEdit;
    private ImageView clearButton;
    private ChatGroup group;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_editgroup_layout);
    }

    @Override
    public void initViews() {
        titleLayout = findView(R.id.titleView);
        nameEdit = findView(R.id.et_group);
        clearButton = findView(R.id.ic_delete);
    }

    @Override
    public void initData() {
        nameEdit.setText(group.getName());
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEdit.setText("");
            }
        });
        // The Save label and its handler are set here rather than in initData, so they do not
        // depend on the group data.
        titleLayout.setRightText("保存");
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                if (CommonUtils.isNotBlankOrNull(nameEdit.getText().toString())) {
                    // The unchanged check compares the untrimmed text, but the request sends the
                    // trimmed text. For example, "Team " against the old name "Team" counts as
                    // changed and is sent as "Team".
                    if (nameEdit.getText().toString().equals(group.getName())) {
                        CommonUtils.showLoadingToast(context, "群名字没有被修改");
                    } else {
                        PlatformApi.renameChatGroup(group.getId(), nameEdit.getText().toString().trim(), new JsonResponseHandler<BaseResponse>() {
                            @Override
                            public void onResult(int i, BaseResponse baseResponse) {
                                if (null != baseResponse && baseResponse.isOk()) {
                                    CommonUtils.showLoadingToast(context, "修改成功");
                                    // The name is read again from the field when the response
                                    // arrives, so the event carries whatever the field holds at
                                    // that moment.
                                    de.greenrobot.event.EventBus.getDefault().post(new EditGroupEventbus(nameEdit.getText().toString().trim(), group.getImGroupId()));
                                    finish();
                                }
                            }
                        });
                    }
                } else {
                    CommonUtils.showLoadingToast(context, "群名字不能为空");
                }
            }
        });
    }

    @Override
    public void initExtras() {
        // initData reads the group's name without a null check, so the intent must carry a
        // ChatGroup under "map".
        group = (ChatGroup) getIntent().getSerializableExtra("map");
    }
}
