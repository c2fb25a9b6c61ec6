/*
 * Compares a server version string with the installed app, shows an update dialog, then downloads
 * and installs the APK. The constructor stores the server data, and show() opens the dialog only
 * when hasNewVersion() reports a newer version. The dialog's confirm result calls downApk(), which
 * queues a DownloadTask. The task's listener callbacks are posted to handler and drive the dialog
 * views, a notification kept per task id in notificationHashMap and, on completion, an install
 * intent gated by isSignedLikeInstalledApp(). cancel() stops every task id collected in taskIds.
 */
package com.landeren.qulove.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.app.Notification;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.landeren.qulove.R;
import com.landeren.qulove.widget.dialog.UpdateDialog;
import com.sd.core.network.download.DownloadManager;
import com.sd.core.network.download.DownloadTask;
import com.sd.core.network.download.DownloadTaskListener;
import com.sd.core.utils.NToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @description 应用程序更新工具包
 */
public class UpdateManager {
    /**
     * Created in the constructor on the constructing thread's Looper, so that thread must have
     * one; every download callback is posted through it, so views and notifications are touched on
     * that thread.
     */
    private Handler handler;
    /**
     * Set only by downApk(); the delete path behind the cancel button rebuilds the APK location
     * from it.
     */
    private String sdCardPath;
    /**
     * Appears only in the text of the start notification; nothing here changes it.
     */
    private int counter = 1001;
    private Context mContext;
    /**
     * True when updateType is 1; the dialog then cannot be dismissed and offers no button to give
     * up the download.
     */
    private boolean canNotCancel = false;
    private UpdateDialog updateDialog;
    private String mAPKPath;
    private String mServiceVersion;
    private String mDescription;
    private NumberProgressBar progress_bar;
    private TextView download_file_size;
    private TextView download_msg;
    private TextView download_action_button;
    private TextView download_notification;
    private NotificationManager mNotificationManager;
    /**
     * Builders keyed by notification id, which is the task id's hashCode(). setNotification() must
     * store a builder before updateNotification() or finishedDownload() look it up, because a
     * missing key gives null.
     */
    private HashMap<Integer, Notification.Builder> notificationHashMap = new HashMap<>();
    /**
     * Every task id handed to the download manager; cancel() walks all of them, and entries are
     * never removed.
     */
    private List<String> taskIds = new ArrayList<>();
    private DownloadManager downloadManager;

    public UpdateManager(Context context, int updateType, String androidPath, String serviceVersion, String content) {
        this.mContext = context;
        handler = new Handler();
        downloadManager = DownloadManager.getInstance(mContext);
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mAPKPath = androidPath;
        mServiceVersion = serviceVersion;
        mDescription = content;
        if (updateType == 1) {
            canNotCancel = true;
        }
    }

    /**
     * Does nothing unless hasNewVersion() reports a newer server version. Both branches fill the
     * same views and switch them from message to progress when the dialog reports its result. Only
     * the cancellable branch also wires download_notification, which dismisses the dialog, cancels
     * the downloads and deletes a partly written APK.
     */
    public void show() {
        boolean hasUpdate = hasNewVersion(mContext, mServiceVersion);
        if (hasUpdate) {
            if (canNotCancel) {
                //设置不能取消的更新Dialog
                updateDialog = new UpdateDialog(mContext, false);
                updateDialog.setCancelable(false);
                updateDialog.show();
                progress_bar = (NumberProgressBar) updateDialog.findViewById(R.id.progress_bar);
                download_file_size = (TextView) updateDialog.findViewById(R.id.download_file_size);
                download_action_button = (TextView) updateDialog.findViewById(R.id.download_action_button);
                download_msg = (TextView) updateDialog.findViewById(R.id.download_msg);
                download_msg.setText(mDescription);
                updateDialog.setOnDialogResultListener(new UpdateDialog.OnDialogResultListener() {
                    @Override
                    public void onDialogResult(Object o) {
                        progress_bar.setVisibility(View.VISIBLE);
                        download_msg.setVisibility(View.GONE);
                        download_file_size.setVisibility(View.VISIBLE);
                        download_action_button.setVisibility(View.GONE);
                        downApk(mAPKPath, mServiceVersion);
                    }
                });
            } else {
                //设置可以取消的更新的Dialog
                updateDialog = new UpdateDialog(mContext, false);
                updateDialog.setCancelable(true);
                updateDialog.show();
                progress_bar = (NumberProgressBar) updateDialog.findViewById(R.id.progress_bar);
                download_file_size = (TextView) updateDialog.findViewById(R.id.download_file_size);
                download_action_button = (TextView) updateDialog.findViewById(R.id.download_action_button);
                download_msg = (TextView) updateDialog.findViewById(R.id.download_msg);
                download_msg.setText(mDescription);
                download_notification = (TextView) updateDialog.findViewById(R.id.download_notification);
                updateDialog.setOnDialogResultListener(new UpdateDialog.OnDialogResultListener() {
                    @Override
                    public void onDialogResult(Object o) {
                        progress_bar.setVisibility(View.VISIBLE);
                        download_msg.setVisibility(View.GONE);
                        download_file_size.setVisibility(View.VISIBLE);
                        download_action_button.setVisibility(View.GONE);
                        download_notification.setVisibility(View.VISIBLE);
                        downApk(mAPKPath, mServiceVersion);
                    }
                });

                download_notification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file removed below is the same path downApk() writes; for example,
                        // version 2.1.0 gives <sdCardPath>/qulover/qulover2.1.0.apk.
                        updateDialog.dismiss();
                        cancel();
                        //删除当前下载的文件，如有
                        StringBuilder sb = new StringBuilder(sdCardPath).append(File.separator).append("qulover");
                        sb.append(File.separator).append("qulover" + mServiceVersion + ".apk");
                        File file = new File(sb.toString());
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }
        }
    }

    /**
     * @Description 判断是否有新版本
     */
    public boolean hasNewVersion(Context context, String serviceVersion) {
        // An empty or null server version never counts as newer.
        if (TextUtils.isEmpty(serviceVersion)) {
            return false;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String currentVersion = packageInfo.versionName;
            if (TextUtils.isEmpty(currentVersion)) {
                return false;
            }
            //serviceVersion:服务器版本，currentVersion：当前安装的APP的版本
            String[] serviceArray = serviceVersion.split("\\.", -1);
            String[] currentArray = currentVersion.split("\\.", -1);

            // Compares the parts as numbers over the shorter length. "1.2.10" against "1.2.9" ties
            // on 1 and 2, then 10 > 9 returns true, where a text comparison would have ranked 9
            // higher.
            int loopTime = Math.min(serviceArray.length, currentArray.length);
            for (int i = 0; i < loopTime; i++) {
                int service = Integer.parseInt(serviceArray[i]);
                int current = Integer.parseInt(currentArray[i]);

                if (service > current) {
                    return true;
                } else if (service < current) {
                    return false;
                }
            }
            // When all shared parts tie, a longer server version wins: "1.3.1" against "1.3" is
            // true, while "1.3" against "1.3.0" falls through to false.
            if (serviceArray.length > currentArray.length) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Switches the stored builder to the done icon and text and reposts it under the same id, so
     * it replaces the shown notification.
     */
    public void finishedDownload(int notificationId) {
        notificationHashMap.get(notificationId).setContentText("下载完成");
        notificationHashMap.get(notificationId).setSmallIcon(android.R.drawable.stat_sys_download_done);
        mNotificationManager.notify(notificationId, notificationHashMap.get(notificationId).build());
    }

    /**
     * For example, percent 40 with 4 MB of 10 MB gives the title "40% | name" and the text of the
     * two formatted sizes; the bar's max is fixed at 100, so percent is read on a 0–100 scale.
     */
    public void updateNotification(String taskTitle, int percent, long completedSize, long toolSize, int notificationId) {
        notificationHashMap.get(notificationId).setContentText(Formatter.formatFileSize(mContext,
                completedSize) + " / " + Formatter.formatFileSize(mContext, toolSize));
        notificationHashMap.get(notificationId).setContentTitle(percent + "% | " + taskTitle);
        notificationHashMap.get(notificationId).setProgress(100, percent, false);
        mNotificationManager.notify(notificationId, notificationHashMap.get(notificationId).build());

    }

    /**
     * Posts the first notification for a task and keeps its builder, so later updates reuse the
     * same id and builder.
     */
    public void setNotification(String title, String text, int taskid) {
        Notification.Builder mNotifyBuilder = new Notification.Builder(mContext)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(android.R.drawable.stat_sys_download);
        mNotificationManager.notify(taskid, mNotifyBuilder.build());
        notificationHashMap.put(taskid, mNotifyBuilder);
    }

    /**
     * The parameters shadow the fields of the same names. The file is saved as
     * qulover<version>.apk in <external storage>/qulover/, which is created if absent. The save
     * directory ends with a separator, so onCompleted can join directory and name by plain
     * concatenation.
     */
    public void downApk(String mAPKPath, String mServiceVersion) {
        final DownloadTask task = new DownloadTask();
        String downid = MD5.MD5(mAPKPath);
        task.setFileName("qulover" + mServiceVersion + ".apk");
        taskIds.add(downid);
        task.setId(downid);
        sdCardPath = Environment.getExternalStorageDirectory().getPath();
        StringBuilder sb = new StringBuilder(sdCardPath).append(File.separator).append("qulover");
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        sb.append(File.separator);
        task.setSaveDirPath(sb.toString());
        task.setUrl(mAPKPath);
        // Callbacks are posted to handler before they touch views or notifications; onStart,
        // onPause and onCancel do nothing.
        downloadManager.addDownloadTask(task, new DownloadTaskListener() {
            @Override
            public void onPrepare(final DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The notification id is the task id's hashCode(), the same key that
                        // onDownloading and onCompleted use to find the builder.
                        setNotification("趣爱大师", "开始下载 " + counter, downloadTask.getId().hashCode());
                    }
                });
            }

            @Override
            public void onStart(DownloadTask downloadTask) {

            }

            @Override
            public void onDownloading(final DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progress_bar.setProgress((int) downloadTask.getPercent());
                        download_file_size.setText(Formatter.formatFileSize(mContext,
                                downloadTask.getCompletedSize()) + " / " + Formatter.formatFileSize(mContext, downloadTask.getToolSize()));
                        updateNotification(downloadTask.getFileName(), (int) downloadTask.getPercent(), downloadTask.getCompletedSize(), downloadTask.getToolSize(), downloadTask.getId().hashCode());

                    }
                });
            }

            @Override
            public void onPause(DownloadTask downloadTask) {

            }

            @Override
            public void onCancel(DownloadTask downloadTask) {

            }

            @Override
            public void onCompleted(final DownloadTask downloadTask) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // finishedDownload() sets the done text, then updateNotification() below
                        // overwrites the text and title with full size over full size, keeping the
                        // done icon.
                        finishedDownload(downloadTask.getId().hashCode());
                        if (updateDialog != null && updateDialog.isShowing()) {
                            updateDialog.dismiss();
                        }
                        updateNotification("趣爱大师", (int) downloadTask.getPercent(),
                                downloadTask.getToolSize(), downloadTask.getToolSize(), downloadTask.getId().hashCode());

                        //安装软件
                        File apkfile = new File(task.getSaveDirPath() + task.getFileName());
                        if (apkfile.exists() && isSignedLikeInstalledApp(apkfile)) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
                            mContext.startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onError(DownloadTask downloadTask, int error) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog goes back to its download button, so the download can be
                        // started again.
                        NToast.shortToast(mContext, "下载失败，请重试");
                        progress_bar.setVisibility(View.GONE);
                        download_msg.setVisibility(View.VISIBLE);
                        download_file_size.setVisibility(View.GONE);
                        download_action_button.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    /**
     * Reads the signatures of the downloaded archive and of the installed app through
     * PackageManager. Returns false on a missing archive, no signatures, a different package name
     * or any exception; otherwise Arrays.equals compares the two signature arrays element by
     * element, in order.
     */
    private boolean isSignedLikeInstalledApp(File apkfile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkfile.getPath(), PackageManager.GET_SIGNATURES);
            if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0
                    || !mContext.getPackageName().equals(archiveInfo.packageName)) {
                return false;
            }
            PackageInfo installedInfo = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @Description 取消下载
     */
    public void cancel() {
        // Does nothing before any download; after that, it asks the manager to cancel every id
        // collected so far, finished or not.
        if (downloadManager != null && taskIds != null && taskIds.size() > 0) {
            for (String taskid : taskIds) {
                downloadManager.cancel(taskid);
            }
        }
    }


}
