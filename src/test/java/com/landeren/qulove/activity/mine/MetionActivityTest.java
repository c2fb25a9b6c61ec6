/*
 * Walks the withdrawal screen through every refusal to a successful withdrawal on the test server.
 * Setup funds the user with a paid recharge and adds a payout account, then the screen is opened
 * with a "lovebi" extra that serves as the balance its checks use. withdraw types an amount, taps
 * the button and returns the latest toast, so each assertion pairs one input with its message. The
 * single activity field holds whichever screen open built last.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import backend.PaymentNotice;

@RunWith(RobolectricTestRunner.class)
public class MetionActivityTest {

    private MetionActivity activity;

    /**
     * The returned toast may be an earlier one if the tap shows none, so the final tap ignores it.
     */
    private String withdraw(String coins) {
        ((EditText) activity.findViewById(R.id.metion_lovecoin)).setText(coins);
        activity.findViewById(R.id.withdraw_btn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The "lovebi" extra is the balance the screen checks against; "0" makes the balance rule
     * fail.
     */
    private MetionActivity open(String lovebi) {
        return Robolectric.buildActivity(MetionActivity.class, new Intent().putExtra("lovebi", lovebi)).setup().get();
    }

    /** An account picked in the account list, each amount rule's refusal, then the code (type 3) and the withdrawal. */
    @Test
    public void withdrawsAfterEveryRuleHolds() throws Exception {
        TestApp.server();
        User user = TestApp.login("13913000003");
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        // The recharge is paid at once; the balance it gives, less the 1200 withdrawn, is the 100
        // checked at the end.
        assertTrue(PaymentNotice.pay(action.recharge(user.getId(), "3", "10000", "1300", "1").getData().getPayNo()));
        assertTrue(action.addAccount(user.getId(), "pay13913000003", "支付宝", "张三", "1").isSuccess());

        activity = open("0");
        // The account rule is checked before any amount rule.
        assertEquals("请选择提现账户", withdraw("1200"));
        activity.findViewById(R.id.add_account_layout).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        final AccountManagerActivity accounts = Robolectric.buildActivity(AccountManagerActivity.class, pick).setup().get();
        final ListView list = ((PullToRefreshListView) accounts.findViewById(R.id.refreshlistview)).getRefreshableView();
        TestApp.waitFor(() -> list.getAdapter().getCount() == 2);
        // Picking a row finishes the account list after a short delay, which the 300 ms idle lets
        // run.
        list.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(accounts.isFinishing());
        // The picked account's result is handed back by hand, as Robolectric does not deliver it
        // between separately built activities.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, shadowOf(accounts).getResultIntent());
        assertEquals("pay13913000003", ((TextView) activity.findViewById(R.id.account_txt)).getText().toString());
        // With the account chosen, the balance of "0" now refuses the amount.
        assertEquals("余额不足", withdraw("1200"));

        // the account picked is kept and chosen again on the next visit
        activity = open("1300");
        final TextView account = (TextView) activity.findViewById(R.id.account_txt);
        TestApp.waitFor(() -> "支付宝".equals(account.getText().toString()));
        assertEquals("请输入提现爱币数量", withdraw(""));
        assertEquals("提现爱币不能超过余额", withdraw("1400"));
        // An amount longer than the field takes is cut to nine digits.
        assertEquals("提现爱币不能超过余额", withdraw("99999999999"));
        // 1250 is within the balance but not a multiple of 100; 900 is a multiple but under 1000.
        assertEquals("提现爱币须为100的整数倍", withdraw("1250"));
        assertEquals("提现爱币不能少于1000", withdraw("900"));
        // 1200 passes every amount rule, so the missing code is the next refusal.
        assertEquals("请输入验证码", withdraw("1200"));

        ((EditText) activity.findViewById(R.id.phone_txt)).setText(user.getPhone());
        activity.findViewById(R.id.send_verify_code).performClick();
        final View sent = activity.findViewById(R.id.send_lay);
        TestApp.waitFor(() -> sent.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.verify_code_txt)).setText(BackendServer.api().codeFor(user.getPhone(), "3"));
        withdraw("1200");
        TestApp.waitFor(activity::isFinishing);
        assertEquals("您的提现申请已成功受理！", ShadowToast.getTextOfLatestToast());
        assertEquals("100", action.getBalance(null).getData().getLovebi());
    }
}
