/*
 * Every cell's image goes through the same loader. The add cell gets a URL that
 * CommonUtils.getResUrl builds for the drawable resource, and a picked picture gets one from
 * CommonUtils.getPicUrl over its source path, so both kinds load through GlideUtils.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.ImageInfo;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

//添加图片的适配器: picked pictures by local path; the add-button cell shows the add art
public class GridImgAdapter extends BaseAdapter<ImageInfo> {

    public GridImgAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_image_item, null);
        }
        ImageInfo info = dataSet.get(position);
        // Decided per item, so the add cell can sit at any position in dataSet.
        String url = info.isAddButton() ? CommonUtils.getResUrl(mContext, R.drawable.selector_add_picture)
                : CommonUtils.getPicUrl(mContext, info.getSource_image());
        GlideUtils.load(mContext, url, (ImageView) getViewById(convertView, R.id.iv_pic));
        return convertView;
    }
}
