/*
 * Builder that collects a target file, a background color and a request code, then launches
 * AudioRecorderActivity for a result from the given activity. Nothing is checked before launching:
 * an unset path is sent as null and an unset request code as 0.
 */
package com.landeren.qulove.utils.audiorecord;

import android.app.Activity;
import android.content.Intent;

/**
 * 录音：打开录音界面 AudioRecorderActivity，录到 setFilePath 给的文件；录好后以 RESULT_OK 和
 * "filePath" 回到调用者的 onActivityResult（请求码为 setRequestCode 给的），放弃录音为 RESULT_CANCELED。
 */
public class AndroidAudioRecorder {

    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_COLOR = "color";

    private final Activity activity;
    private String filePath;
    private int color;
    private int requestCode;

    private AndroidAudioRecorder(Activity activity) {
        this.activity = activity;
    }

    public static AndroidAudioRecorder with(Activity activity) {
        return new AndroidAudioRecorder(activity);
    }

    public AndroidAudioRecorder setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    /** 录音界面的背景色 */
    public AndroidAudioRecorder setColor(int color) {
        this.color = color;
        return this;
    }

    public AndroidAudioRecorder setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public void record() {
        Intent intent = new Intent(activity, AudioRecorderActivity.class);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        // The color extra is always present, so an unset color reaches the recorder as 0 rather
        // than its own default background.
        intent.putExtra(EXTRA_COLOR, color);
        activity.startActivityForResult(intent, requestCode);
    }
}
