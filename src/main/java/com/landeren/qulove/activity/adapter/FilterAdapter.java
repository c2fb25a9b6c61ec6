/*
 * Shows each ConfigData as a CheckBox row labelled with its config name and ticked to match its
 * check flag. Rows are recycled through a ViewHolder stored as the row tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.ConfigData;

public class FilterAdapter extends BaseAdapter<ConfigData> {

    private ViewHolder holder;

    public FilterAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.filter_item_layout, null);
            holder.ck_item_title = getViewById(convertView, R.id.ck_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConfigData bean = dataSet.get(position);
        holder.ck_item_title.setText(bean.getConfigName());
        // The checked state is set in both branches so a recycled row never keeps another item's
        // tick. This method only reads the flag and never writes it, so the box changes only when
        // the flag changes and the row is bound again.
        if (bean.isCheckFlag()) {
            holder.ck_item_title.setChecked(true);
        } else {
            holder.ck_item_title.setChecked(false);
        }
        return convertView;
    }

    class ViewHolder {
        CheckBox ck_item_title;
    }
}
