/*
 * Drives an EmojiLayout placed in a Robolectric activity through its edit box, emoji button, emoji
 * pager and send button. One test picks the twelfth face on the first page and checks its code
 * text and single ImageSpan. It then presses the page's last cell twice: the first press removes
 * the whole code and the second one plain character. The other test checks that the listener reads
 * the edit text from the tag of the view it is given, and that the edit box is emptied afterward.
 */
package com.landeren.emoji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmojiLayoutTest {

    private EmojiLayout bar;

    private EditText edit;

    @Before
    public void setUp() {
        // Each test gets a fresh activity and a fresh layout, built in code with a null attribute
        // set.
        Activity activity = Robolectric.setupActivity(Activity.class);
        bar = new EmojiLayout(activity, null);
        activity.setContentView(bar);
        edit = (EditText) bar.findViewById(R.id.edit_emoji_text);
    }

    @Test
    public void pickedFaceIsInsertedAsCodeAndDeleteKeyRemovesWholeCode() {
        edit.setText("ab");
        edit.setSelection(2);
        bar.findViewById(R.id.img_emoji).performClick();
        // Idling the main looper runs the work the click posted before the keyboard's visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.layout_emojikeyboard).getVisibility());

        GridView firstPage = (GridView) ((ViewPager) bar.findViewById(R.id.em_view_pager)).getChildAt(0);
        // Position 11 is the twelfth cell, which is expected to insert [emoji_12] at the cursor
        // after "ab".
        firstPage.performItemClick(null, 11, 11);
        assertEquals("ab[emoji_12]", edit.getText().toString());
        assertEquals(1, edit.getText().getSpans(0, edit.length(), ImageSpan.class).length);

        // The delete key is taken to be the last cell of the page.
        int deleteKey = firstPage.getCount() - 1;
        firstPage.performItemClick(null, deleteKey, deleteKey);
        assertEquals("ab", edit.getText().toString());
        // With no code left before the cursor, a second delete removes just one character, "b".
        firstPage.performItemClick(null, deleteKey, deleteKey);
        assertEquals("a", edit.getText().toString());
    }

    @Test
    public void sendGivesTheTextInTheButtonTagAndEmptiesTheEditText() {
        final String[] sent = new String[1];
        bar.setOnResultListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sent[0] = (String) v.getTag();
            }
        });
        View send = bar.findViewById(R.id.btn_send);
        send.performClick();
        // With empty text the test only requires sent[0] to stay null, whether or not the listener
        // runs.
        assertEquals(null, sent[0]);

        edit.setText("说得好[emoji_3]");
        send.performClick();
        assertEquals("说得好[emoji_3]", sent[0]);
        assertEquals("", edit.getText().toString());
    }
}
