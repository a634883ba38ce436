package com.jalnetia.app.moudle.personal;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.personal.OfflineAuditorData;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.obratra.baselib.view.dialog.RejectReasonDialog;
import com.niubang.app.R;

public class OfflineAuditorDetailActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TextView nameText;
    private TextView agentLevelText;
    private TextView createTimeText;
    private TextView auditorInfoText;
    private TextView auditorTipText;
    private TextView statusText;
    private ImageView tagImage;
    private TextView workflowTypeText;
    private TextView rejectMemoText;
    private TextView accountText;
    private TextView realNameText;
    private TextView wechatText;
    private TextView identityText;
    private TextView rejectButton;
    private TextView agreeButton;
    private RelativeLayout rejectLayout;
    private LinearLayout buttonLayout;
    private int requestId;
    /**
     * Callers must pass "strValue", because bindData calls equals on this field.
     */
    private String sourceType;

    private OfflineAuditorData auditData;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_offlineauditordetail_layout);
    }

    @Override
    public void initView() {
        nameText = findView(R.id.tv_requestname);
        titleLayout = findView(R.id.qTitleLayout);
        agentLevelText = findView(R.id.tv_requestagentlevel);
        createTimeText = findView(R.id.tv_requesttime);
        auditorTipText = findView(R.id.tv_nametip);
        auditorInfoText = findView(R.id.tv_auditor);
        statusText = findView(R.id.tv_auditorstatu);
        tagImage = findView(R.id.im_tag);
        rejectMemoText = findView(R.id.tv_rejectreson);
        workflowTypeText = findView(R.id.tv_requestType);
        accountText = findView(R.id.tv_account);
        realNameText = findView(R.id.tv_name);
        wechatText = findView(R.id.tv_wechat);
        identityText = findView(R.id.tv_id);
        rejectButton = findView(R.id.tv_reject);
        agreeButton = findView(R.id.tv_agree);
        rejectLayout = findView(R.id.rl_reject);
        buttonLayout = findView(R.id.ll_button);
    }

    @Override
    public void readIntent() {
        // If the extra is missing, id 0 is still sent to getAuditorData.
        requestId = getIntent().getIntExtra("intvalue", 0);
        sourceType = getIntent().getStringExtra("strValue");
    }

    @Override
    public void initData() {
        loadDetail();
    }

    /**
     * Requires a loaded auditData. The level and workflow type are read unconditionally, and the
     * branches below choose the tag image, the auditor line, the status text, the action buttons
     * and the reject memo.
     */
    private void bindData() {
        nameText.setText(auditData.getUserName());
        agentLevelText.setText(auditData.getAgentLevelVo().getText());
        createTimeText.setText(CommonUtils.formatDateTime(auditData.getCreateTime()));
        auditorTipText.setText("审核用户：");
        accountText.setText(auditData.getCellphone());
        realNameText.setText(auditData.getName());
        workflowTypeText.setText(auditData.getWorkflowType().getText());
        wechatText.setText(CommonUtils.isBlankOrNull(auditData.getWechat()) ? "无" : auditData.getWechat());
        identityText.setText(CommonUtils.isBlankOrNull(auditData.getIdentity()) ? "无" : auditData.getIdentity());
        // For INVITER the applicant's rank is compared with the current user's rank. A higher rank
        // gets the high-level tag, an equal rank gets the same-level tag, and a lower rank gets no
        // tag.
        if (sourceType.equals("INVITER")) {
            if (auditData.getAgentLevelVo() != null) {
                if (auditData.getAgentLevelVo().getRank() > MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                    ViewUtils.show(tagImage);
                    tagImage.setImageResource(R.drawable.icon_highlevel_recommend);
                } else if (auditData.getAgentLevelVo().getRank() == MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                    ViewUtils.show(tagImage);
                    tagImage.setImageResource(R.drawable.icon_samelevel_recommend);
                }
                //审核人
                if (auditData.getAgentLevelVo().getRank() < MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                    auditorTipText.setText("审核用户：");
                    if (auditData.getAuditStatus().getName().equals("PENDING")) {
                        ViewUtils.show(buttonLayout);
                    }
                    if (auditData.getAuditStatus().getName().equals("REJECTED")) {
                        ViewUtils.show(rejectLayout);
                        rejectMemoText.setText(auditData.getMemo());
                    }
                    statusText.setText(auditData.getAuditStatus().getText());
                    auditorInfoText.setText(auditData.getAuditorName() + " | " + auditData.getAuditorCellphone() + " | "
                            + auditData.getAuditorAgentLevelVo().getText());
                } else {
                    //判断是否存在二级审核人
                    if (auditData.getAuditStatus().getName().equals("APPROVED")) {
                        // An approved request of equal or higher rank may have a second-level
                        // audit. Only the first relation auditor is shown, and its status replaces
                        // the main status text.
                        if (CommonUtils.hasElements(auditData.getRelationAuditors())) {
                            auditorTipText.setText("二级审核：");
                            auditorInfoText.setText(auditData.getRelationAuditors().get(0).getAuditorName() + " | " + auditData.getRelationAuditors().get(0).getAuditorCellphone() + " | " + auditData.getRelationAuditors().get(0).getAuditorAgentLevelVo().getText());
                            if (auditData.getRelationAuditors().get(0).getAuditStatus().getName().equals("PENDING")) {
                                statusText.setText("待二级审核");
                            } else if (auditData.getRelationAuditors().get(0).getAuditStatus().getName().equals("APPROVED")) {
                                statusText.setText("二级审核通过");
                            } else {
                                // Any second-level status other than PENDING or APPROVED is shown
                                // as a rejection with that auditor's memo.
                                ViewUtils.show(rejectLayout);
                                rejectMemoText.setText(auditData.getRelationAuditors().get(0).getMemo());
                                statusText.setText("二级审核驳回");
                            }
                        } else {
                            auditorTipText.setText("审核用户：");
                            statusText.setText(auditData.getAuditStatus().getText());
                            auditorInfoText.setText(auditData.getAuditorName() + " | " + auditData.getAuditorCellphone() + " | "
                                    + auditData.getAuditorAgentLevelVo().getText());
                        }
                    } else {
                        auditorTipText.setText("审核用户：");
                        auditorInfoText.setText(auditData.getAuditorName() + " | " + auditData.getAuditorCellphone() + " | "
                                + auditData.getAuditorAgentLevelVo().getText());
                        if (auditData.getAuditStatus().getName().equals("REJECTED")) {
                            ViewUtils.show(rejectLayout);
                            rejectMemoText.setText(auditData.getMemo());
                        }
                        if (auditData.getAuditStatus().getName().equals("PENDING")) {
                            ViewUtils.show(buttonLayout);
                        }
                        statusText.setText(auditData.getAuditStatus().getText());
                    }
                }
            }
        } else {
            // In any source other than INVITER, the first relation auditor is shown as the
            // recommending user. relationAuditors must be non-empty here because get(0) is
            // unchecked.
            if (auditData.getAuditStatus().getName().equals("PENDING")) {
                ViewUtils.show(buttonLayout);
            }
            if (auditData.getAuditStatus().getName().equals("REJECTED")) {
                ViewUtils.show(rejectLayout);
                rejectMemoText.setText(auditData.getMemo());
            }
            auditorTipText.setText("推荐用户：");
            auditorInfoText.setText(auditData.getRelationAuditors().get(0).getAuditorName() + " | " + auditData.getRelationAuditors().get(0).getAuditorCellphone() + " | " + auditData.getRelationAuditors().get(0).getAuditorAgentLevelVo().getText());
            statusText.setText(auditData.getAuditStatus().getText());
        }
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        //驳回
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // auditData stays null until loadDetail succeeds, so taps before then open no
                // dialog.
                if (auditData != null) {
                    final RejectReasonDialog dialog = new RejectReasonDialog(OfflineAuditorDetailActivity.this.context);
                    dialog.setTitle("是否凭证驳回");
                    dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                        }
                    }, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // A blank or whitespace-only reason is refused and the dialog stays
                            // open. Only a trimmed, non-empty reason is submitted.
                            if (CommonUtils.isBlankOrNull(dialog.getReasonEditText().getText().toString().trim())) {
                                CommonUtils.showLoadingToast(context, "拒绝原因不能为空");
                            } else {
                                dialog.dismiss();
                                submitAudit(dialog.getReasonEditText().getText().toString().trim());
                            }
                        }
                    });
                    dialog.show();
                }
            }
        });
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (auditData != null) {
                    final IosAlertDialog dialog = new IosAlertDialog(OfflineAuditorDetailActivity.this.context);
                    dialog.setTitle("确定审核通过");
                    dialog.setButtons("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                        }
                    }, "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.dismiss();
                            // Approval goes through the same call as rejection, but with a null
                            // memo instead of the reason text.
                            submitAudit(null);
                        }
                    });
                    dialog.show();
                }
            }
        });
    }

    /**
     * Submits the audit for the loaded record. Only on a successful response does it toast, build
     * a RefreshEvent of type 3 and close; otherwise the screen stays open.
     */
    private void submitAudit(String memo) {
        //加载对话框显示
        DialogHelper.showTransparentDialog(context);
        PlatformApi.auditAgentInvitation(auditData.getId(), memo, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int statusCode, BaseResponse resultBean) {
                if (resultBean != null && resultBean.isOk()) {
                    CommonUtils.showLoadingToast(context, "提交成功");
                    de.greenrobot.event.EventBus.getDefault().post(new RefreshEvent(3));
                    finish();
                }
            }
        });
    }

    private void loadDetail() {
        //加载对话框显示
        DialogHelper.showTransparentDialog(context);
        PlatformApi.getAuditorData(requestId, new JsonResponseHandler<SuperRequest<OfflineAuditorData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<OfflineAuditorData> resultBean) {
                if (resultBean != null && resultBean.isOk()) {
                    // bindData runs only after a successful response, so its reads of auditData
                    // never see null.
                    auditData = resultBean.getData();
                    bindData();
                }
            }
        });
    }


}
