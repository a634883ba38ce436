/*
 * Shows the fragment_newdiscovery_layout content and makes its tips view visible as soon as the
 * views are set up; data loading and listener setup do nothing.
 */
package com.jalnetia.app.moudle.found;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnetia.app.model.found.DiscoveryType;
import com.jalnetia.app.model.found.PublishEvent;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.TipsView;
import com.niubang.app.R;

public class DiscoveryFragment extends BaseFragment {


    private TipsView tipsView;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_newdiscovery_layout, null);
    }

    @Override
    public void initViews(View view) {
        tipsView = findView(R.id.tipsView);
        tipsView.show();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
    }

    /**
     * Both onEvent overloads have empty bodies, so a PublishEvent or DiscoveryType passed in
     * changes nothing.
     */
    public void onEvent(PublishEvent publishEvent) {

    }

    public void onEvent(DiscoveryType discoveryType) {

    }

}
