/*
 * Shows one avatar per User in article_reward_item_layout and loads each head image through
 * GlideUtils. A User whose headimg equals the string form of the list_icon_more_exceptional
 * resource id is a marker entry and is drawn from that local drawable, not from a remote image.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.glide.GlideUtils;

public class ArticleRewardAdapter extends BaseAdapter<User> {


    private ViewHolder holder;

    public ArticleRewardAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.article_reward_item_layout, null);
            holder.item_img = getViewById(convertView, R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User bean = dataSet.get(position);
        // The marker is matched by comparing the resource id as a decimal string. Whoever builds
        // that entry must store String.valueOf of the same id in headimg.
        if (String.valueOf(R.drawable.list_icon_more_exceptional).equals(bean.getHeadimg())) {
            GlideUtils.loadHead(mContext, R.drawable.list_icon_more_exceptional, holder.item_img);
        } else {
            GlideUtils.loadHead(mContext, bean.getHeadimg(), holder.item_img);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView item_img;
    }
}
