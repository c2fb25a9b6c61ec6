/*
 * Exercises PullToRefreshScrollView with synthetic touch gestures on a view measured and laid out
 * to 480x800 without an activity. A listener appends down or up to heard for each refresh
 * callback. drag sends DOWN, two MOVEs and UP at x 240. The tests check that pulling up refreshes
 * only in mode BOTH. They also check that a pull down refreshes once until onRefreshComplete,
 * after which a short drag is ignored and a long one refreshes again.
 */
package com.landeren.qulove.widget.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {
    private final List<String> heard = new ArrayList<>();

    private PullToRefreshScrollView laidOut() {
        PullToRefreshScrollView view = new PullToRefreshScrollView(RuntimeEnvironment.getApplication(), null);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                heard.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                heard.add("up");
            }
        });
        // Measuring and laying out by hand gives the view its 480x800 size before any touch
        // arrives, since it is never attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        return view;
    }

    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // For drag(view, 600, 100) the y values are 600, 550, 100, 100: a small first move, then
        // the jump, with the last MOVE and the UP both at the end point.
        float[] ys = {fromY, fromY + (toY - fromY) / 10, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            // All events share down time t, and their event times step by 10 ms; meta state 0.
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, actions[i], 240, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void pullUpRefreshesOnlyInModeBoth() {
        PullToRefreshScrollView view = laidOut();
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        drag(view, 600, 100);
        // With PULL_FROM_START an upward drag from 600 to 100 produces no callback.
        assertEquals(0, heard.size());

        view.setMode(PullToRefreshBase.Mode.BOTH);
        drag(view, 600, 100);
        assertEquals("[up]", heard.toString());
    }

    @Test
    public void pullDownRefreshesOnceUntilComplete() {
        PullToRefreshScrollView view = laidOut();
        drag(view, 100, 600);
        assertTrue(view.isRefreshing());
        // A second pull while the first refresh is still running adds nothing, so heard still
        // holds a single down.
        drag(view, 100, 600);
        assertEquals("[down]", heard.toString());

        view.onRefreshComplete();
        // A 30 px drag, 100 to 130, stays short of a refresh.
        drag(view, 100, 130);
        assertEquals("a short pull does not refresh", "[down]", heard.toString());
        drag(view, 100, 600);
        assertEquals("[down, down]", heard.toString());
    }
}
