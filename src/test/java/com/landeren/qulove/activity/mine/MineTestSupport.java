package com.landeren.qulove.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** What the mine screens' tests share: answering the screens they start, and tapping dialog choices. */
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

    /** Taps the view showing this text in the dialog shown last. */
    static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        find((ViewGroup) dialog.getWindow().getDecorView(), text).performClick();
    }

    /** The view showing this text below root, or null. */

    static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
