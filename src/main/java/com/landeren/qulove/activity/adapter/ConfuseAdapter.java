/*
 * Binds Article items to confuse_item_layout rows. Each row combines the author's avatar and name,
 * title, content with expressions expanded by FaceUtil, browse and review counts, relative time,
 * and an embedded JCVideoPlayerStandard. Each bind sets the player up with the article's video and
 * title and loads the cover image into the player's thumbnail. A divider line is hidden on the
 * first row only, and ViewHolders are cached on row tags for reuse.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.utils.glide.GlideUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ConfuseAdapter extends BaseAdapter<Article> {


    private ViewHolder holder;

    public ConfuseAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.confuse_item_layout, null);
            holder.tv_item_content = getViewById(convertView, R.id.tv_item_content);
            holder.tv_item_title = getViewById(convertView, R.id.tv_item_title);
            holder.img_cover = getViewById(convertView, R.id.img_cover);
            holder.videoplayer = getViewById(convertView, R.id.videoplayer);
            holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
            holder.tv_item_time = getViewById(convertView, R.id.tv_item_time);
            holder.tv_level = getViewById(convertView, R.id.tv_level);
            holder.layout_line = getViewById(convertView, R.id.layout_line);
            holder.tv_item_brower = getViewById(convertView, R.id.tv_item_brower);
            holder.tv_item_review = getViewById(convertView, R.id.tv_item_review);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getUser() must be non-null, since its nickname and head image fill the author area.
        Article bean = dataSet.get(position);
        holder.tv_item_title.setText(bean.getTitle());
        holder.tv_item_content.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, bean.getContent()));
        holder.tv_item_brower.setText(bean.getBrowerNum());
        holder.tv_item_review.setText(bean.getReviewnum());
        holder.tv_item_time.setText(bean.getTimeAgo());
        holder.tv_item_name.setText(bean.getUser().getNickName());
        GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.img_cover);
        // setUp runs on every bind, so a recycled player switches to this row's video and title.
        holder.videoplayer.setUp(bean.getVideo(), 0, bean.getTitle());
        // The thumbnail view belongs to the player, so this cover replaces whatever image the
        // previous row left there.
        GlideUtils.loadbg(mContext, bean.getCoverPath(), holder.videoplayer.thumbImageView);
        // The first row hides the line and every later row shows it, so the line appears only
        // between articles.
        if (position == 0) {
            holder.layout_line.setVisibility(View.GONE);
        } else {
            holder.layout_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_title;
        TextView tv_item_content;
        ImageView img_cover;
        JCVideoPlayerStandard videoplayer;
        TextView tv_item_name;
        TextView tv_item_time;
        TextView tv_level;
        LinearLayout layout_line;

        TextView tv_item_brower;
        TextView tv_item_review;
    }
}
