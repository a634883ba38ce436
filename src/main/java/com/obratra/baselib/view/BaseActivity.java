/*
 * Base screen that registers itself in ActivityStack and with EventBus on create, and removes
 * itself from both on destroy. onCreate calls a fixed sequence of empty hooks grouped as layout,
 * intent extras, views and title, data, listeners and final steps. A subclass overrides whichever
 * names it uses, and each hook runs once, in the listed order, after the screen is registered. It
 * also offers typed view lookup, a per-screen view cache and window colour helpers.
 */
package com.obratra.baselib.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the app's screens. onCreate runs the screen's set-up steps in order: layout, intent
 * extras, views, data, listeners, then whatever follows. The screens name each step in several
 * ways; every name of a step runs in that step.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Both point at this screen from the start of onCreate, so subclasses can use either name.
     */
    protected Activity context;
    protected Activity activity;
    /**
     * Keyed by view id; holds whatever findViewById returned.
     */
    private final SparseArray<View> viewCache = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Registered before the hooks run, so ActivityStack already lists this screen during
        // set-up.
        ActivityStack.getInstance().addActivity(this);
        // Subscribed before the hooks, so events posted during set-up can already reach this
        // screen.
        subscribeEvents(this);

        // Layout hooks come first, so view lookups in later hooks find the views.
        initContentView();
        initLayout();
        setLayout();
        setContentLayout();

        initIntentData();
        getIntentData();
        initIntent();
        readIntent();
        readIntentData();
        readExtras();
        initExtras();
        initExtra();
        // release is called with the intent steps, before any view hook.
        release();

        // View and title hooks run after a layout can have been set by the hooks above.
        initView();
        initViews();
        findViews();
        bindViews();
        setupTitle();
        initTitle();

        initData();
        bindData();
        loadData();

        // Listener hooks run after all data hooks.
        initListener();
        initListeners();
        setListeners();
        bindListeners();
        setupListeners();

        afterInit();
        onInitFinished();
        initOther();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().remove(this);
        // Undoes the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Screens and fragments that handle events (onEvent methods) receive them while they live.
     */
    static void subscribeEvents(Object subscriber) {
        try {
            // EventBus throws EventBusException for a subscriber with no onEvent methods; catching
            // it lets any screen or fragment call this without checking first.
            EventBus.getDefault().register(subscriber);
        } catch (EventBusException noEventMethods) {
            // A subscriber without onEvent methods receives nothing.
        }
    }

    public void initContentView() {
    }

    public void initLayout() {
    }

    public void setLayout() {
    }

    public void setContentLayout() {
    }

    public void initIntentData() {
    }

    public void getIntentData() {
    }

    public void initIntent() {
    }

    public void readIntent() {
    }

    public void readIntentData() {
    }

    public void readExtras() {
    }

    public void initExtras() {
    }

    public void initExtra() {
    }

    public void release() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void findViews() {
    }

    public void bindViews() {
    }

    public void setupTitle() {
    }

    public void initTitle() {
    }

    public void initData() {
    }

    public void bindData() {
    }

    public void loadData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void setListeners() {
    }

    public void bindListeners() {
    }

    public void setupListeners() {
    }

    public void afterInit() {
    }

    public void onInitFinished() {
    }

    public void initOther() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Unchecked cast: the caller's target type must match the view, or a ClassCastException is
        // raised at the assignment.
        return (T) findViewById(id);
    }

    public <T extends View> T findById(int id) {
        return findView(id);
    }

    public <T extends View> T getView(int id) {
        return findView(id);
    }

    /**
     * Looks the view up once and keeps it for later calls.
     */
    public View findCachedViewById(int id) {
        // A null result is stored too, but get returns null for it, so a missing view is looked up
        // again on the next call.
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public View findCachedView(int id) {
        return findCachedViewById(id);
    }

    /**
     * Colours the status bar with the colour resource.
     */
    public void setStatusBarColor(int colorRes) {
        // The colour resource is resolved to a colour value before it is set.
        getWindow().setStatusBarColor(getResources().getColor(colorRes));
    }

    public void setStatusColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    public void setPageBackground(int colorRes) {
        // Sets the background of the window's decor view, the root view behind the layout.
        getWindow().getDecorView().setBackgroundResource(colorRes);
    }

    public void setWindowBackground(int colorRes) {
        // Sets the window's own background drawable rather than a view's background.
        getWindow().setBackgroundDrawableResource(colorRes);
    }
}
