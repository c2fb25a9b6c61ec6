/*
 * Shows price packages as ServiceModel rows, each with its price divided by 100 and marked 元 and
 * its Lovebi amount marked 恋爱币. The row at the position last passed to setSeclection gets a pink
 * outline, and every other row gets the plain grid background.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.ServiceModel;

public class PricePackageAdapter extends BaseAdapter<ServiceModel> {

	private ViewHolder holder ;
	private Context mContext;
	/**
	 * Selected position; -1 means none, since no row position is negative, so every row starts
	 * with the plain background.
	 */
	private int clickTemp = -1;

	public PricePackageAdapter(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Only stores the position; nothing here refreshes the list, so rows show the new highlight
	 * the next time getView binds them.
	 */
	public void setSeclection(int position) {    
		clickTemp = position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.price_item_layout, null);
			holder.tv_money = (TextView) getViewById(convertView, R.id.tv_money);
			holder.tv_love_bi = (TextView) getViewById(convertView, R.id.tv_love_bi);
			holder.grid_lay = (LinearLayout) getViewById(convertView, R.id.grid_lay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceModel bean = dataSet.get(position);
		holder.tv_money.setText(bean.getPrice()/100 + "元");
		holder.tv_love_bi.setText(bean.getLovebi() + "恋爱币");
		if (clickTemp == position) {
			holder.grid_lay.setBackgroundResource(R.drawable.corner_pink_line);
		} else {
			holder.grid_lay.setBackgroundResource(R.drawable.bg_gridview);
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout grid_lay;
		TextView tv_money;
		TextView tv_love_bi;
	}

}
