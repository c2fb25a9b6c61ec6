/*
 * Bottom dialog that shows a grid of ConfigData choices under a title and dims the screen behind
 * it by half. onCreate builds the adapter with no selection (-1). setData then highlights the
 * entry whose name equals the preset select string and loads the list. Tapping a cell moves the
 * highlight and passes that ConfigData to OnDialogResultListener. setTitle and setData use views
 * and the adapter created in onCreate, so they only work after the dialog has been created.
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
import android.widget.AdapterView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.adapter.ComAdapter;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.widget.NoScrollGridView;

import java.util.List;

public class GridDialog extends Dialog {
	private Context mContext;
	private NoScrollGridView gridView;
	private TextView desp;
	private List<ConfigData> mGridList;
	private ComAdapter mAdapter;
	private int mPosition = -1;// 默认不选中

	/**
	 * The config name to preselect, matched exactly against getConfigName in setData.
	 */
	private String mSelect;
	private OnDialogResultListener onDialogResultListener;

	public GridDialog(Context context) {
		super(context, R.style.bottom_dialog);
		mContext = context;
	}

	public GridDialog(Context context, String select) {
		super(context, R.style.bottom_dialog);
		mContext = context;
		this.mSelect = select;
	}

	public void setTitle(String title) {
		desp.setText(title);
	}

	public void setData(List<ConfigData> dataList) {
		mGridList = dataList;

		if (!TextUtils.isEmpty(mSelect)) {
			// The loop stops at the first match, so duplicate names mark only the earliest one; if
			// nothing matches, the adapter's selection is left as it was.
			for (int i = 0; i < mGridList.size(); i++) {
				if (mSelect.equals(mGridList.get(i).getConfigName())) {
					mAdapter.setSeclection(i);
					break;
				}
			}
		}

		mAdapter.setDataSet(mGridList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_constellate);

		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Assigning flags this way leaves only dim-behind among the window flags, and 0.5 dims the
		// screen behind by half.
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.dimAmount = 0.5f;
		window.setGravity(Gravity.BOTTOM);// 此处可以设置dialog显示的位置
		window.setAttributes(lp);
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 设置宽满屏

		desp = (TextView) findViewById(R.id.desp);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSeclection(position);
				mAdapter.notifyDataSetChanged();
				if (onDialogResultListener != null) {
					// The reported object is the element at the tapped position in the list last
					// passed to setData.
					onDialogResultListener.onDialogResult(mGridList.get(position));
				}
			}
		});

		mAdapter = new ComAdapter(mContext, mPosition);
		gridView.setAdapter(mAdapter);
	}

	public OnDialogResultListener getOnDialogResultListener() {
		return onDialogResultListener;
	}

	public void setOnDialogResultListener(
			OnDialogResultListener onDialogResultListener) {
		this.onDialogResultListener = onDialogResultListener;
	}

	public interface OnDialogResultListener {
		void onDialogResult(Object obj);
	}
}
