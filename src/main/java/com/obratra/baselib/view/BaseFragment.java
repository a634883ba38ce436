package com.obratra.baselib.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.greenrobot.event.EventBus;

/**
 * Base of the app's fragments. onCreateView builds the content view, then runs the set-up steps
 * in order: views, adapter, data, listeners (as in BaseActivity: listeners use what the data step
 * builds). Each step runs every name the fragments give it.
 */
public abstract class BaseFragment extends Fragment {

    protected Activity activity;
    private View contentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.subscribeEvents(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = createContentView(inflater, container, savedInstanceState);
        }
        if (contentView == null) {
            contentView = onCreateContentView(inflater, container, savedInstanceState);
        }

        initViews(contentView);
        initView(contentView);

        setupAdapter();
        initAdapter();

        initData();
        loadMessages();

        initListener();
        initListeners();
        setListeners();
        setListener();
        bindListeners();
        return contentView;
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void initViews(View view) {
    }

    public void initView(View view) {
    }

    public void setupAdapter() {
    }

    public void initAdapter() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void setListener() {
    }

    public void bindListeners() {
    }

    public void initData() {
    }

    public void loadMessages() {
    }

    /**
     * Finds a view of the content view; usable from initViews on, while onCreateView is still
     * running.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) contentView.findViewById(id);
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }
}
