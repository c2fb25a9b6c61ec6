/*
 * Robolectric tests of SplashActivity's start-up. The splash requests the config, copies some of
 * its rows into Constants, then opens either the guide or the main screen. The next() helper
 * advances the main-looper clock until the splash has started another screen. If the config
 * request fails or is refused, the splash shows a retry dialog, which is found by searching the
 * dialog's view tree for its text. Each test that redirects BaseAction.SERVER_PROPERTY restores it
 * in a finally block, because system properties are shared by the whole JVM.
 */
package com.landeren.qulove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.service.BaseAction;
import com.landeren.qulove.utils.CommonUtils;
import com.sd.core.common.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Base URL of the loopback backend; the retry tests switch back to it after pointing
     * elsewhere.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = TestApp.server();
    }

    /** Runs the splash (its 2 s fade and the config request) until it starts the next screen. */
    static Intent next(final Activity splash) throws Exception {
        // A one-element array lets the lambda hand back the intent, since it cannot assign a local
        // variable.
        final Intent[] next = new Intent[1];
        TestApp.waitFor(() -> {
            // Each pass moves the main-looper clock on by 100 ms, so the 2 s fade finishes after
            // about 20 passes, well inside waitFor's 10 s wall-clock limit.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        // The splash is expected to finish itself once it has started the next screen.
        assertTrue(splash.isFinishing());
        return next[0];
    }

    /** A later start stores the config rows, takes mall, push and service ids from types 22, 23, 24 and opens the main screen. */
    @Test
    public void laterStartLoadsConfigAndOpensMain() throws Exception {
        // Marks the app as already run, so the splash skips the guide.
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).put(Constants.IS_FIRST_RUN, false);
        // Clears the fields first, so the values asserted below can only have come from this run's
        // config request.
        Constants.MALL_URL = Constants.PUSH_SERVICEID = Constants.KEFU_ID = null;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertEquals(base + "mall", Constants.MALL_URL);
        assertEquals("10000", Constants.PUSH_SERVICEID);
        assertEquals("10001", Constants.KEFU_ID);
        assertEquals("[在线客服]", CommonUtils.getConfigName(splash, 24).toString());
    }

    /** The first start shows the guide, whose page leads on to the main screen; the next start goes straight there. */
    @Test
    public void firstStartShowsTheGuideOnce() throws Exception {
        // This test writes no first-run flag, so the splash takes the first-start path to the
        // guide.
        Intent guide = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guideScreen = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ((ViewGroup) guideScreen.findViewById(R.id.layout_content)).getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guideScreen).getNextStartedActivity().getComponent().getClassName());

        // Reaching the main screen on a second start shows that the first-start path cleared the
        // first-run flag.
        Intent later = next(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), later.getComponent().getClassName());
    }

    /** Without the server the retry dialog comes up; retry asks again, and once the server answers the app goes on. */
    @Test
    public void failureOffersRetry() throws Exception {
        PreferencesManager.getInstance(RuntimeEnvironment.getApplication()).put(Constants.IS_FIRST_RUN, false);
        // Binding port 0 gets a free port and closing it leaves nothing listening there, so
        // requests fail with a refused connection instead of waiting for a timeout.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        System.setProperty(BaseAction.SERVER_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Passing null accepts any dialog that is showing.
            Dialog first = retryDialog(null);
            assertNotNull(text(first, "获取配置信息错误，请重试！"));
            text(first, "重试").performClick();
            // Requiring a dialog other than `first` proves the retry sent a new request that
            // failed again.
            Dialog second = retryDialog(first);
            assertNotSame(first, second);

            // The server is restored before the second retry, so that retry succeeds and the
            // splash goes on.
            System.setProperty(BaseAction.SERVER_PROPERTY, base);
            text(second, "重试").performClick();
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so later tests are not left pointing at the
            // closed port.
            System.setProperty(BaseAction.SERVER_PROPERTY, base);
        }
    }

    /** A config answer that is not a success offers the retry too. */
    @Test
    public void refusedConfigOffersRetry() throws Exception {
        System.setProperty(BaseAction.SERVER_PROPERTY, TestApp.answering("{\"success\":false,\"resultMsg\":\"busy\"}"));
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertNotNull(text(retryDialog(null), "获取配置信息错误，请重试！"));
        } finally {
            System.setProperty(BaseAction.SERVER_PROPERTY, base);
        }
    }

    /** The retry dialog shown after the one given. */
    private static Dialog retryDialog(final Dialog before) throws Exception {
        final Dialog[] shown = new Dialog[1];
        TestApp.waitFor(() -> {
            shown[0] = ShadowDialog.getLatestDialog();
            // The isShowing check skips a dialog that was created but already dismissed.
            return shown[0] != null && shown[0] != before && shown[0].isShowing();
        });
        return shown[0];
    }

    /** The view of the dialog that shows this text, or null. */
    private static View text(Dialog dialog, String text) {
        // The search starts at the decor view, so it covers the dialog's whole window, title and
        // buttons included.
        return find((ViewGroup) dialog.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose whole text equals
     * the given string; a partial match does not count.
     */
    private static View find(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return child;
            }
            View found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
