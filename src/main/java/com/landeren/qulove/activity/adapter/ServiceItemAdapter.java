/*
 * Turns each ServiceModel in the inherited dataSet into a reused cell with the title and a
 * price-and-duration line, and paints the cell at the stored index with the pressed background.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.ServiceModel;

/**
 * 可选的恋爱套餐格子：名称、爱币与时长，选中的一格（setIndex）高亮。
 */
public class ServiceItemAdapter extends BaseAdapter<ServiceModel> {
	private ViewHolder holder;
	/** 选中的位置，-1 为未选 */
	private int index = -1;

	public ServiceItemAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_service_item, null);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
			holder.tv_item_info = getViewById(convertView, R.id.tv_item_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceModel bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getTitle());
		// getTime() is divided by 60000, which treats it as milliseconds: a time of 1800000 shows
		// as 30分钟.
		holder.tv_item_info.setText(bean.getLovebi() + " 爱币/" + bean.getTime() / 60000 + "分钟");
		// Both branches set a background, so a recycled cell never keeps the highlight of a row it
		// showed earlier.
		convertView.setBackgroundResource(index == position ? R.drawable.corner_gift_btn_press : R.drawable.corner_gift_btn);
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		TextView tv_item_info;
	}

	/**
	 * Only stores the position; cells already drawn change only when getView runs for them again.
	 */
	public void setIndex(int index) {
		this.index = index;
	}
}
