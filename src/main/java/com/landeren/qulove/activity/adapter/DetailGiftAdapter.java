/*
 * Fills one list row per Gift with its name and a circular image loaded through GlideUtils, and
 * reuses recycled rows through a ViewHolder stored as the row's tag.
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

public class DetailGiftAdapter extends BaseAdapter<Gift> {

    private ViewHolder holder;

    public DetailGiftAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its two views are looked up and cached in the tag. Later calls with a recycled row
        // only read that tag back, which avoids repeated view lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_gift_item_layout, null);
            holder.tv_item_title = getViewById(convertView, R.id.tv_item_title);
            holder.item_img = getViewById(convertView, R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Gift bean = dataSet.get(position);
        holder.tv_item_title.setText(bean.getGiftName());
        GlideUtils.loadCircle(mContext, bean.getImgurl(), holder.item_img);
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_title;
        ImageView item_img;
    }
}
