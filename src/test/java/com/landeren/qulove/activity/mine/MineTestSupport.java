package com.landeren.qulove.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the mine screens' tests share: answering the screens they start, the lists of tab pages. */
final class MineTestSupport {

    private MineTestSupport() {
    }

    /** Builds the screen the activity started last for a result (the started intent is the screen's intent). */
    static Activity startedScreen(Activity activity) {
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(shadowOf(started).getIntentClass().asSubclass(Activity.class), started).setup().get();
    }

    /** Hands the started screen's result back to the activity that started it. */
    static void returnResult(Activity activity, Activity screen) {
        shadowOf(activity).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The list of a tab page (FragmentPagerAdapter tags its pages by the pager's id and position). */
    static ListView pageList(FragmentActivity activity, int position) {
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.refreshlistview)).getRefreshableView();
    }

    /** Runs the step with the server unreachable (a closed port) until that many toasts tell of failures. */
    static void offline(int failures, Runnable step) throws Exception {
        ShadowToast.reset();
        TestApp.offline();
        try {
            step.run();
            TestApp.waitFor(() -> ShadowToast.shownToastCount() >= failures);
        } finally {
            TestApp.server();
        }
    }
}
