package com.jalnetia.app.view.stick;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A line of text laid on a StickerView.
 */
public class TextSticker extends TextView {

    public TextSticker(Context context) {
        super(context);
        setSingleLine(true);
    }

    /**
     * Sizes the sticker to its text, as it now reads.
     */
    public void resizeText() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        requestLayout();
    }
}
