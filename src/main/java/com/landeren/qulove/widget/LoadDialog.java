/*
 * Tracks one loading dialog in a static field. show skips when that dialog is already showing or
 * the activity is finishing, and dismiss closes it and clears the field.
 */
package com.landeren.qulove.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.landeren.qulove.R;

/**
 * 加载对话框。同一时间只显示一个：已在显示时 show 不再叠加，dismiss 关闭当前这一个。
 */
public class LoadDialog extends Dialog {

	private static LoadDialog loadDialog;

	private LoadDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_load_dialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setCanceledOnTouchOutside(false);
	}

	public static void show(Context context) {
		// Skipped for a finishing activity, whose window is about to go away.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		if (loadDialog != null && loadDialog.isShowing()) {
			return;
		}
		loadDialog = new LoadDialog(context);
		loadDialog.show();
	}

	public static void dismiss(Context context) {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
		// Cleared even when nothing was showing, so the next show builds a fresh dialog for its
		// own context.
		loadDialog = null;
	}
}
