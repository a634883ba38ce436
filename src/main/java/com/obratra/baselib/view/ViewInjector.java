package com.obratra.baselib.view;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Binds a screen's view fields to the views of its layout whose id has the field's name.
 */
public class ViewInjector {

    private static final ViewInjector instance = new ViewInjector();

    public static ViewInjector getInstance() {
        return instance;
    }

    /**
     * Call after setContentView. Fields without a view of that id, or of another type, are left as
     * they are.
     */
    public void init(Activity activity) {
        for (Field field : activity.getClass().getDeclaredFields()) {
            if (!View.class.isAssignableFrom(field.getType())) {
                continue;
            }
            int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
            View view = id == 0 ? null : activity.findViewById(id);
            if (field.getType().isInstance(view)) {
                try {
                    field.setAccessible(true);
                    field.set(activity, view);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
