/*
 * Holds one shared instance that starts an APK download on a new DownloadThread; that thread fills
 * apkFile and posts its results to handler.
 */
package com.yixia.weibo.sdk.download;

import android.content.Context;
import android.os.Handler;

import java.io.File;

/**
 * 下载apk
 * 
 */
public class DownloadApk {
    Context context;
    Handler handler = new DownloadHandler(this);
    File apkFile;

    public DownloadApk(Context context) {
        this.context = context;
    }

    private static DownloadApk instance;

    /**
     * The first call's Context is kept, and later arguments are ignored.
     */
    public static DownloadApk getInstance(Context context) {
        if (instance == null)
            instance = new DownloadApk(context);
        return instance;
    }

    public void downloadApk(String url) {
        new DownloadThread(this, url).start();
    }

}
