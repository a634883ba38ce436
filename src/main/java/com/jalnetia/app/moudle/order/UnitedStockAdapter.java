/*
 * BaseListAdapter binder for StockItem rows: convert shows the product cover and name, then
 * rebuilds the child container with one inflated row per spec, listing each inventory type's
 * quantity. The change and frozen clicks on each spec row call onItemAction on the listener field
 * inherited from BaseListAdapter, passing the product and the clicked view id, so that listener
 * must be set before any click.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Virtual stock row per product: one child row per spec with its quantities. The spec row's
 * convert and frozen actions report the spec's index as the position.
 */
public class UnitedStockAdapter extends BaseListAdapter<StockItem> {

    public UnitedStockAdapter(Activity activity, List<StockItem> data, int layoutResId) {
        super(activity, data, layoutResId);
    }

    @Override
    public void convert(int position, ViewHolder helper, final StockItem item) {
        ImageView coverView = (ImageView) helper.getView(R.id.im_product);
        TextView nameView = (TextView) helper.getView(R.id.tv_productName);
        LinearLayout addLayout = (LinearLayout) helper.getView(R.id.ll_add);
        ImageLoader.getInstance().displayImage(item.getProductImage(), coverView, CommonUtils.createImageOptions(R.drawable.default_app));
        nameView.setText(item.getProductName());
        // Recycled rows still hold the previous product's spec rows.
        addLayout.removeAllViews();
        // A product with an empty spec list gets no child rows.
        for (int i = 0; i < item.getProductSpecs().size(); i++) {
            // The anonymous click listeners below need an effectively final copy, since i changes
            // on every pass.
            final int specIndex = i;
            View specRow = getActivity().getLayoutInflater().inflate(R.layout.add_stock_layout, null);
            TextView nameText = (TextView) specRow.findViewById(R.id.tv_spec);
            TextView numText = (TextView) specRow.findViewById(R.id.tv_num);
            TextView changeView = (TextView) specRow.findViewById(R.id.tv_change);
            TextView frozenView = (TextView) specRow.findViewById(R.id.tv_frozen);
            // Specs are numbered from 1, so the first spec of size M reads "规格1:M".
            nameText.setText("规格" + (i + 1) + ":" + item.getProductSpecs().get(i).getSize());
            String quantities = "";
            for (StockItem.ProductSpecsBean.MyInventorysBean inventory : item.getProductSpecs().get(i).getMyInventorys()) {
                // Appends "text:quantity " per inventory; types X and Y with 3 and 2 give "X:3 Y:2
                // ".
                quantities += inventory.getInventoryType().getText() + ":" + inventory.getQuantity() + " ";
            }
            // trim drops the trailing space; with no inventories the text stays empty.
            numText.setText(quantities.trim());
            // Made visible here, while TodeliveryActivity inflates the same layout without
            // touching these two views.
            ViewUtils.show(changeView);
            ViewUtils.show(frozenView);
            changeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the spec index, not the list position; the frozen action below does
                    // the same.
                    listener.onItemAction(item, R.id.tv_change, specIndex);
                }
            });
            frozenView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(item, R.id.tv_frozen, specIndex);
                }
            });
            addLayout.addView(specRow);
        }
    }
}
