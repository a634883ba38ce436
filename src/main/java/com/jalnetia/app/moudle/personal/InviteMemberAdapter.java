/*
 * Binds one invited-user row: nickname, join time, avatar with a default person placeholder and a
 * badge coloured by agent level. A divider is shown only on the first row, and an order link only
 * when the user has a registration order id.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.model.personal.InviteData;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class InviteMemberAdapter extends BaseListAdapter<InviteData> {


    public InviteMemberAdapter(Activity mContext, List<InviteData> list, int itemLayoutRes) {
        super(mContext, list, itemLayoutRes);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, InviteData data) {

        viewHolder.getViewAs(R.id.tv_name, TextView.class).setText(data.getNickname());
        // The formatted creation time is shown with a "joined" suffix.
        viewHolder.getViewAs(R.id.tv_time, TextView.class).setText(CommonUtils.formatTime(data.getCreateTime()) + "加入");
        View view_driver = viewHolder.getView(R.id.view_driver);
        TextView tv_look = (TextView) viewHolder.getView(R.id.tv_look);
        // Both branches set visibility because rows are reused; the divider belongs only to
        // position 0.
        if (position==0){
            ViewUtils.show(view_driver);
        }else{
            ViewUtils.hide(view_driver);
        }
        CircleImageView iv_photo = viewHolder.getView(R.id.ci_photo);
        TextView iv_tag = viewHolder.getView(R.id.iv_tag);
        // The badge background, not a text colour, is set from the user's agent level.
        AgentLevelColors.setLevelBackground(data.getAgentLevel(), iv_tag);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getPhoto(), iv_photo, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        // the order link is only shown when there is a registration order
        if (CommonUtils.isBlankOrNull(data.getRegistOrderId())){
            ViewUtils.hide(tv_look);
        }else{
            ViewUtils.show(tv_look);
        }
    }
}
