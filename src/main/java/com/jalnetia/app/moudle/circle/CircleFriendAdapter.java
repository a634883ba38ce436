/*
 * Fills each row of a friend list with avatar, nickname and a text built from the WeChat ID and
 * cellphone, recycling row views through a holder kept in the view tag. Tapping the avatar opens
 * OthersStoreActivity with the row's user id and a type value derived from the adapter's type
 * string. Tapping the call icon opens a call dialog for the row's cellphone. The list passed in is
 * kept by reference, not copied.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.moudle.good.OthersStoreActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleImageView;
import com.niubang.app.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 麦粉列表Adapter
 */
public class CircleFriendAdapter<T> extends BaseAdapter {
    private List<CircleFriendBean> friends;
    private LayoutInflater inflater;
    private Activity activity;
    private String type;

    public CircleFriendAdapter(List<CircleFriendBean> list, Activity activity, String type) {
        this.friends = list;
        this.inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int i) {
        // With no list this returns the boxed Integer 0 rather than null.
        return friends == null ? 0 : (Serializable) friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever rows move in the list.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CircleFriendHolder holder;
        // Only a fresh row inflates the layout and looks up its child views; a recycled row reuses
        // the holder stored in its tag.
        if (convertView == null) {
            holder = new CircleFriendHolder();
            convertView = inflater.inflate(R.layout.item_circlefriend_layout, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.callIcon = (ImageView) convertView.findViewById(R.id.call_phone);
            holder.phoneText = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.unreadIcon = (ImageView) convertView.findViewById(R.id.tv_unread);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (CircleFriendHolder) convertView.getTag();
        }
        // The avatar loads through ImageLoader, with the default person drawable as configured by
        // CommonUtils.createImageOptions.
        ImageLoader.getInstance().displayImage(friends.get(position).getPhoto(), holder.avatar, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        // Listeners are set again on every bind so that a recycled row acts on its current
        // position, which the click handlers capture as final.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<>();
                map.put("userid", friends.get(position).getUserId());
                // Adapter type "0" or "3" sends type 1 and any other value sends type 2; for
                // example, "3" gives 1 and "1" gives 2.
                if (type.equals("0") || type.equals("3")) {
                    map.put("type", 1);
                } else {
                    map.put("type", 2);
                }
                ActivityNavigator.navigateWithMap(activity, map, OthersStoreActivity.class);
            }
        });
        //显示电话,微信号
        String telPhone = "";
        // For WeChat "abc" and phone "123" the text is "微信号：abc\n手机号：123". Phone alone gives
        // "手机号：123". With neither, the empty string clears text left on a recycled row.
        if (!TextUtils.isEmpty(friends.get(position).getWechat())) {
            telPhone = "微信号：" + friends.get(position).getWechat();
        }
        if (!TextUtils.isEmpty(friends.get(position).getCellphone())) {
            // The line break goes in only when a WeChat line already precedes the phone line.
            if (TextUtils.isEmpty(friends.get(position).getWechat())) {
                telPhone += "手机号：" + friends.get(position).getCellphone();
            } else {
                telPhone += "\n手机号：" + friends.get(position).getCellphone();
            }
        }
        holder.phoneText.setText(telPhone);
        //显示昵称
        holder.nameText.setText(friends.get(position).getAgentNickName());
        holder.callIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showCallDialog(activity, friends.get(position).getCellphone());
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so that binding skips findViewById.
     */
    class CircleFriendHolder {
        CircleImageView avatar;
        TextView nameText;
        TextView phoneText;
        ImageView callIcon;
        ImageView unreadIcon;
    }

}
