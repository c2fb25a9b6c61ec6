/*
 * Exercises the login screen against the backend set up by TestApp.server(), with each test
 * starting logged out on a fresh activity. One test sends a code, reads the issued code back from
 * BackendServer and logs in. It then checks the stored token and user and the refresh broadcasts.
 * The others cover an empty phone, a wrong code, a refused code request and a login whose chat
 * connect fails. For the last two, the server address property is pointed at fixed answers and put
 * back afterwards.
 */
package com.landeren.qulove.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.service.BaseAction;
import com.landeren.qulove.utils.CommonUtils;
import com.sd.core.common.CacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // Clearing the cached token and the stored user makes every test start logged out,
        // whatever the last test left behind.
        CacheManager.clearCache("access_token");
        CommonUtils.saveUserInfo(null);
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The code is sent and counted down; with it the login stores token and user, connects the IM and refreshes the tabs. */
    @Test
    public void sendCodeThenLogin() throws Exception {
        final String phone = "13955550001";
        final TextView send = activity.findViewById(R.id.tv_send);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText(phone);
        send.performClick();
        // The button text ends in "s" while it counts down, so waiting on it waits for the code
        // request to come back.
        TestApp.waitFor(() -> send.getText().toString().endsWith("s"));
        assertFalse(send.isEnabled());

        ((EditText) activity.findViewById(R.id.edit_code)).setText(BackendServer.api().codeFor(phone, "1"));
        activity.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> activity.isFinishing());
        assertTrue(CommonUtils.isLogin());
        assertEquals(phone, CommonUtils.getUserInfo().getPhone());
        // The broadcasts go out from the IM's connect callback.
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        // The list is compared in order, so all four actions must be sent in exactly this
        // sequence.
        assertEquals("[refresh.mine.action, recent.refresh.action, take.refresh.action, home.refresh.action]",
                actions.toString());
    }

    /** An empty phone is refused before any request; a wrong code shows the server's message. */
    @Test
    public void emptyPhoneAndWrongCodeAreRefused() throws Exception {
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13955550002");
        ((EditText) activity.findViewById(R.id.edit_code)).setText("0000");
        activity.findViewById(R.id.btn_login).performClick();
        TestApp.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A refused login leaves no token in the cache.
        assertNull(CacheManager.readObject("access_token"));
    }

    /** A refused code request lets one ask again; a login whose chat connect fails says so and stays. */
    @Test
    public void refusedCodeAndFailedChatConnectLeaveTheScreenUsable() throws Exception {
        // The property is read before it is changed so the finally block can restore it for the
        // other tests.
        String base = System.getProperty(BaseAction.SERVER_PROPERTY);
        final TextView send = activity.findViewById(R.id.tv_send);
        ((EditText) activity.findViewById(R.id.edit_phone)).setText("13955550003");
        ((EditText) activity.findViewById(R.id.edit_code)).setText("1234");
        try {
            System.setProperty(BaseAction.SERVER_PROPERTY, TestApp.answering("{\"success\":false,\"resultMsg\":\"发送太频繁\"}"));
            send.performClick();
            TestApp.waitFor(() -> "发送太频繁".equals(ShadowToast.getTextOfLatestToast()));
            // After a refused request the button stays enabled, so a new code can be asked for at
            // once.
            assertTrue(send.isEnabled());

            // the server takes the login, but the user it gives has no chat token
            System.setProperty(BaseAction.SERVER_PROPERTY, TestApp.answering("{\"success\":true,\"data\":{\"access_token\":\"t\",\"user\":{\"id\":\"99\"}}}"));
            activity.findViewById(R.id.btn_login).performClick();
            TestApp.waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The loading dialog shown for the login is dismissed on the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty(BaseAction.SERVER_PROPERTY, base);
        }
    }
}
