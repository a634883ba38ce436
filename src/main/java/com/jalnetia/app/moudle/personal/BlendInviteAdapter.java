/*
 * Binds each agent-level rule row. Each row shows the level name and colour, a purchase threshold
 * line chosen by the option type code, and previews of at most two bundled products. The list base
 * class calls convert for every row, and convert clears and refills the product container through
 * addItemViews. It sends taps on "more" and "invite" back to the owning screen through the
 * inherited listener, passing the row's data and position. Tapping a product preview opens its
 * detail page in a web view, using a URL built from the configured detail base, the product id and
 * the stored token.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

import java.util.List;

public class BlendInviteAdapter extends BaseListAdapter<BlendInviteData> {

    public BlendInviteAdapter(Activity context, List<BlendInviteData> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(final int position, ViewHolder holder, final BlendInviteData data) {
        View view_tag = holder.getView(R.id.view_tag);
        TextView tv_memo = (TextView) holder.getView(R.id.tv_memo);
        TextView tv_invite = (TextView) holder.getView(R.id.tv_invite);
        TextView tv_more = (TextView) holder.getView(R.id.tv_more);
        LinearLayout ll_add = (LinearLayout) holder.getView(R.id.ll_add);
        // The level drives both the name text and the colour that AgentLevelColors applies to the
        // tag view.
        holder.getView(R.id.tv_levelname, TextView.class).setText(data.getAgentLevel().getText());
        AgentLevelColors.setLevelColor(data.getAgentLevel(), view_tag);
        //2=满件数
        //4=满金额
        //8=满件数+满金额
        if (data.getAgentLevelOptionType().getCode() == 2) {
            tv_memo.setText("累计购满" + data.getQuantity() + "件");
        } else if (data.getAgentLevelOptionType().getCode() == 4) {
            // The amount goes through CommonUtils.centsToString before the yuan suffix. Code 8
            // combines the quantity and the amount, separated by a slash.
            tv_memo.setText("累计购满" + CommonUtils.centsToString(data.getAmount()) + "元商品");
        } else if (data.getAgentLevelOptionType().getCode() == 8) {
            tv_memo.setText("累计购满" + data.getQuantity() + "件／" + CommonUtils.centsToString(data.getAmount()) + "元商品");
        }
        // The link appears only when there are more items than fit in the two previews. For
        // example, 3 items give two previews plus "more", while 2 items show both previews and no
        // link.
        if (data.getItems().size() > 2) {
            ViewUtils.show(tv_more);
        } else {
            ViewUtils.hide(tv_more);
        }
        // The holder's container may still hold previews from an earlier row. Without clearing it
        // first, previews would pile up as the list scrolls.
        ll_add.removeAllViews();
        // Caps the previews at two: 5 items give a countSize of 2, 1 item gives 1, and an empty
        // list adds nothing.
        if (data.getItems().size() > 2) {
            addItemViews(ll_add, data, 2);
        } else {
            addItemViews(ll_add, data, data.getItems().size());
        }
        // Listeners are set again on each bind so the captured data and position always match the
        // current row. The clicked view id is passed as the action type, and the owning fragment
        // switches on it.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(data, R.id.tv_more, position);
            }
        });
        tv_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAction(data, R.id.tv_invite, position);
            }
        });
    }

    /**
     * Inflates one preview for each index from 0 to countSize - 1 out of data's items. The caller
     * keeps countSize no larger than the item count, so get(i) stays in range.
     */
    private void addItemViews(LinearLayout ll_add, final BlendInviteData data, int countSize) {
        for (int i = 0; i < countSize; i++) {
            // Inflated without a parent and only attached to ll_add at the end of the loop body.
            View view = getActivity().getLayoutInflater().inflate(R.layout.add_invite_layout, null);
            ImageView iv_product = (ImageView) view.findViewById(R.id.iv_product);
            TextView tv_productName = (TextView) view.findViewById(R.id.tv_productName);
            TextView tv_agentprice = (TextView) view.findViewById(R.id.tv_agentprice);
            TextView tv_salePrice = (TextView) view.findViewById(R.id.tv_salePrice);
            TextView tv_costprice = (TextView) view.findViewById(R.id.tv_costprice);
            View view_driver = view.findViewById(R.id.view_driver);
            // The cost price view in this layout is hidden in every preview.
            ViewUtils.hide(tv_costprice);
            ImageLoader.getInstance().displayImage(((BlendInviteData.ItemsBean) data.getItems().get(i)).getProductImage(), iv_product, CommonUtils.createImageOptions(R.drawable.default_app));
            tv_productName.setText(((BlendInviteData.ItemsBean) data.getItems().get(i)).getProductName());
            // The agent price is shown in full and the sale price is struck through next to it,
            // both formatted from cents by centsToString.
            tv_agentprice.setText("代理价：¥" + CommonUtils.centsToString(((BlendInviteData.ItemsBean) data.getItems().get(i)).getPrice()));
            tv_salePrice.setText("销售价：¥" + CommonUtils.centsToString(((BlendInviteData.ItemsBean) data.getItems().get(i)).getSalePrice()));
            CommonUtils.setStrikeThrough(tv_salePrice);
            // Only the last preview added loses its divider. With countSize 2, the first preview
            // keeps its divider and the second has none.
            if (i == (countSize - 1)) {
                ViewUtils.hide(view_driver);
            }
            // Copied into a final local so that each click listener reads its own iteration's
            // index, not the loop variable.
            final int count = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query appends productId, a fixed example=1 and the saved token. The
                    // token falls back to an empty string when none is stored.
                    ActivityNavigator.navigateWithValue(getActivity(), MbbAplication.getInstance().getUser().getSystemConfig()
                            .getAgentLevelProductDetailUrl() + "productId=" + ((BlendInviteData.ItemsBean) data.getItems().get(count)).getProductId() + "&example=1" + "&token=" + PrefsUtil.getString("token", ""), BaseWebview.class);
                }
            });
            ll_add.addView(view);
        }
    }
}
