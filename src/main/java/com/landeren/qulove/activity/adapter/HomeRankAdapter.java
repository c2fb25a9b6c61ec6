/*
 * Binds a compact User row showing only nickname, attention count and head image. The row layout
 * is inflated once per view, and its three child views are cached in a ViewHolder kept in the
 * view's tag.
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
import com.landeren.qulove.utils.glide.GlideUtils;

public class HomeRankAdapter extends BaseAdapter<User> {

	private ViewHolder holder ;

	public HomeRankAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.home_rank_item_layout, null);
			holder.tv_item_name = (TextView) getViewById(convertView, R.id.tv_item_name);
			holder.tv_attention = (TextView) getViewById(convertView, R.id.tv_attention);
			holder.item_img = (ImageView) getViewById(convertView, R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, including for reused views, so no value from the
		// row that last used this view survives.
		User bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getNickName());
		holder.tv_attention.setText(bean.getAttention());
		GlideUtils.load(mContext, bean.getHeadimg(), holder.item_img);
		return convertView;
	}

	class ViewHolder {
		ImageView item_img;
		TextView tv_attention;
		TextView tv_item_name;
	}

}
