/*
 * Binds each Product to a list row through BaseListAdapter's convert callback. A row shows the
 * product image, name, first-spec sale and cost prices, a recommend marker and an optional stock
 * line. The center text opens CentralWordActivity with the product, and the share text opens the
 * share dialog for it.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.moudle.good.CentralWordActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

import java.util.List;

public class ProductAdapter extends BaseListAdapter<Product> {

    /**
     * When this is zero the stock text is not written; any other value writes the stock line.
     */
    private int stockVisible;

    public ProductAdapter(Activity activity, List<Product> products, int itemLayoutResId,int stockVisible) {
        super(activity, products, itemLayoutResId);
        this.stockVisible=stockVisible;

    }

    @Override
    public void convert(int position, ViewHolder holder, final Product product) {
        ImageView iconImage = (ImageView) holder.getView(R.id.iv_logo);
        ImageView recommendImage = (ImageView) holder.getView(R.id.iv_isrecommend);
        TextView nameText = (TextView) holder.getView(R.id.tv_productName);
        TextView amountText = (TextView) holder.getView(R.id.tv_amount);
        TextView priceText = (TextView) holder.getView(R.id.tv_price);
        TextView commissionText = (TextView) holder.getView(R.id.tv_commission);
        TextView centerText = (TextView) holder.getView(R.id.tv_center);
        TextView shareText = (TextView) holder.getView(R.id.tv_share);




        ImageLoader.getInstance().displayImage(product.getProductImage(), iconImage, CommonUtils.createImageOptions(R.drawable.default_app));


        nameText.setText(product.getProductName());

        // Reads only the first entry of getProductSpecs, so each product needs at least one spec.
        // Both prices go through CommonUtils.centsToString.
        priceText.setText("售价:"+CommonUtils.centsToString(product.getProductSpecs().get(0).getSalePrice()));
        commissionText.setText("进货价: ￥"+CommonUtils.centsToString(product.getProductSpecs().get(0).getCostPrice()));
        centerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.navigateWithObject(getActivity(),product, CentralWordActivity.class);
            }
        });

        // Visibility is set in both branches so a reused row does not keep another product's
        // marker.
        if(product.isUpgradeProduct()){
            ViewUtils.show(recommendImage);
        }else{
            ViewUtils.hide(recommendImage);
        }
        // Each quantity segment is appended only when it is above zero. For example, physical 5
        // with united 0 gives the label followed by just the physical segment with 5, and both at
        // 0 gives the label alone.
        if(stockVisible!=0){
            amountText.setText("库存："+(product.getPhysicalQuantity()<=0?"":("  实"+product.getPhysicalQuantity()))+
                    (product.getUnitedQuantity()<=0?"":("  虚"+product.getUnitedQuantity())));
        }

        // Listeners are set again on each bind so they capture this row's product.
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.showShareDialog(getActivity(),product);
            }
        });
    }
}
