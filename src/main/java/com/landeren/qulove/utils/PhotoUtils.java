/*
 * Launches the camera SDK's picker or camera screen and waits for an activity result. Each method
 * builds a fresh CameraSdkParameterInfo, stores it as a Serializable under
 * "extra_camerasdk_parameter" and starts the screen with request code 200. Because that code is
 * the same for every entry point here, the caller's onActivityResult has to tell them apart by its
 * own state. The variants differ only in single or multi mode, the crop and filter flags, the
 * image limit and whether an earlier image list is carried over.
 */
package com.landeren.qulove.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.muzhi.camerasdk.CameraActivity;
import com.muzhi.camerasdk.PhotoPickActivity;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

public class PhotoUtils {

    private static final String tag = PhotoUtils.class.getSimpleName();

    public static void photoPick(Activity activity) {
        // Defaults the limit to 9 images, in multi-select mode with filters and without cropping.
        photoPick(activity, 9);
    }

    /**
     * Single-select with cropping on and filters off, suited to one avatar image; maxnum is still
     * passed on as the limit.
     */
    public static void photoPickAvater(Activity activity, int maxnum) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        info.setSingle_mode(true);
        info.setShow_camera(true);
        info.setCroper_image(true);
        info.setFilter_image(false);
        info.setMax_image(maxnum);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200);

    }

    public static void photoPick(Activity activity, int maxnum) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        info.setSingle_mode(false);
        info.setShow_camera(true);
        info.setCroper_image(false);
        info.setFilter_image(true);
        info.setMax_image(maxnum);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Only the image list is read from info, so earlier selections come back preselected; every
     * other flag in info is ignored in favour of the fixed multi-select settings below.
     */
    public static void photoPick(Activity activity, int maxnum, CameraSdkParameterInfo info) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        CameraSdkParameterInfo newinfo = new CameraSdkParameterInfo();
        newinfo.setSingle_mode(false);
        newinfo.setShow_camera(true);
        newinfo.setCroper_image(false);
        newinfo.setFilter_image(true);
        newinfo.setMax_image(maxnum);
        newinfo.setImage_list(info.getImage_list());
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", newinfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Same settings as photoPick(activity, maxnum), except that isSignModel chooses single or
     * multi mode.
     */
    public static void photoPick(Activity activity, int maxnum, boolean isSignModel) {
        Intent intent = new Intent(activity, PhotoPickActivity.class);
        CameraSdkParameterInfo newinfo = new CameraSdkParameterInfo();
        newinfo.setSingle_mode(isSignModel);
        newinfo.setShow_camera(true);
        newinfo.setCroper_image(false);
        newinfo.setFilter_image(true);
        newinfo.setMax_image(maxnum);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", newinfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200);
    }

    /**
     * Opens CameraActivity directly in single mode with filters; no image limit is set here.
     */
    public static void showCamera(Activity activity) {
        Intent intent = new Intent(activity, CameraActivity.class);
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        info.setSingle_mode(true);
        info.setShow_camera(true);
        info.setCroper_image(false);
        info.setFilter_image(true);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 200);
    }
}
