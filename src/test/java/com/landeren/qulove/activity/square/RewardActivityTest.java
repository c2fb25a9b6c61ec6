/*
 * Seeds 21 rewards on post 4 from one user logged in with coins, twenty of 1 and a last one of 20,
 * then opens the ranking for that post. The first page holds 20 entries and a pull up brings the
 * count to 21, after which item 0 must still be the 20-coin reward from the same user.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.RewardItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward ranking lists who rewarded a post, newest first, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {

    @Test
    public void listsRewarders() throws Exception {
        TestApp.server();
        User me = TestApp.loginWithCoins("13900080306");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 20; i++) {
            action.reward(me.getId(), "3", "4", "1");
        }
        // The short pause gives the last reward a later time than the others, so it sorts as the
        // newest.
        Thread.sleep(5);
        action.reward(me.getId(), "3", "4", "20");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("aid", "4");
        RewardActivity ranking = Robolectric.buildActivity(RewardActivity.class, open).setup().get();
        final ListView list = (ListView) ranking.findViewById(R.id.listview);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 20);
        // A pull up adds the 21st reward below the first page.
        ranking.onPullUpToRefresh(null);
        TestApp.waitFor(() -> list.getAdapter().getCount() == 21);
        // Item 0 is checked after the pull up: the added 21st row is one of the older 1-coin
        // rewards, and the top stays the 20-coin one.
        RewardItem item = (RewardItem) list.getAdapter().getItem(0);
        assertEquals(me.getId(), item.getUser().getId());
        assertEquals("20", item.getLovebi());
    }
}
