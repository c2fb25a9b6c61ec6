/*
 * Binds each User in the inherited data list to a search-result row showing nickname, a short text
 * line, age, constellation and a head image. getView inflates a row only when no view is offered
 * for reuse, and stores a ViewHolder in the view's tag so later binds of that view skip the child
 * lookups.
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

public class SearchAdapter extends BaseAdapter<User> {
	private FallacyImageAdapter imageAdapter;
	private ViewHolder holder;

	public SearchAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			// A null parent is passed to inflate, which the SuppressLint annotation above allows
			// without a lint warning.
			convertView = mInflater.inflate(R.layout.home_search_item_layout,
					null);
			holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
			holder.tv_gender = getViewById(convertView, R.id.tv_gender);
			holder.tv_item_desc = getViewById(convertView, R.id.tv_item_desc);
			holder.tv_constellation = getViewById(convertView, R.id.tv_constellation);
			holder.item_img = getViewById(convertView, R.id.item_img);

			// The tag is the only link from a recycled row back to its holder, and the else branch
			// reads it back.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		User bean = dataSet.get(position);
		holder.tv_item_name.setText(bean.getNickName());
		holder.tv_item_desc.setText(bean.getLoveword());
		holder.tv_gender.setText(bean.getAge());
		// The age text is set first, then the same view is passed with the sex value to
		// setSexDrawables, so one label carries both.
		CommonUtils.setSexDrawables(mContext, holder.tv_gender, bean.getSex());
		holder.tv_constellation.setText(bean.getConstellation());
		GlideUtils.loadHead(mContext, bean.getHeadimg(),holder.item_img);
		return convertView;
	}

	class ViewHolder {
		TextView tv_item_name;
		ImageView item_img;
		TextView tv_item_desc;
		TextView tv_gender;
		TextView tv_constellation;
	}

}
