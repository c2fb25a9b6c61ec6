package com.landeren.qulove.activity.adapter;

import android.content.Context;

/**
 * Grid of the pictures to upload (AddPictureActivity only declares it): the same cells as
 * GridImgAdapter.
 */
public class ImageGridAdapter extends GridImgAdapter {

    public ImageGridAdapter(Context context) {
        super(context);
    }
}
