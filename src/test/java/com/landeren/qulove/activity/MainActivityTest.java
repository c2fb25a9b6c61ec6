/*
 * Robolectric test of MainActivity's tab host, which picks its embedded tab screen from the
 * "checkedId" intent extra. One host instance receives a start intent, a later intent and a
 * radio-button click in turn. After each step the test checks the checked radio button, the class
 * of getCurrentActivity() and, at the start, that the embedded screen's parent is the host itself.
 */
package com.landeren.qulove.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.activity.mall.MallActivity;
import com.landeren.qulove.activity.mine.MineActivity;
import com.landeren.qulove.activity.square.SquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The extra carries a radio button's resource id; that same id, as a decimal string, is also
     * the tab's tag, as the final assertion checks.
     */
    private static Intent tab(int checkedId) {
        return new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("checkedId", checkedId);
    }

    /** checkedId picks the tab when the host starts and when it is brought back; a tap on a tab switches too. */
    @Test
    public void checkedIdSelectsTheTab() throws Exception {
        // Points the app at the loopback backend so requests made by the embedded tab screens get
        // answers.
        TestApp.server();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tab(R.id.radio_mall)).setup();
        MainActivity main = controller.get();
        assertTrue(((RadioButton) main.findViewById(R.id.radio_mall)).isChecked());
        assertTrue(main.getCurrentActivity() instanceof MallActivity);
        assertSame(main, main.getCurrentActivity().getParent());

        // newIntent delivers the second intent to the same running instance, so `main` is still
        // the host the later assertions inspect.
        controller.newIntent(tab(R.id.radio_mine));
        assertTrue(((RadioButton) main.findViewById(R.id.radio_mine)).isChecked());
        assertTrue(main.getCurrentActivity() instanceof MineActivity);

        // A click alone must switch the tab, with no intent involved.
        main.findViewById(R.id.radio_square).performClick();
        assertTrue(main.getCurrentActivity() instanceof SquareActivity);
        assertEquals(String.valueOf(R.id.radio_square), main.getTabHost().getCurrentTabTag());
    }
}
