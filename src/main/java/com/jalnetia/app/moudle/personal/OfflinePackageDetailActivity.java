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
import com.jalnetia.app.model.order.PaymentProofs;
import com.jalnetia.app.model.personal.OfflineAuditorData;
import com.jalnetia.app.model.personal.OrderProductInfos;
import com.jalnetia.app.moudle.good.PicViewPageActivity;
import com.jalnetia.app.moudle.good.QviewGroupPic;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DialogHelper;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.dialog.IosAlertDialog;
import com.obratra.baselib.view.dialog.RejectReasonDialog;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 线下礼包购买记录，审核等操作
 */
public class OfflinePackageDetailActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private TextView requestNameText;
    private TextView agentLevelText;
    private TextView requestTimeText;
    private TextView nameTipText;
    private TextView auditorText;
    private TextView auditorStatusText;
    private TextView requestTypeText;
    private ImageView tagImage;
    private TextView rejectReasonText;
    private TextView cancelText;
    private TextView confirmText;
    private LinearLayout buttonLayout;
    private RelativeLayout rejectLayout;
    private QviewGroupPic picGroup;
    private int detailId;
    private OfflineAuditorData auditorData;
    private LinearLayout productContainer;
    private TextView sumAmountText;
    private TextView descriptionText;
    private TextView brandTimeText;
    private String role;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_offlinepackagedetail_layout);
    }

    @Override
    public void initView() {
        descriptionText = (TextView) findView(R.id.tv_description);
        brandTimeText = (TextView) findView(R.id.tv_brandtime);
        requestNameText = (TextView) findView(R.id.tv_requestname);
        productContainer = (LinearLayout) findView(R.id.ll_add);
        picGroup = (QviewGroupPic) findView(R.id.qpic);
        sumAmountText = (TextView) findView(R.id.tv_sumamount);
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        agentLevelText = (TextView) findView(R.id.tv_requestagentlevel);
        requestTimeText = (TextView) findView(R.id.tv_requesttime);
        nameTipText = (TextView) findView(R.id.tv_nametip);
        auditorText = (TextView) findView(R.id.tv_auditor);
        auditorStatusText = (TextView) findView(R.id.tv_auditorstatu);
        tagImage = (ImageView) findView(R.id.im_tag);
        rejectReasonText = (TextView) findView(R.id.tv_rejectreson);
        requestTypeText = (TextView) findView(R.id.tv_requestType);
        cancelText = (TextView) findView(R.id.tv_reject);
        confirmText = (TextView) findView(R.id.tv_agree);
        rejectLayout = (RelativeLayout) findView(R.id.rl_reject);
        buttonLayout = (LinearLayout) findView(R.id.ll_button);
    }

    @Override
    public void initData() {
        loadDetail();
    }


    /**
     * Fills every view from auditorData, so auditorData must be non-null. It runs only after a
     * successful load. This method only ever shows buttonLayout, rejectLayout and tagImage and
     * never hides them.
     */
    private void bindDetail() {

        requestNameText.setText(auditorData.getUserName());
        agentLevelText.setText(auditorData.getAgentLevelVo().getText());
        requestTimeText.setText(CommonUtils.formatDateTime(auditorData.getCreateTime()));
        nameTipText.setText("审核用户：");
        requestTypeText.setText(auditorData.getWorkflowType().getText());

        // Clears earlier product rows so a second bind does not add duplicates.
        productContainer.removeAllViews();
        // Running total of getSaleOrderAmount over all lines, in cents. For example, lines of 1500
        // and 2500 give 4000, which is passed to centsToString. With no products the total stays
        // 0.
        long sumAmount = 0;
        if (CommonUtils.hasElements(auditorData.getOrderProductInfos())) {
            for (int i = 0; i < auditorData.getOrderProductInfos().size(); i++) {
                OrderProductInfos productInfos = auditorData.getOrderProductInfos().get(i);
                // Inflated with a null parent, so the row root's layout params are dropped. The
                // row is attached to productContainer below.
                View proEachView = getLayoutInflater().inflate(R.layout.add_order_layout, null);
                ImageView iv_logo = (ImageView) proEachView.findViewById(R.id.iv_logo);
                TextView tv_productName = (TextView) proEachView.findViewById(R.id.tv_productName);
                TextView tv_price = (TextView) proEachView.findViewById(R.id.tv_price);
                TextView tv_quantity = (TextView) proEachView.findViewById(R.id.tv_quantity);
                TextView tv_specification = (TextView) proEachView.findViewById(R.id.tv_spec);
                View v_dliver = proEachView.findViewById(R.id.v_dliver);
                sumAmount += productInfos.getSaleOrderAmount();
                ImageLoader.getInstance().displayImage(productInfos.getProductImage(), iv_logo, CommonUtils.createImageOptions(R.drawable.default_app));
                tv_productName.setText(productInfos.getProductName());
                tv_quantity.setText("x" + productInfos.getQuantity());
                tv_specification.setText(productInfos.getSize());
                tv_price.setText(CommonUtils.centsToString(productInfos.getSalePrice()));
                // Only the last row hides its divider, so no line appears under the final product.
                if (i == auditorData.getOrderProductInfos().size() - 1)
                    ViewUtils.hide(v_dliver);
                productContainer.addView(proEachView);
            }
        }
        sumAmountText.setText("总价：" + "¥" + CommonUtils.centsToString((long) sumAmount));
        // Only the first payment proof is shown, and only when it has pictures. Otherwise the
        // picture group is cleared and the brand time and description keep their layout text.
        if (CommonUtils.hasElements(auditorData.getOrderPaymentProofs()) && CommonUtils.hasElements(auditorData.getOrderPaymentProofs().get(0).getPictures())) {
            picGroup.setPictures(activity, auditorData.getOrderPaymentProofs().get(0).getPictures());
            brandTimeText.setText(CommonUtils.formatDateTime(auditorData.getOrderPaymentProofs().get(0).getCreateTime()));
            descriptionText.setText(auditorData.getOrderPaymentProofs().get(0).getMemo());
            picGroup.setOnItemClickListener(new QviewGroupPic.OnItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    // Reads auditorData at click time, so it always opens the currently bound
                    // pictures.
                    ActivityNavigator.showPictures(activity, auditorData.getOrderPaymentProofs().get(0).getPictures(), position, PicViewPageActivity.class);
                }
            });

        } else {
            picGroup.removeAllViews();
        }

        // 推荐人查看时，按申请人与当前用户的等级决定显示哪一级的审核信息
        if (role.equals("INVITER")) {
            if (auditorData.getAgentLevelVo() != null) {

                // Compares the applicant's rank with the logged-in user's rank. Higher gets the
                // high-level tag, equal gets the same-level tag, and lower gets no tag.
                if (auditorData.getAgentLevelVo().getRank() > MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                    ViewUtils.show(tagImage);
                    tagImage.setImageResource(R.drawable.icon_highlevel_recommend);
                } else if (auditorData.getAgentLevelVo().getRank() == MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {

                    ViewUtils.show(tagImage);
                    tagImage.setImageResource(R.drawable.icon_samelevel_recommend);
                }

                // The applicant ranks below the current user, so the direct audit is shown.
                // Approve and reject buttons appear only while it is PENDING.
                if (auditorData.getAgentLevelVo().getRank() < MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                    nameTipText.setText("审核用户：");
                    if (auditorData.getAuditStatus().getName().equals("PENDING")) {
                        ViewUtils.show(buttonLayout);
                    }
                    if (auditorData.getAuditStatus().getName().equals("REJECTED")) {
                        ViewUtils.show(rejectLayout);
                        rejectReasonText.setText(auditorData.getMemo());
                    }
                    auditorStatusText.setText(auditorData.getAuditStatus().getText());
                    auditorText.setText(auditorData.getAuditorName() + " | " +
                            auditorData.getAuditorCellphone() + " | " +
                            auditorData.getAuditorAgentLevelVo().getText());

                } else {
                    if (auditorData.getAuditStatus().getName().equals("APPROVED")) {

                        if (CommonUtils.hasElements(auditorData.getRelationAuditors())) {
                            nameTipText.setText("二级审核：");
                            auditorText.setText(auditorData.getRelationAuditors().get(0).getAuditorName() + " | " +
                                    auditorData.getRelationAuditors().get(0).getAuditorCellphone() + " | " +
                                    auditorData.getRelationAuditors().get(0).getAuditorAgentLevelVo().getText());
                            if (auditorData.getRelationAuditors().get(0).getAuditStatus().getName().equals("PENDING")) {
                                auditorStatusText.setText("待二级审核");
                            } else if (auditorData.getRelationAuditors().get(0).getAuditStatus().getName().equals("APPROVED")) {
                                auditorStatusText.setText("二级审核通过");
                            } else {
                                ViewUtils.show(rejectLayout);
                                rejectReasonText.setText(auditorData.getRelationAuditors().get(0).getMemo());
                                auditorStatusText.setText("二级审核驳回");
                            }
                        } else {
                            nameTipText.setText("审核用户：");
                            auditorStatusText.setText(auditorData.getAuditStatus().getText());
                            auditorText.setText(auditorData.getAuditorName() + " | " +
                                    auditorData.getAuditorCellphone() + " | " +
                                    auditorData.getAuditorAgentLevelVo().getText());
                        }
                    } else {
                        nameTipText.setText("审核用户：");
                        auditorText.setText(auditorData.getAuditorName() + " | " +
                                auditorData.getAuditorCellphone() + " | " +
                                auditorData.getAuditorAgentLevelVo().getText());
                        // For non-approved direct audits, the buttons and reject reason follow the
                        // same rules as the lower-rank branch.
                        if (auditorData.getAuditStatus().getName().equals("REJECTED")) {

                            ViewUtils.show(rejectLayout);
                            rejectReasonText.setText(auditorData.getMemo());
                        }
                        if (auditorData.getAuditStatus().getName().equals("PENDING")) {
                            ViewUtils.show(buttonLayout);
                        }
                        auditorStatusText.setText(auditorData.getAuditStatus().getText());

                    }

                }
            }
        } else {
            // Requires getRelationAuditors to hold at least one entry, because get(0) is read
            // unconditionally below and shown as the recommending user.
            if (auditorData.getAuditStatus().getName().equals("PENDING")) {
                ViewUtils.show(buttonLayout);
            }
            if (auditorData.getAuditStatus().getName().equals("REJECTED")) {
                ViewUtils.show(rejectLayout);
                rejectReasonText.setText(auditorData.getMemo());
            }
            nameTipText.setText("推荐用户：");
            auditorText.setText(auditorData.getRelationAuditors().get(0).getAuditorName() + " | " +
                    auditorData.getRelationAuditors().get(0).getAuditorCellphone() + " | " +
                    auditorData.getRelationAuditors().get(0).getAuditorAgentLevelVo().getText());
            auditorStatusText.setText(auditorData.getAuditStatus().getText());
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
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail has loaded do nothing, because auditorData is only set on
                // a successful response.
                if (auditorData != null) {
                    final RejectReasonDialog rejectDialog = new RejectReasonDialog(activity);
                    rejectDialog.setTitle("是否凭证驳回");
                    rejectDialog.setButtons("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rejectDialog.dismiss();
                        }
                    }, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // A blank or whitespace-only reason keeps the dialog open and only
                            // shows a toast. The trimmed text is read again on submit.
                            if (CommonUtils.isBlankOrNull(rejectDialog.getReasonEditText().getText().toString().trim())) {
                                CommonUtils.showLoadingToast(activity, "拒绝原因不能为空");

                                return;
                            }
                            rejectDialog.dismiss();
                            submitAudit(rejectDialog.getReasonEditText().getText().toString().trim());
                        }
                    });
                    rejectDialog.show();
                }
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (auditorData != null) {
                    final IosAlertDialog dialog = new IosAlertDialog(activity);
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
                            // Approval passes a null reason, and rejection always passes non-empty
                            // trimmed text.
                            submitAudit(null);
                        }
                    });
                    dialog.show();
                }
            }
        });

    }

    /**
     * Sends the audit for auditorData's id. Only an ok response shows the toast, posts the refresh
     * event and closes the screen. Otherwise the screen stays open.
     */
    private void submitAudit(String reason) {
        DialogHelper.showLoading(activity);
        PlatformApi.submitOfflineAudit(auditorData.getId(), reason, new JsonResponseHandler<BaseResponse>() {
            @Override
            public void onResult(int results, BaseResponse response) {
                if (response != null && response.isOk()) {
                    CommonUtils.showLoadingToast(activity, "提交成功");
                    // Posted before finish so that subscribers can reload their lists.
                    EventBus.getDefault().post(new RefreshEvent(3));
                    finish();
                }
            }
        });
    }

    @Override
    public void getIntentData() {
        // A missing "intvalue" extra gives id 0. A missing "strValue" extra leaves role null.
        detailId = getIntent().getIntExtra("intvalue", 0);
        role = getIntent().getStringExtra("strValue");
    }


    /**
     * On a failed or null response auditorData keeps its previous value and nothing is bound.
     */
    private void loadDetail() {
        DialogHelper.showLoading(activity);
        PlatformApi.getOfflineAuditDetail(detailId, new JsonResponseHandler<SuperRequest<OfflineAuditorData>>() {
            @Override
            public void onResult(int results, SuperRequest<OfflineAuditorData> request) {
                if (request != null && request.isOk()) {
                    auditorData = request.getData();
                    bindDetail();
                }
            }
        });
    }
}
