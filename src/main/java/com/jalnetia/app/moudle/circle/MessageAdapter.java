package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.easemob.chat.EMChatManager;
import com.jalnetia.app.model.circle.MsgBean;
import com.jalnetia.app.util.ChatLoginManager;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.EmojiSpanner;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.CircleTextView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class MessageAdapter extends BaseListAdapter<MsgBean> {
    private Activity activity;

    public MessageAdapter(Activity activity, List<MsgBean> list, int layoutId) {
        super(activity, list, layoutId);
        this.activity = activity;
    }

    private boolean avatarVisible=true;

    @Override
    public void convert(int position, ViewHolder holder, MsgBean entity) {

        CircleTextView unreadLabel = (CircleTextView) holder.getView(R.id.unread_num);

        int unreadMsgCount = 0;
        try {

            unreadMsgCount = EMChatManager.getInstance().getConversation(entity.getFromid()).getUnreadMsgCount();
        } catch (Exception e) {
            ChatLoginManager.getInstance().login();
        }
        if (unreadMsgCount == 0) {
            ViewUtils.gone(unreadLabel);
        } else {
            unreadLabel.setNotifiText(unreadMsgCount > 99 ? 99 : unreadMsgCount);
            ViewUtils.visible(unreadLabel);
        }
        holder.getView(R.id.tv_membername, TextView.class).setText(entity.getName());
        TextView tv_msg = (TextView) holder.getView(R.id.tv_msg);
        if (CommonUtils.isNotBlankOrNull(entity.getMsg())) {


            if (CommonUtils.isNotBlankOrNull(entity.getFromName())) {

                tv_msg.setText(EmojiSpanner.buildEmojiText(activity, tv_msg, entity.getFromName() + ": " + entity.getMsg()));
            } else {
                tv_msg.setText(EmojiSpanner.buildEmojiText(activity, tv_msg, entity.getMsg()));
            }

        }
        holder.getView(R.id.tv_time, TextView.class).setText(CommonUtils.formatRelativeTime(entity.getCreattime()));
        ImageView im_tag = (ImageView) holder.getView(R.id.im_tag);
        if (entity.isGroup()) {
            ViewUtils.visible(im_tag);
        } else {
            ViewUtils.gone(im_tag);
        }
        if (avatarVisible) {
            CircleImageView iv_member = (CircleImageView) holder.getView(R.id.iv_member);
            ImageLoader.getInstance().displayImage(entity.getPhoto(), iv_member, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        }

    }

    public void hideAvatars() {
        avatarVisible = false;
        notifyDataSetChanged();
    }

    public void showAvatars() {
        if (!avatarVisible)
            avatarVisible = true;

    }

}
