package com.obratra.baselib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that shows all its rows at full height, for use inside a ScrollView (see setNeed).
 */
public class QGridView extends GridView {

    private boolean need = true;

    public QGridView(Context context) {
        super(context);
    }

    public QGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, need ? MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }

    /**
     * Whether the grid shows all its rows at full height (the default) or scrolls like a plain
     * GridView.
     */
    public void setNeed(boolean need) {
        this.need = need;
        requestLayout();
    }
}
