/*
 * Binds each ChatGroup to a list row for BaseListAdapter: the group's name and user count go into
 * two text views, a round avatar is loaded from the photo URL with default_icon_person as
 * placeholder, and the ic_creat icon is shown or hidden by the group's type code.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.circle.ChatGroup;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class ChatGroupAdapter extends BaseListAdapter<ChatGroup> {
    public ChatGroupAdapter(Activity activity, List<ChatGroup> list, int layoutId) {
        super(activity, list, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder holder, ChatGroup entity) {

        holder.getView(R.id.tv_membername, TextView.class).setText(entity.getName());

        holder.getView(R.id.tv_coumnt, TextView.class).setText(entity.getUserCount());
        CircleImageView iv_member = (CircleImageView) holder.getView(R.id.iv_member);
        ImageView ic_creat = (ImageView) holder.getView(R.id.ic_creat);
        // Visibility is set in both branches because rows are recycled; a row last bound to a
        // type-30 group would otherwise keep the icon.
        if (entity.getType().getCode() == 30) {

            ViewUtils.visible(ic_creat);
        } else {
            ViewUtils.gone(ic_creat);
        }
        ImageLoader.getInstance().displayImage(entity.getPhoto(), iv_member, CommonUtils.createImageOptions(R.drawable.default_icon_person));
    }

}
