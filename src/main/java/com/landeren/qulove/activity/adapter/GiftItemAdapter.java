/*
 * Lists GiftItem choices, each showing its price followed by " 爱币", its title and an image loaded
 * without a placeholder. One selected position is highlighted with a pressed background. The
 * selection lives in curposition, which callers read and change through the getter and setter. It
 * starts at -1, which matches no row, so nothing is highlighted until it is set.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.GiftItem;
import com.landeren.qulove.utils.glide.GlideUtils;

public class GiftItemAdapter extends BaseAdapter<GiftItem> {

    private ViewHolder holder;
    private int curposition = -1;

    public GiftItemAdapter(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_gift_item, null);
            holder.tv_item_name = getViewById(convertView, R.id.tv_item_name);
            holder.tv_item_info = getViewById(convertView, R.id.tv_item_info);
            holder.item_img = getViewById(convertView, R.id.item_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GiftItem bean = dataSet.get(position);
        holder.tv_item_name.setText(bean.getLovebi() + " 爱币");
        holder.tv_item_info.setText(bean.getTitle());
        GlideUtils.loadNoholder(mContext, bean.getImgurl(), holder.item_img);
        // The background is set in both branches, so a recycled row loses a highlight it had for
        // another position.
        if (curposition == position) {
            convertView.setBackgroundResource(R.drawable.corner_gift_btn_press);
        } else {
            convertView.setBackgroundResource(R.drawable.corner_gift_btn);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_item_name;
        TextView tv_item_info;
        ImageView item_img;
    }

    public int getCurposition() {
        return curposition;
    }

    /**
     * No bounds check or refresh is done here. Backgrounds are applied only in getView, so a new
     * selection appears only once the rows are bound again.
     */
    public void setCurposition(int curposition) {
        this.curposition = curposition;
    }
}
