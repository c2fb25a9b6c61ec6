/*
 * Asks at runtime for one permission the activity lacks, always with request code 0, so the answer
 * reaches onRequestPermissionsResult with that code.
 */
package com.landeren.qulove.utils.audiorecord;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class Util {

    /** 还没有该权限时向用户申请；Android 6.0 以前安装时即已授予 */
    public static void requestPermission(Activity activity, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{permission}, 0);
        }
    }
}
