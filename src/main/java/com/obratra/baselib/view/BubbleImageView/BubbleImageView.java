package com.obratra.baselib.view.BubbleImageView;

import com.obratra.baselib.view.RoundImageView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Chat picture: the image drawn inside a rounded bubble.
 */
public class BubbleImageView extends RoundImageView {

    public BubbleImageView(Context context) {
        this(context, null);
    }

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 10);
    }
}
