/*
 * Loads each URL straight with Glide and shows the row's spinner until the load ends, whether it
 * works or fails; on failure the default icon is shown.
 */
package com.landeren.qulove.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.landeren.qulove.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情的大图列表：每张图片加载完之前显示进度
 */
public class ImgProgressAdapter extends BaseAdapter<String> {

	public ImgProgressAdapter(Context context) {
		super(context);
	}

	/** 保存成 ArrayList，详情页把它直接交给看大图的页面 */
	@Override
	public void setDataSet(List<String> dataSet) {
		// The copy means later changes to the caller's list no longer reach the adapter, unlike in
		// the base class. Null stays null, and getCount then gives 0.
		super.setDataSet(dataSet == null ? null : new ArrayList<String>(dataSet));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.img_progress_item_layout, parent, false);
		}
		ImageView img_item = getViewById(convertView, R.id.img_item);
		final ProgressBar progress = getViewById(convertView, R.id.progress);
		// Shown again on every bind, since a recycled row may have had its spinner hidden by an
		// earlier load.
		progress.setVisibility(View.VISIBLE);
		Glide.with(mContext).load(dataSet.get(position)).error(R.drawable.icon_default)
				.listener(new RequestListener<String, GlideDrawable>() {
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
						progress.setVisibility(View.GONE);
						// Returning false lets Glide carry on as usual: on failure it shows the
						// error drawable, and on success it puts the image into the view.
						return false;
					}

					@Override
					public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
							boolean isFromMemoryCache, boolean isFirstResource) {
						progress.setVisibility(View.GONE);
						return false;
					}
				}).into(img_item);
		return convertView;
	}
}
