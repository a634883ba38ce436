/*
 * Shows one upgrade rule passed in by intent and lets the user buy towards it. It reuses the
 * invite-detail layout, relabelling the action button. initData first decides visibility by
 * comparing the rule's level with the user's current level, then sets the memo from the remaining
 * quantity or amount. The buy button opens a purchase page in BuyWebView with the package, rule,
 * share token and login token, and a product tap opens that product's detail page. readExtras must
 * populate inviteData before initData uses it.
 */
package com.jalnetia.app.moudle.personal;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.moudle.good.BuyWebView;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

public class BlendUpgradeMoreActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TextView buyButton, memoText, levelNameText;
    private View tagView;
    private ImageView tagImage;
    private QListView listView;
    private BlendProductAdapter adapter;
    /**
     * Rule read from the "map" extra; its quantity and amount are treated as what is still left to
     * buy, in pieces and in cents.
     */
    private BlendInviteData inviteData;
    private String value;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_blendinvitemore_layout);
    }

    @Override
    public void findViews() {
        titleLayout = findView(R.id.qTitleLayout);
        tagView = findView(R.id.view_tag);
        buyButton = findView(R.id.tv_invite);
        tagImage = findView(R.id.im_tag);
        levelNameText = findView(R.id.tv_levelname);
        listView = findView(R.id.qlv);
        memoText = findView(R.id.tv_memo);
        // Overrides the layout's button text, since the layout is shared with the invite screen.
        buyButton.setText("购买升级");

    }

    @Override
    public void initData() {
        adapter = new BlendProductAdapter(context, inviteData.getItems(), R.layout.add_invite_layout);
        listView.setAdapter(adapter);
        titleLayout.setMidText(inviteData.getAgentLevel().getText() + value);
        AgentLevelColors.setLevelColor(inviteData.getAgentLevel(), tagView);
        // The buy button and memo are offered only when the rule's level code equals the user's
        // current level code; for any other level the tag image is shown instead.
        if (inviteData.getAgentLevel().getCode() == MbbAplication.getInstance().getUser().getAgentLevel().getCode()) {
            ViewUtils.show(buyButton);
            ViewUtils.show(memoText);
            ViewUtils.hide(tagImage);
        } else {
            ViewUtils.hide(buyButton);
            ViewUtils.hide(memoText);
            ViewUtils.show(tagImage);
        }
        levelNameText.setText(inviteData.getAgentLevel().getText());
        int optionType = inviteData.getAgentLevelOptionType().getCode();
        // && binds tighter than ||, so each option code is paired with its own zero test. For code
        // 8, either a zero quantity or a zero amount counts as met; for example, quantity 0 with
        // amount 500 takes this branch. The memo text is set even if the level check hid the memo.
        if (optionType == 2 && inviteData.getQuantity() == 0 || optionType == 4 && inviteData.getAmount() == 0
                || optionType == 8 && (inviteData.getQuantity() == 0 || inviteData.getAmount() == 0)) {
            ViewUtils.hide(buyButton);
            memoText.setText("你已满足升级条件，请等待自动升级");
        }else if (inviteData.getAgentLevelOptionType().getCode() == 2) {
            memoText.setText("购买" + inviteData.getQuantity() + "件即可升级");
        } else if (inviteData.getAgentLevelOptionType().getCode() == 4) {
            memoText.setText("购买" + CommonUtils.centsToString(inviteData.getAmount()) + "元商品即可升级");
        } else if (inviteData.getAgentLevelOptionType().getCode() == 8) {
            memoText.setText("购买" + inviteData.getQuantity() + "件／" + CommonUtils.centsToString(inviteData.getAmount()) + "元商品即可升级");
        }
        adapter.setItemActionListener(new ItemActionListener<BlendInviteData.ItemsBean>() {
            @Override
            public void onItemAction(BlendInviteData.ItemsBean data, int action, int opt) {
                // The query parameters are appended directly to the configured detail base URL,
                // with the stored token or an empty string.
                ActivityNavigator.navigateWithValue(context, MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelProductDetailUrl() + "productId=" + data.getProductId()
                        + "&example=1" + "&token=" + PrefsUtil.getString("token", ""), BaseWebview.class);
            }
        });

    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the upgrade URL from the bundle-upgrade base plus packageId, ruleId,
                // shareToken and token, and passes the level's display text as the second string.
                ActivityNavigator.navigateWithTwoStrings(context, MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelBundleUpgradeUrl()
                        + "packageId=" + inviteData.getPackageId() + "&ruleId=" + inviteData.getRuleId() + "&shareToken="
                        + MbbAplication.getInstance().getUser().getShareToken() + "&token=" + PrefsUtil.getString("token", ""),
                        inviteData.getAgentLevel().getText() , BuyWebView.class);
            }
        });
    }

    @Override
    public void readExtras() {
        inviteData = (BlendInviteData) getIntent().getSerializableExtra("map");
        value = getIntent().getStringExtra("value");
    }
}
