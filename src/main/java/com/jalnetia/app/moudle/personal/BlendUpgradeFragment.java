/*
 * Lists upgrade rules from a serialized bundle bean using AgentLevelAdapter and the same row
 * layout as the invite list. The invite action opens BuyWebView with an upgrade URL built from the
 * package id, rule id, share token and stored token, plus the level text. "More" opens
 * BlendUpgradeMoreActivity with the row and the bean's name. setListener relies on the adapter
 * that setupAdapter creates, so that order is required.
 */
package com.jalnetia.app.moudle.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.personal.BizofBlendBean;
import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.moudle.good.BuyWebView;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.PrefsUtil;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

public class BlendUpgradeFragment extends BaseFragment {

    private ListView listView;
    private BizofBlendBean blendBean;
    private AgentLevelAdapter adapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.public_listview_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. getArguments() is null for an instance created
        // any other way.
        blendBean = (BizofBlendBean) getArguments().getSerializable("bizofBlendBean");
    }

    public static BlendUpgradeFragment newInstance(BizofBlendBean blendBean) {
        BlendUpgradeFragment f = new BlendUpgradeFragment();
        Bundle args = new Bundle();
        args.putSerializable("bizofBlendBean", blendBean);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView(View v) {
        listView = (ListView) findView(R.id.lv);
    }

    @Override
    public void setupAdapter() {
        // Uses the same row layout and the same bean items as the invite list.
        adapter = new AgentLevelAdapter(activity, blendBean.getItems(), R.layout.item_blendinvite_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemActionListener(new ItemActionListener<BlendInviteData>() {
            @Override
            public void onItemAction(final BlendInviteData data, int actionType, int position) {
                // Switches on the tapped view id. Ids other than the two handled here do nothing.
                switch (actionType) {
                    case R.id.tv_invite:
                        // The query puts packageId before ruleId and appends the share token and
                        // the stored login token, which is empty when none is saved. The level
                        // text is passed as the second string.
                        ActivityNavigator.navigateWithTwoStrings(activity, MbbAplication.getInstance().getUser().getSystemConfig()
                                .getAgentLevelBundleUpgradeUrl() + "packageId=" + data.getPackageId() + "&ruleId="
                                + data.getRuleId() + "&shareToken=" + MbbAplication.getInstance().getUser().getShareToken() + "&token=" + PrefsUtil.getString("token", ""),
                                data.getAgentLevel().getText(), BuyWebView.class);
                        break;
                    case R.id.tv_more:
                        ActivityNavigator.navigateWithObjectAndValue(activity, data, blendBean.getName(), BlendUpgradeMoreActivity.class);
                        break;
                }
            }
        });
    }
}
