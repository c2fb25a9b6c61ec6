/*
 * Drives the chat screen of an active order through Robolectric against the test server.
 * activeOrder creates a service provider and a customer with coins, places and activates an order
 * between them, sets up messaging for the customer and opens MessageActivity. Each test then
 * clicks through the gift dialog or the title menu and checks toasts, messages, started activities
 * or server data. activeOrder fills the placer and taker fields that the tests read later, so it
 * has to run first in each test. Each test passes its own phone numbers, so the two tests build
 * separate users.
 */
package com.landeren.qulove.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.mine.RechargeActivity;
import com.landeren.qulove.activity.square.ComplaindActivity;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.dialog.EvaluateDialog;
import com.landeren.qulove.widget.dialog.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The chat screen of an active order: gifts, and the menu's evaluate, report and block. */
@RunWith(RobolectricTestRunner.class)
public class OrderChatMenuTest {

    /**
     * Set by activeOrder. menu reads the taker's id to fetch the stored evaluation and to check
     * the report extra.
     */
    private User placer, taker;

    /** The placer (600 coins) orders the taker's 50-coin service, the order is active, the placer's chat screen is open. */
    private MessageActivity activeOrder(String placerPhone, String takerPhone) throws Exception {
        TestApp.server();
        taker = TestApp.login(takerPhone);
        // The id returned here is passed to sendOrder as the service the placer orders from the
        // taker.
        String sid = ChatTestSupport.teacher(takerPhone);
        placer = ChatTestSupport.richUser(placerPhone);
        QuLoveAction action = ChatTestSupport.action();
        assertTrue(action.sendOrder(placer.getId(), taker.getId(), 1, sid, null, null).isSuccess());
        // The order has to exist before it can be activated. Its id is looked up by the placer and
        // taker ids.
        assertTrue(action.activeOrder(action.getOrderByUid(placer.getId(), taker.getId()).getData().getId()).isSuccess());
        // Messaging is set up as the placer before the activity is built, because the chat screen
        // belongs to the placer.
        ChatTestSupport.im(placer.getId());
        final MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, ChatTestSupport.chatWith(taker)).setup().get();
        // The gift button turning visible shows that the screen has loaded the active order.
        // Clicks before that would land on a hidden view.
        TestApp.waitFor(() -> activity.findViewById(R.id.tv_gift).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Polls until the most recent toast equals the given text. Only the latest toast is compared,
     * so the wait passes at once if the previous step left the same text.
     */
    private static void toast(final String text) throws Exception {
        TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Two roses sent as a rich message; more than the coins left is refused by the server; the recharge link. */
    @Test
    public void sendGift() throws Exception {
        MessageActivity activity = activeOrder("13900400001", "13900400002");
        activity.findViewById(R.id.tv_gift).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GiftDialog);
        // The gift grid is filled asynchronously. The wait must pass before item 0, the first
        // gift, is clicked.
        TestApp.waitFor(() -> dialog.findViewById(R.id.refreshlistview) != null);
        ((GridView) dialog.findViewById(R.id.refreshlistview)).performItemClick(null, 0, 0);
        // Each click on the quantity field raises the count by one. One click gives the two roses
        // that the message check below expects.
        View quantity = dialog.findViewById(R.id.edit_giftnum);
        quantity.performClick();
        dialog.findViewById(R.id.tv_sendgift).performClick();
        toast("送礼物成功！");
        List<String> messages = ChatTestSupport.messages(activity);
        // The last chat message is also passed as the assertion message, so a failure shows what
        // was actually sent.
        assertTrue(messages.get(messages.size() - 1), messages.get(messages.size() - 1).contains("送你 玫瑰 X2"));

        // 530 coins left: 57 roses cost 570.
        activity.findViewById(R.id.tv_gift).performClick();
        // The dialog and quantity view from the first send are reused, so the count starts at two.
        // Two plus 55 clicks gives 57.
        for (int i = 0; i < 55; i++) {
            quantity.performClick();
        }
        dialog.findViewById(R.id.tv_sendgift).performClick();
        // The server refuses the send because 570 exceeds the 530 coins left.
        toast("恋爱币余额不足");
        dialog.findViewById(R.id.layout_recharge).performClick();
        // The recharge link starts RechargeActivity, as recorded by the activity's shadow.
        assertEquals(RechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The menu evaluates the other party, reports and blocks them. */
    @Test
    public void menu() throws Exception {
        MessageActivity activity = activeOrder("13900500001", "13900500002");
        // The right title button opens a menu dialog. Its entries are found by their text inside
        // the dialog's decor view.
        activity.findViewById(R.id.btn_right).performClick();
        ChatTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "评价").performClick();
        // The evaluate dialog appears asynchronously, so the test waits for it before reading its
        // views.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof EvaluateDialog);
        Dialog evaluate = ShadowDialog.getLatestDialog();
        ((RatingBar) evaluate.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) evaluate.findViewById(R.id.edit_content)).setText("很贴心");
        evaluate.findViewById(R.id.btn_submit).performClick();
        toast("发布评论成功！");
        // Reads the result back from the server rather than the screen. The first entry of the
        // taker's first evaluation page must hold the submitted text.
        assertEquals("很贴心", ChatTestSupport.action().getEvaluateListByUid(taker.getId(), 0).getData().getEvaluateList().get(0).getContent());

        activity.findViewById(R.id.btn_right).performClick();
        ChatTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        // Checked right after the click with no wait, so the report screen starts without a server
        // round trip.
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(ComplaindActivity.class.getName(), report.getComponent().getClassName());
        // The report screen receives the taker's id under the "resid" key.
        assertEquals(taker.getId(), report.getStringExtra("resid"));

        activity.findViewById(R.id.btn_right).performClick();
        ChatTestSupport.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑").performClick();
        // Blocking asks for confirmation first. The test waits until the confirmation dialog's
        // button exists.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        toast("拉黑成功！");
    }
}
