/*
 * Convenience constructors for an action-sheet style alert. Each one forwards to the AlertView
 * constructor with Style.ActionSheet and fills in the arguments the caller leaves out. Shorter
 * overloads use the common cancel string for the cancel button, the common tips string for the
 * title, and null for the destructive buttons.
 */
package com.landeren.qulove.widget.alertView;

import android.content.Context;

import com.landeren.qulove.R;

public class ActionSheetDialog extends AlertView {
    public ActionSheetDialog(Context context, String title, String msg, String cancel, String[] destructive,
                            String[] others, OnAlertItemClickListener onItemClickListener) {
        super(title, msg, cancel, destructive, others, context, Style.ActionSheet, onItemClickListener);
    }

    public ActionSheetDialog(Context context, String title, String msg, String cancel, String[] others, OnAlertItemClickListener onItemClickListener) {
        super(title, msg, cancel, null, others, context, Style.ActionSheet, onItemClickListener);
    }

    public ActionSheetDialog(Context context, String title, String msg, String[] others, OnAlertItemClickListener onItemClickListener) {
        // The cancel label comes from string resources, so callers pass only the title, message
        // and option labels.
        super(title, msg, context.getResources().getString(R.string.common_cancel), null, others, context, Style.ActionSheet, onItemClickListener);
    }

    public ActionSheetDialog(Context context, String msg, String[] others, OnAlertItemClickListener onItemClickListener) {
        super(context.getResources().getString(R.string.common_title_tips),msg, context.getResources().getString(R.string.common_cancel), null, others, context, Style.ActionSheet, onItemClickListener);
    }

    /**
     * Only the option labels are supplied; the message and the destructive list are both null.
     */
    public ActionSheetDialog(Context context, String[] others, OnAlertItemClickListener onItemClickListener) {
        super(context.getResources().getString(R.string.common_title_tips),null, context.getResources().getString(R.string.common_cancel), null, others, context, Style.ActionSheet, onItemClickListener);
    }
}
