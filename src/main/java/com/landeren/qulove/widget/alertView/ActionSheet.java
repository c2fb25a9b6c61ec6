package com.landeren.qulove.widget.alertView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;

/**
 * A sheet of choices at the bottom of the screen with a cancel button under them, built with
 * createBuilder(...).show(). Its colours come from the ActionSheet attributes of the context's
 * theme (an activity applies ActionSheetStyleiOS7 to get that look). The listener hears the index of
 * the tapped choice, then onDismiss with isCancel true when the sheet closed without a choice.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private Context mContext;
    private String mCancelButtonTitle;
    private String[] mOtherButtonTitles;
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    private boolean mIsCancel = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TypedArray a = mContext.obtainStyledAttributes(R.styleable.ActionSheet);
        int background = a.getColor(R.styleable.ActionSheet_asBackground, mContext.getResources().getColor(R.color.widgets_dim));
        int buttonBackground = a.getResourceId(R.styleable.ActionSheet_asButtonBackground, R.drawable.widgets_item_bg);
        int otherTextColor = a.getColor(R.styleable.ActionSheet_asOtherButtonTextColor, mContext.getResources().getColor(R.color.widgets_item_text));
        int cancelTextColor = a.getColor(R.styleable.ActionSheet_asCancelButtonTextColor, mContext.getResources().getColor(R.color.widgets_body_text));
        a.recycle();

        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout panel = new LinearLayout(mContext);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(background);
        int pad = Math.round(8 * density);
        panel.setPadding(pad, pad, pad, pad);
        if (mOtherButtonTitles != null) {
            for (int i = 0; i < mOtherButtonTitles.length; i++) {
                panel.addView(button(mOtherButtonTitles[i], otherTextColor, buttonBackground, i, density));
            }
        }
        TextView cancel = button(mCancelButtonTitle, cancelTextColor, buttonBackground, -1, density);
        ((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = pad;
        panel.addView(cancel);

        Dialog dialog = new Dialog(mContext, R.style.widgets_dialog);
        dialog.setContentView(panel);
        dialog.setCanceledOnTouchOutside(mCancelableOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private TextView button(String title, int textColor, int background, final int index, float density) {
        TextView button = new TextView(mContext);
        button.setText(title);
        button.setTextSize(16);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(background);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(48 * density)));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index >= 0) {
                    mIsCancel = false;
                    if (mListener != null) {
                        mListener.onOtherButtonClick(ActionSheet.this, index);
                    }
                }
                dismiss();
            }
        });
        return button;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDismiss(this, mIsCancel);
        }
    }

    public static class Builder {
        private final ActionSheet mSheet = new ActionSheet();
        private final FragmentManager mFragmentManager;

        Builder(Context context, FragmentManager fragmentManager) {
            mSheet.mContext = context;
            mSheet.mCancelButtonTitle = context.getString(R.string.common_cancel);
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mSheet.mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            mSheet.show(mFragmentManager, "actionSheet");
            return mSheet;
        }
    }
}
