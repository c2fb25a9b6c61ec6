/*
 * Checks that RongEvent fills in users it has never seen: the first getUserInfo calls return null,
 * both profiles are then written to the friend table that FriendDao reads, and later lookups
 * answer from that table.
 */
package com.landeren.qulove.utils.rong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.chat.ChatTestSupport;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.db.DBManager;
import com.landeren.qulove.utils.db.FriendDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoEngineTest {

    /** Two unknown users asked at once are each fetched into the friend table, then answered from it. */
    @Test
    public void unknownUsersFetched() throws Exception {
        TestApp.server();
        final User first = TestApp.login("13900700001");
        final User second = TestApp.login("13900700002");
        ChatTestSupport.im(second.getId());
        RongEvent event = RongEvent.getInstance(RuntimeEnvironment.getApplication());
        // Neither user is in the friend table yet, so both lookups return null; the wait below
        // relies on these lookups having started the fetches.
        assertNull(event.getUserInfo(first.getId()));
        assertNull(event.getUserInfo(second.getId()));

        final FriendDao friends = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getFriendDao();
        // Blocks until exactly two rows exist, which assumes the table starts empty in this
        // Robolectric run.
        TestApp.waitFor(() -> friends.count() == 2);
        assertEquals(first.getNickName(), friends.queryBuilder().where(FriendDao.Properties.UserId.eq(first.getId())).unique().getUesrName());
        // A new account has a head image, so chats show its name.
        assertEquals(first.getNickName(), event.getUserInfo(first.getId()).getName());
    }
}
