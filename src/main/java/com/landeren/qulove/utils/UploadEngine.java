/*
 * Keeps one process-wide Qiniu UploadManager and uploads local files through it under random keys.
 * getInstance() builds the engine once, using double-checked locking on a volatile field. The
 * constructor picks the upload host from a system property, so that property has to be set before
 * the first getInstance() call to take effect.
 */
package com.landeren.qulove.utils;

import android.net.Uri;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.UUID;

/**
 * 描述:文件上传的引擎的工具类
 */
public class UploadEngine {

    public static final String TAG = UploadEngine.class.getSimpleName();

    /** 上传服务器地址（如 http://127.0.0.1:8080/）的系统属性；不设时由 SDK 按空间自动选上传域名 */
    public static final String UPLOAD_PROPERTY = "qulove.qiniu.upload";

    private static volatile UploadEngine instance;

    private static UploadManager uploadManager;

    private UploadEngine() {
        String upload = System.getProperty(UPLOAD_PROPERTY);
        if (upload == null) {
            uploadManager = new UploadManager();
        } else {
            Uri uri = Uri.parse(upload);
            uploadManager = new UploadManager(new Configuration.Builder()
                    .zone(new FixedZone(new String[]{uri.getEncodedAuthority()}))
                    .useHttps("https".equals(uri.getScheme()))
                    .build());
        }
    }

    public static UploadEngine getInstance() {
        if (instance == null) {
            synchronized (UploadEngine.class) {
                if (instance == null) {
                    instance = new UploadEngine();
                }
            }
        }
        return instance;
    }

    public void upload(String localFilePath, String uploadToken, UpCompletionHandler upCompletionHandler) {
        uploadManager.put(localFilePath, makeKey(), uploadToken, upCompletionHandler, null);
    }

    /**
     * Returns a random UUID without hyphens, 32 hex characters, so every upload gets a new key
     * unrelated to the local file name.
     */
    private String makeKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
