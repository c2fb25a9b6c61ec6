/*
 * Lists the local image paths received from the caller in a grid, and when the right title button
 * is pressed it fetches a Qiniu upload token in the background and then uploads every pending path
 * with it. Each upload callback removes its own path from filePathList, so that list also counts
 * the uploads still outstanding. The callback that empties the list closes the loading dialog and
 * either returns the collected URLs or shows a failure toast. The steps must run in order: token
 * request, then onSuccess stores the token and starts the uploads, then the completion handlers
 * run.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.GridImgAdapter;
import com.landeren.qulove.activity.adapter.ImageGridAdapter;
import com.landeren.qulove.model.ImageInfo;
import com.landeren.qulove.model.response.QinNiuTokenResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.UploadEngine;
import com.landeren.qulove.widget.LoadDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.sd.core.utils.NLog;
import com.sd.core.utils.NToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen that shows the local paths handed in the "filePathList" extra, fetches a Qiniu upload
 * token, uploads every path in filePathList, and returns the uploaded URLs to the caller in the
 * "url" extra.
 */
public class AddPictureActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private static final String 			Tag = AddPictureActivity.class.getSimpleName();
	/**
	 * Request code passed to request() and matched in doInBackground, onSuccess and onFailure to
	 * select the token call.
	 */
	private final int						 	GET_QINIU_TOKEN = 0x1038;

	private int 										mCount = 3;
	private ImageGridAdapter 				mImageGridAdapter;
	/**
	 * Holds the public URL of each upload that succeeds, in completion order rather than
	 * filePathList order, and is what the caller receives in the "url" extra.
	 */
	private ArrayList<String> 			urlList = new ArrayList<String>();

	private List<String> 							selectedPicture;
	private List<String> 							filePathList = new ArrayList<String>();
	private String 									bucketType = "1";
	private QuLoveAction action;

	// 七牛token
	private String 									mQiNiuToken = "";
	private String 									mQiNiuBucket;
	private GridImgAdapter mAdapter;
	private GridView noScrollgridview;
	private ArrayList<ImageInfo> pic_list;
	private String ADDPIC;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_picture_layout);

		initView();
	}

	/**
	 * 初始化
	 */
	private void initView() {
		action = new QuLoveAction(mContext);
		tv_title.setText(getString(R.string.verify_picture));
		setBtnRight(getString(R.string.account_bank));
		btn_right.setOnClickListener(this);
		// 资源ID转换为URL
		ADDPIC = CommonUtils.getResUrl(mContext, R.drawable.selector_add_picture);
		mAdapter = new GridImgAdapter(this);
		noScrollgridview = (GridView) getViewById(R.id.noScrollgridview);
		noScrollgridview.setOnItemClickListener(this);
		noScrollgridview.setAdapter(mAdapter);
		// The caller hands the local paths to upload in the "filePathList" extra; each shows in
		// the grid.
		if (getIntent().getStringArrayListExtra("filePathList") != null) {
			filePathList.addAll(getIntent().getStringArrayListExtra("filePathList"));
		}
		pic_list = new ArrayList<ImageInfo>();
		for (String path : filePathList) {
			ImageInfo info = new ImageInfo();
			info.setSource_image(path);
			pic_list.add(info);
		}
		mAdapter.setDataSet(pic_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_right:
				// The dialog stays up through the token request and all uploads; only a failure
				// path or the last upload callback dismisses it.
				LoadDialog.show(this);
				request(GET_QINIU_TOKEN);
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ImageInfo item = (ImageInfo) parent.getAdapter().getItem(position);
		if(item.isAddButton() == true) {
			ArrayList<String> list = new ArrayList<String>();
			for(ImageInfo info : pic_list) {
				if(info.isAddButton() == false) {
					list.add(info.getSource_image());
				}
			}
		}
	}

	/**
	 * Uploads one file and handles its completion. Whether it succeeds or fails, the path is
	 * removed, and whichever callback removes the last path ends the batch. With paths a, b and c
	 * where b fails: if b completes last, the failure toast shows and the screen stays open; if a
	 * or c completes last, the result holds the two URLs that succeeded.
	 */
	private void uploadPicture(final String path) {
		UploadEngine.getInstance().upload(path, mQiNiuToken, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo responseInfo, JSONObject res) {
				if(responseInfo.isOK()) {
					urlList.add(CommonUtils.getQiNiuDomain(1, key));// 将上传成功的图片地址存储
					// remove(Object) drops a single occurrence, so a path listed twice empties the
					// list only after both of its uploads complete.
					filePathList.remove(path);
					NLog.i(Tag,responseInfo.path);
					if(filePathList.size() == 0) {
						LoadDialog.dismiss(AddPictureActivity.this);
						NToast.shortToast(AddPictureActivity.this, "上传成功");
						Intent intent = new Intent();
						intent.putStringArrayListExtra("url", urlList);
						setResult(RESULT_OK, intent);
						finish();
					}
				} else {
					filePathList.remove(path);
					// No result is set and the activity does not finish on this branch.
					if(filePathList.size() == 0) {
						LoadDialog.dismiss(AddPictureActivity.this);
						NToast.shortToast(AddPictureActivity.this, "上传失败");
					}
				}
			}
		});
	}

	// ==========================================处理请求================================================//

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		// The object returned for GET_QINIU_TOKEN is cast to QinNiuTokenResponse in onSuccess.
		switch (requestCode) {
			case GET_QINIU_TOKEN:// 获取七牛token
				return action.getUploadToken(bucketType);
			default:
				return super.doInBackground(requestCode);
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case GET_QINIU_TOKEN:// 获取七牛token
				// A null result or an unsuccessful response closes the dialog without starting any
				// upload. filePathList stays intact, so pressing the button again retries every
				// path.
				if (result != null) {
					QinNiuTokenResponse res = (QinNiuTokenResponse) result;
					if(res.isSuccess()) {
						mQiNiuToken = res.getData().getToken();
						mQiNiuBucket = res.getData().getBucket();
						// Starts one upload per pending path without waiting, so completions can
						// arrive in any order. A copy is walked, since an upload that fails at once
						// (its file gone) removes its path from filePathList.
						for(String path : new ArrayList<String>(filePathList)) {
							uploadPicture(path);
						}
					} else {
						LoadDialog.dismiss(mContext);
						NToast.longToast(mContext,res.getResultMsg());
					}
				} else {
					LoadDialog.dismiss(mContext);
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			case GET_QINIU_TOKEN:// 获取七牛token
				// Only the dialog is closed; filePathList is untouched, so a later press starts
				// the whole batch again.
				LoadDialog.dismiss(mContext);
				break;

			default:
				break;
		}
	}
	
}
