/*
 * Binds Product rows in item_good_layout, caching child views in a ProductViewHolder stored as the
 * view tag. Each row shows the image, the name with its first spec's size, the promotion text and
 * the sale price. The cost price is shown only when the current user has agent access enabled. The
 * action button is a filled share button for the user's own or already agented products and an
 * outlined agent button otherwise. Users without agent access are sent to InviteCodeActivity from
 * either button. Two badge icons mark own and master products.
 */
package com.jalnetia.app.moudle.good;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.activity.InviteCodeActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Product> products;
    private Activity activity;

    /**
     * Keeps the caller's list by reference, so CategoryGoodsFragment's edits show up after
     * notifyDataSetChanged.
     */
    public ProductAdapter(List<Product> products, Activity context) {
        this.products = products;
        this.inflater = LayoutInflater.from(context);
        this.activity = context;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the product at i, or a boxed Integer 0 when the list is null.
        return products == null ? 0 : products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A recycled row reuses the holder from its tag, so only the binding below runs again.
        ProductViewHolder holder = null;
        final Product product;
        if (view == null) {
            view = inflater.inflate(R.layout.item_good_layout, null);
            holder = new ProductViewHolder();
            holder.itemImage = (ImageView) view.findViewById(R.id.iv_item);
            holder.myProductIcon = (ImageView) view.findViewById(R.id.iv_myproduct);
            holder.masterProductIcon = (ImageView) view.findViewById(R.id.iv_masterproduct);
            holder.nameText = (TextView) view.findViewById(R.id.tv_item_name);
            holder.promotionText = (TextView) view.findViewById(R.id.tv_promotionWord);
            holder.salePriceText = (TextView) view.findViewById(R.id.tv_salePrice);
            holder.commissionText = (TextView) view.findViewById(R.id.tv_saleCommission);
            holder.actionButton = (TextView) view.findViewById(R.id.tv_action);
            view.setTag(holder);
        } else {
            holder = (ProductViewHolder) view.getTag();
        }
        product = products.get(i);
        // Every product needs at least one spec; size, sale price and cost price all come from
        // spec 0.
        final Product.ProductSpec productSpec = product.getProductSpecs().get(0);

        ImageLoader.getInstance().displayImage(product.getProductImage(),
                holder.itemImage, CommonUtils.createImageOptions(R.drawable.default_app));

        holder.nameText.setText(product.getProductName() + "(" + productSpec.getSize() + ")");
        holder.promotionText.setText(product.getPromotionWord());
        holder.salePriceText.setText("售价: ￥"
                + CommonUtils.centsToString(productSpec.getSalePrice()));
        // The current user's agent flag is read on every bind. When it is off, the cost line is
        // hidden; otherwise it is set as red bold HTML.
        if (!MbbAplication.getInstance().getUser().isEnableAgent()) {
            ViewUtils.hideView(holder.commissionText);
        } else {
            holder.commissionText.setText(Html.fromHtml("进货价: <font color = '#ff2a34'><b>￥" + CommonUtils.centsToString(productSpec.getCostPrice()) + "</b></font>"));
        }

        // Own products are checked first. They and agented products get the same filled share
        // button, and both send users without agent access to the invite screen instead of
        // sharing.
        if (product.isMyProduct()) {
            holder.actionButton.setBackgroundResource(R.drawable.bg_orange_solid);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white_nor));
            holder.actionButton.setText("    分 享    ");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MbbAplication.getInstance().getUser().isEnableAgent()) {
                        ActivityNavigator.navigateTo(activity, InviteCodeActivity.class);
                    } else {
                        CommonUtils.showShareDialog(activity, product);
                    }
                }
            });
        } else if (product.isAgented()) {
            holder.actionButton.setBackgroundResource(R.drawable.bg_orange_solid);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.white_nor));
            holder.actionButton.setText("    分 享    ");
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MbbAplication.getInstance().getUser().isEnableAgent()) {
                        ActivityNavigator.navigateTo(activity, InviteCodeActivity.class);
                    } else {
                        CommonUtils.showShareDialog(activity, product);
                    }
                }
            });

        } else {
            // Products that are neither own nor agented get the outlined style and base colour
            // text.
            holder.actionButton.setBackgroundResource(R.drawable.bg_orange_stroke);
            holder.actionButton.setTextColor(activity.getResources().getColor(R.color.base_color));
            holder.actionButton.setText("我要代理");
            // In this branch only users without agent access get an action: they are sent to
            // InviteCodeActivity.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!MbbAplication.getInstance().getUser().isEnableAgent()) {
                        ActivityNavigator.navigateTo(activity, InviteCodeActivity.class);
                    }
                }
            });
        }

        // Both badges are reset first because row views are recycled. INVISIBLE keeps their space,
        // so the layout does not shift between rows.
        holder.myProductIcon.setVisibility(View.INVISIBLE);
        holder.masterProductIcon.setVisibility(View.INVISIBLE);
        if (product.isMyProduct()) {
            holder.myProductIcon.setVisibility(View.VISIBLE);
        }

        if (product.isMasterProduct()) {
            holder.masterProductIcon.setVisibility(View.VISIBLE);
        }
        return view;
    }


    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ProductViewHolder {
        ImageView itemImage;
        TextView nameText;
        ImageView myProductIcon;
        ImageView masterProductIcon;
        TextView promotionText;
        TextView salePriceText;
        TextView commissionText;
        TextView actionButton;
    }
}
