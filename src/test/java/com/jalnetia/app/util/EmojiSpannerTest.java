/*
 * Checks that EmojiSpanner.buildEmojiText covers each known :code: with an ImageSpan spanning
 * exactly its text, while an unknown code such as :nosuch: stays plain and gets no span.
 */
package com.jalnetia.app.util;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmojiSpannerTest {

    @Test
    public void knownCodesBecomeImagesAndUnknownOnesStayText() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        SpannableString text = EmojiSpanner.buildEmojiText(context, view, "hi :smile: and :nosuch: :grin:");

        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(":smile:", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
        assertEquals(":grin:", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());
    }
}
