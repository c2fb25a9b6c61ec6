/*
 * Tests UpdateManager's version rule, its download dialog with progress bar and notification, the
 * install step and cancellation. setUp builds a plain Activity and reads VersionData from the
 * backend through QuLoveAction, which gives the download URL and version. Each download test goes
 * through startDownload, which shows the dialog and taps its download button. The file lands at
 * qulover/qulover<version>.apk in external storage. slowServer is created only by the cancel test
 * and is stopped in tearDown when set.
 */
package com.landeren.qulove.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.landeren.qulove.R;
import com.landeren.qulove.TestApp;
import com.landeren.qulove.model.response.VersionData;
import com.landeren.qulove.service.QuLoveAction;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;

/** The version rule, the download with its progress and notification, the install and the cancel. */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    private Activity activity;
    private VersionData version;
    private HttpServer slowServer;

    @Before
    public void setUp() throws Exception {
        TestApp.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        version = new QuLoveAction(activity).versionUpdate().getData();
    }

    @After
    public void tearDown() {
        if (slowServer != null) {
            slowServer.stop(0);
        }
    }

    @Test
    public void versionsCompareNumericallyPartByPart() {
        // Only hasNewVersion is called here, so type, URL, version and text are left empty.
        UpdateManager m = new UpdateManager(activity, 0, "", "", "");
        assertTrue(m.hasNewVersion(activity, "1.0.10"));
        assertTrue(m.hasNewVersion(activity, "1.0.4.1"));
        assertFalse(m.hasNewVersion(activity, "1.0.3"));
        assertFalse(m.hasNewVersion(activity, "1.0"));
        assertFalse(m.hasNewVersion(activity, ""));
    }

    @Test
    public void downloadCompletesAndOpensInstallForSameSignature() throws Exception {
        final File apk = apkFile(version.getVersion());
        // Installed app and archive get the same signature, so the finished download should open
        // the installer.
        signArchive(apk, "3082aa", "3082aa");
        final Dialog dialog = startDownload(version.getAndPath(), version.getVersion(), 1);

        // The dialog closes when the download ends, which is the point to look for the install
        // intent.
        TestApp.waitFor(() -> !dialog.isShowing());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        assertEquals(100, ((NumberProgressBar) dialog.findViewById(R.id.progress_bar)).getProgress());
        // The notification id is derived from the URL, so looking it up by the same URL finds this
        // download's notification.
        Notification n = notification(version.getAndPath());
        assertEquals("100% | 趣爱大师", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(100, n.extras.getInt(Notification.EXTRA_PROGRESS));
    }

    @Test
    public void otherSignatureIsNotInstalled() throws Exception {
        // Different signatures: the file is kept but no install intent is started.
        signArchive(apkFile("1.0.6"), "3082aa", "3082bb");
        final Dialog dialog = startDownload(version.getAndPath(), "1.0.6", 1);
        TestApp.waitFor(() -> !dialog.isShowing());
        assertTrue(apkFile("1.0.6").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelStopsTheDownloadAndDeletesThePart() throws Exception {
        final CountDownLatch release = new CountDownLatch(1);
        final CountDownLatch served = new CountDownLatch(1);
        slowServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler declares 100000 bytes but sends and flushes only 10000, then blocks on
        // release, so the client stays mid-download at 10000 / 100000 = 10%.
        slowServer.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 100000);
            OutputStream out = ex.getResponseBody();
            out.write(new byte[10000]);
            out.flush();
            try {
                release.await();
                out.write(new byte[90000]);
            } catch (Exception ignored) {
            }
            ex.close();
            served.countDown();
        });
        slowServer.start();
        // The title asserted below reads "qulover2.0.apk", not this URL's file name, so that name
        // comes from the version passed in.
        String url = "http://127.0.0.1:" + slowServer.getAddress().getPort() + "/qulove-2.0.apk";
        final Dialog dialog = startDownload(url, "2.0", 0);
        final NumberProgressBar bar = (NumberProgressBar) dialog.findViewById(R.id.progress_bar);
        TestApp.waitFor(() -> bar.getProgress() == 10);
        assertEquals("10% | qulover2.0.apk", notification(url).extras.getString(Notification.EXTRA_TITLE));
        assertTrue(apkFile("2.0").exists());

        // This button both closes the dialog and cancels the download, as the following asserts
        // show.
        dialog.findViewById(R.id.download_notification).performClick();
        assertFalse(dialog.isShowing());
        // Releasing the server lets it send the remaining 90000 bytes; the wait and short sleep
        // give the download thread time to act on them, and idle runs anything it posted.
        release.countDown();
        served.await();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Progress still at 10 shows that no update was applied after the cancel, and the partial
        // file is gone.
        assertEquals(10, bar.getProgress());
        assertFalse(apkFile("2.0").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A failed mandatory download says so and offers the download button again. */
    @Test
    public void failedDownloadOffersItAgain() throws Exception {
        // Binding port 0 and closing the socket leaves a port with no listener, so the download's
        // connection fails.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        final Dialog dialog = startDownload("http://127.0.0.1:" + socket.getLocalPort() + "/q.apk", "1.0.7", 1);
        // The failure is seen when the download button becomes visible again.
        TestApp.waitFor(() -> dialog.findViewById(R.id.download_action_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.download_action_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_bar).getVisibility());
    }

    /**
     * Shows the update dialog, taps its download button and checks that the progress bar has
     * appeared, returning the dialog for further checks.
     */
    private Dialog startDownload(String url, String serviceVersion, int type) {
        new UpdateManager(activity, type, url, serviceVersion, "新版本").show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.download_action_button).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_bar).getVisibility());
        return dialog;
    }

    private static File apkFile(String serviceVersion) {
        return new File(Environment.getExternalStorageDirectory(), "qulover/qulover" + serviceVersion + ".apk");
    }

    /**
     * Robolectric's package manager cannot parse an archive: the downloaded file's package info
     * is registered for its path (ShadowPackageManager.setPackageArchiveInfo) with the given
     * signature, and the installed app is given its own.
     */
    private void signArchive(File apk, String installed, String archived) {
        // getInternalMutablePackageInfo changes the installed package's info in place, so the code
        // under test reads the signature set here.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[]{new Signature(installed)};
        PackageInfo archive = new PackageInfo();
        archive.packageName = activity.getPackageName();
        archive.signatures = new Signature[]{new Signature(archived)};
        shadowOf(activity.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
    }

    private Notification notification(String url) {
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is MD5(url).hashCode(), so a notification posted under any other id is not found
        // here.
        return shadowOf(nm).getNotification(MD5.MD5(url).hashCode());
    }

}
