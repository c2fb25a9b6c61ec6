/*
 * Checks the order screen's tab pages after a paid recharge lets the user send a direct order and
 * a bounty. The not-started page lists them and the done page shows one entry; tapping the untaken
 * bounty starts nothing, while tapping the direct order opens a chat URI carrying the target id
 * and title. The other account then logs in, and its own list opens a chat back to the customer.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PaymentNotice;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    @Test
    public void anOpenOrderIsListedAndOpensTheChat() throws Exception {
        TestApp.server();
        User user = TestApp.login("13912000061");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        assertTrue(PaymentNotice.pay(action.recharge(user.getId(), "1", "10", "100", "1").getData().getPayNo()));
        assertTrue(action.sendOrder(user.getId(), "2", 1, "1", null, "想聊聊").isSuccess());
        assertTrue(action.sendOrder(user.getId(), null, 1, "2", "10", "悬赏").isSuccess());

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // Page 0 lists orders not yet started and page 2 finished ones, found by their pager tags.
        final ListView notStarted = MineTestSupport.pageList(activity, 0), done = MineTestSupport.pageList(activity, 2);
        // The done page's empty view being set shows its load has finished before its count is
        // checked.
        TestApp.waitFor(() -> notStarted.getAdapter().getCount() == 3 && done.getEmptyView() != null);
        assertEquals(1, done.getAdapter().getCount());
        // The bounty nobody has taken yet opens no chat.
        notStarted.performItemClick(null, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        notStarted.performItemClick(null, 2, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        // The chat target is the id the direct order was sent to.
        assertEquals("2", chat.getData().getQueryParameter("targetId"));
        assertEquals("小甜甜", chat.getData().getQueryParameter("title"));

        // The teacher who took it chats with the customer.
        TestApp.login("13800000002");
        activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final ListView taken = MineTestSupport.pageList(activity, 0);
        TestApp.waitFor(() -> taken.getAdapter().getCount() > 1);
        taken.performItemClick(null, 1, 0);
        chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(user.getId(), chat.getData().getQueryParameter("targetId"));
        assertEquals(user.getNickName(), chat.getData().getQueryParameter("title"));
    }
}
