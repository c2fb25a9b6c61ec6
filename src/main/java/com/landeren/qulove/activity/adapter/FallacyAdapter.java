/*
 * Binds each Article to a row: title, content processed by FaceUtil, time-ago text, browse and
 * review counts, the author's level, nickname and head image, and a grid of at most three images.
 * Rows are recycled through a ViewHolder tag. The holder field set in getView is also used by
 * getImgList, which writes the total image count into the row currently being bound. The divider
 * line above a row is hidden for position 0 and shown for every other position.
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
import com.landeren.qulove.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class FallacyAdapter extends BaseAdapter<Article> {

    private ViewHolder holder;
    private FallacyImageAdapter imageAdapter;

    public FallacyAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fallacy_item_layout, null);
            holder.img_cover = getViewById(convertView, R.id.img_cover);
            holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
            holder.tv_level = getViewById(convertView, R.id.tv_level);
            holder.itemGridview = getViewById(convertView, R.id.itemGridview);
            holder.tv_item_title = getViewById(convertView, R.id.tv_item_title);
            holder.tv_item_content = getViewById(convertView, R.id.tv_item_content);
            holder.tv_item_time = getViewById(convertView, R.id.tv_item_time);
            holder.tv_item_brower = getViewById(convertView, R.id.tv_item_brower);
            holder.tv_item_review = getViewById(convertView, R.id.tv_item_review);
            holder.tv_item_imgnum = getViewById(convertView, R.id.tv_item_imgnum);
            holder.layout_line = getViewById(convertView, R.id.layout_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Article bean = dataSet.get(position);
        holder.tv_item_title.setText(bean.getTitle());
        holder.tv_item_content.setText(FaceUtil.getInstace(mContext).getExpressionString(mContext, bean.getContent()));
        holder.tv_item_time.setText(bean.getTimeAgo());
        holder.tv_item_brower.setText(bean.getBrowerNum());
        holder.tv_item_review.setText(bean.getReviewnum());
        //设置用户信息
        if (bean.getUser() != null) {
            holder.tv_level.setText(bean.getUser().getUserLevel());
            holder.tv_item_name.setText(bean.getUser().getNickName());
            GlideUtils.loadHead(mContext, bean.getUser().getHeadimg(), holder.img_cover);
        } else {
            holder.tv_level.setText("");
            holder.tv_item_name.setText("");
            GlideUtils.clear(holder.img_cover);
        }
        //加载图片
        holder.tv_item_imgnum.setVisibility(View.GONE);
        // A new FallacyImageAdapter is created per bind, holding only this article's filtered
        // images.
        imageAdapter = new FallacyImageAdapter(mContext);
        imageAdapter.setDataSet(getImgList(bean.getImageList()));
        holder.itemGridview.setAdapter(imageAdapter);
        holder.itemGridview.setEnabled(false);
        holder.itemGridview.setClickable(false);
        holder.itemGridview.setFocusable(false);
        imageAdapter.notifyDataSetChanged();
        //修改顶部线条
        if (position == 0) {
            holder.layout_line.setVisibility(View.GONE);
        } else {
            holder.layout_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img_cover;
        LinearLayout layout_line;
        TextView tv_level;
        TextView tv_item_name;
        TextView tv_item_title;
        TextView tv_item_content;
        TextView tv_item_time;
        TextView tv_item_brower;
        TextView tv_item_review;
        TextView tv_item_imgnum;
        NoScrollGridView itemGridview;
    }

    //最多取前三张图片，三张及以上时显示总张数
    public List<String> getImgList(List<String> list) {
        // Precondition: holder must already point to the row being bound, since the count label is
        // written there; getView meets this by calling it after setting holder. A null or empty
        // list returns an empty list. With 5 images, the label reads "共5张" and indices 0 to 2 are
        // returned. With exactly 3, the label shows 3 and all three are returned. With 2, both are
        // returned and the label is not touched.
        List<String> filtrate = new ArrayList<>();
        if (list != null && list.size() > 0) {
            if (list.size() >= 3) {
                holder.tv_item_imgnum.setText("共" + list.size() + "张");
                holder.tv_item_imgnum.setVisibility(View.VISIBLE);
                for (int i = 0; i <= 2; i++) {
                    filtrate.add(list.get(i));
                }
            } else {
                filtrate.addAll(list);
            }
        }
        return filtrate;
    }
}
