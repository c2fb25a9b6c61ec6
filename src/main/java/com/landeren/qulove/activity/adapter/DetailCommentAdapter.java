/*
 * Binds EvaluateList reviews to detail_comment_item_layout rows with the reviewer's avatar and
 * nickname, a star rating, the text and the add time. Unlike CommentAdapter, it always shows the
 * review's own user and attaches no click handling.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.EvaluateList;
import com.landeren.qulove.utils.glide.GlideUtils;

public class DetailCommentAdapter extends BaseAdapter<EvaluateList> {


    private ViewHolder holder;

    public DetailCommentAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.detail_comment_item_layout, null);
            holder.img_cover = getViewById(convertView, R.id.img_cover);
            holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
            holder.tv_item_time = getViewById(convertView, R.id.tv_item_time);
            holder.tv_item_txt = getViewById(convertView, R.id.tv_item_txt);
            holder.ratingbar = getViewById(convertView, R.id.ratingbar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        EvaluateList bean = dataSet.get(position);
        // getUser() must be non-null for every item, since its head image and nickname are read
        // directly.
        GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.img_cover);
        holder.tv_item_name.setText(bean.getUser().getNickName());
        // The star value passes through Float.valueOf before the RatingBar receives it; for
        // example, 4 becomes 4.0f.
        holder.ratingbar.setRating(Float.valueOf(bean.getStar()));
        holder.tv_item_txt.setText(bean.getContent());

        // addtime is shown as the model gives it, with no DateUtils formatting, unlike the create
        // time in CommentAdapter.
        holder.tv_item_time.setText(bean.getAddtime());
        return convertView;
    }

    class ViewHolder {
        ImageView img_cover;
        TextView tv_item_name;
        TextView tv_item_txt;
        TextView tv_item_time;
        RatingBar ratingbar;
    }
}
