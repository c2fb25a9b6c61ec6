/*
 * Points DownloadApk at a local port with nothing listening on it and waits for the failure toast.
 */
package com.yixia.weibo.sdk.download;

import com.landeren.qulove.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class DownloadApkTest {

    /** A download that cannot reach its server says so. */
    @Test
    public void failedDownloadSaysSo() throws Exception {
        // Port 0 makes the system pick a free port; closing the socket right away leaves nothing
        // listening there, so the connection is refused.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        DownloadApk.getInstance(RuntimeEnvironment.getApplication()).downloadApk("http://127.0.0.1:" + socket.getLocalPort() + "/a.apk");
        TestApp.waitFor(() -> "下载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
