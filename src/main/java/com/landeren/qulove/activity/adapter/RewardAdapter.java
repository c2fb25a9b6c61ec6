/*
 * Lists rewards as rows with the avatar and nickname taken from each RewardItem's user and the
 * Lovebi amount prefixed with a plus sign. Each row view is inflated once, and its views are kept
 * in a ViewHolder tagged on the view.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.RewardItem;
import com.landeren.qulove.utils.glide.GlideUtils;

public class RewardAdapter extends BaseAdapter<RewardItem>{

	private ViewHolder holder ;
	
	public RewardAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.reward_item_layout, null);
			holder.item_img = (ImageView) getViewById(convertView, R.id.item_img);
			holder.tv_item_name = (TextView) getViewById(convertView, R.id.tv_item_name);
			holder.tv_item_num = (TextView) getViewById(convertView, R.id.tv_item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RewardItem bean = dataSet.get(position);
		// A reward of 20 Lovebi shows as "+20"; string concatenation accepts whatever type
		// getLovebi returns.
		holder.tv_item_num.setText("+" + bean.getLovebi());
		holder.tv_item_name.setText(bean.getUser().getNickName());
		GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.item_img);
		return convertView;
	}

	class ViewHolder {
		ImageView item_img;
		TextView  tv_item_name;
		TextView  tv_item_num;
	}
	
}
