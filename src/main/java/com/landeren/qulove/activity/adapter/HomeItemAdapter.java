/*
 * Builds each row of a list of User records. On first use a row layout is inflated and its child
 * views are looked up once into a ViewHolder stored as the view's tag; on reuse the holder is read
 * back from that tag. Every call then rebinds all fields from dataSet at the given position, so a
 * recycled row never keeps the previous user's name, level, age, sex icon, star sign, attention
 * count or image request.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

public class HomeItemAdapter extends BaseAdapter<User>{

	/**
	 * Scratch reference overwritten on every getView call; each row view keeps its own holder in
	 * its tag, so this field carries no state from one row to the next.
	 */
	private ViewHolder holder ;
	
	public HomeItemAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_item_layout, null);
			holder.tv_item_name = (TextView) getViewById(convertView, R.id.tv_item_name);
			holder.tv_level = (TextView) getViewById(convertView, R.id.tv_level);
			holder.tv_gender = (TextView) getViewById(convertView, R.id.tv_gender);
			holder.tv_star = (TextView) getViewById(convertView, R.id.tv_star);
			holder.tv_attention = (TextView) getViewById(convertView, R.id.tv_attention);
			holder.item_img = (ImageView) getViewById(convertView, R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getNickName());
		holder.tv_level.setText(bean.getUserLevel());
		holder.tv_gender.setText(bean.getAge());
		CommonUtils.setSexDrawables(mContext, holder.tv_gender, bean.getSex());
		holder.tv_star.setText(bean.getConstellation());
		holder.tv_attention.setText(bean.getAttention());
		GlideUtils.load(mContext, bean.getHeadimg(), holder.item_img);
		return convertView;
	}

	class ViewHolder {
		ImageView item_img;
		TextView  tv_level;
		TextView  tv_gender;
		TextView  tv_star;
		TextView  tv_attention;
		TextView  tv_item_name;
	}
	
}
