/*
 * Sends three requests through the AsyncTaskManager singleton, each with a new Listener. Request 1
 * returns r1, request 2 returns r2 and onIntercept claims it, and request 3 throws. The listener
 * records which thread did the work and asserts that every callback runs on the main looper
 * thread. run waits for one new event before the next request, so events fills in request order.
 */
package com.sd.core.network.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Work runs off the main thread; the outcome comes back on it, and onIntercept can take it. */
@RunWith(RobolectricTestRunner.class)
public class AsyncTaskManagerTest {

    private final List<String> events = new ArrayList<String>();
    /**
     * Written by doInBackground and read by run to check that the work did not happen on the main
     * thread.
     */
    private Thread workThread;

    private class Listener implements OnDataListener {
        @Override
        public Object doInBackground(int requestCode) throws Exception {
            workThread = Thread.currentThread();
            if (requestCode == 3) {
                throw new IllegalStateException("boom");
            }
            return "r" + requestCode;
        }

        @Override
        public boolean onIntercept(int requestCode, Object t) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            if (requestCode == 2) {
                events.add("intercepted 2 " + t);
                // Returning true is expected to stop onSuccess for request 2, as the expected list
                // holds no success 2 entry.
                return true;
            }
            return false;
        }

        @Override
        public void onSuccess(int requestCode, Object t) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            events.add("success " + requestCode + " " + t);
        }

        @Override
        public void onFailure(int requestCode, int state, Object t) {
            assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
            events.add("failure " + requestCode + " " + state + " " + ((Exception) t).getMessage());
        }
    }

    private void run(int requestCode) throws InterruptedException {
        AsyncTaskManager.getInstance(RuntimeEnvironment.getApplication()).request(requestCode, new Listener());
        int before = events.size();
        // Up to 500 rounds of a 10 ms sleep followed by a main looper idle, about 5 s in all,
        // waiting for one new event. The idle lets whatever the manager posted to the main looper
        // run. If time runs out the loop just ends, and the final list comparison fails.
        for (int i = 0; i < 500 && events.size() == before; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotSame(Looper.getMainLooper().getThread(), workThread);
    }

    @Test
    public void deliversOnMainThreadAndHonoursIntercept() throws Exception {
        run(1);
        run(2);
        run(3);
        // The failure carries the manager's REQUEST_ERROR_CODE as its state and the thrown
        // exception, whose message boom onFailure reads.
        assertEquals(Arrays.asList("success 1 r1", "intercepted 2 r2",
                "failure 3 " + AsyncTaskManager.REQUEST_ERROR_CODE + " boom"), events);
    }
}
