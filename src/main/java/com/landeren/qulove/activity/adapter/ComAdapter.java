/*
 * Single-choice list of ConfigData names in layout_item rows. The chosen position gets the pink
 * rounded background with white text; every other row gets the gray outline with black text. The
 * two-argument constructor seeds the choice and setSeclection changes it later; the list must be
 * refreshed to repaint.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.ConfigData;

public class ComAdapter extends BaseAdapter<ConfigData> {

    private Context mContext;

    public ComAdapter(Context context) {
        super(context);
        mContext = context;
    }

    public ComAdapter(Context context,int clickTemp) {
        super(context);
        mContext = context;
        // Preselects this position before the first bind. -1, or any index outside the list,
        // leaves every row unselected.
        setSeclection(clickTemp);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_item, null);
            holder.text1 = getViewById(convertView, R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(dataSet.get(position).getConfigName());

        // Both branches set the background and the text color, so a recycled view never keeps the
        // selected look from another position.
        if (clickTemp == position) {
            holder.text1.setBackgroundResource(R.drawable.corner_pink_btn);
            holder.text1.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.text1.setBackgroundResource(R.drawable.corner_gray_line);
            holder.text1.setTextColor(mContext.getResources().getColor(R.color.txt_black));
        }


        return convertView;
    }

    private ViewHolder holder;

    /**
     * Starts at -1, so with the one-argument constructor no row is highlighted.
     */
    private int clickTemp = -1; // 标识选择的Item

    /**
     * 单选(单机时)
     */
    public void setSeclection(int position) {
        clickTemp = position;
    }


    class ViewHolder {
        TextView text1;
    }
}
