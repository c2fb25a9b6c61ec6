/*
 * Binds ServiceModel entries to rows that show a description plus either a text badge or a
 * review-state icon, and draws a different divider under the final row. Type 0 gets a fixed text
 * label and hides the icon. Any other type hides the label and picks the icon from status 0, 1 or
 * 2. Each bind sets both visibilities explicitly because inflated rows are reused for other
 * positions.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.ServiceModel;

public class ServiceItemAdater extends BaseAdapter<ServiceModel> {
	private ViewHolder holder;

	public ServiceItemAdater(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.service_item_layout, null);
			holder.service_title = getViewById(convertView, R.id.service_title);
			holder.service_status = getViewById(convertView, R.id.service_status);
			holder.verify_status = getViewById(convertView, R.id.verify_status);
			holder.split_view = getViewById(convertView, R.id.split_view);
			holder.line_view = getViewById(convertView, R.id.line_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceModel bean = dataSet.get(position);
		holder.service_title.setText(bean.getDescription());
		// Example: type 0 shows service_status with its label and sets verify_status GONE, while
		// type 1 with status 2 hides the label and shows service_icon_fail.
		if (bean.getType() == 0) {
			holder.service_status.setText("系统");
			holder.service_status.setVisibility(View.VISIBLE);
			holder.verify_status.setVisibility(View.GONE);
		} else {
			holder.service_status.setVisibility(View.GONE);
			holder.verify_status.setVisibility(View.VISIBLE);
			if(bean.getStatus() == 0){
				holder.verify_status.setImageResource(R.drawable.service_icon_review);
			} else if (bean.getStatus() == 1){
				holder.verify_status.setImageResource(R.drawable.service_icon_pass);
			} else if (bean.getStatus() == 2){
				holder.verify_status.setImageResource(R.drawable.service_icon_fail);
			}
		}
		// Only the last position (size - 1, for example 4 of 5 items) swaps split_view for
		// line_view, and every other row shows split_view.
		if (position == dataSet.size() - 1) {
			holder.split_view.setVisibility(View.GONE);
			holder.line_view.setVisibility(View.VISIBLE);
		} else {
			holder.split_view.setVisibility(View.VISIBLE);
			holder.line_view.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView service_title;
		TextView service_status;
		ImageView verify_status;
		View split_view;
		View line_view;
	}

}
