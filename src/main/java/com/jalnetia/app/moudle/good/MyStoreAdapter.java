/*
 * Adapter for the user's store list. It inflates item_mystore rows once and caches their child
 * views in a StoreViewHolder stored as the view tag. Each bind fills name, stock, sale price and
 * cost price from the product's first spec and loads its image. It also wires the two share
 * buttons to the share dialog and the buy button to BuyWebView. mode 0 shows the agency block and
 * hides the second share button, and any other mode does the reverse.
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
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Holds the caller's list by reference, so the owner mutates that list and calls
 * notifyDataSetChanged.
 */
public class MyStoreAdapter extends BaseAdapter {

    LayoutInflater inflater;

    List<Product> products;
    Activity activity;
    /**
     * Set once in the constructor. MyStoreFragment passes its type here.
     */
    int mode;

    public MyStoreAdapter(List<Product> products, Activity context, int mode) {
        this.products = products;
        this.activity = context;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the product at i, or a boxed Integer 0 when there is no list.
        return products == null ? 0 : products.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return i;
    }

    /**
     * New rows are inflated and their child views looked up once. Recycled rows reuse the holder
     * from the tag, so only the binding below runs per call.
     */
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        StoreViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_mystore, null);
            holder = new StoreViewHolder();
            holder.logoImage = (ImageView) view.findViewById(R.id.iv_logo);
            holder.nameText = (TextView) view.findViewById(R.id.tv_productName);
            holder.amountText = (TextView) view.findViewById(R.id.tv_amount);
            holder.priceText = (TextView) view.findViewById(R.id.tv_price);
            holder.commissionText = (TextView) view.findViewById(R.id.tv_commission);
            holder.cancelButton = (TextView) view.findViewById(R.id.tv_cancel);
            holder.shareButton = (TextView) view.findViewById(R.id.tv_share);
            holder.meShareButton = (TextView) view.findViewById(R.id.tv_meshare);
            holder.agencyLayout = (LinearLayout) view.findViewById(R.id.ll_agency);
            holder.buyButton = (TextView) view.findViewById(R.id.tv_buy);
            view.setTag(holder);
        } else {
            holder = (StoreViewHolder) view.getTag();
        }
        // Every product must have at least one spec, because stock, sale price and cost price all
        // come from spec 0.
        final Product product = products.get(i);
        holder.nameText.setText(product.getProductName());
        holder.amountText.setText("库存：" + product.getProductSpecs().get(0).getInventory());
        holder.priceText.setText("售价:" + CommonUtils.centsToString(product.getProductSpecs().get(0).getSalePrice()));

        ImageLoader.getInstance().displayImage(product.getProductImage(),
                holder.logoImage, CommonUtils.createImageOptions(R.drawable.default_app));
        holder.commissionText.setText("进货价: ￥" + CommonUtils.centsToString(product.getProductSpecs().get(0).getCostPrice()));
        // Click listeners are set again on each bind, so a recycled row acts on its current
        // product and not on an earlier one.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showShareDialog(activity, product);
            }
        });

        holder.meShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showShareDialog(activity, product);
            }
        });

        // Both branches set both views, so a recycled row never keeps the visibility chosen for a
        // different mode.
        if (mode == 0) {
            holder.agencyLayout.setVisibility(View.VISIBLE);
            holder.meShareButton.setVisibility(View.GONE);
        } else {
            holder.agencyLayout.setVisibility(View.GONE);
            holder.meShareButton.setVisibility(View.VISIBLE);
        }

        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The product id is turned into a string and combined with the share URL through
                // buildSaleProductUrl. The result is passed to BuyWebView as its value.
                ActivityNavigator.navigateWithValue(activity, CommonUtils.buildSaleProductUrl("" + product.getProductId(), product.getShareURL()), BuyWebView.class);
            }
        });


        return view;
    }

    interface StoreActionListener {

    }

    private StoreActionListener listener;

    public void setListener(StoreActionListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    class StoreViewHolder {
        ImageView logoImage;
        TextView nameText;
        TextView amountText;
        TextView priceText;
        TextView commissionText;
        TextView cancelButton;
        TextView shareButton;
        TextView meShareButton;
        TextView buyButton;
        LinearLayout agencyLayout;
    }
}
