/*
 * Tests DownTimer through its listener, which records each tick and the finish flag in fields. The
 * paused Robolectric main looper is advanced by hand, so a 3000 ms countdown runs in simulated
 * time. One test expects a first tick near 3000 and a last tick at or below 1000 before finishing.
 * The other stops the timer midway and expects no further ticks and no finish.
 */
package com.landeren.qulove.widget.downtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownTimerTest {
    private final List<Long> ticks = new ArrayList<>();
    private boolean finished;

    private DownTimer timer() {
        DownTimer timer = new DownTimer();
        timer.setListener(new DownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        });
        return timer;
    }

    @Test
    public void countsDownEachSecondThenFinishes() {
        timer().startDown(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertTrue(finished);
        // The third argument is the allowed delta, so any first tick from 2950 to 3050 passes.
        assertEquals(3000, (long) ticks.get(0), 50);
        assertTrue(ticks.get(ticks.size() - 1) <= 1000);
    }

    @Test
    public void stoppedCountdownNeverFinishes() {
        DownTimer timer = timer();
        timer.startDown(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        timer.stopDown();
        // The count is taken right after stopping; the next 3000 ms idle reaches past the original
        // end, so any tick or finish still queued would show up.
        int ticked = ticks.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(finished);
        assertEquals(ticked, ticks.size());
    }
}
