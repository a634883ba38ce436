package com.obratra.baselib.view;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open screens, oldest first.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void add(Activity activity) {
        addActivity(activity);
    }

    public void register(Activity activity) {
        addActivity(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    public void unregister(Activity activity) {
        remove(activity);
    }

    /**
     * The newest open screen, or null when none is open.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity(Activity activity) {
        remove(activity);
        activity.finish();
    }

    /**
     * Finishes every open screen of the class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes the screens opened after the newest screen of the class; that screen stays. Nothing
     * is finished when no screen of the class is open.
     */
    public void finishAbove(Class<?> cls) {
        int index = activities.size() - 1;
        while (index >= 0 && activities.get(index).getClass() != cls) {
            index--;
        }
        while (index >= 0 && activities.size() > index + 1) {
            finishActivity(activities.get(activities.size() - 1));
        }
    }

    /**
     * Finishes the screens opened after the newest screen of the class, and the screens of the
     * class.
     */
    public void finishUntil(Class<?> cls) {
        finishAbove(cls);
        finishActivity(cls);
    }
}
