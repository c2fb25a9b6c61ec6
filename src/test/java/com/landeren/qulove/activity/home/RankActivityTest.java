/*
 * Drives the rank screen against the test server. It checks that the tab strip has four tabs,
 * waits for the first page's list to fill, then switches to the third tab and waits for that tab's
 * list. It then checks that the rows are ordered by descending lovebi, and that tapping a row
 * starts the user detail screen for that row's user. The tab strip and pager are read from the
 * activity's views, and each page's list is reached through the pager's adapter.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.adapter.TabPagerAdapter;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.model.response.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Four rank tabs; a tab loads its list the first time it is chosen. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    @Test
    public void wealthTabListsRichestFirst() throws Exception {
        TestApp.server();
        TestApp.login("13906400001");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        // The tabs are read as children of the widget's first child view, not of the sliding tab
        // widget itself.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) rank.findViewById(R.id.slidingtab)).getChildAt(0);
        assertEquals(4, tabs.getChildCount());
        assertEquals("财富", ((TextView) tabs.getChildAt(2)).getText().toString());

        final ViewPager pager = rank.findViewById(R.id.viewPager);
        final ListView newest = pagerAdapter(pager).getItem(0).getView().findViewById(R.id.datalistview);
        // Page 0 fills when the screen opens; this wait lets that load finish before another tab
        // is chosen.
        TestApp.waitFor(() -> newest.getCount() > 0);

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        final ListView wealth = pagerAdapter(pager).getItem(2).getView().findViewById(R.id.datalistview);
        TestApp.waitFor(() -> wealth.getCount() >= 4);
        // Each adjacent pair is compared, so rows with 30, 20, 20 and 5 lovebi pass. Lovebi is a
        // string and is parsed to an int first, so 9 and 10 compare as numbers, not as text.
        for (int i = 1; i < wealth.getCount(); i++) {
            assertTrue(Integer.parseInt(((User) wealth.getItemAtPosition(i - 1)).getLovebi())
                    >= Integer.parseInt(((User) wealth.getItemAtPosition(i)).getLovebi()));
        }

        // The click passes position 0 with a null view; the started intent must carry the id of
        // the row at that same position as targetUid.
        wealth.performItemClick(null, 0, 0);
        Intent intent = shadowOf(rank).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(((User) wealth.getItemAtPosition(0)).getId(), intent.getStringExtra("targetUid"));
    }

    /**
     * Casts the pager's adapter so a test can reach the fragment of a given page through getItem.
     */
    static TabPagerAdapter pagerAdapter(ViewPager pager) {
        return (TabPagerAdapter) pager.getAdapter();
    }
}
