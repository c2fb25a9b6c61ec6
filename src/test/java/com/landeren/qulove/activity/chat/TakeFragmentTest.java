/*
 * Tests the live-orders page, shown on the second pager page of ChatActivity. ordersPage builds
 * the activity, switches the pager and returns the inner ListView. row scans that list's adapter
 * for an order with a given description. Each test creates an open order through the API, waits
 * for its row, then presses take or cancel. The activity field is shared between ordersPage and
 * the tests, which use it for broadcasts and started activities.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.OrderItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TakeFragmentTest {

    /**
     * Assigned by ordersPage. A test must call that before using this field.
     */
    private ChatActivity activity;

    /** The orders page of the message tab, its list of live orders loaded. */
    private ListView ordersPage() {
        activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        // The pull-to-refresh wrapper holds the actual ListView that the adapter is attached to.
        return ((PullToRefreshListView) activity.findViewById(R.id.refreshlistview)).getRefreshableView();
    }

    /** The row of the live order with this description, or null. */
    private static View row(ListView list, String description) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Skips adapter items that are not orders and matches on the exact description.
            if (item instanceof OrderItem && description.equals(((OrderItem) item).getDescription())) {
                // A null convertView builds a fresh row on each call. Rows from an earlier call
                // are not updated, so tests call row again after each wait.
                return adapter.getView(i, null, list);
            }
        }
        return null;
    }

    /** A user who logs in after the page was made takes an order and goes on to chat with its owner. */
    @Test
    public void takeOrderAfterLogin() throws Exception {
        TestApp.server();
        User owner = ChatTestSupport.richUser("13900200001");
        // A null taker leaves the order open for anyone to take.
        assertTrue(ChatTestSupport.action().sendOrder(owner.getId(), null, 2, "1", null, "抢单测试一").isSuccess());
        // Logging out before the page is built means the page starts with no user.
        ChatTestSupport.logout();
        final ListView list = ordersPage();

        TestApp.login("13900200002");
        // After the login, this broadcast asks the fragment to reload its orders for the new user.
        activity.sendBroadcast(new Intent(TakeFragment.TAKE_REFRESH_ACTION));
        TestApp.waitFor(() -> row(list, "抢单测试一") != null);
        View row = row(list, "抢单测试一");
        // A user who is not the owner sees no cancel button.
        assertEquals(View.GONE, row.findViewById(R.id.tv_cancel).getVisibility());
        row.findViewById(R.id.tv_take).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();

        // The chat is started by an Intent whose data URI carries the owner's id as targetId.
        Uri chat = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals(owner.getId(), chat.getQueryParameter("targetId"));
    }

    /** The owner cancels an own order, which leaves the list. */
    @Test
    public void ownerCancels() throws Exception {
        TestApp.server();
        User owner = ChatTestSupport.richUser("13900200003");
        assertTrue(ChatTestSupport.action().sendOrder(owner.getId(), null, 2, "1", null, "抢单测试二").isSuccess());
        // The owner is still the logged-in user here, with no logout as in the test above, so the
        // row offers cancel but not take.
        final ListView list = ordersPage();
        TestApp.waitFor(() -> row(list, "抢单测试二") != null);
        View row = row(list, "抢单测试二");
        assertEquals(View.GONE, row.findViewById(R.id.tv_take).getVisibility());
        row.findViewById(R.id.tv_cancel).performClick();
        // The order is gone once the reloaded list no longer has a row with its description.
        TestApp.waitFor(() -> row(list, "抢单测试二") == null);
    }
}
