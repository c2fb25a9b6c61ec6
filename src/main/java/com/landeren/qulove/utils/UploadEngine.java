package com.landeren.qulove.utils;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.UUID;

/**
 * 描述:文件上传的引擎的工具类
 */
public class UploadEngine {

    public static final String TAG = UploadEngine.class.getSimpleName();

    private static UploadEngine instance;

    private static UploadManager uploadManager;

    private UploadEngine() {
        uploadManager = new UploadManager();
    }

    /**
     * Creates the single instance on first call; the constructor also sets the shared static
     * uploadManager.
     */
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

    /**
     * Each call gets a new random key, so uploading the same file twice stores two objects.
     */
    public void upload(String localFilePath, String uploadToken, UpCompletionHandler upCompletionHandler) {
        uploadManager.put(localFilePath, makeKey(), uploadToken, upCompletionHandler, null);
    }

    /**
     * 32 hex characters: a random UUID without its hyphens.
     */
    private String makeKey() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
