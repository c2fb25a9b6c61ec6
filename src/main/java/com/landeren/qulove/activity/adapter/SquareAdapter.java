/*
 * Binds CircleType entries to rows with title, description, a today count after a fixed label, and
 * a cover image loaded through GlideUtils.loadCircle. Rows are inflated once and reused through
 * the holder stored in each view's tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.utils.glide.GlideUtils;

public class SquareAdapter extends BaseAdapter<CircleType> {
	private FallacyImageAdapter imageAdapter;
	private ViewHolder holder;

	public SquareAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.square_item_layout, null);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
			holder.tv_item_info = getViewById(convertView, R.id.tv_item_info);
			holder.tv_item_num = getViewById(convertView, R.id.tv_item_num);
			holder.img_cover = getViewById(convertView, R.id.img_cover);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleType bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getTitle());
		holder.tv_item_info.setText(bean.getDescription());
		// Concatenation converts the count to text whatever its type, so setText receives a
		// CharSequence rather than an int resource id; for example, 12 gives the label followed by
		// 12.
		holder.tv_item_num.setText("今日:"+bean.getTodayNum());
		GlideUtils.loadCircle(mContext, bean.getImgurl(), holder.img_cover);
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		ImageView img_cover;
		TextView tv_item_info;
		TextView tv_item_num;
	}

}
