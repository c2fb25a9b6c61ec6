/*
 * Shows a grid of image paths, each with a delete icon. A tap on the icon reports the item's
 * position to the hosting activity's delPic method, but only when that activity is a
 * PublishingActivity or an EditDynamicActivity. For any other activity, the tap does nothing. Rows
 * are recycled through a ViewHolder kept as the row tag.
 */
package com.landeren.qulove.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.mine.EditDynamicActivity;
import com.landeren.qulove.activity.square.PublishingActivity;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.SquareLayout;

//添加图片的适配器
public class GridImgDelAdapter extends BaseAdapter<String> {

    private ViewHolder holder;
    private Activity mActivity;

    public GridImgDelAdapter(Context mContext, Activity activity) {
        super(mContext);
        this.mActivity = activity;
    }

    public class ViewHolder {
        public ImageView mImageView;
        public SquareLayout squarelayout;
        public ImageView mDelView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is inflated through LayoutInflater.from(mContext) with a null parent.
            // Only the image and the delete icon are looked up and cached.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_picture_layout_new, null);
            holder.mImageView = getViewById(convertView, R.id.iv_pic);
            holder.mDelView = getViewById(convertView, R.id.img_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = dataSet.get(position);
        GlideUtils.load(mContext, url, holder.mImageView);

        // The position is stored on the delete icon and read at tap time. The listener is replaced
        // on every bind, so the tag always holds the position this row was last bound to. delPic
        // therefore gets an index into the current dataSet order.
        holder.mDelView.setTag(position);
        holder.mDelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mPosition = (int) v.getTag();
                // The activity is checked against the two supported types in turn, and delPic is
                // called on the first match.
                if (mActivity instanceof PublishingActivity) {
                    PublishingActivity activity = (PublishingActivity) mActivity;
                    activity.delPic(mPosition);
                } else if (mActivity instanceof EditDynamicActivity) {
                    EditDynamicActivity activity = (EditDynamicActivity) mActivity;
                    activity.delPic(mPosition);
                }
            }
        });
        return convertView;
    }
}
