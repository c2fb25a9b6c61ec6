/*
 * Checks the followed-users list. Follows are made through the service first, then the activity is
 * built and its list read once loading completes. The adapter counts one blank header row, so two
 * follows show as 3 and row 1 is the first followed user. The second test follows 16 users so that
 * a second page exists. It then checks that a load more that failed while offline is repeated by
 * the next call.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AttentionActivityTest {

    @Test
    public void listsFollowedUsersAndOpensAProfile() throws Exception {
        TestApp.server();
        TestApp.login("13912000051");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        // Following users 2 and 3 before the screen is built means its first load already includes
        // them.
        assertTrue(action.attention("2").isSuccess());
        assertTrue(action.attention("3").isSuccess());

        AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refreshlistview)).getRefreshableView();
        // The list's blank header row counts too.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 3);
        // Row 1 is the first followed user, user 2, whose id and nickname go into the intent.
        list.performItemClick(null, 1, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", profile.getStringExtra("targetUid"));
        assertEquals("小甜甜", profile.getStringExtra("nickName"));
    }

    /** A load more that failed is asked for again, so no page of followed users is skipped. */
    @Test
    public void failedLoadMoreIsAskedForAgain() throws Exception {
        TestApp.server();
        List<String> followed = new ArrayList<>();
        // The suffixes run from 10 to 25, making 16 users to follow.
        for (int i = 10; i < 26; i++) {
            followed.add(TestApp.login("139120001" + i).getId());
        }
        TestApp.login("13912000052");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        for (String id : followed) {
            assertTrue(action.attention(id).isSuccess());
        }
        final AttentionActivity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refreshlistview)).getRefreshableView();
        // 16 is the header plus a first page of 15, so one followed user is left for the next
        // page.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 16);
        // The failed load more must leave the page unchanged, so the next call fetches that page
        // and adds the one user left: 16 becomes 17.
        MineTestSupport.offline(1, () -> activity.onPullUpToRefresh(null));
        activity.onPullUpToRefresh(null);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 17);
    }
}
