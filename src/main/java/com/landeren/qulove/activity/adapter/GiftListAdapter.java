/*
 * Shows each Gift in the gift list with its name, its count prefixed by "X", and a circular image.
 * Rows are recycled through a ViewHolder stored as the row tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Gift;
import com.landeren.qulove.utils.glide.GlideUtils;

//礼物列表
public class GiftListAdapter extends BaseAdapter<Gift> {

    private ViewHolder holder;

    public GiftListAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gift_item_layout, null);
            holder.tv_item_title = getViewById(convertView, R.id.tv_item_title);
            holder.tv_item_num = getViewById(convertView, R.id.tv_item_num);
            holder.item_img = getViewById(convertView, R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Gift bean = dataSet.get(position);
        holder.tv_item_title.setText(bean.getGiftName());
        // The count is concatenated after "X", so a num of 3 shows "X3".
        holder.tv_item_num.setText("X" + bean.getNum());
        GlideUtils.loadCircle(mContext, bean.getImgurl(), holder.item_img);
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_title;
        TextView tv_item_num;
        ImageView item_img;
    }
}
