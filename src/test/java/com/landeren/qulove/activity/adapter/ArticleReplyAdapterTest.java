/*
 * Checks that ArticleReplyAdapter turns face codes in a reply's content into ImageSpans while the
 * row keeps the raw characters underneath. The reply is laid out through the adapter's own
 * getView, and the test then reads the spans on the reply text view.
 */
package com.landeren.qulove.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.model.response.ReplyItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** A reply's face codes show as images in its row. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReplyAdapterTest {

    @Test
    public void faceCodesInAReplyShowAsImages() {
        Context context = RuntimeEnvironment.getApplication();
        CommentItem comment = new CommentItem();
        comment.setNickname("小明");
        ReplyItem reply = new ReplyItem();
        reply.setNickname("小红");
        reply.setToNickname("小明");
        reply.setContent("赞[emoji_5][emoji_6]");
        ArticleReplyAdapter adapter = new ArticleReplyAdapter(context, comment);
        // One reply to the comment's author gives the adapter a single row, at position 0.
        adapter.setDataSet(Arrays.asList(reply));

        View row = adapter.getView(0, null, new FrameLayout(context));
        TextView content = (TextView) row.findViewById(R.id.tv_item_reply);
        Spanned text = (Spanned) content.getText();
        // The underlying text is unchanged; the faces exist only as spans over it.
        assertEquals("赞[emoji_5][emoji_6]", text.toString());
        ImageSpan[] faces = text.getSpans(0, text.length(), ImageSpan.class);
        // Two face codes give two spans, which shows that adjacent codes are matched separately.
        assertEquals(2, faces.length);
        assertEquals(1, text.getSpanStart(faces[0]));
        // The first span covers "[emoji_5]", nine characters long: it starts after the single
        // leading character at index 1 and ends at 1 + 9 = 10.
        assertEquals(10, text.getSpanEnd(faces[0]));
    }
}
