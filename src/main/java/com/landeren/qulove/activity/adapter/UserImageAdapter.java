/*
 * Inflates a cell or reuses one for each position, then hands the URL at that position to
 * GlideUtils to load into the cell's image view.
 */
package com.landeren.qulove.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.utils.glide.GlideUtils;

/**
 * Grid of a user's album pictures, one image url per cell.
 */
public class UserImageAdapter extends BaseAdapter<String> {

	public UserImageAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_image_item_layout, parent, false);
		}
		// Looked up again on each call, because no holder is stored on the reused cell.
		ImageView item_img = getViewById(convertView, R.id.item_img);
		GlideUtils.load(mContext, dataSet.get(position), item_img);
		return convertView;
	}
}
