/*
 * Builds SquareActivity with Robolectric and waits with TestApp.waitFor before each check on
 * adapter counts, because its lists and ad pager fill asynchronously. The first test checks the
 * loaded page, the change button, a pull refresh, and a circle tap that starts FallacyActivity
 * with that circle's extras. The second test writes an empty circle-type list to the cache before
 * the activity is built. It then shows that a refresh made while offline still ends and that the
 * next refresh loads two circles.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.model.response.CircleTypeListResponse;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The square tab: the 妖言 page shows its ad, lists its sub-circles and up to three picks, refreshes, and a sub-circle opens its image list. */
@RunWith(RobolectricTestRunner.class)
public class SquareActivityTest {

    @Test
    public void firstTabListsCirclesAndPicks() throws Exception {
        TestApp.server();
        final SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        final ListView circles = (ListView) square.findViewById(R.id.datalistview);
        final ListView picks = (ListView) square.findViewById(R.id.goodlistview);
        final ViewPager ads = (ViewPager) square.findViewById(R.id.adViewpager);
        // All three conditions are needed because the circles, the picks and the ad pager are
        // filled separately; reading any adapter earlier could find it unset or still empty.
        TestApp.waitFor(() -> circles.getAdapter().getCount() == 2 && picks.getAdapter().getCount() > 0
                && ads.getAdapter() != null);
        assertEquals(1, ads.getAdapter().getCount());
        assertTrue(picks.getAdapter().getCount() <= 3);

        int shown = picks.getAdapter().getCount();
        // The click must leave the number of shown picks unchanged, which the next assertion
        // checks against the count taken just before.
        square.findViewById(R.id.layout_change).performClick();
        assertEquals(shown, picks.getAdapter().getCount());

        final PullToRefreshScrollView refresh = (PullToRefreshScrollView) square.findViewById(R.id.refreshlistview);
        // setRefreshing only starts the refresh; isRefreshing turning false afterwards is the sign
        // that it has finished.
        refresh.setRefreshing();
        TestApp.waitFor(() -> !refresh.isRefreshing());
        assertEquals(2, circles.getAdapter().getCount());

        View row = circles.getAdapter().getView(1, null, circles);
        // Row 1 is the second circle; passing position 1 and id 1 reaches the list's item click
        // listener as a real tap would, and that listener starts the next activity.
        circles.performItemClick(row, 1, 1);
        Intent open = shadowOf(square).getNextStartedActivity();
        assertEquals(FallacyActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("12", open.getStringExtra("cid"));
        assertEquals("晒美食", open.getStringExtra("title"));
    }

    /** A circle list without the tabs' types leaves the pages empty; a refresh that fails still ends, the next one loads. */
    @Test
    public void noCirclesAndFailedRefresh() throws Exception {
        TestApp.server();
        CircleTypeListResponse none = new CircleTypeListResponse();
        none.setSuccess(true);
        none.setData(new ArrayList<CircleType>());
        // The entry is keyed by the response class's simple name and is written before the
        // activity is built, so the activity's first load meets this empty list.
        CacheManager.writeObject(none, CircleTypeListResponse.class.getSimpleName());
        SquareActivity square = Robolectric.buildActivity(SquareActivity.class).setup().get();
        ListView circles = (ListView) square.findViewById(R.id.datalistview);
        PullToRefreshScrollView refresh = (PullToRefreshScrollView) square.findViewById(R.id.refreshlistview);
        // With no circles there is no count to wait for, so the test waits for the ad pager's
        // adapter instead.
        TestApp.waitFor(() -> ((ViewPager) square.findViewById(R.id.adViewpager)).getAdapter() != null);
        assertEquals(0, circles.getAdapter().getCount());

        // The finally block restores the server even if the wait fails, so the refresh after it is
        // not also made offline.
        TestApp.offline();
        try {
            refresh.setRefreshing();
            TestApp.waitFor(() -> !refresh.isRefreshing());
        } finally {
            TestApp.server();
        }
        refresh.setRefreshing();
        TestApp.waitFor(() -> !refresh.isRefreshing() && circles.getAdapter().getCount() == 2);
    }
}
