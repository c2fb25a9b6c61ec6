/*
 * Bottom-anchored dialog where the user gives stars and text and submits them for targetUid. The
 * submit button checks the target, star count and text, then shows a loader and queues request
 * 6001 on AsyncTaskManager. doInBackground calls QuLoveAction.addEvaluate with the values captured
 * at click time. onSuccess and onFailure hide the loader.
 */
package com.landeren.qulove.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.landeren.qulove.R;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.widget.LoadDialog;
import com.sd.core.network.async.AsyncTaskManager;
import com.sd.core.network.async.OnDataListener;
import com.sd.core.utils.NToast;

public class EvaluateDialog extends Dialog implements OnDataListener
{
	private final int REQ_ADDEVALUATE = 6001;
	
	private RatingBar ratingbar;
	private EditText edit_content;
	private Button btn_submit;
	private Context mContext;
	
	/**
	 * uid and targetUid are fixed at construction. content and star are refreshed on every submit
	 * click and then read by doInBackground.
	 */
	private String uid, targetUid, content;
	
	private int star;
	
	private AsyncTaskManager mAsyncTaskManager;
	protected QuLoveAction action;

	public EvaluateDialog(Context context, String uid, String targetUid)
	{
		super(context, R.style.transparent_dialog);
		mContext = context;
		this.uid = uid;
		this.targetUid = targetUid;

		action = new QuLoveAction(mContext);
	    mAsyncTaskManager = AsyncTaskManager.getInstance(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_evaluate);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
		window.setAttributes(lp);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置宽满屏

		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The rating is truncated to int, so 2.5 stars becomes 2 and any value below 1
				// becomes 0, which the check below rejects.
				star = (int)ratingbar.getRating();
				content = edit_content.getText().toString();

				if (TextUtils.isEmpty(targetUid)) {
					NToast.shortToast(mContext, "评论对象不能为空！");
				}else if (star == 0) {
					NToast.shortToast(mContext, "评论星级不能为空！");
				}else if (TextUtils.isEmpty(content)) {
					NToast.shortToast(mContext, "评论内容不能为空！");
				}else {
					LoadDialog.show(mContext);
					// This dialog is its own OnDataListener: the manager runs doInBackground with
					// this code, then calls onSuccess or onFailure.
					mAsyncTaskManager.request(REQ_ADDEVALUATE, EvaluateDialog.this);
				}
			}
		});
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object obj = null;
		switch (requestCode) {
		case REQ_ADDEVALUATE:
			obj = action.addEvaluate(uid, targetUid, star, content);
			break;

		default:
			break;
		}
		return obj;
	}

	@Override
	public boolean onIntercept(int requestCode, Object result) {
		return false;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case REQ_ADDEVALUATE:
			// A null result skips both toasts but still reaches the loader dismissal below.
			if (result != null) {
				BaseResponse res = (BaseResponse) result;
				// The dialog closes only on a successful response. A failed response leaves it
				// open and shows the server's message.
				if (res.isSuccess()) {
					NToast.shortToast(mContext, "发布评论成功！");
					dismiss();
				} else {
					NToast.shortToast(mContext, res.getResultMsg());
				}
			}
			LoadDialog.dismiss(mContext);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		switch (requestCode) {
		case REQ_ADDEVALUATE:
			// On failure only the loader is hidden; no message is shown and the dialog stays open.
			LoadDialog.dismiss(mContext);
			break;

		default:
			break;
		}
	}
}
