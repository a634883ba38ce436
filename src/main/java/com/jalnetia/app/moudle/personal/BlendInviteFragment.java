/*
 * Shows the rules of a serialized bundle bean as a list and turns each row's taps into actions.
 * onCreate reads the bean and an offline flag from the arguments set by a newInstance factory.
 * setupAdapter creates the adapter that setListener then registers on, so setupAdapter must run
 * first. Invite builds a share Product whose share and detail URLs carry the rule id, package id,
 * share token and offline flag, then opens the share dialog. "More" opens BlendInviteMoreActivity
 * with the row and the bean's name, adding the offline flag only when it is true.
 */
package com.jalnetia.app.moudle.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.personal.BizofBlendBean;
import com.jalnetia.app.model.personal.BlendInviteData;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;

import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

public class BlendInviteFragment extends BaseFragment {

    private ListView listView;
    private BizofBlendBean blendBean;
    private BlendInviteAdapter adapter;
    /**
     * Stays false unless the two-argument factory passed true. getBoolean returns false for a
     * missing key, which is the case with the one-argument factory.
     */
    private boolean offline = false;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.public_listview_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance. Without that, getArguments()
        // returns null.
        blendBean = (BizofBlendBean) getArguments().getSerializable("bizofBlendBean");
        offline = getArguments().getBoolean("isOffline");
    }

    public static BlendInviteFragment newInstance(BizofBlendBean blendBean) {
        BlendInviteFragment f = new BlendInviteFragment();
        Bundle args = new Bundle();
        args.putSerializable("bizofBlendBean", blendBean);
        f.setArguments(args);
        return f;
    }

    /**
     * The Boolean is unboxed by putBoolean, so passing null here throws a NullPointerException.
     */
    public static BlendInviteFragment newInstance(BizofBlendBean blendBean, Boolean offline) {
        BlendInviteFragment f = new BlendInviteFragment();
        Bundle args = new Bundle();
        args.putSerializable("bizofBlendBean", blendBean);
        args.putBoolean("isOffline", offline);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initView(View v) {
        listView = (ListView) findView(R.id.lv);
    }

    @Override
    public void setupAdapter() {
        // Rows come straight from the bean's item list, each drawn with item_blendinvite_layout.
        adapter = new BlendInviteAdapter(activity, blendBean.getItems(), R.layout.item_blendinvite_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public void setListener() {
        adapter.setOnItemActionListener(new ItemActionListener<BlendInviteData>() {
            @Override
            public void onAction(final BlendInviteData data, int actionType, int position) {
                // actionType is the id of the row view that was tapped, as passed by
                // BlendInviteAdapter. Any other id does nothing.
                switch (actionType) {
                    case R.id.tv_invite:
                        Product product = new Product();
                        product.setPromotionWord("让自己的行为改变命运，成就一番完美的事业");
                        // The share title is built from the user's nickname and the row's level
                        // text.
                        product.setProductName("我是" + MbbAplication.getInstance().getUser().getNickname() + ",邀请你成为" + data.getAgentLevel().getText());
                        // The share and detail URLs are built the same way. For example, ruleId 5,
                        // packageId 9 and offline false give base +
                        // "ruleId=5&packageId=9&shareToken=<token>&isOffline=false".
                        product.setShareURL(MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelBundleRegUrl() +
                                "ruleId=" + data.getRuleId() + "&packageId=" + data.getPackageId()
                                + "&shareToken=" + MbbAplication.getInstance().getUser().getShareToken() +
                                "&isOffline=" + offline);
                        product.setProductDetailURL(MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelBundleRegUrl() +
                                "ruleId=" + data.getRuleId() + "&packageId=" + data.getPackageId()
                                + "&shareToken=" + MbbAplication.getInstance().getUser().getShareToken() +
                                "&isOffline=" + offline);
                        CommonUtils.showShareDialog(activity, product);
                        break;
                    case R.id.tv_more:
                        // The offline case uses the navigation that carries the flag, and the
                        // online case uses the plain object-and-value one. Both pass the row and
                        // the bean's name.
                        if (offline) {
                            ActivityNavigator.navigateWithObjectValueFlag(activity, data, blendBean.getName(), offline, BlendInviteMoreActivity.class);
                        } else {
                            ActivityNavigator.navigateWithObjectAndValue(activity, data, blendBean.getName(), BlendInviteMoreActivity.class);
                        }
                        break;
                }
            }
        });
    }
}
