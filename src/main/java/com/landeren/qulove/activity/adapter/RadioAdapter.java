package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.landeren.qulove.R;

/**
 * Single-choice list of names: the row at the selection is checked.
 */
public class RadioAdapter extends BaseAdapter<String> {

    private int clickTemp = -1;

    public RadioAdapter(Context context) {
        super(context);
    }

    /** Takes effect on the next getView; -1 checks no row. */
    public void setSeclection(int position) {
        clickTemp = position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.radio_item_layout, null);
        }
        RadioButton radio = getViewById(convertView, R.id.radio);
        radio.setText(dataSet.get(position));
        radio.setChecked(clickTemp == position);
        return convertView;
    }
}
