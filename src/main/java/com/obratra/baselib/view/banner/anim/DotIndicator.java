package com.obratra.baselib.view.banner.anim;

import android.view.View;

/**
 * Animation of the indicator dot that becomes selected: it grows from 60% to full size.
 */
public class DotIndicator {

    public void animate(View dot) {
        dot.setScaleX(0.6f);
        dot.setScaleY(0.6f);
        dot.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
    }
}
