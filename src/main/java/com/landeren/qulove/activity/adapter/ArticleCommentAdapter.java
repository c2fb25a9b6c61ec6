/*
 * Binds CommentItem entries to article_comment_item_layout rows. Each row shows an avatar,
 * nickname, relative time, and content whose expression markup FaceUtil turns into display text.
 * When a comment has replies, a nested NoScrollerListView is filled by a new ArticleReplyAdapter
 * built from that comment, so each reply row can compare its target with the comment's author. The
 * ViewHolder is cached as each row's tag and read back when the view is reused.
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
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.NoScrollerListView;

public class ArticleCommentAdapter extends BaseAdapter<CommentItem> {


    private ViewHolder holder;
    /**
     * Holds the reply adapter made for the most recently bound row; each bind of a row with
     * replies replaces it.
     */
    private ArticleReplyAdapter adapter;

    public ArticleCommentAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.article_comment_item_layout, null);
            holder.img_cover = getViewById(convertView, R.id.img_cover);
            holder.tv_level = getViewById(convertView, R.id.tv_level);
            holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
            holder.tv_item_time = getViewById(convertView, R.id.tv_item_time);
            holder.tv_item_desc = getViewById(convertView, R.id.tv_item_desc);
            holder.tv_item_more = getViewById(convertView, R.id.tv_item_more);
            holder.layout_item_reply = getViewById(convertView, R.id.layout_item_reply);
            holder.replylistview = getViewById(convertView, R.id.replylistview);
            // The nested list is made non-enabled, non-clickable and non-focusable. This keeps it
            // from claiming focus or clicks meant for the outer comment row.
            holder.replylistview.setEnabled(false);
            holder.replylistview.setClickable(false);
            holder.replylistview.setFocusable(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CommentItem bean = dataSet.get(position);
        GlideUtils.loadHead(mContext, bean.getHeadimg(), holder.img_cover);
        holder.tv_item_name.setText(bean.getNickname());
        holder.tv_item_time.setText(bean.getTimeAgo());

        holder.tv_item_desc.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, bean.getContent()));
        // A null or empty reply list hides the whole reply block. Otherwise a fresh adapter is
        // built on every bind, because a recycled view may now show a different comment with
        // different replies.
        if (bean.getReplyList() != null && bean.getReplyList().size() > 0) {
            holder.layout_item_reply.setVisibility(View.VISIBLE);
            adapter = new ArticleReplyAdapter(mContext, bean);
            holder.replylistview.setAdapter(adapter);
            // The data is set after setAdapter, and the explicit notifyDataSetChanged makes the
            // nested list draw it.
            adapter.setDataSet(bean.getReplyList());
            adapter.notifyDataSetChanged();
        } else {
            holder.layout_item_reply.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_cover;
        TextView tv_level;
        TextView tv_item_name;
        TextView tv_item_time;
        TextView tv_item_desc;

        LinearLayout layout_item_reply;
        TextView tv_item_more;
        NoScrollerListView replylistview;
    }
}
