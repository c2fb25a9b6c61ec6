/*
 * Fills notification rows from stored Notice records. A row view is inflated once, its views are
 * found through findViewById and held in a tagged ViewHolder, and each call then writes the
 * formatted time and push text for the given position.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.utils.DateUtils;
import com.landeren.qulove.utils.db.Notice;
import com.landeren.qulove.widget.CircleImageView;

public class NoticeAdapter extends BaseAdapter<Notice> {

	private ViewHolder holder;

	public NoticeAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.notice_item_layout, null);
			holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
			holder.tv_notice_time = (TextView) convertView.findViewById(R.id.tv_notice_time);
			holder.tv_notice_text = (TextView) convertView.findViewById(R.id.tv_notice_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Notice bean = dataSet.get(position);
		// The notice's time goes through DateUtils.getTime before display, while the push content
		// is shown as stored; both are rewritten on reused views.
		holder.tv_notice_time.setText(DateUtils.getTime(bean.getTime()));
		holder.tv_notice_text.setText(bean.getPushContent());
		return convertView;
	}

	class ViewHolder {
		CircleImageView img_head;
		TextView tv_notice_time;
		TextView tv_notice_text;
	}

}
