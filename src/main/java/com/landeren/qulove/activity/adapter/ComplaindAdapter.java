/*
 * Shows a list of plain strings in square_complaind_item_layout rows, each with a check image
 * drawn as checked only at curPosition. Callers read and set the choice through getCurPosition and
 * setCurPosition, then refresh the list so rows redraw.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;

public class ComplaindAdapter extends BaseAdapter<String> {


    private ViewHolder holder;
    /**
     * -1 means nothing is chosen, and getCurPosition returns it unchanged, so callers can test for
     * -1 before using it as an index.
     */
    private int curPosition = -1;// 记录上一次选中图片位置，本次位置

    public ComplaindAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.square_complaind_item_layout, null);

            holder.tv_name = getViewById(convertView, R.id.tv_name);
            holder.item_img = getViewById(convertView, R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String title = dataSet.get(position);
        holder.tv_name.setText(title);
        // The background is set in both branches because a recycled row would otherwise keep the
        // checked image.
        if (curPosition == position) {
            holder.item_img.setBackgroundResource(R.drawable.toolbar_check_box_pre);
        } else {
            holder.item_img.setBackgroundResource(R.drawable.toolbar_check_box);
        }
        return convertView;
    }


    public int getCurPosition() {
        return curPosition;
    }

    /**
     * Only stores the position; the check images change on the next refresh.
     */
    public void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView item_img;
    }
}
