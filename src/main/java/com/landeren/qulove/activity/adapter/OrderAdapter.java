/*
 * Renders order rows from UserOrderList entries, reusing row views through a ViewHolder held in
 * each view's tag. For each position it writes the creation time, an order number, a description
 * that falls back to the service item's, the avatar, name and level of one of the order's two
 * users, and a status badge whose text, background and colour depend on the status code.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.ResUser;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.model.response.UserOrderList;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.DateUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

public class OrderAdapter extends BaseAdapter<UserOrderList> {

	private ViewHolder holder ;
	
	public OrderAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.order_item_layout, null);
			holder.item_avater_img = (ImageView) getViewById(convertView, R.id.item_avater_img);
			holder.item_name = (TextView) getViewById(convertView, R.id.item_name);
			holder.level = (TextView) getViewById(convertView, R.id.level);
			holder.item_desp = (TextView) getViewById(convertView, R.id.item_desp);
			holder.item_status = (TextView) getViewById(convertView, R.id.item_status);
			holder.item_no = (TextView) getViewById(convertView, R.id.item_no);
			holder.item_time = (TextView) getViewById(convertView, R.id.item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserOrderList bean = dataSet.get(position);
		// The creation time is turned into a string by concatenation before DateUtils.getTimeState
		// is called with an empty second argument.
		holder.item_time.setText(DateUtils.getTimeState(bean.getCreateTime() + "", ""));
		// For an order whose id is 42 this shows "NO.42".
		holder.item_no.setText("NO." + bean.getId());
		holder.item_desp.setText(bean.getDescription());
		// TextUtils.isEmpty is true for both null and "", so either case falls back to the service
		// item's description when a service item exists.
		if (TextUtils.isEmpty(bean.getDescription()) && bean.getServiceItem() != null) {
			holder.item_desp.setText(bean.getServiceItem().getDescription());
		}
		if (bean.getResUser() != null) {
			ResUser resUser = bean.getResUser();
			// The response user is shown unless its id equals the id from
			// CommonUtils.getUserInfo(); an empty id also counts as different. When the ids match,
			// the order's own user is shown instead, and if that user is null the avatar, name and
			// level keep what the view last displayed.
			if (TextUtils.isEmpty(resUser.getId()) || !resUser.getId().equals(CommonUtils.getUserInfo().getId())) {
				GlideUtils.loadHead(mContext, resUser.getHeadimg(), holder.item_avater_img);
				holder.item_name.setText(resUser.getNickname());
				holder.level.setText(resUser.getUserLevel());
			} else if (bean.getUser() != null) {
				GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.item_avater_img);
				holder.item_name.setText(bean.getUser().getNickName());
				holder.level.setText(bean.getUser().getUserLevel());
			}
		} else if (bean.getUser() != null) {
			User user = bean.getUser();
			GlideUtils.loadHead(mContext, user.getHeadimg(), holder.item_avater_img);
			holder.item_name.setText(user.getNickName());
			holder.level.setText(user.getUserLevel());
		}
		// Codes 0 and 1 (not started, accepted) share the green badge, 2 (activated) uses the pink
		// badge and theme colour, and 3 and 4 (completed, cancelled) share the grey style; any
		// other code changes nothing, so the badge keeps its previous look.
		switch (bean.getStatu()) {
			case 0:
				holder.item_status.setText("未开始");
				holder.item_status.setBackgroundResource(R.drawable.corner_green_line);
				holder.item_status.setTextColor(mContext.getResources().getColor(R.color.green_color));
				break;
			case 1:
				holder.item_status.setText("已接单");
				holder.item_status.setBackgroundResource(R.drawable.corner_green_line);
				holder.item_status.setTextColor(mContext.getResources().getColor(R.color.green_color));
				break;
			case 2:
				holder.item_status.setText("已激活");
				holder.item_status.setBackgroundResource(R.drawable.corner_pink_line);
				holder.item_status.setTextColor(mContext.getResources().getColor(R.color.theme_color));
				break;
			case 3:
				holder.item_status.setText("已完成");
				holder.item_status.setBackgroundResource(R.drawable.corner_cancel_line);
				holder.item_status.setTextColor(mContext.getResources().getColor(R.color.txt_aaaaaa));
				break;
			case 4:
				holder.item_status.setText("已取消");
				holder.item_status.setBackgroundResource(R.drawable.corner_cancel_line);
				holder.item_status.setTextColor(mContext.getResources().getColor(R.color.txt_aaaaaa));
				break;
			default:
				break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView item_avater_img;
		TextView  item_name;
		TextView  level;
		TextView  item_desp;
		TextView  item_status;
		TextView  item_no;
		TextView  item_time;
	}
	
}
