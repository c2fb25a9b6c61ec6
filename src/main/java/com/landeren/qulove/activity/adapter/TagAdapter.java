/*
 * Shows CircleType titles as radio buttons, with at most one checked: the one at selPosition. The
 * selection is kept only in the adapter and applied in getView. A caller that changes it through
 * setSelPosition must refresh the list to see the new check state.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.CircleType;

public class TagAdapter extends BaseAdapter<CircleType> {
	private ViewHolder holder;
	/**
	 * -1 matches no position, so nothing is checked until a position is set.
	 */
	private int selPosition = -1;

	public TagAdapter(Context context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.layout_tag_item, null);
			holder.tv_item_title = getViewById(convertView, R.id.tv_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CircleType bean = dataSet.get(position);
		holder.tv_item_title.setText(bean.getTitle());
		if(selPosition == position){
			holder.tv_item_title.setChecked(true);
		} else {
			holder.tv_item_title.setChecked(false);
		}
		return convertView;
	}

	public int getSelPosition() {
		return selPosition;
	}

	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
	}

	class ViewHolder {
		RadioButton tv_item_title;
	}

}
