/*
 * Renders a chat conversation as list rows. Each ChatBean gets a freshly inflated right-side
 * bubble if it is the user's own message, or a left-side bubble for the friend's, with the
 * matching avatar. getView picks the layout by sender, decides whether to show a timestamp, then
 * fills the row by message type: TEXT, IMG, VOICE or RICH_TEXT. Voice rows share one
 * AnimationDrawable field, so starting playback in one row rewinds the icon of the row played
 * before it, and playVoice stops the icon when playback ends or fails. Rich-text rows parse JSON
 * content and route taps to an article, an order detail or a web page.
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
import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.circle.ChatBean;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.model.circle.MsgContent;
import com.jalnetia.app.model.index.Article;
import com.jalnetia.app.moudle.media.AudioPlayer;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.EmojiSpanner;
import com.obratra.baselib.view.BubbleImageView.BubbleImageView;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Supplies the avatar and nickname shown on every left-side row.
	 */
	private CircleFriendBean friend;
	private LayoutInflater inflater;
	/**
	 * Kept as the caller's list reference, so getCount and getView read whatever the caller has
	 * put in it when the list is redrawn.
	 */
	private List<ChatBean> chatList;
	/**
	 * Animation of the voice icon that was started last; null until the first voice row is tapped.
	 */
	private AnimationDrawable voiceAnim;

	public ChatAdapter(Activity activity, CircleFriendBean friend,
					   List<ChatBean> chatList) {
		this.activity = activity;
		this.chatList = chatList;
		this.friend = friend;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so an item's id changes if items before it are added or
		// removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatBean bean = chatList.get(position);
		// The holder lives only for this call and gathers the row's child views, so the type
		// branches below can share them whichever side was inflated.
		ViewHolder holder = new ViewHolder();
		View view;
		// 获取消息角色
		if (bean.isOwnMsg()) {
			view = inflater.inflate(R.layout.item_chat_right, null);
			holder.sendTimeText = (TextView) view.findViewById(R.id.right_sendtime);
			holder.contentText = (TextView) view.findViewById(R.id.right_chatcontent);
			holder.voiceIcon= (ImageView) view.findViewById(R.id.rr_im);
			holder.textLayout= (RelativeLayout) view.findViewById(R.id.rr_tx);
			holder.voiceLayout= (RelativeLayout) view.findViewById(R.id.rr_yy);
			holder.bubbleImage= (BubbleImageView) view.findViewById(R.id.iv_icon);
			holder.timeText= (TextView) view.findViewById(R.id.tv_time);
			holder.titleText= (TextView) view.findViewById(R.id.tv_title);
			holder.descText= (TextView) view.findViewById(R.id.tv_decription);
			holder.richIcon=(ImageView)view.findViewById(R.id.im_icon) ;
			holder.richLayout=(RelativeLayout)view.findViewById(R.id.rl_richtext) ;
			holder.avatar = (CircleImageView) view.findViewById(R.id.right_userhead);
			holder.side="right";
			// Own rows show the logged-in user's photo, with the default person icon as fallback,
			// and tag the avatar view with that photo URL.
			ImageLoader.getInstance().displayImage(MbbAplication.getInstance().getUser().getPhoto(), holder.avatar, CommonUtils.createImageOptions(R.drawable.default_icon_person));
			holder.avatar.setTag(MbbAplication.getInstance().getUser().getPhoto());
		} else {
			view = inflater.inflate(R.layout.item_chat_left, null);
			holder.voiceIcon= (ImageView) view.findViewById(R.id.rr_im);
			holder.textLayout= (RelativeLayout) view.findViewById(R.id.rr_tx);
			holder.voiceLayout= (RelativeLayout) view.findViewById(R.id.rr_yy);
			holder.bubbleImage= (BubbleImageView) view.findViewById(R.id.iv_icon);
			holder.nicknameText = (TextView) view.findViewById(R.id.nickname_tv);
			holder.timeText= (TextView) view.findViewById(R.id.tv_time);
			holder.avatar = (CircleImageView) view.findViewById(R.id.left_userhead);
			holder.sendTimeText = (TextView) view.findViewById(R.id.left_sendtime);
			holder.titleText= (TextView) view.findViewById(R.id.tv_title);
			holder.descText= (TextView) view.findViewById(R.id.tv_decription);
			holder.richIcon=(ImageView)view.findViewById(R.id.im_icon) ;
			holder.richLayout=(RelativeLayout)view.findViewById(R.id.rl_richtext) ;
			holder.contentText = (TextView) view.findViewById(R.id.left_chatcontent);
			holder.side="left";
			// Friend rows show the friend's photo and agent nickname instead.
			ImageLoader.getInstance().displayImage(friend.getPhoto(), holder.avatar, CommonUtils.createImageOptions(R.drawable.default_icon_person));
			holder.avatar.setTag(friend.getPhoto());
			holder.nicknameText.setText(friend.getAgentNickName());
		}
		// The rich card starts hidden; only the RICH_TEXT branch shows it.
		ViewUtils.hide(holder.richLayout);
		// The first row shows its time whenever formatRelativeTime gives non-null. Any later row,
		// for example position 3, compares its create time with row 2's and shows a time only when
		// isOverFiveMinutes returns true for that pair.
		if(position==0&& CommonUtils.formatRelativeTime(bean.getCreateTime())!=null){
			ViewUtils.show(holder.sendTimeText);
			holder.sendTimeText.setText(CommonUtils.formatRelativeTime(bean.getCreateTime()));
		}
		else if(position>0&&CommonUtils.isOverFiveMinutes(chatList.get(position-1).getCreateTime(),bean.getCreateTime())){
			if(CommonUtils.formatRelativeTime(bean.getCreateTime())!=null){
				ViewUtils.show(holder.sendTimeText);
				holder.sendTimeText.setText(CommonUtils.formatRelativeTime(bean.getCreateTime()));
			}
		}

		// 消息类型
		String type = bean.getMsgType();
		// Types are matched as exact strings. A type matching none of the four branches gets no
		// content filled in beyond the header parts set above.
		if (type.equals("TEXT")) {
			ViewUtils.show(holder.textLayout);
			if(bean.isOwnMsg()){
				// Only own text bubbles get the green background; friend bubbles keep the layout's
				// own.
				holder.textLayout.setBackgroundResource(R.drawable.bg_green_chat);
			}
			holder.contentText.setText(EmojiSpanner.buildEmojiText(activity,
					holder.contentText, bean.getMsgContent()));
			// A long press copies the displayed text, with its emoji spans flattened to a string,
			// then shows a toast. Returning false leaves the long press unconsumed.
			holder.contentText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					CommonUtils.copyToClipboard(holder.contentText.getText().toString(),activity);
					CommonUtils.showLoadingToast(activity,"复制成功");
					return false;
				}
			});

		} else if (type.equals("IMG")) {
			ViewUtils.hide(holder.textLayout);
			holder.bubbleImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityNavigator.navigateWithValue(activity,bean.getMsgContent(), ZoomPicActivity.class);
				}
			});
			if(CommonUtils.isNotBlankOrNull(bean.getMsgContent())
					&&bean.getMsgContent().startsWith("localfile@shop.example")){
				String uri=bean.getMsgContent().split("localfile@shop.example")[1];
				if(null!=uri){
					ImageLoader.getInstance().displayImage(uri,holder.bubbleImage,CommonUtils.createImageOptionsWithFallback(R.drawable.default_app));
				}
			}
			else {
				// Any other content is used directly as the image address.
				ImageLoader.getInstance().displayImage(bean.getMsgContent(),holder.bubbleImage,CommonUtils.createImageOptionsWithFallback(R.drawable.default_app));
			}
		} else if (type.equals("VOICE")) {
			ViewUtils.hide(holder.textLayout);
			ViewUtils.show(holder.voiceLayout);
			if(CommonUtils.isNotBlankOrNull(bean.getMsgContent())
					&&bean.getMsgContent().startsWith("localfile@shop.example")) {
				// The same prefix rule as for images gives the local path of the voice file.
				final String voiceUrl = bean.getMsgContent().split("localfile@shop.example")[1];
				if(null!=voiceUrl){
					holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The icon animates from the tap onward. If play throws, playVoice
							// stops it again at once.
							startVoiceAnim(holder.voiceIcon);
							playVoice(voiceUrl);

						}
					});
				}
			}
			else {
				holder.voiceLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startVoiceAnim(holder.voiceIcon);
						playVoice(bean.getMsgContent());

					}
				});
			}

		}
		else if(type.equals("RICH_TEXT")){
			// Rich text shows both the bubble and the card. Own rich bubbles switch to the white
			// right-side background.
			ViewUtils.show(holder.textLayout);
			ViewUtils.show(holder.richLayout);
			if(bean.isOwnMsg()){
				holder.textLayout.setBackgroundResource(R.drawable.bg_white_chat_right);
			}
			// The content is JSON for a MsgContent. If parsing gives null, the card stays empty
			// and has no click listener.
			final MsgContent content=CommonUtils.fromJson(bean.getMsgContent(), MsgContent.class);
			if (null != content) {
				// A null title or text is shown as an empty string rather than passed to setText.
				holder.titleText.setText(null == content.getTitle() ? "" : content.getTitle());
				holder.descText.setText(null == content.getText() ? "" : content.getText());
				ImageLoader.getInstance().displayImage(content.getIcon(),holder.richIcon,CommonUtils.createImageOptions(R.drawable.default_app));
				if(null!=content.getLink()){
					holder.richLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Routing needs a non-null param. View "NATIVE" with type
							// "ROOKIE_GIFT" fetches an article by that id, and "ORDER_DETAIL"
							// needs the param to be a decimal long order id. View "WEB" opens the
							// param as a URL after appendTokenToUrl. Any other combination does
							// nothing.
							if (content.getLink().getParam() != null) {
								if (null != content.getLink().getView() && content.getLink().getView().equals("NATIVE")) {
									if (content.getLink().getType() != null && content.getLink().getType().equals("ROOKIE_GIFT")) {
										openArticle(content.getLink().getParam());
									} else if (content.getLink().getType() != null && content.getLink().getType().equals("ORDER_DETAIL")) {
										ActivityNavigator.navigateWithId(activity, Long.parseLong(content.getLink().getParam()), OrderDetailActivity.class);

									}
								} else if (content.getLink().getView() != null && content.getLink().getView().equals("WEB")) {
									ActivityNavigator.navigateWithValue(activity, CommonUtils.appendTokenToUrl(content.getLink().getParam()), BaseWebview.class);
								}
							}
						}
					});
				}

			}
		}
		return view;
	}

	/**
	 * Starts playback through AudioPlayer and rewinds the shared icon animation when playback
	 * completes. Any exception, including one thrown by play, rewinds it immediately instead.
	 */
	private void playVoice(String voiceUrl){
		try {
			MediaPlayer aplayer =AudioPlayer.play(activity,voiceUrl);
			//listen voice end
			aplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopVoiceAnim();
				}
			});
		}
		catch (Exception e){
			stopVoiceAnim();
		}
	}

	/**
	 * Holds one row's child views. side is "right" for own rows and "left" for friend rows.
	 */
	static class ViewHolder{

		// 头像
		public CircleImageView avatar;
		// 消息内容
		public TextView contentText;
		// 时间
		public TextView sendTimeText;
		// 昵称
		public TextView nicknameText;
		public String side;
		private RelativeLayout voiceLayout;
		private RelativeLayout textLayout;
		private ImageView richIcon;
		private BubbleImageView bubbleImage;
		public TextView titleText;
		public TextView descText;
		public TextView timeText;
		private ImageView voiceIcon;
		private RelativeLayout richLayout;
	}
	/**
	 * Fetches the article asynchronously. Only a non-null response whose isOks is true opens
	 * CircleNotiActivity with the article; any other result is silently dropped.
	 */
	private void openArticle(String id){
		PlatformApi.getArticle(id, new JsonResponseHandler<SuperRequest<Article>>(){
			@Override
			public void onResult(int errCode, SuperRequest<Article> data) {
				if(null!=data&&data.isOks()){
					ActivityNavigator.navigateWithObject(activity,data.getData(),CircleNotiActivity.class);
				}

			}
		});
	}
	/**
	 * Rewinds the previously playing icon to frame 0 before switching to the new one. The image
	 * view's drawable must be an AnimationDrawable for the cast to succeed.
	 */
	private void startVoiceAnim(ImageView imageView){
		if(voiceAnim!=null){
			voiceAnim.stop();
			voiceAnim.selectDrawable(0);
		}
		voiceAnim = (AnimationDrawable)imageView.getDrawable();
		voiceAnim.start();
	}
	/**
	 * Stops the animation and shows its first frame. Expects startVoiceAnim to have set voiceAnim
	 * beforehand.
	 */
	private void stopVoiceAnim(){
		voiceAnim.stop();
		voiceAnim.selectDrawable(0);

	}
	
}
