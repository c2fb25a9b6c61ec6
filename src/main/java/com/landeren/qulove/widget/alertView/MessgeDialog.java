/*
 * Convenience constructors for a centered alert-style dialog. Each one forwards to AlertView with
 * Style.Alert and fills in defaults from string resources for the title, cancel label or confirm
 * label when the caller omits them.
 */
package com.landeren.qulove.widget.alertView;

import android.content.Context;

import com.landeren.qulove.R;

public class MessgeDialog extends AlertView{

    public MessgeDialog(Context context, String title, String msg, String cancel, String[] destructive,
                        String[] others, OnAlertItemClickListener onItemClickListener) {
        super(title, msg, cancel, destructive, others, context, Style.Alert, onItemClickListener);
    }
    public MessgeDialog(Context context, String title, String msg, String cancel, String confrim, OnAlertItemClickListener onItemClickListener) {
        // The single confirm label is wrapped into a one-element others array, and there are no
        // destructive buttons.
        super(title, msg, cancel, null, new String[]{confrim}, context, Style.Alert, onItemClickListener);
    }
    public MessgeDialog(Context context, String title, String msg, OnAlertItemClickListener onItemClickListener) {
        // Unlike the overload above, the default confirm label goes into the destructive array and
        // others is null, so AlertView renders it as a destructive button.
        super(title, msg, context.getResources().getString(R.string.common_cancel), new String[]{context.getResources().getString(R.string.common_confirm)}, null, context, Style.Alert, onItemClickListener);
    }
    public MessgeDialog(Context context, String title, String msg, OnAlertItemClickListener onItemClickListener, int type) {
        // Same button layout as the overload above, with the extra type forwarded to a different
        // AlertView constructor.
        super(title, msg, context.getResources().getString(R.string.common_cancel), new String[]{context.getResources().getString(R.string.common_confirm)}, null, context, Style.Alert, onItemClickListener, type);
    }

    public MessgeDialog(Context context, String msg, String cancel, String confrim, OnAlertItemClickListener onItemClickListener) {
        // The title defaults to the common tips string, and the confirm label is placed in others.
        super(context.getResources().getString(R.string.common_title_tips), msg, cancel, null, new String[]{confrim}, context, Style.Alert, onItemClickListener);
    }

    public MessgeDialog(Context context, String msg, OnAlertItemClickListener onItemClickListener) {
        // This fully defaulted form places confirm in the destructive array, as the three-argument
        // title overload does.
        super(context.getResources().getString(R.string.common_title_tips), msg, context.getResources().getString(R.string.common_cancel), new String[]{context.getResources().getString(R.string.common_confirm)}, null, context, Style.Alert, onItemClickListener);
    }
}
