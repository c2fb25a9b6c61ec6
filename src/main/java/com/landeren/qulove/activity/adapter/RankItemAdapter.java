/*
 * Draws ranking rows of User records in one of four modes chosen by the type given at
 * construction. Every row shows nickname, age with a sex icon, star sign and avatar, plus a rank
 * number for the first 51 positions and one of two divider views depending on whether it is the
 * last row. Type 1 shows the user's love word, while types 2 to 4 hide it and show a coloured
 * badge with a charm, wealth or activity value. Row views are reused through a ViewHolder held in
 * the view's tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

public class RankItemAdapter extends BaseAdapter<User> {

	private ViewHolder holder;
	/**
	 * Display mode: 1 description, 2 charm, 3 wealth, 4 activity; any other value leaves the
	 * description and badge visibility as the view already had them.
	 */
	private int type;

	public RankItemAdapter(Context context, int type) {
		super(context);
		this.type = type;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.rank_item_layout, null);
			holder.img_cover = (ImageView) getViewById(convertView, R.id.img_cover);
			holder.tv_item_name = (TextView) getViewById(convertView, R.id.tv_item_name);
			holder.tv_gender = (TextView) getViewById(convertView, R.id.tv_gender);
			holder.tv_item_desc = (TextView) getViewById(convertView, R.id.tv_item_desc);
			holder.tv_constellation = (TextView) getViewById(convertView, R.id.tv_constellation);
			holder.layout_rank_info = (LinearLayout) getViewById(convertView, R.id.layout_rank_info);
			holder.tv_rank_name = (TextView) getViewById(convertView, R.id.tv_rank_name);
			holder.tv_rank_num = (TextView) getViewById(convertView, R.id.tv_rank_num);
			holder.tv_rank_order = (TextView) getViewById(convertView, R.id.tv_rank_order);
			holder.line1 = getViewById(convertView, R.id.line1);
			holder.line2 = getViewById(convertView, R.id.line2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getNickName());
		holder.tv_gender.setText(bean.getAge());
		CommonUtils.setSexDrawables(mContext, holder.tv_gender, bean.getSex());
		holder.tv_constellation.setText(bean.getConstellation());
		holder.tv_item_desc.setText(bean.getLoveword());
		GlideUtils.loadHead(mContext, bean.getHeadimg(), holder.img_cover);

		// The rank number is hidden first so that a reused view from a top row does not keep its
		// number when bound to a later one.
		holder.tv_rank_order.setVisibility(View.GONE);
		// With getCount() of 10, only position 9 shows line2 and hides line1; positions 0 to 8 do
		// the reverse.
		if (position == getCount() -1) {
			holder.line1.setVisibility(View.GONE);
			holder.line2.setVisibility(View.VISIBLE);
		} else {
			holder.line1.setVisibility(View.VISIBLE);
			holder.line2.setVisibility(View.GONE);
		}
		// Positions 0 to 50 show their one-based rank, so position 0 reads "1" and position 50
		// reads "51"; position 51 and beyond stay hidden.
		if (position <= 50) {
			holder.tv_rank_order.setVisibility(View.VISIBLE);
			holder.tv_rank_order.setText(String.valueOf(position + 1));
		}

		switch (type) {
			case 1:
				holder.tv_item_desc.setVisibility(View.VISIBLE);
				holder.layout_rank_info.setVisibility(View.GONE);
				break;
			case 2:  //魅力
				holder.tv_item_desc.setVisibility(View.GONE);
				holder.layout_rank_info.setVisibility(View.VISIBLE);
				holder.layout_rank_info.setBackgroundResource(R.drawable.corner_blue_btn);
				holder.tv_rank_name.setText("魅力");
				// Types 2, 3 and 4 differ only in badge background, label, the User value shown
				// (attention, Lovebi or active count) and the number's colour.
				holder.tv_rank_num.setText(bean.getAttention());
				holder.tv_rank_num.setTextColor(mContext.getResources().getColor(R.color.blue_color));
				break;
			case 3: //财富
				holder.tv_item_desc.setVisibility(View.GONE);
				holder.layout_rank_info.setVisibility(View.VISIBLE);
				holder.layout_rank_info.setBackgroundResource(R.drawable.corner_yellow_btn);
				holder.tv_rank_name.setText("财富");
				holder.tv_rank_num.setText(bean.getLovebi());
				holder.tv_rank_num.setTextColor(mContext.getResources().getColor(R.color.yellow_color));
				break;
			case 4: //活跃
				holder.tv_item_desc.setVisibility(View.GONE);
				holder.layout_rank_info.setVisibility(View.VISIBLE);
				holder.layout_rank_info.setBackgroundResource(R.drawable.corner_active_btn);
				holder.tv_rank_name.setText("活跃");
				holder.tv_rank_num.setText(bean.getActiveNum());
				holder.tv_rank_num.setTextColor(mContext.getResources().getColor(R.color.active_color));
				break;
			default:
				break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_cover;
		TextView tv_item_name;
		TextView tv_constellation;
		TextView tv_gender ;
		TextView tv_item_desc;
		TextView tv_rank_name;
		TextView tv_rank_num;
		TextView tv_rank_order;
		View line1;
		View line2;
		LinearLayout layout_rank_info;
	}

}
