/*
 * Binds User entries to attention_item_layout rows showing avatar, nickname, level, a gender view
 * carrying the age, the constellation and the user's loveword. Styling the gender view is handed
 * to CommonUtils.setSexDrawables, and avatar loading to GlideUtils.loadHead; both use the context
 * stored at construction. Each row's ViewHolder rides on its tag for reuse.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.User;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.utils.glide.GlideUtils;

public class AttentionAdapter extends BaseAdapter<User> {


    private ViewHolder holder;

    /**
     * The constructor's context, kept here for styling the gender view and loading avatars.
     */
    private Context mContext;

    public AttentionAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.attention_item_layout, null);
            holder.item_avater_img = getViewById(convertView, R.id.item_avater_img);
            holder.item_name = getViewById(convertView, R.id.item_name);
            holder.level = getViewById(convertView, R.id.level);
            holder.gender = getViewById(convertView, R.id.gender);
            holder.star = getViewById(convertView, R.id.star);
            holder.item_desp = getViewById(convertView, R.id.item_desp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User bean = dataSet.get(position);
        holder.item_name.setText(bean.getNickName());
        // CommonUtils styles the gender view from the sex value, and the next line writes the age
        // into the same view, so one view carries both.
        CommonUtils.setSexDrawables(mContext, holder.gender, bean.getSex());
        holder.gender.setText(bean.getAge());
        holder.level.setText(bean.getUserLevel());
        holder.star.setText(bean.getConstellation());
        // An empty constellation hides the star view rather than leaving a blank gap. Visibility
        // is set in both branches because views are reused.
        if (StringUtils.isEmpty(bean.getConstellation())) {
            holder.star.setVisibility(View.GONE);
        } else {
            holder.star.setVisibility(View.VISIBLE);
        }
        holder.item_desp.setText(bean.getLoveword());
        GlideUtils.loadHead(mContext, bean.getHeadimg(), holder.item_avater_img);
        return convertView;
    }

    class ViewHolder {
        ImageView item_avater_img;
        TextView item_name;
        TextView gender;
        TextView level;
        TextView star;
        TextView item_desp;

    }
}
