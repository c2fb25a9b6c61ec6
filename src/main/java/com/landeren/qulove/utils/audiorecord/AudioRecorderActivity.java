/*
 * Screen that records microphone audio into the file path passed in its intent and hands that path
 * back as its result. The recorder field doubles as the state: non-null means recording, so the
 * record button toggles between startRecording and stopRecording. Each stop releases the recorder,
 * so a new take writes the same file again.
 */
package com.landeren.qulove.utils.audiorecord;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.sd.core.utils.NLog;

import java.io.IOException;

/**
 * 录音界面：点一下开始录音，再点一下停止（可重录，覆盖同一文件），“完成”把文件路径交回调用者；
 * 返回键放弃。录音用系统的 MediaRecorder（AMR 窄带）。
 */
public class AudioRecorderActivity extends Activity implements View.OnClickListener {

    private static final String TAG = AudioRecorderActivity.class.getSimpleName();

    private String filePath;
    private MediaRecorder recorder;
    private TextView tv_status;
    private Button btn_record;
    private Button btn_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_recorder_layout);
        filePath = getIntent().getStringExtra(AndroidAudioRecorder.EXTRA_FILE_PATH);
        // Uses the caller's color when the intent carries one, otherwise the recorder_bg resource.
        findViewById(R.id.layout_recorder).setBackgroundColor(
                getIntent().getIntExtra(AndroidAudioRecorder.EXTRA_COLOR, getResources().getColor(R.color.recorder_bg)));
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_record = (Button) findViewById(R.id.btn_record);
        btn_record.setOnClickListener(this);
        btn_done = (Button) findViewById(R.id.btn_done);
        btn_done.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_record:
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
                break;
            case R.id.btn_done:
                // The result carries the same path the caller sent in.
                Intent data = new Intent();
                data.putExtra(AndroidAudioRecorder.EXTRA_FILE_PATH, filePath);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    private void startRecording() {
        // MediaRecorder needs this order: source, then output format, then encoder and output
        // file, then prepare before start.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            NLog.e(TAG, "prepare failed: " + e);
            // Releasing and clearing the field on a failed prepare leaves the screen idle, so the
            // next tap tries a fresh recorder.
            recorder.release();
            recorder = null;
            tv_status.setText(R.string.recorder_failed);
            return;
        }
        recorder.start();
        tv_status.setText(R.string.recorder_recording);
        btn_record.setText(R.string.recorder_stop);
        // Done is hidden while recording, so the result can only be returned between takes.
        btn_done.setVisibility(View.GONE);
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        // Clearing the field switches the next record tap back to starting a new take.
        recorder = null;
        tv_status.setText(R.string.recorder_recorded);
        btn_record.setText(R.string.recorder_again);
        btn_done.setVisibility(View.VISIBLE);
    }

    /** 离开时还在录音就停下并释放录音器，文件不交回 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recorder != null) {
            // Releasing frees the microphone even if the user leaves mid-take.
            recorder.release();
            recorder = null;
        }
    }
}
