/*
 * Checks the settings screen's update check against the version record the server returns. Opening
 * the screen checks on its own. With the installed 1.0.4 behind the server's 1.0.5, it shows a
 * non-cancelable UpdateDialog holding the server's description. The update row instead reports the
 * version as current when the installed one equals or passes the server's. It closes its loading
 * dialog when the check fails offline.
 */
package com.landeren.qulove.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.VersionData;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.dialog.UpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Settings' update check against the stand-in's version record (1.0.5, type 1; the manifest says 1.0.4). */
@RunWith(RobolectricTestRunner.class)
public class SettingUpdateTest {

    private VersionData version;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        // The record is read once here, so the tests compare against the server's own version and
        // description.
        version = new QuLoveAction(RuntimeEnvironment.getApplication()).versionUpdate().getData();
    }

    @Test
    public void newerVersionShowsTheMandatoryUpdateDialog() throws Exception {
        Robolectric.buildActivity(SettingActivity.class).setup();
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(version.getDescription(), ((TextView) dialog.findViewById(R.id.download_msg)).getText().toString());
    }

    /** An installed version equal to the server's or newer (1.1 after 1.0.5) is current. */
    @Test
    public void sameOrNewerVersionSaysItIsCurrent() throws Exception {
        for (String installed : new String[] {version.getVersion(), "1.1"}) {
            // Toasts are reset each round so the wait sees this round's toast and not the previous
            // one.
            ShadowToast.reset();
            // The installed versionName is changed in the package manager before the activity is
            // built, so the screen reads the new value.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = installed;
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            activity.findViewById(R.id.layout_update).performClick();
            TestApp.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        }
    }

    /** A failed check from the update row closes its loading dialog. */
    @Test
    public void failedCheckClosesTheLoadingDialog() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Waiting for the automatic check's dialog first keeps its reply from landing after the
        // test goes offline.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        TestApp.offline();
        try {
            activity.findViewById(R.id.layout_update).performClick();
            // Taken right after the click, the latest dialog is the row's loading dialog.
            Dialog loading = ShadowDialog.getLatestDialog();
            TestApp.waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
        } finally {
            // Restores the server in finally, so a failing assertion does not leave later tests
            // offline.
            TestApp.server();
        }
    }
}
