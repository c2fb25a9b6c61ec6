/*
 * Checks that FaceUtil's getExpressionString leaves the input text unchanged while placing an
 * ImageSpan over each known face code. It also checks that unknown codes are skipped, that null
 * input gives null, and that text without codes gets no spans.
 */
package com.landeren.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceUtilTest {

    @Test
    public void faceCodesBecomeImagesAndOtherTextPassesThrough() {
        Context context = RuntimeEnvironment.getApplication();
        FaceUtil faceUtil = FaceUtil.getInstace(context);

        // [emoji_999] has no drawable, so only [emoji_12] is expected to get a span.
        SpannableString text = faceUtil.getExpressionString(context, "好[emoji_12]x[emoji_999]");
        assertEquals("好[emoji_12]x[emoji_999]", text.toString());
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        // The span covers indices 1 to 11: one character, "好", comes before it, and "[emoji_12]"
        // is ten characters long.
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(11, text.getSpanEnd(spans[0]));
        // Robolectric's shadow records which resource the drawable was made from, which ties the
        // span to emoji_12.
        assertEquals(R.drawable.emoji_12, shadowOf(spans[0].getDrawable()).getCreatedFromResId());

        assertNull(faceUtil.getExpressionString(context, null));
        SpannableString plain = faceUtil.getExpressionString(context, "没有表情");
        assertEquals("没有表情", plain.toString());
        assertEquals(0, plain.getSpans(0, plain.length(), ImageSpan.class).length);
    }
}
