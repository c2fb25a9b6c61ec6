/*
 * Binds a list of AccountModel entries into account_item_layout rows, each with a type icon, the
 * card number and a check box, and marks at most one row as chosen. The choice lives in clickTemp,
 * which setSeclection sets and getView only reads while a row is bound, so the caller must refresh
 * the list before a new choice shows. Row views are reused through a ViewHolder kept as each row's
 * tag.
 */
package com.landeren.qulove.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.model.response.AccountModel;

public class AccountManagerAdapter extends BaseAdapter<AccountModel> {

    private ViewHolder holder;

    /**
     * -1 matches no list position, so no row is checked until setSeclection is called.
     */
    private int clickTemp = -1; // 标识选择的Item

    public AccountManagerAdapter(Context context) {
        super(context);
    }

    /**
     * 单选(单机时)
     */
    public void setSeclection(int position) {
        // Only stores the index and redraws nothing; the check mark moves on the next getView
        // pass.
        clickTemp = position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.account_item_layout, null);
            holder.layout_line = getViewById(convertView, R.id.layout_line);
            holder.account_icon = getViewById(convertView, R.id.account_icon);// 图标
            holder.account_txt = getViewById(convertView, R.id.account_txt);
            holder.account_radio = getViewById(convertView, R.id.account_radio);
            convertView.setTag(holder);
        } else {
            holder = (AccountManagerAdapter.ViewHolder) convertView.getTag();
        }

        AccountModel bean = dataSet.get(position);
        if (bean.getType() == 1) {
            holder.account_icon.setImageResource(R.drawable.icon_zfb);
        } else if (bean.getType() == 2) {
            holder.account_icon.setImageResource(R.drawable.icon_wx);
        } else if (bean.getType() == 3) {
            holder.account_icon.setImageResource(R.drawable.icon_yl);
        }
        // The card number is shown exactly as the model returns it.
        holder.account_txt.setText(bean.getCardno());

        // The line view is visible on the first row only. Both branches set it because a recycled
        // view keeps the visibility of the row it last showed.
        if (position == 0) {
            holder.layout_line.setVisibility(View.VISIBLE);
        } else {
            holder.layout_line.setVisibility(View.GONE);
        }

        // Setting the check box in both branches matters for the same reason: a reused view would
        // otherwise carry another row's checked state.
        if (clickTemp == position) {
            holder.account_radio.setChecked(true);
        } else {
            holder.account_radio.setChecked(false);
        }


        return convertView;
    }

    class ViewHolder {
        LinearLayout layout_line;
        ImageView account_icon;
        TextView account_txt;
        CheckBox account_radio;
    }
}
