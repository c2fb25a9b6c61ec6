/*
 * Robolectric test of the whole life of an order in MessageActivity. One user offers a service and
 * a second, richer user orders it from the chat screen. The test then closes that screen and opens
 * the conversation from the taker's side. The taker's first message activates the order, and the
 * clock is advanced through the order's 6 minutes until the evaluation dialog appears and the
 * order ends. At the end the order's status is read back from the server.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.widget.dialog.EvaluateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /** Runs the clock on a second at a time until the condition holds (the order lasts 6 minutes). */
    private static void tickUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // At most 400 one-second steps, which is more than the 360 s of a 6-minute order. The
        // empty waitFor runs the looper once more so work posted during each step can run.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestApp.waitFor(() -> true);
        }
        // Turns a condition that still does not hold into a timeout failure, and waits for
        // background answers that arrive after the last tick.
        TestApp.waitFor(condition);
    }

    /**
     * The placer orders the taker's service (hello and system tip sent), the taker's first
     * message activates the order, 5 minutes before the end the taker is asked to evaluate, at the
     * end the order is finished.
     */
    @Test
    public void orderChat() throws Exception {
        TestApp.server();
        final User taker = TestApp.login("13900300002");
        // teacher() logs in again with the same phone and adds the service for 5000 and 360000.
        ChatTestSupport.teacher("13900300002");
        final User placer = ChatTestSupport.richUser("13900300001");
        // The IM is connected as the placer, so the messages sent from this screen come from the
        // placer.
        ChatTestSupport.im(placer.getId());

        ActivityController<MessageActivity> placing = Robolectric.buildActivity(MessageActivity.class, ChatTestSupport.chatWith(taker)).setup();
        final MessageActivity activity = placing.get();
        final GridView services = (GridView) activity.findViewById(R.id.refreshlistview);
        TestApp.waitFor(() -> services.getAdapter().getCount() == 1);
        // The stored 5000 and 360000 are shown as 50 coins and 6 minutes: 5000 / 100 = 50 and
        // 360000 ms / 60000 = 6.
        assertEquals("50 爱币/6分钟", ((TextView) services.getAdapter().getView(0, null, services)
                .findViewById(R.id.tv_item_info)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_pay).getVisibility());
        // Selects the only service before the start button is pressed.
        services.performItemClick(null, 0, 0);
        activity.findViewById(R.id.btn_start).performClick();
        final TextView havetime = (TextView) activity.findViewById(R.id.tv_havetime);
        TestApp.waitFor(() -> "等待回复".equals(havetime.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_pay).getVisibility());
        // Sending the order puts exactly two messages in the conversation, the greeting and the
        // system tip, with the tip second.
        assertEquals(2, ChatTestSupport.messages(activity).size());
        assertEquals(activity.getString(R.string.chat_system_tips), ChatTestSupport.messages(activity).get(1));
        // The placer's screen is taken through its remaining lifecycle, so only the taker's screen
        // is running for the rest of the test.
        placing.pause().stop().destroy();

        TestApp.login("13900300002");
        ChatTestSupport.im(taker.getId());
        final MessageActivity taking = Robolectric.buildActivity(MessageActivity.class, ChatTestSupport.chatWith(placer)).setup().get();
        final TextView left = (TextView) taking.findViewById(R.id.tv_havetime);
        // The taker also sees the order as waiting for a reply until the taker sends something.
        TestApp.waitFor(() -> "等待回复".equals(left.getText().toString()));
        ((EditText) taking.findViewById(android.R.id.edit)).setText("你好，我来啦");
        // android.R.id.button1 is the send button next to the input field.
        taking.findViewById(android.R.id.button1).performClick();
        // The taker's first message activates the order, and the countdown text changes.
        TestApp.waitFor(() -> left.getText().toString().startsWith("热恋中"));
        assertEquals(View.VISIBLE, taking.findViewById(R.id.tv_gift).getVisibility());
        assertTrue(ChatTestSupport.messages(taking).contains(taking.getString(R.string.chat_love_tips)));

        // With a 6-minute order, "5 minutes before the end" falls about one minute after
        // activation.
        tickUntil(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ChatTestSupport.messages(taking).contains(taking.getString(R.string.chat_5min_tips)));
        tickUntil(() -> "已完成".equals(left.getText().toString()));
        // The server records the order as status 3 once the screen has finished it.
        TestApp.waitFor(() -> ChatTestSupport.action().getOrderByUid(placer.getId(), taker.getId()).getData().getStatu() == 3);
    }
}
