/*
 * Binds Product objects into list rows by setting each row's product name and loading its image by
 * URL, with default_app as the placeholder. The row views are obtained through the given
 * ViewHolder.
 */
package com.jalnetia.app.moudle.found;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class ProductAdapter extends BaseListAdapter<Product> {
    public ProductAdapter(Activity context, List<Product> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(int position, ViewHolder holder, Product data) {
        // Both views are looked up by id in the layout passed to the constructor, so that layout
        // must contain im_product and tv_productName.
        ImageView product_picture = (ImageView) holder.getView(R.id.im_product);
        TextView prodctName = (TextView) holder.getView(R.id.tv_productName);

        prodctName.setText(data.getProductName());
        ImageLoader.getInstance().displayImage(data.getProductImage(), product_picture,
                CommonUtils.createImageOptions(R.drawable.default_app));


    }
}
