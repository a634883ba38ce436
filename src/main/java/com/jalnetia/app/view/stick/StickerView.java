package com.jalnetia.app.view.stick;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

/**
 * An area that text stickers are placed on, each at its point. Unless locked, a sticker can be
 * dragged. Its look can be drawn into a picture or saved.
 */
public class StickerView extends FrameLayout {

    private boolean locked;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Places the sticker with its top-left corner at (x, y) of this area.
     */
    public void addSticker(final TextSticker sticker, float x, float y) {
        addView(sticker);
        sticker.setX(x);
        sticker.setY(y);
        sticker.setOnTouchListener(new OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (locked) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.setX(v.getX() + event.getRawX() - lastX);
                    v.setY(v.getY() + event.getRawY() - lastY);
                }
                lastX = event.getRawX();
                lastY = event.getRawY();
                return true;
            }
        });
    }

    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    public void save(File file) {
        StickerExporter.saveImage(file, createBitmap());
    }
}
