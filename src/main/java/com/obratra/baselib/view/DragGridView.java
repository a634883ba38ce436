/*
 * A grid whose items can be dragged to reorder them. startDrag takes a bitmap snapshot of the
 * touched child, which is drawn over the grid. Touch moves shift that snapshot, and each time the
 * finger enters another cell the adapter is told to move the item while the shifted cells slide
 * into their new slots. Release or cancel animates the snapshot onto the item's current cell and
 * reports the final position. The adapter must implement ReorderableAdapter and every item view
 * must contain R.id.item_container. The flags dragging, dragPending and swapping order these
 * steps, and swapping blocks new swaps until the slide ends. onMeasure expands the grid to show
 * all rows.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;

import com.obratra.baselib.R;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以拖拽排序的GridView
 */
public class DragGridView extends GridView {

    /**
     * The last touch point in the grid's own coordinates. It is updated on every move, so each
     * offset covers only one step.
     */
    private int downX = -1;
    private int downY = -1;

    /**
     * True from startDrag until the first swap. cancelDrag only has an effect while it is set.
     */
    private boolean dragPending;
    private boolean dragging;
    private Rect dragRect;//拖动的矩形

    private BitmapDrawable dragDrawable;
    private View draggedView;
    private boolean swapping;
    /**
     * originPosition is where the drag began; currentPosition follows the dragged item through
     * each swap.
     */
    private int originPosition = -1;
    private int currentPosition = -1;

    private DragCallback dragCallback;
    /**
     * Counts the moves that are skipped at the start of a drag, and is reset to 0 on drop.
     */
    int moveCount = 0;//前几次移动不处理，避免晃动
    private Vibrator vibrator;//震动

    public ReorderableAdapter getInterface() {
        // The adapter must implement ReorderableAdapter, otherwise this cast throws.
        return (ReorderableAdapter) getAdapter();
    }

    public void setDragCallback(DragCallback dragCallback) {
        this.dragCallback = dragCallback;
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        final int x = (int) ev.getX();
        final int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel both drop the snapshot. Resetting moveCount makes the next drag
                // skip its first three moves again.
                if (dragging) {
                    moveCount = 0;
                    prepareDropAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    //前三次拖动，不做绘制
                    if (moveCount < 3) {
                        moveCount++;
                        downX = x;
                        downY = y;
                        return result;
                    }
                    final int offsetX = x - downX;
                    final int offsetY = y - downY;

                    downX = x;
                    downY = y;

                    // Shifting dragRect, setting it as the drawable's bounds and invalidating
                    // moves the snapshot, because dispatchDraw draws it at those bounds.
                    dragRect.offset(offsetX, offsetY);

                    dragDrawable.setBounds(dragRect);

                    invalidate();

                    // No new swap starts while a slide animation is still running, so fast moves
                    // cannot start reorders that overlap.
                    if (!swapping) {
                        updateDragPosition(x, y);
                    }
                    autoScroll();
                    // Returns false without calling super, so the grid's own touch scrolling does
                    // not react while an item is dragged.
                    return result;
                }
                break;
        }
        result = super.onTouchEvent(ev);
        return result;
    }

    /**
     * This only acts before the first swap, because updateDragPosition clears dragPending. It ends
     * the drag too, so the rest of the gesture no longer moves or drops the cleared copy.
     */
    public void cancelDrag() {
        if (dragPending) {
            dragPending = false;
            dragging = false;
            showDraggedItem();
            // Clearing the drawable stops dispatchDraw from painting the snapshot.
            if (dragDrawable != null) {
                dragDrawable = null;
            }
        }
    }

    /**
     * Makes the previously hidden cell visible again. It is called before draggedView is changed,
     * so the old cell is not left invisible.
     */
    private void showDraggedItem() {
        if (draggedView != null) {
            draggedView.findViewById(R.id.item_container).setVisibility(VISIBLE);
        }
    }

    /**
     * The position is an adapter position: if the first visible position is 8, position 10 is
     * child 2. If that child is not on screen, nothing starts. The original cell stays visible
     * under the snapshot until the first swap hides one.
     */
    public void startDrag(int position) {
        if (position != GridView.INVALID_POSITION) {
            showDraggedItem();

            draggedView = getChildAt(position - getFirstVisiblePosition());
            if (draggedView != null) {
                dragging = true;
                dragPending = true;
                originPosition = position;
                currentPosition = position;

                vibrator.vibrate(60);

                dragDrawable = createDragDrawable(draggedView);

                if (dragCallback != null) {
                    dragCallback.onDragStart(position);
                }
            }
        }
    }

    /**
     * pointToPosition takes coordinates in the grid's own space, which is what onTouchEvent passes
     * here.
     */
    private void updateDragPosition(int screenX, int screenY) {
        int position = pointToPosition(screenX, screenY);
        if (position != INVALID_POSITION && position != currentPosition) {
            swapping = true;
            dragPending = false;
            showDraggedItem();

            //切换UI数据同步按顺序切换
            getInterface().moveItem(currentPosition, position);
            //最新的拖动View
            draggedView = getChildAt(position - getFirstVisiblePosition());
            //隐藏最新的已经转动位置
            draggedView.findViewById(R.id.item_container).setVisibility(INVISIBLE);

            // Runs after moveItem, while currentPosition still holds the old slot that
            // animateReorder's loops count from.
            animateReorder(position);
        }
    }

    private void animateReorder(int newPosition) {
        // Each shifted item starts at its old slot's offset and animates to zero translation. This
        // assumes moveItem moves every item between the two positions by exactly one slot. With 4
        // columns, moving forward from 2 to 5, the item now at 3 came from 4. So it starts at x =
        // -3*width, y = +height.
        boolean isForward = newPosition > currentPosition;//直接前进
        final List<Animator> resultList = new ArrayList<>();
        if (isForward) {
            //current与new之间的item各前移一格
            for (int pos = currentPosition; pos < newPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());

                //当前是最后一列，从下一行行首移过来
                if ((pos + 1) % getNumColumns() == 0) {
                    resultList.add(createTranslateAnimator(view, -view.getWidth() * (getNumColumns() - 1), 0,
                            view.getHeight(), 0));
                } else {//不是最后一列，从右边一格移过来
                    resultList.add(createTranslateAnimator(view, view.getWidth(), 0, 0, 0));
                }
            }
        } else {
            //new与current之间的item各后移一格
            for (int pos = newPosition + 1; pos <= currentPosition; pos++) {
                View view = getChildAt(pos - getFirstVisiblePosition());

                // When pos is in the first column, its item came from the last column of the row
                // above. With 4 columns moving back from 5 to 2, the item at 4 starts at x =
                // +3*width, y = -height.
                if (pos % getNumColumns() == 0) {
                    resultList.add(createTranslateAnimator(view, view.getWidth() *
                            (getNumColumns() - 1), 0, -view.getHeight(), 0));
                } else {
                    resultList.add(createTranslateAnimator(view, -view.getWidth(), 0, 0, 0));
                }
            }
        }
        // Updated only after both loops, because the loops count from the old position.
        currentPosition = newPosition;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(resultList);
        set.setDuration(300L);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A new swap is allowed only once every item has finished sliding.
                swapping = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * Animates both axes in one set, so the caller's combined set runs every item's X and Y slide
     * at the same time.
     */
    private Animator createTranslateAnimator(View itemView, float startX, float endX, float startY, float endY) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(itemView, "translationX", new float[]{startX, endX});
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(itemView, "translationY", new float[]{startY, endY});

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX, animatorY);
        return set;
    }

    private void prepareDropAnimation() {
        // The drop target is the dragged cell's layout bounds at currentPosition. dragRect is
        // reused as that target, since the moving snapshot now keeps its own bounds.
        dragRect.set(draggedView.getLeft(), draggedView.getTop(), draggedView.getRight(), draggedView.getBottom());
        animateDrop();
    }

    private void animateDrop() {
        TypeEvaluator rectTypeEvaluator = new TypeEvaluator<Rect>() {
            @Override
            public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
                // Each edge is interpolated on its own, and each frame gets a new Rect, so the
                // dragRect passed as the end value is never changed.
                return new Rect(lerp(startValue.left, endValue.left, fraction),
                        lerp(startValue.top, endValue.top, fraction),
                        lerp(startValue.right, endValue.right, fraction),
                        lerp(startValue.bottom, endValue.bottom, fraction));
            }

            public int lerp(int startValue, int endValue, float fraction) {
                //fraction 为插值器在当前时刻的计算结果；返回值是属性值计算的结果
                return (int) (startValue + fraction * (endValue - startValue));
            }
        };

        //从当前位置动画回到dragRect的位置
        ObjectAnimator dropAnimator = ObjectAnimator.ofObject(dragDrawable, "bounds", rectTypeEvaluator,
                new Object[]{dragRect});

        dropAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The snapshot is not a child view, so the grid must redraw each frame for
                // dispatchDraw to paint its new bounds.
                invalidate();
            }
        });
        dropAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared only at the end, so touches during the drop animation are handled as
                // ordinary grid touches.
                dragging = false;

                if (currentPosition != originPosition) {
                    showDraggedItem();
                    originPosition = currentPosition;
                }
                dragDrawable = null;
                draggedView.findViewById(R.id.item_container).setVisibility(VISIBLE);

                //通知到ui活动
                if (dragCallback != null) {
                    // Reports currentPosition, which already matches the order the adapter was
                    // given through moveItem.
                    dragCallback.onDragEnd(currentPosition);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        dropAnimator.start();
    }

    /**
     * The snapshot's bounds equal the child's layout bounds inside the grid. It also replaces the
     * shared dragRect that onTouchEvent moves.
     */
    private BitmapDrawable createDragDrawable(View draggedView) {
        int x = draggedView.getLeft();
        int y = draggedView.getTop();
        int width = draggedView.getWidth();
        int height = draggedView.getHeight();

        Bitmap bitmap = captureView(draggedView);
        BitmapDrawable result = new BitmapDrawable(getResources(), bitmap);
        dragRect = new Rect(x + 0, y + 0, x + width + 0, y + height + 0);
        result.setBounds(dragRect);
        return result;
    }

    private Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 拖动到边缘时自动滚动
     */
    private void autoScroll() {
        // Scrolls 60 px up when the snapshot's top reaches the grid's top edge while the content
        // is scrolled down, and down when its bottom reaches the grid's bottom edge.
        // smoothScrollBy is given a duration of 0.
        int scrollY = computeVerticalScrollOffset();
        int scrollHeight = getHeight();
        int range = computeVerticalScrollExtent();
        int offset = computeHorizontalScrollRange();

        int scrollSize = 60;
        if (dragRect.top <= 0 && scrollY > 0) {
            smoothScrollBy(-scrollSize, 0);
        } else if (dragRect.bottom >= scrollHeight && (scrollY + range) < offset) {
            smoothScrollBy(scrollSize, 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the snapshot appears above every cell.
        if (dragDrawable != null) {
            dragDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //按最大高度测量，显示全部item
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
