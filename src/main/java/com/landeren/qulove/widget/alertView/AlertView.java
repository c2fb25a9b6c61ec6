package com.landeren.qulove.widget.alertView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landeren.qulove.R;

/**
 * A dialog with a title, a message, a list of choices (the destructive ones first, then the
 * others) and a cancel button. Alert sits in the middle, ActionSheet at the bottom across the
 * screen. A tap reports the choice's index to the listener (cancel is -1) and closes the dialog.
 * Not cancelable from outside until setCancelable(true).
 */
public class AlertView {
    public enum Style {
        ActionSheet, Alert
    }

    private static final int CANCEL_POSITION = -1;

    private final Dialog dialog;
    private final View contentView;
    private final int gravity;
    private final OnAlertItemClickListener onItemClickListener;
    private OnDismissListener onDismissListener;
    private boolean dismissing;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnAlertItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        gravity = style == Style.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER;
        dialog = new Dialog(context, R.style.widgets_dialog);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dismissing = false;
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundResource(R.drawable.widgets_dialog_bg);
        if (title != null) {
            content.addView(text(context, title, R.color.widgets_title_text, 18));
        }
        if (msg != null) {
            content.addView(text(context, msg, R.color.widgets_body_text, 14));
        }
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                content.addView(choice(context, item, R.color.widgets_destructive_text, position++));
            }
        }
        if (others != null) {
            for (String item : others) {
                content.addView(choice(context, item, R.color.widgets_item_text, position++));
            }
        }
        if (cancel != null) {
            content.addView(choice(context, cancel, R.color.widgets_body_text, CANCEL_POSITION));
        }
        contentView = content;
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        int width = style == Style.ActionSheet ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(280 * context.getResources().getDisplayMetrics().density);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The type tells no layout apart here; the dialog is the same as without it.
     */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnAlertItemClickListener onItemClickListener, int type) {
        this(title, msg, cancel, destructive, others, context, style, onItemClickListener);
    }

    private TextView text(Context context, String s, int colorRes, int sp) {
        TextView view = new TextView(context);
        view.setText(s);
        view.setTextSize(sp);
        view.setTextColor(context.getResources().getColor(colorRes));
        view.setGravity(Gravity.CENTER);
        int pad = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    private TextView choice(Context context, String s, int colorRes, final int position) {
        TextView view = text(context, s, colorRes, 16);
        view.setBackgroundResource(R.drawable.widgets_item_bg);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
                dismiss();
            }
        });
        return view;
    }

    public void show() {
        dialog.show();
        int anim = AlertAnimateUtil.getAnimationResource(gravity, true);
        contentView.startAnimation(AnimationUtils.loadAnimation(dialog.getContext(), anim));
    }

    /** Plays the out animation, then closes; the dismiss listener hears it once closed. */
    public void dismiss() {
        if (!dialog.isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        Animation out = AnimationUtils.loadAnimation(dialog.getContext(),
                AlertAnimateUtil.getAnimationResource(gravity, false));
        contentView.startAnimation(out);
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, out.getDuration());
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
