/*
 * Downloads a URL into a temporary .apk file on a background thread and reports to the owning
 * DownloadApk through its handler. Messages with what 1 carry the percentage in arg1, and messages
 * with what -1 carry an error text in obj. The destination file is chosen by storage checks before
 * any byte is written and is stored in owner.apkFile, which DownloadApk shares.
 */
package com.yixia.weibo.sdk.download;

import android.os.Message;
import android.util.Log;

import com.yixia.weibo.sdk.util.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class DownloadThread extends Thread {
    final DownloadApk owner;
    private final String url;

    DownloadThread(DownloadApk owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            URLConnection conn = new URL(url).openConnection();
            // A connect that takes over 10 seconds, or a read that stalls for 20 seconds, lands in
            // the catch below as a download failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.connect();
            // The declared body size drives both the free-space checks and the percentage;
            // URLConnection gives -1 when the server sends no length.
            int length = conn.getContentLength();

            is = conn.getInputStream();
            if (is == null)
                throw new RuntimeException("stream is null");
            if (DeviceUtils.checkIsHasSdcard()) {
                // If a card is present with more free space than the body, the temp file goes in
                // /sdcard/; otherwise it falls back to the default temp directory.
                if (DeviceUtils.freeSpaceOnSd() > length) {
                    owner.apkFile = File.createTempFile("YixiaVideoEditor", ".apk", new File("/sdcard/"));
                } else {
                    try {
                        owner.apkFile = File.createTempFile("YixiaVideoEditor", ".apk");
                    } catch (Exception e) {
                        // The error text depends on whether a card is present and whether its free
                        // space is below the body size, both checked again at this point.
                        Message msg = owner.handler.obtainMessage();
                        msg.what = -1;
                        if (!DeviceUtils.checkIsHasSdcard()) {
                            msg.obj = "请插入存储卡并点击继续";
                        } else if (DeviceUtils.freeSpaceOnSd() < length) {
                            msg.obj = "请清理存储卡可用空间并点击继续";
                        } else {
                            msg.obj = "请清理内部存储空间并点击继续";
                        }
                        owner.handler.sendMessage(msg);
                        return;
                    }
                    // getFreeSpace reports the free bytes of the partition that holds the new
                    // file; if that is too little, the empty file is removed before reporting.
                    if (owner.apkFile.getFreeSpace() < length) {
                        owner.apkFile.delete();
                        Message msg = owner.handler.obtainMessage();
                        msg.what = -1;
                        msg.obj = "存储空间不足，请清理存储";
                        owner.handler.sendMessage(msg);
                        return;
                    }
                }
            } else {
                try {
                    owner.apkFile = File.createTempFile("YixiaVideoEditor", ".apk");
                } catch (Exception e) {
                    Message msg = owner.handler.obtainMessage();
                    msg.what = -1;
                    if (!DeviceUtils.checkIsHasSdcard()) {
                        msg.obj = "请插入存储卡并点击继续";
                    } else if (DeviceUtils.freeSpaceOnSd() < length) {
                        msg.obj = "请清理存储卡可用空间并点击继续";
                    } else {
                        msg.obj = "请清理内部存储空间并点击继续";
                    }
                    owner.handler.sendMessage(msg);
                    return;
                }
                if (owner.apkFile.getFreeSpace() < length) {
                    owner.apkFile.delete();
                    Message msg = owner.handler.obtainMessage();
                    msg.what = -1;
                    msg.obj = "存储空间不足，请清理存储";
                    owner.handler.sendMessage(msg);
                    return;
                }
            }
            owner.apkFile.deleteOnExit();
            Log.w("saveFileName", owner.apkFile.getAbsolutePath());
            fos = new FileOutputStream(owner.apkFile);

            long count = 0;
            byte buf[] = new byte[10 * 1024];
            int progress = 0;
            do {
                int numread = is.read(buf);

                if (numread <= 0) {
                    break;
                }

                fos.write(buf, 0, numread);
                count += numread;
                // count is a long, so count*100 cannot overflow for large files. Example: with
                // length 2,048,000, the first 10,240-byte chunk gives 0, which is still sent
                // because progress is 0. Every chunk is sent until 1% is reached, and after that
                // only when the value rises.
                int now = (int) ((count * 100) / length);
                // report progress only when the percentage increases
                if (progress == 0 || now > progress) {
                    progress = now;
                    Message msg = owner.handler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = progress;
                    owner.handler.sendMessage(msg);
                }

            } while (true);

            is.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = owner.handler.obtainMessage();
            msg.what = -1;
            msg.obj = "下载失败，请检查网络后重试";
            owner.handler.sendMessage(msg);
        } finally {
            // The early returns and a failed read or write close the streams here too.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
