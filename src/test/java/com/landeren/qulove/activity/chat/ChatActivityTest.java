/*
 * Robolectric test of ChatActivity's message tab. It first opens the tab while logged out and
 * checks the pager, the notices placeholder and that the on-duty toggle sends the user to login.
 * It then logs in, reconnects the IM as the user and broadcasts the recent-list refresh, so the
 * latest text from the push account appears in the notices entry. Finally a second tap on the
 * toggle reaches the server and turns it on. The steps depend on this order, because the login
 * state decides both the notice text and where the toggle goes.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.model.response.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** The two pages, the notices entry refreshed at login, the on-duty toggle after a login. */
    @Test
    public void messageTab() throws Exception {
        TestApp.server();
        User user = TestApp.login("13900100001");
        // Logs out again after login() so the screen opens logged out; the user object is kept for
        // its id.
        ChatTestSupport.logout();
        // The IM is connected as the push account, so the message below is sent from that account
        // to the user.
        ChatTestSupport.im(Constants.PUSH_SERVICEID);
        RongIM.getInstance().sendMessage(Message.obtain(user.getId(), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("系统维护通知")), null, null, null, null);

        final ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("抢单", pager.getAdapter().getPageTitle(1));
        final TextView notice = (TextView) activity.findViewById(R.id.tv_notice_text);
        // While logged out, the entry shows its placeholder text rather than the pending notice.
        assertEquals("暂无系统消息", notice.getText().toString());
        final ToggleButton toggle = (ToggleButton) activity.findViewById(R.id.togglebtn_right);
        // A tap while logged out opens the login screen instead of changing the toggle's duty
        // state.
        toggle.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logging in connects the IM, which hands over the push account's message, and broadcasts the refresh.
        TestApp.login("13900100001");
        ChatTestSupport.connect(user.getId());
        // The notices entry is only refreshed by this broadcast, so without it the text would keep
        // its placeholder.
        activity.sendBroadcast(new Intent(RecentFragment.RECENT_REFRESH_ACTION));
        TestApp.waitFor(() -> "系统维护通知".equals(notice.getText().toString()));
        // With a notice present, tapping the entry opens the notice list.
        activity.findViewById(R.id.layout_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Now logged in, the same tap sends the on-duty request, and the toast confirms the server
        // accepted it.
        toggle.performClick();
        TestApp.waitFor(() -> "上班成功，可以接单啦！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(toggle.isChecked());
    }
}
