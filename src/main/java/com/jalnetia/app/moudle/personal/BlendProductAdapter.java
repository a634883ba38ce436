/*
 * Binds one product of a blend list. It shows the image with a default placeholder, the name, and
 * the agent price and sale price, both converted from cents, with the sale price struck through.
 * The last position's divider is hidden.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class BlendProductAdapter extends BaseListAdapter<BlendInviteData.ItemsBean> {


    public BlendProductAdapter(Activity mContext, List<BlendInviteData.ItemsBean> list, int itemLayoutRes) {
        super(mContext, list, itemLayoutRes);
    }

    @Override
    public void convert(int position, ViewHolder viewHolder, BlendInviteData.ItemsBean data) {

        ImageView im_product = viewHolder.getView(R.id.iv_product);
        TextView tc_productName = viewHolder.getView(R.id.tv_productName);
        TextView tc_agnetprice = viewHolder.getView(R.id.tv_agentprice);
        TextView tc_salePrice = viewHolder.getView(R.id.tv_salePrice);
        TextView tc_costPrice = viewHolder.getView(R.id.tv_costprice);
        View view_driver = viewHolder.getView(R.id.view_driver);

        // Universal Image Loader loads the image asynchronously into the view and shows the
        // default app drawable as its placeholder.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getProductImage(), im_product, CommonUtils.createImageOptions(R.drawable.default_app));
        tc_productName.setText(data.getProductName());
        tc_agnetprice.setText("代理价：¥" + CommonUtils.centsToString(data.getPrice()));
        tc_salePrice.setText("销售价：¥" + CommonUtils.centsToString(data.getSalePrice()));
        CommonUtils.setStrikeThrough(tc_salePrice);
        // the divider is hidden under the last item
        if (position == getDataList().size()-1) {
            ViewUtils.hide(view_driver);
        } else {
            ViewUtils.show(view_driver);
        }

    }

}
