/*
 * Reports whether external storage is mounted read-write, and how many bytes are free on it.
 */
package com.yixia.weibo.sdk.util;

import android.os.Environment;
import android.os.StatFs;

public class DeviceUtils {

    /** 存储卡是否已挂载可读写 */
    public static boolean checkIsHasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 存储卡可用空间（字节） */
    public static long freeSpaceOnSd() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Casting to long before multiplying keeps a large block count times the block size from
        // overflowing int.
        return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
}
