/*
 * Binds CentralData posts into rows of a LoadMoreListView, showing the owner, title, product,
 * description, favourite count and a picture group. Clicks on the action buttons are handed to the
 * adapter's item action listener together with the item, the clicked view id and the position. The
 * listType given at construction switches a row between an own-publish layout, with a delete
 * button and audit status, and a browse layout, with a favourite button. The adapter registers
 * itself as the list's scroll listener. While scrolling is true, convert skips the picture group,
 * the date and image loading, and when scrolling stops it refreshes the list so those parts get
 * bound.
 */
package com.jalnetia.app.moudle.found;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.found.CentralData;
import com.jalnetia.app.moudle.good.PicViewPageActivity;
import com.jalnetia.app.moudle.good.QviewGroupPic;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.LoadMoreListView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class CentralDataAdapter extends BaseListAdapter<CentralData> implements LoadMoreListView.ScrollActiveListener {


    /**
     * Compared case-insensitively with OWN_PUBLISH in convert; null or any other value gives the
     * browse layout.
     */
    private String listType;
    /**
     * Set only by onScrollActiveChanged; it starts false, so rows are fully bound until the list
     * reports scrolling.
     */
    private boolean scrolling;

    public CentralDataAdapter(Activity context, LoadMoreListView listView, List<CentralData> data, int layoutId, String listType) {
        super(context, data, layoutId);
        this.listType = listType;

        // Hooks this adapter into the list's scroll state changes, which drive the scrolling flag.
        listView.setOnScrollStateChange(this);
    }

    @Override
    public void convert(int position, ViewHolder holder, final CentralData data) {

        CircleImageView personImage = (CircleImageView) holder.getView(R.id.ci_person);
        TextView personName = (TextView) holder.getView(R.id.tv_name);
        TextView createDate = (TextView) holder.getView(R.id.tv_time);
        TextView checkStatus = (TextView) holder.getView(R.id.tv_checkstatus);
        TextView tv_bigclass = (TextView) holder.getView(R.id.product_name);
        TextView productName = (TextView) holder.getView(R.id.tv_productName);
        TextView content = (TextView) holder.getView(R.id.tv_description);
        TextView selectnumbers = (TextView) holder.getView(R.id.tv_havecollect);
        TextView copy_link = (TextView) holder.getView(R.id.copylink_tv);
        TextView copy_word = (TextView) holder.getView(R.id.copyword_tv);
        TextView savepc_tv = (TextView) holder.getView(R.id.savepc_tv);
        TextView collect = (TextView) holder.getView(R.id.tv_collect);
        TextView delete = (TextView) holder.getView(R.id.tv_delete);
        ImageView productImage = (ImageView) holder.getView(R.id.im_product);
        QviewGroupPic qviewGroupPic_data = (QviewGroupPic) holder.getView(R.id.group_pic);

        // Rows are recycled, so these four views are hidden first and only the ones the current
        // layout needs are shown again below.
        ViewUtils.hide(checkStatus);
        ViewUtils.hide(collect);
        ViewUtils.hide(delete);
        ViewUtils.hide(selectnumbers);

        if (listType != null && listType.equalsIgnoreCase("OWN_PUBLISH")) {
            ViewUtils.show(delete);
            ViewUtils.show(checkStatus);
            // The audit status text is shown as the check status; the favourite count becomes
            // visible only when the status name is APPROVED.
            checkStatus.setText(data.getAuditStatus().getText());
            if (data.getAuditStatus().getName().equalsIgnoreCase("APPROVED")) {
                ViewUtils.show(selectnumbers);
            }
        } else {
            ViewUtils.show(selectnumbers);
            ViewUtils.show(collect);
            Drawable drawable;
            if (data.isFavorited()) {
                drawable = getContext().getResources().getDrawable(R.drawable.icon_collected);
                collect.setText("\u5df2\u6536\u85cf");
            } else {
                drawable = getContext().getResources().getDrawable(R.drawable.icon_collect);
                collect.setText("\u6536\u85cf");
            }
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; the icon goes above the text.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            collect.setCompoundDrawables(null, drawable, null, null);
        }
        // The favourite count text is set in both layouts, even when its view stays hidden.
        selectnumbers.setText("\u5df2\u6709" + data.getFavoriteUserNum() + "\u4eba\u6536\u85cf");
        personName.setText(data.getOwner().getNickname());
        productName.setText(data.getProductName());
        content.setText(data.getDescription());
        tv_bigclass.setText(data.getTitle());
        // Pictures, date and images are only bound while the list is not scrolling
        if (!scrolling) {
            if (CommonUtils.hasElements(data.getPictures())) {
                qviewGroupPic_data.setPictures(getContext(), data.getPictures());
            } else {
                // Clearing the group matters for recycled rows, which would otherwise still show
                // the previous item's pictures.
                qviewGroupPic_data.removeAllViews();
            }
            createDate.setText(CommonUtils.formatDateTime(data.getCreateTime()));
            // Both image loads share one try block, so if the first throws, the product image is
            // not requested either.
            try {
                ImageLoader.getInstance().displayImage(data.getOwner().getPhoto(),
                        personImage,
                        CommonUtils.createImageOptions(R.drawable.default_icon_person));
                ImageLoader.getInstance().displayImage(data.getProductVo().getProductImage(),
                        productImage,
                        CommonUtils.createImageOptions(R.drawable.default_app));
            } catch (Exception e) {

            }
        }

        // Each button passes the item, its own view id and the row position to the listener; when
        // no listener is set, the click does nothing.
        copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null)
                    itemActionListener.onItemAction(data, R.id.copylink_tv, position);
            }
        });

        copy_word.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null)
                    itemActionListener.onItemAction(data, R.id.copyword_tv, position);
            }
        });

        savepc_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null)
                    itemActionListener.onItemAction(data, R.id.savepc_tv, position);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null)
                    itemActionListener.onItemAction(data, R.id.tv_delete, position);
            }
        });
        collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null)
                    itemActionListener.onItemAction(data, R.id.tv_collect, position);
            }
        });

        // Tapping picture number index opens PicViewPageActivity with all of the item's pictures,
        // that index and the description.
        qviewGroupPic_data.setOnItemClickListener(new QviewGroupPic.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                ActivityNavigator.navigateWithObjectPositionDesc(getContext(), data.getPictures(), index, data.getDescription(), PicViewPageActivity.class);
            }
        });
    }

    @Override
    public void onScrollActiveChanged(boolean scrolling) {
        // When scrolling ends, notifyDataSetChanged makes convert run again for the visible rows
        // with scrolling false, filling in what was skipped while scrolling.
        this.scrolling = scrolling;
        if (!scrolling) {
            notifyDataSetChanged();
        }
    }
}
