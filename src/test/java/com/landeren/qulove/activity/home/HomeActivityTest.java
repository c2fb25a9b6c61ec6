/*
 * Exercises HomeActivity on its own against the test server, which setUp starts before each test.
 * One test seeds users and checks the feed: ad, recommended and product grids, the update dialog,
 * the ad link, "换一换", paging and opening a user. Another checks that sign-in rewards once and
 * refuses a second time. A third checks that gated entries send a logged-out user to
 * LoginActivity. Each test builds its own activity. Results that come from the server are awaited
 * with TestApp.waitFor.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.adapter.HomeRankAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.more.WebActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.autopager.AutoScrollViewPager;
import com.landeren.qulove.widget.dialog.UpdateDialog;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;
import com.landeren.qulove.widget.verticalbanner.VerticalBannerView;
import com.sd.core.common.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home tab alone (only its keys go to the host): feed, paging, sign-in, login-gated entries. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        TestApp.server();
    }

    @Test
    public void feedShowsAdsRecommendationsAndPagedUsers() throws Exception {
        // Returns how many users were made, used below as the lower bound after loading more.
        final int users = SearchActivityTest.makeUsers();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final GridView lovers = home.findViewById(R.id.loverGridView);
        final GridView active = home.findViewById(R.id.activeGridView);
        final GridView products = home.findViewById(R.id.productGridView);
        final AutoScrollViewPager ads = home.findViewById(R.id.adViewpager);
        // All four parts load asynchronously: 20 users per page, 9 recommended users, one product
        // and the ad adapter.
        TestApp.waitFor(() -> lovers.getCount() == 20 && active.getCount() == 9 && products.getCount() == 1
                && ads.getAdapter() != null);
        assertEquals(1, ads.getAdapter().getCount());
        // The automatic version check: the server's 1.0.5 is newer than the app's 1.0.4.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ads.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Tapping the ad opens WebActivity with a URL that ends in "mall".
        assertTrue(web.getStringExtra("url").endsWith("mall"));
        assertTrue(((VerticalBannerView) home.findViewById(R.id.banner_vertical)).getChildCount() > 0);

        // "换一换" draws a new pick of nine from the newest users.
        List<User> before = ((HomeRankAdapter) active.getAdapter()).getDataSet();
        home.findViewById(R.id.tv_rang_change).performClick();
        List<User> after = ((HomeRankAdapter) active.getAdapter()).getDataSet();
        // assertNotSame compares list identity, not contents, so this shows only that a new list
        // replaced the old one.
        assertNotSame(before, after);
        assertEquals(9, after.size());

        // Load more adds the next page; a pull down starts over from the first.
        final PullToRefreshScrollView refresh = home.findViewById(R.id.refreshlistview);
        // Called directly with the wrapper, as a pull up would call it.
        home.onPullUpToRefresh(refresh);
        // After loading more, the grid holds at least as many users as were seeded.
        TestApp.waitFor(() -> lovers.getCount() >= users);
        refresh.setRefreshing();
        // A pull down reloads only the first page of 20. The wait also needs the refreshing state
        // to end.
        TestApp.waitFor(() -> lovers.getCount() == 20 && !refresh.isRefreshing());

        lovers.performItemClick(lovers.getChildAt(0), 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The detail screen gets the tapped user's id as targetId.
        assertEquals(((User) lovers.getAdapter().getItem(0)).getId(), intent.getStringExtra("targetUid"));
    }

    @Test
    public void signInRewardsOncePerDay() throws Exception {
        // A fresh phone number means this user has not signed in yet today. The first tap shows
        // the reward dialog and the second only a toast.
        TestApp.login("13906100100");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_signin).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("恭喜你，签到成功！奖励10个恋爱币！", ((TextView) dialog.findViewById(R.id.content_text)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();

        home.findViewById(R.id.tv_signin).performClick();
        TestApp.waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutEntriesOpenLogin() throws Exception {
        TestApp.login("13906100101");
        // The user exists but has no token, so the app treats them as logged out.
        CacheManager.clearCache("access_token");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int id : new int[]{R.id.tv_match, R.id.tv_hunter, R.id.tv_signin}) {
            home.findViewById(id).performClick();
            // getNextStartedActivity consumes one recorded start per loop pass, so each entry must
            // start LoginActivity itself.
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(!CommonUtils.isLogin());
    }
}
