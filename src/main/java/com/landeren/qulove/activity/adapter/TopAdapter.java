/*
 * Binds each Article to a row showing only its title, inflating the row layout once and reusing it
 * through a ViewHolder stored in the view's tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Article;

public class TopAdapter extends BaseAdapter<Article> {
	private FallacyImageAdapter imageAdapter;
	private ViewHolder holder;

	public TopAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.square_top_item_layout,
					null);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);

			// Without this tag, the else branch would get null from getTag and fail on the next
			// line.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Article bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getTitle());
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
	}
}
