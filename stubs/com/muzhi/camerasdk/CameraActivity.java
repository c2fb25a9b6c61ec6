// Stand-in for the camera screen (com.muzhi.camerasdk.CameraActivity). There is no camera: a shot is a new
// small PNG of one colour put in the photo picker's folder and returned like a picked picture.
package com.muzhi.camerasdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.util.ArrayList;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo)
                getIntent().getSerializableExtra(PhotoPickActivity.EXTRA_PARAMETER);
        long now = System.currentTimeMillis();
        File shot = new File(PhotoPickActivity.photoDir(this), "shot_" + now + ".png");
        PhotoPickActivity.writePng(shot, Color.HSVToColor(new float[]{now % 360, 0.6f, 0.9f}));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(shot.getAbsolutePath());
        PhotoPickActivity.finishWith(this, info, picked);
    }
}
