/*
 * Builds the rows of a group chat list. Each row is inflated fresh from one of two layouts: the
 * right layout if the sender equals the logged-in user's cellphone, otherwise the left layout,
 * whose nickname and photo come from the group member database keyed by sender and groupId. A
 * send-time label appears on the first row, or when the previous message is more than five minutes
 * older. The row then shows text, an image or a voice bubble, depending on the message type.
 * Tapping a voice bubble starts the frame animation of its icon and plays the audio; one shared
 * animation field makes sure only one icon animates at a time.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.moudle.media.AudioPlayer;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.model.circle.GroupChatBean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.EmojiSpanner;
import com.jalnetia.app.util.GroupMemberDb;
import com.obratra.baselib.view.BubbleImageView.BubbleImageView;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.List;

public class GroupChatAdapter extends BaseAdapter {
    private List<GroupChatBean> messages;
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The voice-icon animation started last. It is shared by all rows: playAnimation replaces it,
     * and stopAnimation resets it to frame 0.
     */
    private AnimationDrawable currentAnimation;
    /**
     * Paired with each sender id to look up that member's nickname and photo.
     */
    private String groupId;

    public GroupChatAdapter(Activity activity, List<GroupChatBean> messages, String groupId) {
        this.activity = activity;
        this.messages = messages;
        this.groupId = groupId;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches the two row layouts, right and left.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GroupChatBean bean = messages.get(position);
        View view;
        // convertView is ignored, so every call inflates a new view and fills a new holder, and no
        // state carries over from an earlier row.
        final ChatViewHolder holder = new ChatViewHolder();
        // For the user's own messages the avatar is the logged-in user's photo, not a
        // member-database entry.
        if (bean.getFromUser().equals(MbbAplication.getInstance().getUser().getCellphone())) {//right
            view = inflater.inflate(R.layout.item_chat_right, null);
            holder.contentText = (TextView) view.findViewById(R.id.right_chatcontent);
            holder.userHead = (CircleImageView) view.findViewById(R.id.right_userhead);
            holder.voiceIcon = (ImageView) view.findViewById(R.id.rr_im);
            holder.textLayout = (RelativeLayout) view.findViewById(R.id.rr_tx);
            holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.rr_yy);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.direction = "right";
            holder.sendTimeText = (TextView) view.findViewById(R.id.right_sendtime);
            holder.iconImage = (BubbleImageView) view.findViewById(R.id.iv_icon);
            ImageLoader.getInstance().displayImage(MbbAplication.getInstance().getUser().getPhoto(), holder.userHead, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        } else {//left
            view = inflater.inflate(R.layout.item_chat_left, null);
            holder.nicknameText = (TextView) view.findViewById(R.id.nickname_tv);
            holder.userHead = (CircleImageView) view.findViewById(R.id.left_userhead);
            holder.sendTimeText = (TextView) view.findViewById(R.id.left_sendtime);
            holder.contentText = (TextView) view.findViewById(R.id.left_chatcontent);
            holder.voiceIcon = (ImageView) view.findViewById(R.id.rr_im);
            holder.textLayout = (RelativeLayout) view.findViewById(R.id.rr_tx);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            holder.voiceLayout = (RelativeLayout) view.findViewById(R.id.rr_yy);
            holder.iconImage = (BubbleImageView) view.findViewById(R.id.iv_icon);
            holder.direction = "left";
            // If no member matches, the nickname is empty and a null URL goes to the image loader,
            // with default_icon_person set in the display options.
            ChatGroupUser member = GroupMemberDb.getInstance().queryMemberByImUserIdAndGroup(bean.getFromUser(), groupId);
            holder.nicknameText.setText((member == null ? "" : member.getUserNickname()));
            ImageLoader.getInstance().displayImage(member == null ? null : member.getPhoto(), holder.userHead, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        }
        // A label on the first row needs only a non-null formatted time. Later rows also need
        // isOverFiveMinutes to hold between the previous row's create time and this one.
        if (position == 0 && CommonUtils.formatRelativeTime(bean.getCreateTime()) != null) {
            ViewUtils.show(holder.sendTimeText);
            holder.sendTimeText.setText(CommonUtils.formatRelativeTime(bean.getCreateTime()));
        } else if (position > 0) {
            if (CommonUtils.isOverFiveMinutes(messages.get(position - 1).getCreateTime(), bean.getCreateTime()) && CommonUtils.formatRelativeTime(bean.getCreateTime()) != null) {
                ViewUtils.show(holder.sendTimeText);
                holder.sendTimeText.setText(CommonUtils.formatRelativeTime(bean.getCreateTime()));
            }
        }
        // Each type is matched by the string name of the message type. Types other than TEXT, IMG
        // and VOICE keep the inflated layout unchanged.
        if (bean.getType().getName().equals("TEXT")) {//文字
            ViewUtils.show(holder.textLayout);
            holder.contentText.setText(EmojiSpanner.buildEmojiText(activity, holder.contentText, bean.getContent()));
            holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Copies the text as displayed after emoji spanning and shows a confirmation
                    // toast. Returning false leaves the long-click unconsumed.
                    CommonUtils.copyToClipboard(holder.contentText.getText().toString(), activity);
                    CommonUtils.showLoadingToast(activity, "复制成功");
                    return false;
                }
            });
        } else if (bean.getType().getName().equals("IMG")) {//图片
            ViewUtils.hide(holder.textLayout);
            holder.iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The zoom screen gets the raw content, including any prefix.
                    ActivityNavigator.navigateWithValue(activity, bean.getContent(), ZoomPicActivity.class);
                }
            });
            // Content with the prefix loads the text that follows it, up to any later occurrence
            // of the prefix. Any other content is used as the image URL as it stands.
            if (CommonUtils.isNotBlankOrNull(bean.getContent()) && bean.getContent().startsWith("media@chat.example")) {
                String url = bean.getContent().split("media@chat.example")[1];
                if (url != null) ImageLoader.getInstance().displayImage(url, holder.iconImage, CommonUtils.createImageOptionsWithFallback(R.drawable.default_app));
            } else {
                ImageLoader.getInstance().displayImage(bean.getContent(), holder.iconImage, CommonUtils.createImageOptionsWithFallback(R.drawable.default_app));
            }
        } else if (bean.getType().getName().equals("VOICE")) {//语音
            ViewUtils.hide(holder.textLayout);
            ViewUtils.show(holder.voiceLayout);
            // The voice source follows the same prefix rule as images. The chosen path is captured
            // in the click listener.
            if (CommonUtils.isNotBlankOrNull(bean.getContent()) && bean.getContent().startsWith("media@chat.example")) {
                final String voiceUrl = bean.getContent().split("media@chat.example")[1];
                if (voiceUrl != null) {
                    holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The icon starts animating before playback begins. On completion or
                            // failure, playVoice stops whatever animation is current.
                            playAnimation(holder.voiceIcon);
                            playVoice(voiceUrl);
                        }
                    });
                }
            } else {
                holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playAnimation(holder.voiceIcon);
                        playVoice(bean.getContent());
                    }
                });
            }
        }
        return view;
    }

    /**
     * Starts playback through AudioPlayer and rewinds the shared animation when the player
     * finishes. Any exception while starting also rewinds it, so the icon does not keep animating.
     */
    private void playVoice(String voicepath) {
        try {
            AudioPlayer.play(activity, voicepath).setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopAnimation();
                }
            });
        } catch (Exception ex) {
            stopAnimation();
        }
    }

    /**
     * Stops the previously playing icon and rewinds it to its first frame before taking over the
     * tapped icon. Tapping a second bubble therefore halts the first one's animation. The cast
     * needs the icon's drawable to be an AnimationDrawable.
     */
    private void playAnimation(ImageView iv) {
        if (currentAnimation != null) {
            currentAnimation.stop();
            currentAnimation.selectDrawable(0);
        }
        currentAnimation = (AnimationDrawable) iv.getDrawable();
        currentAnimation.start();
    }

    /**
     * Acts on the animation set by the last playAnimation call. The click handlers always call
     * playAnimation before playVoice, so it is set by the time this runs.
     */
    private void stopAnimation() {
        currentAnimation.stop();
        currentAnimation.selectDrawable(0);
    }

    /**
     * Holds the views of one row. nicknameText is only looked up for left-side rows, and direction
     * records which layout was inflated.
     */
    static class ChatViewHolder {
        private CircleImageView userHead;
        private TextView contentText, sendTimeText, nicknameText;
        private ImageView voiceIcon;
        private String direction;
        private RelativeLayout textLayout, voiceLayout;
        private TextView timeText;
        private BubbleImageView iconImage;
    }
}
