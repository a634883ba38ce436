/*
 * BaseFragment with a ListView of agent levels. setupAdapter binds AgentRecommendAdapter to the
 * levels list, initData appends the levels returned by PlatformApi.getAgentLevels and notifies the
 * adapter, and setListener handles the invite action. The adapter is used by the initData callback
 * and by setListener, so setupAdapter must run before either. A click builds the invite link from
 * the logged-in user's system config, share token and nickname, then opens the share dialog with
 * it.
 */
package com.jalnetia.app.moudle.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.agent.Product;
import com.jalnetia.app.model.user.Common;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The direct-invite tab of the offline invitation screen: the agent levels the user may invite.
 * Invite shares the registration link of that level, marked as offline.
 */
public class OfflineInviteFragment extends BaseFragment {

    private ListView listView;
    private AgentRecommendAdapter adapter;
    /**
     * Handed to the adapter by reference, so addAll followed by notifyDataSetChanged refreshes the
     * list.
     */
    private List<Common> levels = new ArrayList<>();

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.public_listview_layout, null);
    }

    @Override
    public void initView(View v) {
        listView = (ListView) findView(R.id.lv);
    }

    @Override
    public void setupAdapter() {
        adapter = new AgentRecommendAdapter(activity, levels, R.layout.item_agentrecommend_layout);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        PlatformApi.getAgentLevels(new JsonResponseHandler<SuperRequest<List<Common>>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<List<Common>> response) {
                if (response != null && response.isOk()) {
                    // Appends to any levels already present; running initData again would list
                    // each level twice.
                    levels.addAll(response.getData());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void setListener() {
        adapter.setItemActionListener(new ItemActionListener<Common>() {
            @Override
            public void onItemClick(Common level, int viewId, int position) {
                // The share URL and the detail URL are the same registration link.
                String url = MbbAplication.getInstance().getUser().getSystemConfig().getAgentLevelRegUrl()
                        + "agentLevelCode=" + level.getCode()
                        + "&shareToken=" + MbbAplication.getInstance().getUser().getShareToken()
                        + "&isOffline=true";
                // getAgentLevelRegUrl must already end in ? or & because the query is appended
                // directly; for level code 3 the link ends with "agentLevelCode=3&shareToken=",
                // then the token, then "&isOffline=true".
                Product product = new Product();
                product.setPromotionWord("让自己的行为改变命运，成就一番完美的事业");
                product.setProductName("我是" + MbbAplication.getInstance().getUser().getNickname() + ",邀请你成为" + level.getText());
                product.setShareURL(url);
                product.setProductDetailURL(url);
                CommonUtils.showShareDialog(activity, product);
            }
        });
    }
}
