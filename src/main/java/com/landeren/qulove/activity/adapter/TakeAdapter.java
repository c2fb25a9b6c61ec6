/*
 * Binds OrderItem entries to rows showing the poster's head image, nickname and level, the
 * description, a type label and one action button. The signed-in user from CommonUtils.getUserInfo
 * decides the action: own items show cancel, others show take, and neither shows when no user info
 * exists. Clicks go to the TakeFragment given at construction through cancelOrder or takeOrder.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.chat.TakeFragment;
import com.landeren.qulove.model.response.OrderItem;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

public class TakeAdapter extends BaseAdapter<OrderItem> {
	private ViewHolder holder;
	private TakeFragment fragment;

	public TakeAdapter(Context context, TakeFragment fragment) {
		super(context);
		this.fragment = fragment;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.take_item_layout, null);
			holder.img_cover = getViewById(convertView, R.id.img_cover);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
			holder.tv_level = getViewById(convertView, R.id.tv_level);
			holder.tv_item_desc = getViewById(convertView, R.id.tv_item_desc);
			holder.tv_item_type = getViewById(convertView, R.id.tv_item_type);
			holder.tv_item_time = getViewById(convertView, R.id.tv_item_time);
			holder.tv_cancel = getViewById(convertView, R.id.tv_cancel);
			holder.tv_take = getViewById(convertView, R.id.tv_take);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderItem bean = dataSet.get(position);
		holder.tv_item_desc.setText(bean.getDescription());
		User user = bean.getUser();
		if (user != null) {
			GlideUtils.loadHead(mContext, user.getHeadimg(), holder.img_cover);
			holder.tv_item_name.setText(user.getNickName());
			holder.tv_level.setText(user.getUserLevel());
		}
		// Types 1, 2 and 3 each map to a fixed label, and since the checks are independent ifs at
		// most one matches.
		if (bean.getType() == 1) {
			holder.tv_item_type.setText("聊天");
		}
		if (bean.getType() == 2) {
			holder.tv_item_type.setText("魅力速配");
		}
		if (bean.getType() == 3) {
			holder.tv_item_type.setText("赏金猎人");
		}
		// Both buttons are hidden first so a reused row never keeps its previous item's button;
		// the check below then shows at most one.
		holder.tv_cancel.setVisibility(View.GONE);
		holder.tv_take.setVisibility(View.GONE);
		if(CommonUtils.getUserInfo() != null){
			// getUid() is dereferenced without a check, so each item needs a uid here; it is
			// compared by equals with the current user's id.
			if(bean.getUid().equals(CommonUtils.getUserInfo().getId())){
				holder.tv_cancel.setVisibility(View.VISIBLE);
			} else {
				holder.tv_take.setVisibility(View.VISIBLE);
			}
		}
		// The item travels in the button's tag and the listener reads it back on click, so the
		// click acts on the item bound to that view at that moment.
		holder.tv_cancel.setTag(bean);
		holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderItem item = (OrderItem)v.getTag();
				fragment.cancelOrder(item);
			}
		});
		
		holder.tv_take.setTag(bean);
		holder.tv_take.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderItem item = (OrderItem)v.getTag();
				fragment.takeOrder(item);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView img_cover;
		TextView tv_item_name;
		TextView tv_level;
		TextView tv_item_desc;
		TextView tv_item_type;
		TextView tv_item_time;
		TextView tv_cancel;
		TextView tv_take;
	}

}
