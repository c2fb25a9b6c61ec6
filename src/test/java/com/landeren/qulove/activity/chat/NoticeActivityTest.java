/*
 * Checks that NoticeActivity builds its notice list only from texts sent by the push account,
 * newest first and 20 to a page. The test sends 21 texts from the push account and one from
 * another account, then connects as the recipient. It then reads the first page and pulls up for
 * the rest. Header views are subtracted from every count and index, because the list's adapter
 * includes them.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.utils.db.Notice;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * The sender is whichever account the IM is connected as at the time of the call.
     */
    private static void send(String to, String text) {
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null, null);
    }

    /** Only the push account's texts become notices, newest first, 20 a page, the next page on pulling up. */
    @Test
    public void noticesPaged() throws Exception {
        // Connects as the push account, so the 21 texts below come from it.
        ChatTestSupport.im(Constants.PUSH_SERVICEID);
        for (int i = 1; i <= 21; i++) {
            send("notice-user", "通知" + i);
        }
        // One text from a different sender, which must not become a notice.
        ChatTestSupport.connect("another-user");
        send("notice-user", "不是通知");
        // Connects as the recipient, whose stored messages the notice screen reads.
        ChatTestSupport.connect("notice-user");

        final NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        final PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.refreshlistview);
        final ListView list = refresh.getRefreshableView();
        // The first page is exactly 20 of the 21 notices.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 20);
        // Newest first: the last text sent, number 21, is in the first row after the headers.
        assertEquals("通知21", ((Notice) list.getAdapter().getItem(list.getHeaderViewsCount())).getPushContent());
        activity.onPullUpToRefresh(refresh);
        // Pulling up loads the remaining one, giving 21 in total, with the other sender's text
        // still left out.
        TestApp.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 21);
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            assertTrue(((Notice) list.getAdapter().getItem(i)).getPushContent().startsWith("通知"));
        }
        // The oldest notice, number 1, ends the list.
        assertEquals("通知1", ((Notice) list.getAdapter().getItem(list.getAdapter().getCount() - 1)).getPushContent());
    }
}
