/*
 * Gives every calendar day the same selection drawable: the constructor loads it once from
 * resources, shouldDecorate accepts each day, and decorate hands that one shared drawable to each
 * day view.
 */
package com.obratra.baselib.view.decorator;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.obratra.res.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Applies the selector drawable to every day.
 */
public class SelectorDayDecorator implements DayViewDecorator {

    private final Drawable selectorDrawable;

    public SelectorDayDecorator(Context context) {
        selectorDrawable = context.getResources().getDrawable(R.drawable.my_selector);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Returning true for every day means decorate runs for each day shown.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(selectorDrawable);
    }
}
