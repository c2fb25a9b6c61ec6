/*
 * Opens WhisperActivity for circle "31" and waits until every adapter item has a laid-out row,
 * then works on the last post. It registers that post's voice source with Robolectric's media
 * player, taps the voice area to play, stop and play again, and moves the main looper's clock past
 * the clip's length so completion resets the post's play state and its icon.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** A voice post plays from its row, stops on a second tap, and returns to its stopped look when it ends. */
@RunWith(RobolectricTestRunner.class)
public class WhisperActivityTest {

    @Test
    public void voicePlaysStopsAndEnds() throws Exception {
        TestApp.server();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), WhisperActivity.class)
                .putExtra("cid", "31").putExtra("title", "悄悄话");
        WhisperActivity whisper = Robolectric.buildActivity(WhisperActivity.class, open).setup().get();
        final ListView list = (ListView) whisper.findViewById(R.id.datalistview);
        // Requiring the child count to equal the adapter count makes getChildAt(last) the row of
        // the adapter's last item, so the row and the Article read below match.
        TestApp.waitFor(() -> list.getChildCount() > 0 && list.getChildCount() == list.getAdapter().getCount());
        final int last = list.getChildCount() - 1;
        Article post = (Article) list.getAdapter().getItem(last);
        assertEquals("晚安", post.getTitle());
        // Robolectric's media player only plays sources registered this way; MediaInfo(1000, 0)
        // gives a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(post.getVoice()), new ShadowMediaPlayer.MediaInfo(1000, 0));

        list.getChildAt(last).findViewById(R.id.layout_voice).performClick();
        assertTrue(post.isPlayStatus());
        list.getChildAt(last).findViewById(R.id.layout_voice).performClick();
        assertFalse(post.isPlayStatus());

        list.getChildAt(last).findViewById(R.id.layout_voice).performClick();
        // Running the posted main-thread work applies the playing look, in which the play icon is
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.getChildAt(last).findViewById(R.id.img_voiceplay).getVisibility());
        // Advancing 2 seconds passes the 1000 ms length, so the completion callback fires and puts
        // the row back in its stopped state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(post.isPlayStatus());
        assertEquals(View.VISIBLE, list.getChildAt(last).findViewById(R.id.img_voiceplay).getVisibility());
    }
}
