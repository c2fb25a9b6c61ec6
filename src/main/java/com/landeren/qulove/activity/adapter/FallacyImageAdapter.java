/*
 * Fills each cell from dataSet by position, reusing recycled cells and loading the URL through
 * GlideUtils on every call.
 */
package com.landeren.qulove.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.utils.glide.GlideUtils;

/**
 * 帖子列表里的缩略图格子，每格一张图片地址
 */
public class FallacyImageAdapter extends BaseAdapter<String> {

	public FallacyImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching, so the root's layout attributes apply
			// while the grid adds the view itself.
			convertView = mInflater.inflate(R.layout.fallacy_image_item_layout, parent, false);
		}
		ImageView img_item = getViewById(convertView, R.id.img_item);
		GlideUtils.load(mContext, dataSet.get(position), img_item);
		return convertView;
	}
}
