/*
 * Binds Article entries to rows with a title, a relative time string and one round cover image.
 * The image comes from the first entry of the article's image list when that list is non-empty.
 * Otherwise the view is cleared and filled by article type, as the inline comment describes.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.utils.glide.GlideUtils;

public class SquareGoodAdapter extends BaseAdapter<Article> {
	private FallacyImageAdapter imageAdapter;
	private ViewHolder holder;

	public SquareGoodAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.square_good_item_layout,
					null);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
			holder.tv_item_info = getViewById(convertView, R.id.tv_item_info);
			holder.img_cover = getViewById(convertView, R.id.img_cover);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getTitle());
		holder.tv_item_info.setText(bean.getTimeAgo());
		// A null list and an empty list both take the fallback branch, and with three images only
		// index 0 is shown.
		if (bean.getImageList() != null && bean.getImageList().size() > 0) {
			GlideUtils.loadCircle(mContext, bean.getImageList().get(0),
					holder.img_cover);
		} else {
			// Type 3 uses the author's head image, so getUser() must be non-null here. Type 2 uses
			// the cover path, and other types show no image.
			GlideUtils.clear(holder.img_cover);
			// Clearing first keeps a reused row from showing the previous article's image when
			// this type loads none.
			if (bean.getType() == 3) {
				GlideUtils.loadCircle(mContext, bean.getUser().getHeadimg(),
						holder.img_cover);
			}
			if (bean.getType() == 2) {
				GlideUtils.loadCircle(mContext, bean.getCoverPath(),
						holder.img_cover);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		ImageView img_cover;
		TextView tv_item_info;
	}

}
