/*
 * Checks that TimeDialog keeps the day within the chosen month: from 2000-01-31, choosing February
 * gives 2000-02-29 in the leap year, and then choosing 2001 gives 2001-02-28.
 */
package com.landeren.qulove.widget.dialog;

import static org.junit.Assert.assertEquals;

import com.landeren.qulove.R;
import com.landeren.qulove.widget.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeDialogTest {
    private String result;

    @Test
    public void dayFollowsTheMonthLengthOfTheChosenYear() {
        TimeDialog dialog = new TimeDialog(RuntimeEnvironment.getApplication(), "2000-01-31");
        dialog.setOnTimeResultListener(new TimeDialog.OnTimeResultListener() {
            @Override
            public void onTimeResult(String date) {
                result = date;
            }
        });
        ((WheelView) dialog.findViewById(R.id.wheel_month)).setCurrentItem(1);
        // Month item 1 is February, and the year wheel counts from 1900, so item 2001 - 1900 = 101
        // below selects 2001.
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("2000-02-29", result);

        ((WheelView) dialog.findViewById(R.id.wheel_year)).setCurrentItem(2001 - 1900);
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("2001-02-28", result);
    }
}
