/*
 * Lists EvaluateList reviews in comment_item_layout rows with a star rating, the content, a time
 * string from DateUtils, and the avatar, nickname and level of one of the two people involved.
 * Which person is shown, and which profile a tap opens, both depend on comparing ids with
 * CommonUtils.getUserInfo(). A tap opens UserDetailActivity with targetUid and nickName extras,
 * and does nothing for a target whose type is 2.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.chat.UserDetailActivity;
import com.landeren.qulove.model.response.EvaluateList;
import com.landeren.qulove.model.response.PayUser;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.DateUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

public class CommentAdapter extends BaseAdapter<EvaluateList> {


    private ViewHolder holder;

    public CommentAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.comment_item_layout, null);

            holder.common_head_one_iv = getViewById(convertView, R.id.common_head_one_iv);
            holder.common_name_tv = getViewById(convertView, R.id.common_name_tv);
            holder.level = getViewById(convertView, R.id.level);
            holder.score_tv = getViewById(convertView, R.id.score_tv);
            holder.common_content_tv = getViewById(convertView, R.id.common_content_tv);
            holder.common_time_tv = getViewById(convertView, R.id.common_time_tv);

            holder.lay = getViewById(convertView, R.id.lay);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EvaluateList bean = dataSet.get(position);

        // The star value goes straight into the RatingBar.
        holder.score_tv.setRating(bean.getStar());
        holder.common_content_tv.setText(bean.getContent());
        // Concatenation turns getCreateTime() into its string form before DateUtils formats it.
        holder.common_time_tv.setText(DateUtils.getTimeState(bean.getCreateTime() + "", ""));

        // With a reUser present, the row shows reUser when user is the logged-in user, and user
        // otherwise. Without a reUser, it shows user.
        if (bean.getReUser() != null && bean.getUser().getId().equals(CommonUtils.getUserInfo().getId())) {
            GlideUtils.loadHead(mContext, bean.getReUser().getHeadimg(), holder.common_head_one_iv);
            holder.common_name_tv.setText(bean.getReUser().getNickname());
            holder.level.setText(bean.getReUser().getUserLevel());
        } else {
            GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.common_head_one_iv);
            holder.common_name_tv.setText(bean.getUser().getNickName());
            holder.level.setText(bean.getUser().getUserLevel());
        }
        // The listener reads the item back from this tag at click time, so it always acts on the
        // row's current data. lay is the row itself, whose plain tag holds the ViewHolder.
        holder.lay.setTag(R.id.lay, bean);
        // A new listener is attached on every bind. setOnClickListener replaces the previous one,
        // so a reused row fires only the current listener.
        holder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateList mData = (EvaluateList) v.getTag(R.id.lay);
                // Rows without a reUser ignore taps.
                if (mData.getReUser() != null) {
                    PayUser model = mData.getReUser();
                    // If the reUser is the logged-in user, the tap opens the other side, user,
                    // provided it exists and its type is not 2. Otherwise it opens the reUser when
                    // that type is not 2. Example: reUser id equals the own id and user type is 1,
                    // so the detail screen opens for user's id and nickname.
                    if (model.getId().equals(CommonUtils.getUserInfo().getId())) {
                        if (mData.getUser() != null && mData.getUser().getType() != 2) {
                            Intent intent = new Intent(mContext, UserDetailActivity.class);
                            intent.putExtra("targetUid", mData.getUser().getId());
                            intent.putExtra("nickName", mData.getUser().getNickName());
                            mContext.startActivity(intent);
                        }
                    } else {
                        if (model.getType() != 2) {
                            Intent intent = new Intent(mContext, UserDetailActivity.class);
                            intent.putExtra("targetUid", model.getId());
                            intent.putExtra("nickName", model.getNickname());
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView common_name_tv;
        TextView level;
        ImageView common_head_one_iv;
        RatingBar score_tv;
        TextView common_content_tv;
        TextView common_time_tv;
        LinearLayout lay;

    }
}
