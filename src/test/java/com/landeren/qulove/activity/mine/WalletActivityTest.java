/*
 * Checks the wallet screen in two roles against the backend set up by TestApp.server(). For an
 * ordinary user it pays two recharges through PaymentNotice, one before the screen opens and one
 * while it is paused. It polls the balance text to "100" and then "200", which proves the balance
 * is read again on resume, and a withdraw then only shows a toast. For the seeded teacher the
 * balance is read from the server first, and withdraw must open MetionActivity carrying that same
 * figure as the lovebi extra.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.PaymentNotice;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    /** The balance comes from the server on every resume; only a teacher may go on to withdraw. */
    @Test
    public void balanceOnEveryResumeAndWithdrawOnlyForTeachers() throws Exception {
        TestApp.server();
        User user = TestApp.login("13913000001");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        // The recharge alone leaves the order unpaid; PaymentNotice.pay settles it by the pay
        // number the server returned and must report true.
        assertTrue(PaymentNotice.pay(action.recharge(user.getId(), "1", "1000", "100", "1").getData().getPayNo()));

        ActivityController<WalletActivity> controller = Robolectric.buildActivity(WalletActivity.class).setup();
        WalletActivity activity = controller.get();
        final TextView balance = (TextView) activity.findViewById(R.id.love_bi_txt);
        TestApp.waitFor(() -> "100".equals(balance.getText().toString()));

        assertTrue(PaymentNotice.pay(action.recharge(user.getId(), "1", "1000", "100", "1").getData().getPayNo()));
        // The same activity is paused and resumed rather than rebuilt, which shows that the
        // refresh happens on resume.
        controller.pause().resume();
        TestApp.waitFor(() -> "200".equals(balance.getText().toString()));

        activity.findViewById(R.id.withdraw_btn).performClick();
        assertEquals("只有恋爱师才可以提现哦！赶紧申请吧#￥", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        TestApp.login("13800000002");
        // The shared QuLoveAction now acts for the teacher, so this is the teacher's balance as
        // the server holds it.
        final String coins = action.getBalance(null).getData().getLovebi();
        activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        final TextView teacherBalance = (TextView) activity.findViewById(R.id.love_bi_txt);
        TestApp.waitFor(() -> coins.equals(teacherBalance.getText().toString()));
        activity.findViewById(R.id.withdraw_btn).performClick();
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(MetionActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals(coins, withdraw.getStringExtra("lovebi"));
    }
}
