/*
 * Builds each row in a list of Article posts. A row shows the content with expressions processed
 * by FaceUtil, the comment count, a review-status label, a two-part time label, an image grid, a
 * cover image, and a video or voice area chosen by article type. Rows are recycled through a
 * ViewHolder kept as the row tag, so views are set again on each call to avoid showing the
 * previous article's data. Taps on the body, video or voice area open ArticleDetailActivity with
 * the article id under the "aid" extra. Edit and delete taps are passed to the DynamicActivity
 * given to the constructor.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.emoji.FaceUtil;
import com.landeren.qulove.R;
import com.landeren.qulove.activity.mine.DynamicActivity;
import com.landeren.qulove.activity.square.ArticleDetailActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.DateUtils;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.NoScrollGridView;
import com.landeren.qulove.widget.VoiceframeLayout;

public class DynamicAdapter extends BaseAdapter<Article> {

    private ViewHolder holder;
    private DynamicImageAdapter imageAdapter;
    /**
     * The hosting screen that receives the editDynamic and deleteDynamic callbacks. It is set only
     * in the constructor.
     */
    private DynamicActivity mActivity;

    public DynamicAdapter(Context context, DynamicActivity activity) {
        super(context);
        mActivity = activity;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // On first use the layout is inflated and all twelve views are looked up and cached in the
        // holder. Recycled rows take the holder from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.dynamic_item_layout, null);
            holder.time1_txt = getViewById(convertView, R.id.time1_txt);
            holder.time2_txt = getViewById(convertView, R.id.time2_txt);
            holder.item_content_title = getViewById(convertView, R.id.item_content_title);
            holder.item_video = getViewById(convertView, R.id.item_video);
            holder.video_img = getViewById(convertView, R.id.video_img);
            holder.gridview = getViewById(convertView, R.id.gridview);
            holder.layout_voice = getViewById(convertView, R.id.layout_voice);
            holder.dynamic_lay = getViewById(convertView, R.id.dynamic_lay);
            holder.item_edit = getViewById(convertView, R.id.item_edit);
            holder.item_delete = getViewById(convertView, R.id.item_delete);
            holder.item_comment = getViewById(convertView, R.id.item_comment);
            holder.item_status = getViewById(convertView, R.id.item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Article bean = dataSet.get(position);
        //内容
        holder.item_content_title.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, bean.getContent()));
        //评论数
        holder.item_comment.setText(bean.getReviewnum());
        //根据类型显示视频或语音
        if (bean.getType() == 1) {
            // Type 1 hides both the video frame and the voice layout, type 2 shows only the video
            // frame, and type 3 shows only the voice layout. For any other type these visibilities
            // are left untouched.
            holder.item_video.setVisibility(View.GONE);
            holder.layout_voice.setVisibility(View.GONE);
        } else if (bean.getType() == 2) {
            holder.item_video.setVisibility(View.VISIBLE);
            holder.layout_voice.setVisibility(View.GONE);
        } else if (bean.getType() == 3) {
            holder.item_video.setVisibility(View.GONE);
            holder.layout_voice.setVisibility(View.VISIBLE);
        }
        //1：审核中，2：审核不通过，3：审核通过
        if (bean.getStatus() == 1) {
            // setBounds is required because setCompoundDrawables draws a drawable only within its
            // bounds, and a freshly loaded drawable has empty bounds. Statuses 1 and 2 share the
            // same layout: label and icon shown, edit and delete shown, comment count hidden. Only
            // the icon and text differ.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.list_icon_waiting);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.item_status.setCompoundDrawables(drawable, null, null, null);
            holder.item_status.setText("审核中");
            holder.item_status.setVisibility(View.VISIBLE);
            holder.item_delete.setVisibility(View.VISIBLE);
            holder.item_edit.setVisibility(View.VISIBLE);
            holder.item_comment.setVisibility(View.GONE);
        } else if (bean.getStatus() == 2) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.list_icon_attention);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.item_status.setCompoundDrawables(drawable, null, null, null);
            holder.item_status.setText("审核未通过");
            holder.item_status.setVisibility(View.VISIBLE);
            holder.item_delete.setVisibility(View.VISIBLE);
            holder.item_edit.setVisibility(View.VISIBLE);
            holder.item_comment.setVisibility(View.GONE);
        } else if (bean.getStatus() == 3) {
            // Status 3 is the reverse of 1 and 2: status, edit and delete are hidden and the
            // comment count is shown.
            holder.item_status.setVisibility(View.GONE);
            holder.item_delete.setVisibility(View.GONE);
            holder.item_edit.setVisibility(View.GONE);
            holder.item_comment.setVisibility(View.VISIBLE);
        }
        //时间
        String time = DateUtils.getTimeState(bean.getCreateTime());
        // A value such as "A B" is split on spaces. "B" (index 1) goes to time1_txt, and "A" is
        // formatted by CommonUtils.time2Style into time2_txt. Any tokens after the second are not
        // shown.
        if (time.contains(" ")) {
            String[] arr = time.split(" ");
            holder.time1_txt.setText(arr[1]);
            holder.time2_txt.setText(CommonUtils.time2Style(arr[0]));
            holder.time2_txt.setVisibility(View.VISIBLE);
        } else {
            // With no space, the whole value goes to time1_txt, and time2_txt is emptied and
            // hidden so a recycled row does not keep an older date part.
            holder.time1_txt.setText(time);
            holder.time2_txt.setText("");
            holder.time2_txt.setVisibility(View.GONE);
        }
        //加载图片
        if (bean.getImageList() != null) {
            // A new DynamicImageAdapter is created on each bind, so the grid holds only this
            // article's images.
            imageAdapter = new DynamicImageAdapter(mContext);
            imageAdapter.setDataSet(bean.getImageList());
            holder.gridview.setEnabled(false);
            holder.gridview.setClickable(false);
            holder.gridview.setPressed(false);
            holder.gridview.setAdapter(imageAdapter);
            imageAdapter.notifyDataSetChanged();
        } else {
            // Clearing the adapter removes images left from the article the recycled row showed
            // before.
            holder.gridview.setAdapter(null);
        }
        //加载图片封面
        if (!TextUtils.isEmpty(bean.getCoverPath())) {
            // The cover is loaded only when a path is set. With no path, the image view is
            // cleared.
            GlideUtils.load(mContext, bean.getCoverPath(), holder.video_img);
        } else {
            GlideUtils.clear(holder.video_img);
        }
        //内容
        holder.dynamic_lay.setTag(bean);
        holder.dynamic_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Article dataitem = (Article) v.getTag();
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("aid", dataitem.getId());
                mContext.startActivity(intent);
            }
        });

        //视频
        holder.item_video.setTag(bean);
        holder.item_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Article dataitem = (Article) v.getTag();
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("aid", dataitem.getId());
                mContext.startActivity(intent);
            }
        });

        holder.layout_voice.setTag(bean);
        // The voice layout takes its listener through its own setOnVoicelistener method. The click
        // then reads the article from the tag in the same way as the body and video taps.
        holder.layout_voice.setOnVoicelistener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Article dataitem = (Article) v.getTag();
                Intent intent = new Intent(mContext, ArticleDetailActivity.class);
                intent.putExtra("aid", dataitem.getId());
                mContext.startActivity(intent);
            }
        });

        //编辑
        holder.item_edit.setTag(bean);
        // Edit passes the whole Article to the activity, not just its id.
        holder.item_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Article dataitem = (Article) v.getTag();
                mActivity.editDynamic(dataitem);
            }
        });

        //删除
        holder.item_delete.setTag(position);
        // The tag here holds the row position, not the article. On tap, the id is read from
        // dataSet at that index, so it reflects the list contents at tap time. Both the id and the
        // index go to deleteDynamic.
        holder.item_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = (int) v.getTag();
                mActivity.deleteDynamic(dataSet.get(index).getId(), index);
            }
        });

        return convertView;
    }

    /**
     * One instance per inflated row, attached as the row tag and filled once at inflation.
     */
    class ViewHolder {
        TextView time1_txt;
        TextView time2_txt;
        TextView item_status;
        TextView item_content_title;
        TextView item_edit;
        TextView item_delete;
        TextView item_comment;
        FrameLayout item_video;
        ImageView video_img;
        NoScrollGridView gridview;//帖子中的图片
        VoiceframeLayout layout_voice;
        LinearLayout dynamic_lay;
    }
}
