/*
 * Drives the recharge screen as a logged-in user against the backend set up by TestApp.server().
 * It waits for the server's three packages to fill the grid, then checks that paying is refused
 * until both a pay type and a package are chosen. The WeChat attempt comes before
 * TestAlipay.payThroughBackend is set, and the balance read through QuLoveAction stays "0". The
 * Alipay attempt after it closes the screen with a success toast and the balance reads "600".
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.TestAlipay;
import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.service.QuLoveAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, passed or failed, as the counterpart of the payThroughBackend
        // call the test makes.
        TestAlipay.clear();
    }

    /** Packages from the server; a pay type and a package are needed; unpaid leaves the balance, paid closes the screen. */
    @Test
    public void rechargeStaysUnpaidUntilTheBillingAnswersPaid() throws Exception {
        TestApp.server();
        TestApp.login("13913000002");
        final RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.noscrollgridview);
        // The packages arrive asynchronously, so the grid is polled until its adapter holds all
        // three before any row is read.
        TestApp.waitFor(() -> grid.getAdapter().getCount() == 3);
        TextView row = (TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tv_money);
        assertEquals("50元", row.getText().toString());

        activity.findViewById(R.id.recharge_txt).performClick();
        assertEquals("请选择充值方式", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.zfb_ray).performClick();
        activity.findViewById(R.id.recharge_txt).performClick();
        assertEquals("请选择充值套餐", ShadowToast.getTextOfLatestToast());

        // WeChat: the payment is made on the server, but no WeChat app takes it
        activity.findViewById(R.id.weixin_ray).performClick();
        // Picking WeChat unchecks the Alipay box, so the two pay types exclude each other.
        assertFalse(((CheckBox) activity.findViewById(R.id.radio_zfb)).isChecked());
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.recharge_txt).performClick();
        TestApp.waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast()));
        QuLoveAction action = new QuLoveAction(RuntimeEnvironment.getApplication());
        assertEquals("0", action.getBalance(null).getData().getLovebi());

        TestAlipay.payThroughBackend();
        // The package picked at position 1 is still selected after the pay type changes, so only
        // the pay type is picked again here.
        activity.findViewById(R.id.zfb_ray).performClick();
        activity.findViewById(R.id.recharge_txt).performClick();
        TestApp.waitFor(activity::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("600", action.getBalance(null).getData().getLovebi());
    }
}
