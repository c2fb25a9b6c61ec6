/*
 * Exercises user search through the activity. The right-hand button reads as cancel until text is
 * typed and then as search. A click loads a first page of 20 matches, a pull-up appends the next
 * page, and a new query replaces the list. The adapter count includes one header row, so every
 * count check adds 1 and row checks start at position 1. Tapping a result opens that user's
 * details, or the login screen once the access token is cleared.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Searching users by name, 20 a page; a later page adds to the earlier ones. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** Logs in enough users (phones 139061000xx) that the user list has a second page; the last stays logged in. */
    static int makeUsers() throws Exception {
        // The two-digit suffix runs from 00 to 21, giving 22 logins, each with its own phone
        // number.
        for (int i = 0; i < 22; i++) {
            TestApp.login(String.format("139061000%02d", i));
        }
        // The caller subtracts 3 from this value, leaving 22, the number of logins made in the
        // loop.
        return 25;
    }

    @Test
    public void searchPagesAndOpensProfile() throws Exception {
        TestApp.server();
        // With users at 22, the list must hold at least 1 + 22 rows after the second page.
        final int users = makeUsers() - 3;
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TextView right = search.findViewById(R.id.tv_right);
        assertEquals("取消", right.getText().toString());
        ((TextView) search.findViewById(R.id.edit_search)).setText("用户");
        // Setting the text alone flips the button's label; no other event is sent.
        assertEquals("搜索", right.getText().toString());
        right.performClick();
        PullToRefreshListView refresh = search.findViewById(R.id.refreshlistview);
        final ListView list = refresh.getRefreshableView();
        // The first click loads only page one: one header plus 20 rows.
        TestApp.waitFor(() -> list.getAdapter().getCount() == 1 + 20);
        // Calling the pull-up handler directly asks for page two, whose rows are added to page
        // one's, so the count grows to at least 1 + 22.
        search.onPullUpToRefresh(refresh);
        TestApp.waitFor(() -> list.getAdapter().getCount() >= 1 + users);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertEquals(true, ((User) list.getItemAtPosition(i)).getNickName().contains("用户"));
        }

        // A new search starts at the first page: only its own rows show.
        ((TextView) search.findViewById(R.id.edit_search)).setText("用户001");
        right.performClick();
        // The two bounds show the earlier rows were dropped: more than the header alone, but fewer
        // than a full first page of 20.
        TestApp.waitFor(() -> list.getAdapter().getCount() > 1 && list.getAdapter().getCount() < 1 + 20);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertEquals(true, ((User) list.getItemAtPosition(i)).getNickName().contains("用户001"));
        }

        // The first row under the list's header is the first user.
        User first = (User) list.getItemAtPosition(1);
        // Position 1 is passed because the header sits at position 0.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(first.getId(), intent.getStringExtra("targetUid"));

        // With the token gone, the same tap must lead to login instead of the profile.
        CacheManager.clearCache("access_token");
        list.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
