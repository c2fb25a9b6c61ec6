/*
 * Checks that the guide buttons on the strategy screen act as one group. After the lovebi guide
 * and then the invitation guide are tapped, the tips show the invitation string and only the
 * invitation button stays checked.
 */
package com.landeren.qulove.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.landeren.qulove.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StrategyActivityTest {

    @Test
    public void theTappedGuideShowsItsTipAloneChecked() {
        StrategyActivity activity = Robolectric.buildActivity(StrategyActivity.class).setup().get();
        RadioButton lovebi = activity.findViewById(R.id.img_primer3);
        RadioButton invitation = activity.findViewById(R.id.img_primer8);
        // The lovebi button is tapped first so the test can see it lose its check when the other
        // one is tapped.
        lovebi.performClick();
        invitation.performClick();
        assertEquals(activity.getString(R.string.strategy_invitation), ((TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        assertTrue(invitation.isChecked());
        assertFalse(lovebi.isChecked());
    }
}
