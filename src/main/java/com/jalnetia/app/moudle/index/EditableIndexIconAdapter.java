/*
 * Binds a list of IndexIconBean entries to grid cells. Each cell shows an icon, a name, an
 * optional count badge and, in edit mode, an action image. The caller's list is kept by reference,
 * so moveItem reorders the caller's own list. Every setter that changes display state calls
 * notifyDataSetChanged so the visible cells rebind. A click on the action image becomes event type
 * 1 or 2, depending on mode, and is passed with the bean and position to the registered
 * ItemActionListener. The three badge counts are matched to cells by each cell's name text.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.index.IndexIconBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleTextView;
import com.obratra.baselib.view.ReorderableAdapter;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.List;

public class EditableIndexIconAdapter  extends BaseAdapter implements ReorderableAdapter{
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Chooses the edit-mode action: 1 shows the delete image and reports event type 1, and any
     * other value shows the add image and reports event type 2.
     */
    private int mode;
    /**
     * When true, cells load the bean's large icon name instead of its regular icon name.
     */
    private boolean useLargeIcon;
    /**
     * A count of 0 means no badge. Each count is shown only on the cell whose name equals the
     * label compared in getView.
     */
    private int unshippedOrderCount=0;//下级订单
    private int pickupCount=0;//我的提货
    private int auditCount=0;//注册审核

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.notifyDataSetChanged();
    }

    private boolean editMode;
    private List<IndexIconBean> items;

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    private ItemActionListener listener;

    /**
     * Keeps the given list reference, so the caller and this adapter share later changes. The
     * inflater is created once from the activity.
     */
    public EditableIndexIconAdapter(Activity activity,List<IndexIconBean> items,int mode,boolean useLargeIcon) {
        this.activity = activity;
        this.mode = mode;
        this.items=items;
        this.useLargeIcon=useLargeIcon;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they change whenever moveItem reorders the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new cell is inflated and its child views are cached in a ViewHolder stored as the tag.
        // A recycled cell reuses that holder, so every bind below must reset each view it might
        // change.
        if (view == null) {
            view = inflater.inflate(R.layout.view_item, null);
            holder = new ViewHolder();
            holder.container = (LinearLayout) view.findViewById(R.id.ll_container);
            holder.nameText = (TextView) view.findViewById(R.id.name_tv);
            holder.deleteImage = (ImageView) view.findViewById(R.id.delete_img);
            holder.badgeText= (CircleTextView)view.findViewById(R.id.show_img);
            holder.iconImage = (ImageView) view.findViewById(R.id.icon_img);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if(useLargeIcon){
            CommonUtils.setImageByNameQuietly(activity, items.get(position).getLargeiconName(), holder.iconImage);
        }else{
            CommonUtils.setImageByNameQuietly(activity, items.get(position).getIconName(), holder.iconImage);
        }

        // Hides the badge first so that a recycled cell which showed a count for another item does
        // not keep it. The checks below show it again only for a matching name.
        ViewUtils.hide(holder.badgeText);
        if(unshippedOrderCount!=0 && items.get(position).getName().equals("下级订单")){
            ViewUtils.show(holder.badgeText);
            // Counts above 99 are capped for display. For example, 150 shows 99 and 42 shows 42.
            if(unshippedOrderCount>99){
                holder.badgeText.setNotifiText(99);
            }else{
                holder.badgeText.setNotifiText(unshippedOrderCount);
            }
        }
        if(pickupCount!=0 && items.get(position).getName().equals("我的提货")){
            ViewUtils.show(holder.badgeText);
            if(pickupCount>99){
                holder.badgeText.setNotifiText(99);
            }else{
                holder.badgeText.setNotifiText(pickupCount);
            }
        }
        if(auditCount!=0 && items.get(position).getName().equals("注册审核")){
            ViewUtils.show(holder.badgeText);
            if(auditCount>99){
                holder.badgeText.setNotifiText(99);
            }else{
                holder.badgeText.setNotifiText(auditCount);
            }
        }

        holder.nameText.setText(items.get(position).getName());
        // Both branches set the background and the action image's visibility, because a recycled
        // cell may come from the other mode.
        if (editMode) {
            holder.container.setBackgroundResource(R.drawable.bg_black_strokerect);
            holder.deleteImage.setVisibility(View.VISIBLE);
            // Unselected items get the mode's delete or add image, while selected items get the
            // select image whatever the mode.
            if (!items.get(position).isSelect()) {
                if (mode == 1) {
                    holder.deleteImage.setImageResource(R.drawable.delete_icon);
                } else {
                    holder.deleteImage.setImageResource(R.drawable.icon_add);
                }
            } else {
                holder.deleteImage.setImageResource(R.drawable.icon_select);
            }
        } else {
            holder.container.setBackgroundResource(0);
            holder.deleteImage.setVisibility(View.GONE);
        }


        // A new listener is attached on every bind so it captures the current position. Clicks on
        // selected items do nothing, so only unselected items produce an event.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!items.get(position).isSelect()){
                    if(mode==1){
                        notifyListener(1,items.get(position),position);
                    }else{
                        notifyListener(2,items.get(position),position);
                    }
                }

            }
        });


        return view;
    }

    /**
     * Drops the event when no listener is set. The callback receives the bean, then the event
     * type, then the position.
     */
    private void notifyListener(int eventType,IndexIconBean bean,int position){
        if(listener!=null){
            listener.onItemAction(bean,eventType,position);
        }
    }


    @Override
    public void moveItem(int oldPosition, int newPosition) {
        if(newPosition<items.size()){
            Object object=items.remove(oldPosition);
            items.add(newPosition,(IndexIconBean)object);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Each count setter triggers a full rebind so the badge on the matching cell updates at once.
     */
    public void setUnshippedOrderCount(int unshippedOrderCount) {
        this.unshippedOrderCount = unshippedOrderCount;
        this.notifyDataSetChanged();
    }

    public void setPickupCount(int pickupCount) {
        this.pickupCount = pickupCount;
        this.notifyDataSetChanged();
    }

    public void setAuditCount(int auditCount) {
        this.auditCount = auditCount;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        LinearLayout container;
        ImageView deleteImage;
        TextView nameText;
        ImageView iconImage;
        CircleTextView badgeText;
    }
}
