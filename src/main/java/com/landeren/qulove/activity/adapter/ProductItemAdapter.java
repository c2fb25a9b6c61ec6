/*
 * Binds AdData items to rows holding a title and an image loaded from the item's image URL. Each
 * row is inflated once, and its two views are kept in a ViewHolder set as the view's tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.AdData;
import com.landeren.qulove.utils.glide.GlideUtils;

public class ProductItemAdapter extends BaseAdapter<AdData>{

	private ViewHolder holder ;
	
	public ProductItemAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.product_item_layout, null);
			holder.tv_item_name = (TextView) getViewById(convertView, R.id.tv_item_name);
			holder.item_img = (ImageView) getViewById(convertView, R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields are written on every call, including for reused views, so the title always
		// matches the item at this position.
		AdData bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getTitle());
		GlideUtils.load(mContext, bean.getImgurl(), holder.item_img);
		return convertView;
	}

	class ViewHolder {
		ImageView item_img;
		TextView  tv_item_name;
	}
	
}
