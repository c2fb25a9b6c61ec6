/*
 * Each grid cell shows the picture at its position's URL through GlideUtils. Cells are reused, and
 * the picture is loaded again on every getView call so a reused cell never keeps an earlier
 * picture.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.utils.glide.GlideUtils;

/**
 * The pictures of one of the user's own posts, by URL, in the row's grid.
 */
public class DynamicImageAdapter extends BaseAdapter<String> {

    public DynamicImageAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout attributes from the item layout are
            // not applied and the grid gives the cell its own.
            convertView = mInflater.inflate(R.layout.grid_image_item, null);
        }
        GlideUtils.load(mContext, dataSet.get(position), (ImageView) getViewById(convertView, R.id.iv_pic));
        return convertView;
    }
}
