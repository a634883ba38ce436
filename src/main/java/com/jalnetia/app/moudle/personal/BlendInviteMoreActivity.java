/*
 * Shows one invite rule passed in by intent, with its level name and colour tag, its purchase
 * threshold and its product list, and lets the user share an invitation link. readExtras must fill
 * inviteData before initData runs, because initData dereferences it directly. Tapping a product
 * opens its detail page in BaseWebview. The invite button builds a Product that is used only as a
 * share payload and hands it to the share dialog.
 */
package com.jalnetia.app.moudle.personal;

import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

public class BlendInviteMoreActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TextView inviteButton, memoText, levelNameText;
    private View tagView;
    private QListView listView;
    private BlendProductAdapter adapter;
    /**
     * Rule read from the "map" extra; it supplies the items, level, option type, thresholds and
     * the rule and package ids used in the share URL.
     */
    private BlendInviteData inviteData;
    /**
     * Suffix appended to the level text to form the screen title.
     */
    private String value;
    /**
     * Read from the "isboolean" extra, defaulting to false, and appended as "true" or "false" to
     * the share URL.
     */
    private boolean isOffline;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_blendinvitemore_layout);
    }

    @Override
    public void findViews() {
        titleLayout = findView(R.id.qTitleLayout);
        tagView = findView(R.id.view_tag);
        inviteButton = findView(R.id.tv_invite);
        levelNameText = findView(R.id.tv_levelname);
        listView = findView(R.id.qlv);
        memoText = findView(R.id.tv_memo);
    }

    @Override
    public void initData() {
        adapter = new BlendProductAdapter(context, inviteData.getItems(), R.layout.add_invite_layout);
        listView.setAdapter(adapter);
        // The title is the level text followed by value; a null value would be concatenated as
        // "null".
        titleLayout.setMidText(inviteData.getAgentLevel().getText() + value);
        AgentLevelColors.setLevelColor(inviteData.getAgentLevel(), tagView);
        levelNameText.setText(inviteData.getAgentLevel().getText());
        // Option code 2 shows a quantity, 4 shows an amount held in cents and formatted by
        // centsToString, and 8 shows both; any other code leaves the memo text as the layout set
        // it. For example, code 2 with quantity 10 gives "累计购满10件".
        if (inviteData.getAgentLevelOptionType().getCode() == 2) {
            memoText.setText("累计购满" + inviteData.getQuantity() + "件");
        } else if (inviteData.getAgentLevelOptionType().getCode() == 4) {
            memoText.setText("累计购满" + CommonUtils.centsToString(inviteData.getAmount()) + "元商品");
        } else if (inviteData.getAgentLevelOptionType().getCode() == 8) {
            memoText.setText("累计购满" + inviteData.getQuantity() + "件／" + CommonUtils.centsToString(inviteData.getAmount()) + "元商品");
        }
        adapter.setItemActionListener(new ItemActionListener<BlendInviteData.ItemsBean>() {
            @Override
            public void onItemAction(BlendInviteData.ItemsBean data, int action, int opt) {
                // The detail URL is formed by appending the query parameters straight onto the
                // configured base URL, so that base must already be ready to take a parameter. The
                // token comes from prefs and is empty when none is stored.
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

        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share URL and the product-detail URL are built identically from the bundle
                // registration base, the rule and package ids, the user's share token and
                // isOffline.
                Product product = new Product();
                product.setPromotionWord("让自己的行为改变命运，成就一番完美的事业");
                product.setProductName("我是" + MbbAplication.getInstance().getUser().getNickname() + ",邀请你成为" + inviteData.getAgentLevel().getText());
                product.setShareURL(MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelBundleRegUrl()
                        + "ruleId=" + inviteData.getRuleId() + "&packageId=" + inviteData.getPackageId() + "&shareToken="
                        + MbbAplication.getInstance().getUser().getShareToken() + "&isOffline=" + isOffline);
                product.setProductDetailURL(MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelBundleRegUrl()
                        + "ruleId=" + inviteData.getRuleId() + "&packageId=" + inviteData.getPackageId() + "&shareToken="
                        + MbbAplication.getInstance().getUser().getShareToken() + "&isOffline=" + isOffline);
                CommonUtils.showShareDialog(context, product);
            }
        });
    }

    @Override
    public void readExtras() {
        // The extra keys "map", "value" and "isboolean" must match what the launching screen puts
        // into the intent.
        inviteData = (BlendInviteData) getIntent().getSerializableExtra("map");
        value = getIntent().getStringExtra("value");
        isOffline = getIntent().getBooleanExtra("isboolean", false);
    }
}
