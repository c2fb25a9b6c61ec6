/*
 * Tests MatchActivity end to end. The test logs in with coins, connects messaging with callbacks
 * that do nothing, and records every message sent through RongIM. It presses match, waits for a
 * user to be placed as the tag of the first cover, and taps it. It then checks that the server
 * holds an order of type 2 between the two users and that the first sent message is the hello text
 * to that user. Confirming the dialog returns to MainActivity on the message tab with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.MainActivity;
import com.landeren.qulove.model.response.OrderItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.sweetAlert.SweetAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/** Matching: random users, an order of chat type 2 to the one tapped, a hello message, then the message tab. */
@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    @Test
    public void tappedUserGetsOrderAndHello() throws Exception {
        TestApp.server();
        final User me = TestApp.loginWithCoins("13906200001");
        // The connection outcome is ignored. The callbacks exist only because connect requires
        // them.
        RongIM.connect(me.getId(), new RongIMClient.ConnectCallback() {
            @Override public void onSuccess(String userId) { }
            @Override public void onError(RongIMClient.ErrorCode code) { }
            @Override public void onTokenIncorrect() { }
        });
        final List<Message> sent = new ArrayList<Message>();
        // onSend returns the message unchanged, so it goes out as composed. onSent records it for
        // the checks below.
        RongIM.getInstance().setSendMessageListener(new RongIM.OnSendMessageListener() {
            @Override public Message onSend(Message message) { return message; }
            @Override public boolean onSent(Message message, RongIM.SentMessageErrorCode errorCode) {
                sent.add(message);
                return true;
            }
        });

        final MatchActivity match = Robolectric.buildActivity(MatchActivity.class).setup().get();
        final TextView desc = match.findViewById(R.id.tv_desc);
        // The description comes from the server, so the test waits until it is shown.
        TestApp.waitFor(() -> desc.getText().length() > 0);
        assertEquals("系统为你匹配一位在线恋爱师，陪聊30分钟", desc.getText().toString());

        match.findViewById(R.id.btn_match).performClick();
        // Matching stores the matched User as the cover's tag. A non-null tag means the covers are
        // filled.
        TestApp.waitFor(() -> match.findViewById(R.id.img_cover1).getTag() != null);
        User target = (User) match.findViewById(R.id.img_cover1).getTag();
        match.findViewById(R.id.img_cover1).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        // The order is read from the server by the two user ids, not from the screen.
        OrderItem order = new QuLoveAction(match).getOrderByUid(me.getId(), target.getId()).getData();
        assertNotNull(order);
        assertEquals(2, order.getType());
        assertEquals(target.getId(), sent.get(0).getTargetId());
        assertEquals(match.getString(R.string.chat_hello_tips), ((TextMessage) sent.get(0).getContent()).getContent());

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent intent = shadowOf(match).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.id.radio_message, intent.getIntExtra("checkedId", 0));
        // Masks the flags, so other flags may be set as well.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
