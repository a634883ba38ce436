/*
 * Binds a UserTeamOrderCommissionSummary to a list row. The row shows the saler's nickname, photo
 * and agent-level background, plus the total commission and total order amount, both formatted by
 * CommonUtils.centsToString. getSaler is read several times, so every summary must carry a
 * non-null saler.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.jalnetia.app.model.index.UserTeamOrderCommissionSummary;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class TeamCommissionAdapter extends BaseListAdapter<UserTeamOrderCommissionSummary> {

    public TeamCommissionAdapter(Activity context, List<UserTeamOrderCommissionSummary> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, final UserTeamOrderCommissionSummary term) {
        CircleImageView head = (CircleImageView) viewHolder.getView(R.id.iv_head);
        viewHolder.getTypedView(R.id.name_user, TextView.class).setText(term.getSaler().getNickname());
        viewHolder.getTypedView(R.id.commission_myself, TextView.class).setText(CommonUtils.centsToString(term.getTotalCommissionAmount()));
        viewHolder.getTypedView(R.id.saleamout_myself, TextView.class).setText(CommonUtils.centsToString(term.getTotalOrderAmount()));
        // Loads the photo through ImageLoader, with options built from default_icon_person.
        ImageLoader.getInstance().displayImage(term.getSaler().getPhoto(), head, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        TextView userRole=(TextView)viewHolder.getView(R.id.user_role_iv);
        // AgentLevelColors sets the role label's background from the saler's agent level.
        AgentLevelColors.setLevelBackground(term.getSaler().getAgentLevel(),userRole);


    }
}
