/*
 * Binds one upgrade-target row per agent level: the level name and colour, a purchase button, and
 * a memo about what is still left to buy. It also inflates up to two product previews into a
 * container. The row whose level code equals the current user's level shows a tag instead of the
 * button and memo. Taps on the "more" link and the purchase button go to the adapter's item-action
 * listener with the view id and row position. Tapping a preview opens a web view built from the
 * user's system config URL, the product id and the stored token.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class AgentLevelAdapter extends BaseListAdapter<BlendInviteData> {


    public AgentLevelAdapter(Activity mContext, List<BlendInviteData> list, int itemLayoutRes) {
        super(mContext, list, itemLayoutRes);
    }

    @Override
    public void convert(final int position, ViewHolder viewHolder, final BlendInviteData data) {

        final View view_tag = viewHolder.getView(R.id.view_tag);
        final TextView tv_memo = viewHolder.getView(R.id.tv_memo);
        final TextView tv_invite = viewHolder.getView(R.id.tv_invite);
        final ImageView iv_tag = viewHolder.getView(R.id.im_tag);
        final TextView tv_more = viewHolder.getView(R.id.tv_more);
        final LinearLayout ll_add = viewHolder.getView(R.id.ll_add);
        // The level's display text comes from the same agent-level object that later picks the
        // colour and is compared with the current user's level.
        viewHolder.getViewAs(R.id.tv_levelname, TextView.class).setText(data.getAgentLevel().getText());
        tv_invite.setText("购买升级");
        AgentLevelColors.setLevelColor(data.getAgentLevel(), view_tag);
        // Codes are compared, not objects. On the user's own level the button and memo are hidden
        // here. The option-type branches below still set the memo text, but it stays hidden.
        if (data.getAgentLevel().getCode() == MbbAplication.getInstance().getUser().getAgentLevel().getCode()) {
            ViewUtils.hide(tv_invite);
            ViewUtils.hide(tv_memo);
            ViewUtils.show(iv_tag);
        } else {
            ViewUtils.show(tv_invite);
            ViewUtils.show(tv_memo);
            ViewUtils.hide(iv_tag);
        }
        // option type 2: by quantity, 4: by amount, 8: by quantity and amount
        if (data.getAgentLevelOptionType().getCode() ==2) {
            // A quantity of 0 means nothing is left to buy, so the button is hidden and only the
            // already-qualified message remains.
            if (data.getQuantity()==0){
                ViewUtils.hide(tv_invite);
                tv_memo.setText("你已满足升级条件，请等待自动升级");
            }else {
                tv_memo.setText("购买"+data.getQuantity()+"件即可升级");
            }

        } else if (data.getAgentLevelOptionType().getCode() == 4) {

            if (data.getAmount()==0){
                ViewUtils.hide(tv_invite);
                tv_memo.setText("你已满足升级条件，请等待自动升级");
            }else {
                // The amount is held in cents and converted by centsToString before it is put into
                // the message.
                tv_memo.setText("购买" + CommonUtils.centsToString(data.getAmount()) + "元商品即可升级");
            }
        } else if (data.getAgentLevelOptionType().getCode() == 8) {
            // Both the count and the amount must be nonzero to show the combined target. For
            // example, quantity 3 with amount 0 is treated as already qualified and hides the
            // button.
            if (data.getAmount()!=0&&data.getQuantity()!=0){
                tv_memo.setText("购买" + data.getQuantity() + "件／" + CommonUtils.centsToString(data.getAmount()) + "元商品即可升级");
            }else {
                ViewUtils.hide(tv_invite);
                tv_memo.setText("你已满足升级条件，请等待自动升级");
            }

        }
        // The "more" link appears only when previews are cut off. With 5 items, 2 previews are
        // drawn and the link is shown; with 2 items, both are drawn and the link is hidden.
        if (data.getItems().size() > 2) {
            ViewUtils.show(tv_more);
        } else {
            ViewUtils.hide(tv_more);
        }
        // Rows can be rebound for other positions, so previews from an earlier bind are removed
        // first; without this they would pile up.
        ll_add.removeAllViews();
        if (data.getItems().size() > 2) {
            addProductViews(ll_add, data, 2);
        } else {
            addProductViews(ll_add, data, data.getItems().size());

        }
        // Listeners are set again on each bind so that they capture this row's data and position
        // rather than those of a row bound earlier.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {

                listener.onItemAction(data, R.id.tv_more, position);
                }
            });
            tv_invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(data, R.id.tv_invite, position);
                }
            });


    }


    /**
     * Inflates num preview views from the item list in order and appends them to ll_product; num
     * must not exceed the list size.
     */
    private void addProductViews(LinearLayout ll_product, final BlendInviteData data, int num) {
        for (int i = 0; i < num; i++) {

            View view = getActivity().getLayoutInflater().inflate(R.layout.add_invite_layout, null);
            ImageView im_product = (ImageView) view.findViewById(R.id.iv_product);
            TextView tc_productName = (TextView) view.findViewById(R.id.tv_productName);
            TextView tc_agnetprice = (TextView) view.findViewById(R.id.tv_agentprice);
            TextView tc_salePrice = (TextView) view.findViewById(R.id.tv_salePrice);
            TextView tc_costPrice = (TextView) view.findViewById(R.id.tv_costprice);
            View view_driver = view.findViewById(R.id.view_driver);
            // The cost price is never shown in these previews; only the agent price and the
            // struck-through sale price are shown.
            ViewUtils.hide(tc_costPrice);
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getItems().get(i).getProductImage(), im_product, CommonUtils.createImageOptions(R.drawable.default_app));
            tc_productName.setText(data.getItems().get(i).getProductName());
            tc_agnetprice.setText("代理价：¥" + CommonUtils.centsToString(data.getItems().get(i).getPrice()));
            tc_salePrice.setText("销售价：¥" + CommonUtils.centsToString(data.getItems().get(i).getSalePrice()));
            CommonUtils.setStrikeThrough(tc_salePrice);
            // The divider is hidden under the last preview inflated, not the last item in the
            // list, so with 5 items it is hidden under the second one.
            if (i == num - 1) {
                ViewUtils.hide(view_driver);
            }
            // The loop variable changes on each pass, so its value is copied into a final local
            // that the click handler can capture.
            final int itemIndex = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Query parameters are appended directly to the configured URL, so that URL
                    // must already end where a parameter can start. The token comes from
                    // preferences and is empty if none is stored.
                    ActivityNavigator.navigateWithValue(getActivity(), MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelProductDetailUrl() + "productId=" + data.getItems().get(itemIndex).getProductId() + "&example=1&token=" + PrefsUtil.getString("token", ""), BaseWebview.class);
                }
            });
            ll_product.addView(view);
        }
    }
}
