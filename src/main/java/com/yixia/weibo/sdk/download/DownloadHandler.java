/*
 * Handles download messages on the main looper for an owning DownloadApk. A message with what -1
 * shows its obj as a long toast. A message with what 1 and arg1 at 100 or more starts the system
 * installer on the owner's apk file. Any other what, and progress below 100, is ignored.
 */
package com.yixia.weibo.sdk.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * DownloadThread 的消息：-1 下载失败（obj 为提示语），1 下载进度（arg1 为百分比，到 100 时安装 apk）
 */
final class DownloadHandler extends Handler {
    private final DownloadApk owner;

    DownloadHandler(DownloadApk owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case -1:
            Toast.makeText(owner.context, (String) msg.obj, Toast.LENGTH_LONG).show();
            break;
        case 1:
            if (msg.arg1 >= 100) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(owner.apkFile), "application/vnd.android.package-archive");
                // The new-task flag lets startActivity work even when the owner's context is not
                // an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                owner.context.startActivity(intent);
            }
            break;
        }
    }
}
