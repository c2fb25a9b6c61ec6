/*
 * Walks the phone-change screen step by step: an empty phone is refused, a code is sent to the new
 * number, a missing code is refused, a wrong code is refused by the server, and the right code
 * finishes the screen with RESULT_OK and the new phone in its result. Logging in with the new
 * number then shows the server moved the account.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneActivityTest {

    @Test
    public void newPhoneNeedsTheCodeSentToIt() throws Exception {
        TestApp.server();
        TestApp.login("13912000001");
        final ModifyPhoneActivity activity = Robolectric.buildActivity(ModifyPhoneActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.phone_txt);
        EditText code = activity.findViewById(R.id.verify_code_txt);

        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

        phone.setText("13912000002");
        activity.findViewById(R.id.send_verify_code).performClick();
        TestApp.waitFor(() -> activity.findViewById(R.id.send_lay).getVisibility() == View.VISIBLE);
        // Type "4" reads the code sent for the phone change.
        String sent = BackendServer.api().codeFor("13912000002", "4");

        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // The wrong code is picked so it never equals the sent one: "0000", or "0001" when "0000"
        // was sent.
        code.setText(sent.equals("0000") ? "0001" : "0000");
        activity.findViewById(R.id.confirm_btn).performClick();
        // This refusal comes from the server's answer, so it is awaited rather than read at once
        // like the local checks.
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        code.setText(sent);
        activity.findViewById(R.id.confirm_btn).performClick();
        TestApp.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("13912000002", shadowOf(activity).getResultIntent().getStringExtra("phone"));
        // A login that returns an id shows the new number now belongs to the account.
        assertTrue(TestApp.login("13912000002").getId() != null);
    }
}
