/*
 * Shows a list of products, one row each, with an image, a name, the sale price and the cost
 * price. The row layout depends on a display type that is fixed when the adapter is built. Each
 * row has two buttons. The buy button opens BuyWebView with a sale URL built from the product id
 * and share URL. The center button opens CentralWordActivity with the product itself attached.
 */
package com.jalnetia.app.moudle.good;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class ProductHistoryAdapter extends BaseAdapter {

    List<Product> products;

    Activity activity;

    LayoutInflater inflater;
    /**
     * A value of 1 shows the agency layout. A value of 4 hides both the agency layout and the cost
     * price line. Any other value hides only the agency layout.
     */
    int displayType;

    public ProductHistoryAdapter(List<Product> products, Activity activity, int displayType) {
        this.products = products;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.displayType = displayType;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns Integer 0 instead of a product. getCount reports 0 in that
        // case, so rows are not normally requested.
        return products == null ? Integer.valueOf(0) : (Serializable) products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        final Product product;
        // Views are inflated and looked up only once per row. The holder is stored in the view's
        // tag and reused when the row is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_history_layout, null);
            holder = new ProductViewHolder();
            holder.logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.productName = (TextView) convertView.findViewById(R.id.tv_productName);
            holder.amount = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.commission = (TextView) convertView.findViewById(R.id.tv_commission);
            holder.buyButton = (TextView) convertView.findViewById(R.id.tv_buy);
            holder.agencyLayout = (LinearLayout) convertView.findViewById(R.id.ll_agency);
            holder.centerButton = (TextView) convertView.findViewById(R.id.tv_center);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        // Prices are taken from the first spec, so each product needs at least one spec. Values
        // are in cents and formatted by centsToString.
        product = products.get(position);
        holder.productName.setText(product.getProductName());
        holder.price.setText("售价:" + CommonUtils.centsToString(product.getProductSpecs().get(0).getSalePrice()));
        ImageLoader.getInstance().displayImage(product.getProductImage(), holder.logo, CommonUtils.createImageOptions(R.drawable.default_app));
        holder.commission.setText("进货价: ￥" + CommonUtils.centsToString(product.getProductSpecs().get(0).getCostPrice()));

        // displayType never changes after construction in this class. That means a recycled row
        // always gets the same visibility choices it was first given.
        if(displayType == 1){
            ViewUtils.show(holder.agencyLayout);
        }else{
            if(displayType == 4){
                ViewUtils.hide(holder.commission);
            }
            holder.agencyLayout.setVisibility(View.GONE);
        }
        // Listeners are attached again on every bind so that they capture this row's product, not
        // the product a recycled view last showed.
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.navigateWithValue(activity, CommonUtils.buildSaleProductUrl(product.getProductId()+"", product
                        .getShareURL()), BuyWebView.class);

            }
        });
        holder.centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.navigateWithObject(activity,product,CentralWordActivity.class);
            }
        });

        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that getView can skip repeated findViewById
     * calls.
     */
    class ProductViewHolder {
        ImageView logo;
        TextView productName;
        TextView commission;
        TextView amount;
        TextView price;

        TextView buyButton;

        LinearLayout agencyLayout;
        TextView centerButton;
    }
}
