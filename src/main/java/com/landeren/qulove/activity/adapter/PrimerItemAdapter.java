/*
 * Lists Article entries under a fixed circle title passed in at construction. Each row shows the
 * circle title joined to the article title, the time-ago text, the author's name and avatar,
 * browse and review counts, and at most one article image. A divider layout is shown or hidden by
 * row position, and views are reused through a ViewHolder in the row's tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.utils.glide.GlideUtils;

public class PrimerItemAdapter extends BaseAdapter<Article> {

	private ViewHolder holder ;
	/**
	 * Prefix shared by every row's title, fixed for the adapter's lifetime.
	 */
	private String circletitle ;
	
	public PrimerItemAdapter(Context context, String circletitle) {
		super(context);
		this.circletitle = circletitle;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.primer_item_layout, null);
			holder.img_cover = (ImageView) getViewById(convertView, R.id.img_cover);
			holder.item_img = (ImageView) getViewById(convertView, R.id.item_img);
			holder.tv_item_title = (TextView) getViewById(convertView, R.id.tv_item_title);
			holder.tv_item_time = (TextView) getViewById(convertView, R.id.tv_item_time);
			holder.tv_item_name = (TextView) getViewById(convertView, R.id.tv_item_name);
			holder.tv_item_brower = (TextView) getViewById(convertView, R.id.tv_item_brower);
			holder.tv_item_review = (TextView) getViewById(convertView, R.id.tv_item_review);
			holder.layout_line = (LinearLayout) getViewById(convertView, R.id.layout_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article bean = dataSet.get(position);
		// With circletitle "Tips" and article title "Dating", the row reads "Tips | Dating".
		holder.tv_item_title.setText(circletitle + " | " + bean.getTitle());
		holder.tv_item_time.setText(bean.getTimeAgo());
		holder.tv_item_name.setText(bean.getUser().getNickName());
		holder.tv_item_brower.setText(bean.getBrowerNum());
		holder.tv_item_review.setText(bean.getReviewnum());
		GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.img_cover);
		// Only the first image in the list is shown. The image is cleared when the list is null or
		// empty.
		if (bean.getImageList() != null && bean.getImageList().size() >0) {
			GlideUtils.load(mContext, bean.getImageList().get(0), holder.item_img);
		} else {
			GlideUtils.clear(holder.item_img);
		}
		// The divider layout is hidden on the first row only and made visible on all others; both
		// branches are needed because a reused view may come from either kind of row.
		if (position == 0) {
			holder.layout_line.setVisibility(View.GONE);
		} else {
			holder.layout_line.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_cover;
		ImageView item_img;
		LinearLayout layout_line;
		TextView tv_item_title;
		TextView tv_item_time;
		TextView tv_item_name;
		TextView tv_item_brower;
		TextView tv_item_review;
	}
	
}
