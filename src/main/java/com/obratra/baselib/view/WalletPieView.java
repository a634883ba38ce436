/*
 * Draws a pie chart in which the slice at index i is coloured from colors[i], covers its share of
 * 360 degrees of the value total, and has a small white circle drawn over the centre. Slices grow
 * by 3 degrees on each frame, and every draw requests another frame with invalidate. When values
 * is null or no value is positive, it draws a full circle in the first colour with the same white
 * centre. The size is fixed at 170dp square, and the arc bounds are created on the first draw.
 */
package com.obratra.baselib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class WalletPieView extends View {
  private Context context;

  private Paint paint;

  private RectF arcRect;

  private boolean rectInitialized;
  private float[] values = null;
  private int width;
  private int height;

  /**
   * The angle drawn so far for each slice; setValues resets every entry to 0, which restarts the
   * growth.
   */
  private float[] sweptAngles;
  private boolean allZero = true;

  /**
   * The slice at index i uses the colour at index i.
   */
  public static final int[] colors = { Color.parseColor("#f56950"), Color.parseColor("#fbb226"), Color.parseColor("#24a3e3"), Color.parseColor("#70c53e"), Color.parseColor("#8150f5"), Color.parseColor("#cfe206"),
      Color.parseColor("#ed52c5"), Color.parseColor("#ead200"), Color.parseColor("#00dec9"), Color.parseColor("#0042dc"), Color.parseColor("#d40000"), Color.parseColor("#f5915e"), Color.parseColor("#1b9ac7"),
      Color.parseColor("#0da96d"), Color.parseColor("#00d7e9") };

  public WalletPieView(Context context) {
    this(context, null);
  }

  public WalletPieView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public WalletPieView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    initPaints();
  }

  private void initPaints() {
    paint = new Paint();
    arcRect = new RectF();
  }


  @Override protected void onDraw(Canvas canvas) {
    initRect(canvas);
    drawPie(canvas);
  }

  private void initRect(Canvas canvas) {
    if (!rectInitialized) {
      // A 100dp square centred at (80,85)dp, which matches centerX and the centerY of height/2,
      // since the height is 170dp.
      arcRect = new RectF(DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 35), DensityUtil.dpToPx(context, 130),
          DensityUtil.dpToPx(context, 135));
      rectInitialized = true;
    }
  }

  public void setValues(float[] values) {
    this.values = values;
    // Stays true unless at least one value is greater than zero.
    allZero = true;
    sweptAngles = new float[values.length];
    for (int i = 0; i < values.length; i++) {
      sweptAngles[i] = 0.0f;
      if (values[i] > 0.0f)
        allZero = false;
    }
    invalidate();
  }

  private void drawPie(Canvas canvas) {
    float lastValue = 0.0f;
    float centerX = DensityUtil.dpToPx(context, 80);
    // Height is set in onMeasure to 170dp, so the centre is at 85dp.
    float centerY = height / 2;
    paint.setStyle(Paint.Style.FILL);
    paint.setAntiAlias(true);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    if (values == null || allZero) {
      paint.setColor(colors[0]);
      canvas.drawCircle(centerX, centerY, DensityUtil.dpToPx(context, 50), paint);
      paint.setColor(Color.WHITE);
      canvas.drawCircle(centerX, centerY, DensityUtil.dpToPx(context, 12), paint);
    } else {
      float total = 0.0f;
      for (int i = 0; i < values.length; i++) {
        total += values[i];
      }

      // animate each slice towards its full angle, 3 degrees per frame
      for (int i = 0; i < values.length; i++) {
        paint.setColor(colors[i]);
        // The check comes before the 3-degree step, so a slice stops growing once it has reached
        // its full angle.
        if (sweptAngles[i] < sweepAngle(total, values[i]))
          sweptAngles[i] += 3;
        canvas.drawArc(arcRect, lastValue, sweptAngles[i], true, paint);
        // The start angle moves on by the slice's full angle, not the angle drawn so far, so each
        // slice grows from its final start; values {1,3} start their slices at 0 and 90 degrees.
        lastValue += sweepAngle(total, values[i]);
        // Requests the next frame, which drives the growth.
        invalidate();
      }

      paint.setColor(Color.WHITE);
      canvas.drawCircle(centerX, centerY, DensityUtil.dpToPx(context, 12), paint);
    }
  }

  private float sweepAngle(float total, float value) {
    // A value of 1 out of a total of 4 gives 90 degrees.
    return value / total * 360.0f;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The measure specs are ignored, so the view is always 170dp by 170dp.
    height = DensityUtil.dpToPx(context, 170);
    width = height;

    setMeasuredDimension(width, height);
  }
}
