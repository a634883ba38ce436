/*
 * Fills one list row per Product: it loads the product image with a default placeholder, then
 * shows the name with the first spec's size, that spec's sale price and its cost price, both
 * converted from cents by CommonUtils.centsToString.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class ProductAdapter extends BaseListAdapter<Product> {
    private Activity activity;

    public ProductAdapter(Activity context, List<Product> items, int layout) {
        super(context, items, layout);
        this.activity = context;

    }


    @Override
    public void convert(int position, ViewHolder holder, Product entity) {
        ImageView thumb = holder.getView(R.id.iv_item);
        TextView productName = holder.getView(R.id.tv_item_name);
        TextView salePrice = holder.getView(R.id.tv_salePrice);
        TextView saleCommission = holder.getView(R.id.tv_saleCommission);
        // Only the first spec is displayed, so every product passed in needs at least one; with an
        // empty spec list, get(0) throws here.
        Product.ProductSpec spec = entity.getProductSpecs().get(0);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getProductImage(), thumb, CommonUtils.createImageOptions(R.drawable.default_app));
        productName.setText(entity.getProductName() + "(" + spec.getSize() + ")");
        salePrice.setText("售价: ￥" + CommonUtils.centsToString(spec.getSalePrice()));
        saleCommission.setText("进货价" + CommonUtils.centsToString(spec.getCostPrice()));
    }
}
