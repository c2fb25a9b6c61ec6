/*
 * Checks the report screen for resource 1 of type 2: saving with no reason picked gets a refusal
 * toast, then picking the first reason in the list and saving gets a success toast from the
 * server.
 */
package com.landeren.qulove.activity.square;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A report needs a reason: none is refused, a picked one is sent. */
@RunWith(RobolectricTestRunner.class)
public class ComplaindActivityTest {

    @Test
    public void reasonRequiredThenSent() throws Exception {
        TestApp.server();
        TestApp.login("13900080307");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ComplaindActivity.class)
                .putExtra("resid", "1").putExtra("type", "2");
        ComplaindActivity report = Robolectric.buildActivity(ComplaindActivity.class, open).setup().get();

        report.findViewById(R.id.tv_save).performClick();
        // The empty-reason check needs no wait: the toast is asserted straight after the click.
        assertEquals("举报内容不能为空哦！", ShadowToast.getTextOfLatestToast());

        ListView reasons = (ListView) report.findViewById(R.id.listview);
        reasons.performItemClick(reasons, 0, 0);
        report.findViewById(R.id.tv_save).performClick();
        // Only the start of the toast is checked, so any text after 举报成功 is accepted.
        TestApp.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("举报成功"));
    }
}
