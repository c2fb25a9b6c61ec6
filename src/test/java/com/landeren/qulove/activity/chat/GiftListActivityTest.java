/*
 * Checks that GiftListActivity shows the gifts a user has received, grouped by gift kind with a
 * count. The test sends gifts through the API and then opens the screen for the receiving uid.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.Gift;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gifts a user received, counted per kind. */
@RunWith(RobolectricTestRunner.class)
public class GiftListActivityTest {

    @Test
    public void listsReceivedGiftsWithCounts() throws Exception {
        TestApp.server();
        // Sending a gift costs coins, so the sender logs in and buys 600 first.
        TestApp.loginWithCoins("13906800001");
        // Sends four of gift "1" to uid "3", the uid the screen is then opened for.
        new QuLoveAction(RuntimeEnvironment.getApplication()).sendGift("3", "1", 4);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GiftListActivity.class).putExtra("uid", "3");
        GiftListActivity list = Robolectric.buildActivity(GiftListActivity.class, open).setup().get();
        final ListView rows = list.findViewById(R.id.listview);
        // The list loads in the background, so the test waits for the first rows.
        TestApp.waitFor(() -> rows.getCount() > 0);
        boolean roses = false;
        for (int i = 0; i < rows.getCount(); i++) {
            Gift g = (Gift) rows.getItemAtPosition(i);
            // The count is checked as at least 4, because the backend is started once per run and
            // other sends to the same user can add to it.
            roses |= "玫瑰".equals(g.getGiftName()) && Integer.parseInt(g.getNum()) >= 4;
        }
        assertTrue(roses);
    }
}
