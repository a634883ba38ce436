/*
 * Turns chat text into a SpannableString in which each known :name: emoji code is drawn as an
 * image sized to the TextView's text.
 */
package com.jalnetia.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpanner {
    public static SpannableString buildEmojiText(Context context, TextView view, String text) {
        SpannableString spannable = new SpannableString(text);
        Resources res = context.getResources();
        // Matches a colon, then one or more letters, digits or underscores, then a colon. Matches
        // never overlap. In ":x:smile:" the unknown ":x:" is skipped but still consumes the colon
        // before "smile", so ":smile:" is not found.
        Pattern p = Pattern.compile("(\\:[\\w]+\\:)");
        Matcher m = p.matcher(spannable);
        while (m.find()) {
            String str = m.group();
            int start = m.start();
            Integer imgId = EmojiMap.getEmojiResId(str);
            if (imgId == null || imgId == -1) {
                continue;
            }
            // The size is in pixels. A text size of 40px gives a 45 by 45 bitmap.
            int defaultSize = (int) view.getTextSize() + 5;
            Bitmap bmp = BitmapFactory.decodeResource(res, imgId);
            bmp = Bitmap.createScaledBitmap(bmp, defaultSize, defaultSize, true);
            ImageSpan span = new ImageSpan(context, bmp);
            spannable.setSpan(span, start, start + str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
