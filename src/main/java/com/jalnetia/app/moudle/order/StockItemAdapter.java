/*
 * Binds a stock row with a product image, a name and one inflated line per product spec, each line
 * showing the quantity of its matching inventory entry. The change and checkmark icons are hidden
 * on every bind, and the checkmark is shown again when any spec holds a type-3 inventory. The
 * change icon's click opens ChangeProductActivity with the item only when the item is
 * exchangeable.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.DensityUtil;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StockItemAdapter extends BaseListAdapter<StockItem> {

    public StockItemAdapter(Activity activity, List<StockItem> data, int layoutResId) {
        super(activity, data, layoutResId);
    }

    @Override
    public void convert(int position, ViewHolder helper, final StockItem item) {
        ImageView coverView = (ImageView) helper.getView(R.id.im_product),
                checkmarkView = (ImageView) helper.getView(R.id.iv_right),
                changeView = (ImageView) helper.getView(R.id.iv_change);
        TextView nameView = (TextView) helper.getView(R.id.tv_productName);
        LinearLayout addLayout = (LinearLayout) helper.getView(R.id.ll_add);
        // Hidden up front because views are recycled and a previous item may have turned them on.
        ViewUtils.hide(changeView);
        ViewUtils.hide(checkmarkView);
        ImageLoader.getInstance().displayImage(item.getProductImage(), coverView, CommonUtils.createImageOptions(R.drawable.default_app));
        nameView.setText(item.getProductName());
        // Spec lines are rebuilt from scratch on each bind, so a recycled row keeps none of the
        // last item's lines.
        addLayout.removeAllViews();
        for (int i = 0; i < item.getProductSpecs().size(); i++) {
            LayoutInflater mInflater = getActivity().getLayoutInflater();
            View parent = mInflater.inflate(R.layout.add_stock_layout, null);
            TextView nameText = (TextView) parent.findViewById(R.id.tv_spec);
            TextView numText = (TextView) parent.findViewById(R.id.tv_num);
            // Spec labels count from 1, so index 0 is shown with the number 1.
            nameText.setText("规格" + (i + 1) + ":" + item.getProductSpecs().get(i).getSize());
            // Each matching entry overwrites the quantity text, so when a spec has both a type-1
            // and a type-3 entry, the later one in the list is shown. With neither, the line keeps
            // the layout's default text.
            for (StockItem.ProductSpecsBean.MyInventorysBean inventory : item.getProductSpecs().get(i).getMyInventorys()) {
                if (inventory.getInventoryType().getCode() == 1) {
                    numText.setText("实物:" + inventory.getQuantity());
                } else if (inventory.getInventoryType().getCode() == 3) {
                    numText.setText("下级：" + inventory.getQuantity());
                    ViewUtils.show(checkmarkView);
                }
            }
            // Only the first spec line gets an 8dp top margin, converted to pixels for the screen
            // density, which separates the block from the content above it.
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, DensityUtil.dip2px(getActivity(), 8), 0, 0);
                parent.setLayoutParams(params);
            }
            addLayout.addView(parent);
        }
        changeView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Items that are not exchangeable ignore the tap.
                if (item.isExchangeable())
                    ActivityNavigator.navigateWithObject(getActivity(), item, ChangeProductActivity.class);
            }
        });
    }
}
