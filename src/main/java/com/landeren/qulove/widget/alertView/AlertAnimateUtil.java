/*
 * Maps a dialog gravity to its enter or exit animation resource: bottom gravity slides and center
 * gravity fades.
 */
package com.landeren.qulove.widget.alertView;

import android.view.Gravity;

import com.landeren.qulove.R;

public class AlertAnimateUtil {
    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
        case Gravity.BOTTOM:
            return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        case Gravity.CENTER:
            return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
        default:
            // Any other gravity, such as TOP, yields -1, which is not an animation resource.
            return INVALID;
        }
    }
}
