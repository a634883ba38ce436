/*
 * Keeps a list of texts and a selected index, and draws each row at its distance from the
 * selection plus the live drag offset. Touch moves add up in dragOffset. Each time it passes half
 * a row, the selection steps and the offset drops by the rows used up. On release the offset is
 * cleared, so the wheel snaps to the selection. setData and setDefault also clear the offset.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obratra.baselib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel of texts: five rows show, the middle one is the selection, drawn larger
 * in the app colour between two lines. Dragging turns the wheel (onSelecting as the middle row
 * changes); on release it settles on the nearest row (onSelected).
 */
public class WheelView extends View {

    public interface OnSelectListener {
        void onSelected(int position, String text);

        void onSelecting(int position, String text);
    }

    private static final int VISIBLE_ROWS = 5;

    private final List<String> data = new ArrayList<>();
    private int selected;
    /**
     * Pixel shift of the rows from where they rest, positive when dragged down, and zero while the
     * wheel is at rest.
     */
    private float dragOffset;
    private float lastY;
    private final float rowHeight;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Rows are 40 dp high, so the wheel asks for 200 dp of height.
        rowHeight = DensityUtil.dip2px(context, 40);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(220, 220, 220));
    }

    public void setData(List<String> items) {
        data.clear();
        data.addAll(items);
        // New data always starts at the first row.
        selected = 0;
        dragOffset = 0;
        invalidate();
    }

    public void setDefault(int position) {
        // Out-of-range positions are ignored, so call this after setData.
        if (position >= 0 && position < data.size()) {
            selected = position;
            dragOffset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (rowHeight * VISIBLE_ROWS), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down gives positive steps and moves the selection toward earlier items.
                // With 80 px rows, selected 3 and a drag of 100 px, steps is round(1.25) = 1 and
                // the target is 2. The offset drops to 20, so the text stays under the finger.
                int steps = Math.round(dragOffset / rowHeight);
                // At either end of the list the target stays clamped and the offset keeps growing,
                // so the rows slide past the end until release.
                int target = Math.max(0, Math.min(data.size() - 1, selected - steps));
                if (target != selected) {
                    dragOffset -= (selected - target) * rowHeight;
                    selected = target;
                    if (onSelectListener != null) {
                        onSelectListener.onSelecting(selected, data.get(selected));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onSelected is reported on release and on cancel, even when the drag did not
                // change the row.
                dragOffset = 0;
                invalidate();
                if (onSelectListener != null) {
                    onSelectListener.onSelected(selected, data.get(selected));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        for (int i = 0; i < data.size(); i++) {
            // y is the centre of a row. Rows more than one row height outside the view are
            // skipped.
            float y = centerY + (i - selected) * rowHeight + dragOffset;
            if (y < -rowHeight || y > getHeight() + rowHeight) {
                continue;
            }
            boolean middle = i == selected;
            textPaint.setColor(middle ? getResources().getColor(R.color.app_color) : Color.GRAY);
            textPaint.setTextSize(DensityUtil.dip2px(getContext(), middle ? 18 : 15));
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
    }
}
