// Stand-in for the photo picker screen (com.muzhi.camerasdk.PhotoPickActivity). There is no one to pick:
// it takes the first pictures (up to max_image, one in single mode) of a folder, the system property
// "camerasdk.photo.dir" or else <files dir>/photos, made with a few small PNGs when it has none, and
// returns their paths in image_list of the CameraSdkParameterInfo under "extra_camerasdk_parameter".
package com.muzhi.camerasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class PhotoPickActivity extends Activity {

    static final String EXTRA_PARAMETER = "extra_camerasdk_parameter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CameraSdkParameterInfo info = (CameraSdkParameterInfo) getIntent().getSerializableExtra(EXTRA_PARAMETER);
        File dir = photoDir(this);
        File[] files = dir.listFiles();
        if (files == null || files.length == 0) {
            int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
            for (int i = 0; i < colors.length; i++) {
                writePng(new File(dir, "photo_" + (i + 1) + ".png"), colors[i]);
            }
            files = dir.listFiles();
        }
        Arrays.sort(files);
        int max = info.isSingle_mode() ? 1 : info.getMax_image();
        ArrayList<String> picked = new ArrayList<>();
        for (File file : files) {
            if (picked.size() < max && file.getName().matches("(?i).*\\.(png|jpe?g|gif|webp)")) {
                picked.add(file.getAbsolutePath());
            }
        }
        finishWith(this, info, picked);
    }

    static File photoDir(Context context) {
        String dir = System.getProperty("camerasdk.photo.dir");
        File file = dir != null ? new File(dir) : new File(context.getFilesDir(), "photos");
        file.mkdirs();
        return file;
    }

    static void finishWith(Activity activity, CameraSdkParameterInfo info, ArrayList<String> picked) {
        info.setImage_list(picked);
        activity.setResult(RESULT_OK, new Intent().putExtra(EXTRA_PARAMETER, info));
        activity.finish();
    }

    /** A 32x32 PNG of one colour. */
    static void writePng(File file, int color) {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
