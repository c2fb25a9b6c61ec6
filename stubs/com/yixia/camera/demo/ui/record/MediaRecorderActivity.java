// Stand-in for the video recorder screen (com.yixia.camera.demo.ui.record.MediaRecorderActivity). There is
// no camera: a recording is a small MP4 file holding no frames (an ftyp and an empty mdat box) and a cover
// PNG of one colour, both under <files dir>/video, reported at once like a finished recording through
// BroadcastManager as Constant.RECORD_FINISH_ACTION with their paths in "path" and "capture".
package com.yixia.camera.demo.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.sd.core.common.broadcast.BroadcastManager;
import com.yixia.camera.demo.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaRecorderActivity extends Activity {

    private static final byte[] EMPTY_MP4 = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
            0, 0, 0, 8, 'm', 'd', 'a', 't'};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getFilesDir(), "video");
        dir.mkdirs();
        long now = System.currentTimeMillis();
        File video = new File(dir, now + ".mp4");
        File cover = new File(dir, now + ".png");
        Bitmap frame = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (OutputStream videoOut = new FileOutputStream(video); OutputStream coverOut = new FileOutputStream(cover)) {
            videoOut.write(EMPTY_MP4);
            frame.compress(Bitmap.CompressFormat.PNG, 100, coverOut);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        BroadcastManager.getInstance(this).sendBroadcast(new Intent(Constant.RECORD_FINISH_ACTION)
                .putExtra(Constant.RECORD_VIDEO_PATH, video.getAbsolutePath())
                .putExtra(Constant.RECORD_VIDEO_CAPTURE, cover.getAbsolutePath()));
        finish();
    }
}
