/*
 * Calls PayUtils1.pay with a listener that stores the payState it receives, then runs the main
 * looper until an answer arrives or 5 seconds of uptime pass, and expects state 4000.
 */
package com.landeren.qulove.utils.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Billing can't be had: without a test's own Alipay, PayUtils1 answers the payment failed, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class PayUtils1Test {

    @Test
    public void alipayAnswersFailedOnTheMainThread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array lets the anonymous listener write the result the loop below reads; 0 means no
        // answer yet.
        final int[] state = {0};
        new PayUtils1(activity, new PayListener() {
            @Override
            public void onPayResult(int payState, String message) {
                state[0] = payState;
            }
        }).pay("out_trade_no=1");
        long end = SystemClock.uptimeMillis() + 5000;
        // Idling and yielding gives the background work time to post its answer to the main
        // thread; the 5000 ms cap keeps the test from hanging if none comes.
        while (state[0] == 0 && SystemClock.uptimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(4000, state[0]);
    }
}
