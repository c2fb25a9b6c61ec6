/*
 * Opens image circle 12 with no access token, waits until both the post list and the top list have
 * items, and checks that every post is laid out with 周末的早餐 last. Clicking that row starts the
 * detail with aid 2, and the publish button starts login until a login happens, after which it
 * starts PublishingActivity with type 1.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.sd.core.common.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An image circle lists its posts and picks; publishing asks for a login first. */
@RunWith(RobolectricTestRunner.class)
public class FallacyActivityTest {

    @Test
    public void listsPostsAndPublishNeedsLogin() throws Exception {
        TestApp.server();
        // Clearing the cached token logs the user out, so the first publish click goes to login.
        CacheManager.clearCache("access_token");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FallacyActivity.class)
                .putExtra("cid", "12").putExtra("title", "晒美食");
        FallacyActivity fallacy = Robolectric.buildActivity(FallacyActivity.class, open).setup().get();
        final ListView list = (ListView) fallacy.findViewById(R.id.datalistview);
        final ListView top = (ListView) fallacy.findViewById(R.id.toplistview);
        TestApp.waitFor(() -> list.getChildCount() > 0 && top.getAdapter().getCount() > 0);
        int last = list.getChildCount() - 1;
        // Adapter count equal to child count means every post is laid out as a row, so
        // getChildAt(last) reaches the final post.
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        assertEquals("周末的早餐", ((TextView) list.getChildAt(last).findViewById(R.id.tv_item_title)).getText().toString());

        list.performItemClick(list.getChildAt(last), last, last);
        assertEquals("2", shadowOf(fallacy).getNextStartedActivity().getStringExtra("aid"));

        fallacy.findViewById(R.id.img_publish).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(fallacy).getNextStartedActivity().getComponent().getClassName());

        // The activity is not rebuilt after login, so the publish button reads the login state at
        // click time.
        TestApp.login("13900080303");
        fallacy.findViewById(R.id.img_publish).performClick();
        Intent publish = shadowOf(fallacy).getNextStartedActivity();
        assertEquals(PublishingActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(1, publish.getIntExtra("type", 0));
    }
}
