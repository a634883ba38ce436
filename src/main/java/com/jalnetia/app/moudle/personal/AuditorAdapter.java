/*
 * Binds one audit request row: requester name, agent level, creation time and workflow type, plus
 * a status line. Optional parts are a pending-actions layout, a related-auditor line and a level
 * tag. The type string picks the mode. In "INVITER" mode the requester's rank is compared with the
 * current user's rank to choose the tag, and to choose between the request's own audit status and
 * a second-level audit status. In any other mode the pending layout follows the request status,
 * and the first related auditor is shown as the recommending user.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.personal.OfflineAuditorData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class AuditorAdapter extends BaseListAdapter<OfflineAuditorData> {

    /**
     * Any value other than "INVITER" selects the other mode; it is compared with equals, so it
     * must be non-null when rows are bound.
     */
    private String type;

    public AuditorAdapter(Activity mContext, List<OfflineAuditorData> list, int itemLayoutRes, String type) {
        super(mContext, list, itemLayoutRes);
        this.type = type;

    }

    @Override
    public void convert(int position, ViewHolder viewHolder, OfflineAuditorData data) {

        TextView tv_requestname = viewHolder.getView(R.id.tv_requestname);
        TextView tv_requestType = viewHolder.getView(R.id.tv_requestType);
        TextView tv_agentlevel = viewHolder.getView(R.id.tv_requestagentlevel);
        TextView tv_time = viewHolder.getView(R.id.tv_requesttime);
        TextView tv_nametip = viewHolder.getView(R.id.tv_nametip);
        TextView tv_auditor = viewHolder.getView(R.id.tv_auditor);
        TextView tv_auditorstatu = viewHolder.getView(R.id.tv_auditorstatu);
        LinearLayout ll_auditor = viewHolder.getView(R.id.ll_auditor);
        RelativeLayout rl_auditor = viewHolder.getView(R.id.rl_auditor);
        ImageView im_tag = viewHolder.getView(R.id.im_tag);
        // All optional views start hidden on each bind, so a reused row does not carry over the
        // previous row's tag, auditor line or pending actions.
        ViewUtils.hide(rl_auditor);
        ViewUtils.hide(ll_auditor);
        ViewUtils.hide(im_tag);
        tv_requestname.setText(data.getUserName());
        tv_agentlevel.setText(data.getAgentLevelVo().getText());
        tv_time.setText(CommonUtils.formatTime(data.getCreateTime()));
        tv_requestType.setText(data.getWorkflowType().getText());
        if (type.equals("INVITER")) {

            // tag requests from a higher or the same agent level
            if (data.getAgentLevelVo().getRank() > MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                ViewUtils.show(im_tag);
                im_tag.setImageResource(R.drawable.icon_highlevel_recommend);
            } else if (data.getAgentLevelVo().getRank() == MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                ViewUtils.show(im_tag);
                im_tag.setImageResource(R.drawable.icon_samelevel_recommend);
            }
            if (data.getAgentLevelVo() != null) {
                // A requester ranked below the current user shows only the request's own status;
                // the pending layout appears while it is PENDING.
                if (data.getAgentLevelVo().getRank() < MbbAplication.getInstance().getUser().getAgentLevel().getRank()) {
                    tv_auditorstatu.setText(data.getAuditStatus().getText());
                    if (data.getAuditStatus().getName().equals("PENDING")) {
                        ViewUtils.show(rl_auditor);
                    }
                } else if (data.getAuditStatus().getName().equals("APPROVED")) {
                    if (CommonUtils.hasElements(data.getRelationAuditors())) {
                        ViewUtils.show(ll_auditor);
                        tv_nametip.setText("二级审核：");
                        tv_auditor.setText(data.getRelationAuditors().get(0).getAuditorName() + " | " +
                                data.getRelationAuditors().get(0).getAuditorCellphone() + " | " +
                                data.getRelationAuditors().get(0).getAuditorAgentLevelVo().getText());
                        if (data.getRelationAuditors().get(0).getAuditStatus().getName().equals("PENDING")) {
                            tv_auditorstatu.setText("待二级审核");
                        } else if (data.getRelationAuditors().get(0).getAuditStatus().getName().equals("APPROVED")) {
                            tv_auditorstatu.setText("二级审核通过");
                        } else {
                            tv_auditorstatu.setText("二级审核驳回");
                        }
                    } else {
                        tv_auditorstatu.setText(data.getAuditStatus().getText());
                    }
                } else {
                    // Same or higher rank and not approved: the pending layout appears only for
                    // PENDING, and the request's own status text is shown.
                    if (data.getAuditStatus().getName().equals("PENDING")) {
                        ViewUtils.show(rl_auditor);
                    }
                    tv_auditorstatu.setText(data.getAuditStatus().getText());
                }
            }
        } else {
            // Non-inviter mode does not compare ranks, so no tag is ever shown here.
            if (data.getAuditStatus().getName().equals("PENDING")) {
                ViewUtils.show(rl_auditor);
            }
            if (CommonUtils.hasElements(data.getRelationAuditors())) {
                ViewUtils.show(ll_auditor);
                tv_nametip.setText("推荐用户：");
                tv_auditor.setText(data.getRelationAuditors().get(0).getAuditorName() + " | " +
                        data.getRelationAuditors().get(0).getAuditorCellphone() + " | " +
                        data.getRelationAuditors().get(0).getAuditorAgentLevelVo().getText());
            }
            tv_auditorstatu.setText(data.getAuditStatus().getText());
        }
    }

    /**
     * Changes the display mode for later binds; rows already on screen keep their old look until
     * the list is redrawn.
     */
    public void setType(String type) {
        this.type = type;
    }


}
