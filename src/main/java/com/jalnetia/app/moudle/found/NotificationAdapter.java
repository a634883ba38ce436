/*
 * Feeds a ListView with notification rows, each showing an unread marker, a formatted time and a
 * vertical stack of text views built from the notification's items. Each item's content is
 * rendered from HTML, given its click action, and styled from an optional key=value string. Rows
 * are reused through a holder kept in the view's tag. Because the item views are created anew on
 * each bind, a reused row's container is emptied before it is filled.
 */
package com.jalnetia.app.moudle.found;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.found.NotificationBean;
import com.jalnetia.app.model.found.NotificationItem;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.view.ClickableTextView;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private List<NotificationBean> notifications;
    private Context context;
    private LayoutInflater inflater;
    /**
     * One LayoutParams object, created once, is handed to every item view the adapter creates.
     */
    LinearLayout.LayoutParams itemParams;

    public NotificationAdapter(List<NotificationBean> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
        inflater = LayoutInflater.from(context);
        itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int getCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications == null ? 0 : notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NotificationViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_notify_layout, null);
            holder = new NotificationViewHolder();
            holder.container = (LinearLayout) view.findViewById(R.id.ll_notify);
            holder.unreadIcon = (ImageView) view.findViewById(R.id.tv_unread);
            holder.time = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
            // Without this, item views from the notification the row showed before would stay
            // above the new ones.
            holder.container.removeAllViews();
        }
        // Visibility is set in both branches so a recycled row does not keep the previous
        // notification's unread state.
        if (notifications.get(i).isMarkRead()) {
            ViewUtils.hide(holder.unreadIcon);
        } else {
            ViewUtils.show(holder.unreadIcon);
        }
        holder.time.setText(CommonUtils.formatDateTime(notifications.get(i).getCreateTime()));

        ClickableTextView item = null;
        for (NotificationItem subItem : notifications.get(i).getItems()) {
            item = new ClickableTextView(context);
            // Margins of 3 pixels above and below are set on the shared params on each pass.
            itemParams.setMargins(0, 3, 0, 3);
            item.setLayoutParams(itemParams);
            item.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
            item.setText(Html.fromHtml(subItem.getContent()));
            item.setOnclick(subItem.getOnclick());
            // Style is a list of key=value pairs joined by '&'
            if (subItem.getStyle() != null) {
                String[] styles = subItem.getStyle().split("&");
                String[] kv;
                for (String s : styles) {
                    kv = s.split("=");
                    // Pairs without exactly one '=' are skipped; for example "align=center" splits
                    // into two parts, while "align" or "a=b=c" do not.
                    if (kv == null || kv.length != 2) continue;
                    // Only the align key has an effect; other keys are ignored.
                    switch (kv[0]) {
                        case "align":
                            item.setAlign(kv[1]);
                            break;
                    }
                }
            }
            holder.container.addView(item);
        }
        return view;
    }

    class NotificationViewHolder {
        LinearLayout container;
        ImageView unreadIcon;
        TextView time;
    }

}
