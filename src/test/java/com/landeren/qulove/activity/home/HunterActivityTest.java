/*
 * Tests HunterActivity, which posts a bounty order. The first test records two broadcasts on the
 * application context, then submits three amounts. 600 is rejected with a toast and a huge number
 * gets one more toast. 500 succeeds, leaving an open order of type 3 with the given description.
 * Confirming the success dialog opens the message tab and sends both broadcasts. The second test
 * goes offline and checks that the loading dialog closes when the service list fails.
 */
package com.landeren.qulove.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Bounty: a multiple of 500 coins with a description goes out as an order of chat type 3 for anyone to take. */
@RunWith(RobolectricTestRunner.class)
public class HunterActivityTest {

    @Test
    public void bountyMustBeMultipleOf500ThenOrderIsOpenToTake() throws Exception {
        TestApp.server();
        User me = TestApp.loginWithCoins("13906300001");
        // The receiver is registered before any submit, so broadcasts sent on confirm are not
        // missed.
        final List<String> broadcasts = new ArrayList<String>();
        IntentFilter filter = new IntentFilter("take.refresh.action");
        filter.addAction("chat.changetab.action");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, filter);

        final HunterActivity hunter = Robolectric.buildActivity(HunterActivity.class).setup().get();
        final TextView desc = hunter.findViewById(R.id.tv_desc);
        // The description is filled from the server. Waiting for it ensures the page has loaded
        // before the form is used.
        TestApp.waitFor(() -> desc.getText().length() > 0);
        ((EditText) hunter.findViewById(R.id.edit_content)).setText("想学怎么约会");
        ((EditText) hunter.findViewById(R.id.edit_lovebi)).setText("600");
        hunter.findViewById(R.id.btn_submit).performClick();
        // Checked with no wait, so the multiple-of-500 rule is enforced on the client before any
        // request.
        assertEquals("赏金必须是500的整数倍！", ShadowToast.getTextOfLatestToast());
        ((EditText) hunter.findViewById(R.id.edit_lovebi)).setText("5000000000000");
        hunter.findViewById(R.id.btn_submit).performClick();
        // shownToastCount counts every toast so far. Two means the number beyond int range
        // produced exactly one more toast instead of a crash or a request.
        assertEquals(2, ShadowToast.shownToastCount());

        ((EditText) hunter.findViewById(R.id.edit_lovebi)).setText("500");
        hunter.findViewById(R.id.btn_submit).performClick();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        boolean open = false;
        // Queries the first page of this user's live orders on the server and looks for the new
        // bounty among them.
        for (OrderItem o : new QuLoveAction(hunter).queryLiveOrder(me.getId(), 0).getData()) {
            open |= me.getId().equals(o.getUid()) && o.getType() == 3 && "想学怎么约会".equals(o.getDescription());
        }
        assertTrue(open);

        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Intent intent = shadowOf(hunter).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // MainActivity is asked to select the message tab through the "checkedId" extra.
        assertEquals(R.id.radio_message, intent.getIntExtra("checkedId", 0));
        TestApp.waitFor(() -> broadcasts.contains("take.refresh.action") && broadcasts.contains("chat.changetab.action"));
    }

    /** Without the server the service list fails, and the loading dialog closes. */
    @Test
    public void serviceListFailureClosesLoadingDialog() throws Exception {
        TestApp.server();
        TestApp.login("13906300002");
        TestApp.offline();
        // The finally block restores the server even if the wait fails.
        try {
            Robolectric.buildActivity(HunterActivity.class).setup();
            TestApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestApp.server();
        }
    }
}
