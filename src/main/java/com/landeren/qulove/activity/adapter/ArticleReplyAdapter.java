/*
 * Renders the replies under one comment with article_reply_item_layout, each as a sender name, an
 * optional target name and the reply text with expressions expanded by FaceUtil. The parent
 * CommentItem given to the constructor picks the form. A reply aimed at someone other than that
 * comment's author shows both names; otherwise only the sender's name is shown.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.model.response.CommentItem;
import com.landeren.qulove.model.response.ReplyItem;

public class ArticleReplyAdapter extends BaseAdapter<ReplyItem> {


    private ViewHolder holder;
    /**
     * The parent comment whose nickname is compared with each reply's target. When it is null,
     * every row takes the single-name form.
     */
    private CommentItem commentItem;

    public ArticleReplyAdapter(Context context, CommentItem bean) {
        super(context);
        commentItem = bean;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.article_reply_item_layout, null);

            holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
            holder.tv_item_name1 = getViewById(convertView, R.id.tv_item_name1);
            holder.tv_item_reply = getViewById(convertView, R.id.tv_item_reply);
            holder.tv_item_font = getViewById(convertView, R.id.tv_item_font);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplyItem bean = dataSet.get(position);
        // Example: for a comment by A, a reply from B to C shows "B", the middle text view, then
        // "C: ", while a reply from B to A shows only "B: ". When commentItem is set, its nickname
        // must be non-null for this equals call.
        if (commentItem != null && !commentItem.getNickname().equals(bean.getToNickname())) {
            holder.tv_item_font.setVisibility(View.VISIBLE);
            holder.tv_item_name1.setVisibility(View.VISIBLE);
            holder.tv_item_name.setText(bean.getNickname());
            holder.tv_item_name1.setText(bean.getToNickname() + ": ");
        } else {
            // Both optional views are hidden explicitly, so a recycled row that showed two names
            // drops them.
            holder.tv_item_font.setVisibility(View.GONE);
            holder.tv_item_name1.setVisibility(View.GONE);
            holder.tv_item_name.setText(bean.getNickname() + ": ");
        }
        holder.tv_item_reply.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, bean.getContent()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_font;
        TextView tv_item_name1;
        TextView tv_item_reply;
    }
}
