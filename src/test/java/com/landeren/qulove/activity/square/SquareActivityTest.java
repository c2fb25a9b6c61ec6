package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The square tab: the 妖言 page lists its sub-circles and up to three picks, and a sub-circle opens its image list. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    @Test
    public void firstTabListsCirclesAndPicks() throws Exception {
        TestApp.server();
        final SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        final ListView circles = (ListView) square.findViewById(R.id.datalistview);
        final ListView picks = (ListView) square.findViewById(R.id.goodlistview);
        TestApp.waitFor(() -> circles.getAdapter().getCount() == 2 && picks.getAdapter().getCount() == 2);

        square.findViewById(R.id.layout_change).performClick();
        assertEquals(2, picks.getAdapter().getCount());

        View row = circles.getAdapter().getView(1, null, circles);
        circles.performItemClick(row, 1, 1);
        Intent open = shadowOf(square).getNextStartedActivity();
        assertEquals(FallacyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("cid"));
        assertEquals("晒美食", open.getStringExtra("title"));
    }
}
