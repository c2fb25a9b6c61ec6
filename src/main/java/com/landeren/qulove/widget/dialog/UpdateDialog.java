/*
 * Shows a centred update dialog that dims the screen behind it and is 80 percent of the display
 * width. The mode is fixed before onCreate: mType true shows the progress bar and file size for an
 * ongoing download, and false shows the message and action button. Only the constructor taking a
 * boolean sets mType, so the other constructors always give the message mode. Pressing the action
 * button reports to the OnDialogResultListener with an empty string.
 */
package com.landeren.qulove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.landeren.qulove.R;

public class UpdateDialog extends Dialog {
    private TextView download_file_size, download_action_button, download_msg, download_notification, download_title;
    private NumberProgressBar progress_bar;
    private OnDialogResultListener onDialogResultListener;

    /**
     * True selects the download-progress layout and false selects the prompt layout; it is read
     * once in onCreate.
     */
    private boolean mType = false;

    public UpdateDialog(Context context) {
        super(context, R.style.bottom_dialog);
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public UpdateDialog(Context context, boolean type) {
        super(context, R.style.bottom_dialog);
        this.mType = type;
    }

    protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_download_view);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Replaces the window's flag set with FLAG_DIM_BEHIND alone, which makes the dimAmount of
        // 0.7 take effect.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.7f;

        window.setGravity(Gravity.CENTER);

        window.setAttributes(lp);
        WindowManager windowManager = window.getWindowManager();
        // For example, a display 1080 pixels wide gives a dialog width of 864; the height follows
        // the content.
        int width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.8);

        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must run before the mode switch below, because that switch uses the views this call
        // looks up.
        initView();

        if (mType) {
            download_msg.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            download_file_size.setVisibility(View.VISIBLE);
            download_action_button.setVisibility(View.GONE);
        } else {
            download_msg.setVisibility(View.VISIBLE);
            progress_bar.setVisibility(View.GONE);
            download_file_size.setVisibility(View.GONE);
            download_action_button.setVisibility(View.VISIBLE);
        }

        download_action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogResultListener != null) {
                    // The result carries no data, so listeners can only tell that the button was
                    // pressed.
                    onDialogResultListener.onDialogResult("");
                }
            }
        });
    }

    private void initView() {
        progress_bar = (NumberProgressBar) findViewById(R.id.progress_bar);
        download_file_size = (TextView) findViewById(R.id.download_file_size);
        download_action_button = (TextView) findViewById(R.id.download_action_button);
        download_msg = (TextView) findViewById(R.id.download_msg);
        download_notification = (TextView) findViewById(R.id.download_notification);
    }

    public OnDialogResultListener getOnDialogResultListener() {
        return onDialogResultListener;
    }

    public void setOnDialogResultListener(OnDialogResultListener onDialogResultListener) {
        this.onDialogResultListener = onDialogResultListener;
    }

    /**
     * Receives the outcome of the dialog's action button.
     */
    public interface OnDialogResultListener {
        void onDialogResult(Object result);
    }
}
