/*
 * Shows one user's posts in a paged list inside a pull-to-refresh scroll view, under a header with
 * the user's avatar, name and a blurred copy of the avatar, and lets posts be opened, edited or
 * deleted. Each call to request(code) does its work in doInBackground and reports to onSuccess or
 * onFailure, and all three branch on the same request code. The fields pageNo, mDeleteId and
 * mIndex carry state from the trigger of a request to its handling, so they must be set before
 * request is called. The circle-type list is loaded once; it builds the publish menu behind the
 * right header button and fills the tempList that editDynamic searches.
 */
package com.landeren.qulove.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.DynamicAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.activity.square.ArticleDetailActivity;
import com.landeren.qulove.activity.square.PublishingActivity;
import com.landeren.qulove.model.base.BaseResponse;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.model.response.CircleTypeListResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.FastBlurUtil;
import com.landeren.qulove.utils.glide.GlideUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.alertView.MessgeDialog;
import com.landeren.qulove.widget.alertView.OnAlertItemClickListener;
import com.landeren.qulove.widget.alertView.OnDismissListener;
import com.landeren.qulove.widget.popwindow.PopMenu;
import com.landeren.qulove.widget.popwindow.PopMenuItem;
import com.landeren.qulove.widget.popwindow.PopMenuItemListener;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.sd.core.common.parse.JsonMananger;
import com.sd.core.utils.NToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DynamicActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>  {

    /**
     * Request codes passed to request(); each one selects a branch in doInBackground, onSuccess
     * and onFailure.
     */
    private final int GETCIRCLETYPELIST_CODE = 8001;
    private final int GET_DYNAMIC_LIST = 8002;
	private final int DELETE_ARTICLE = 8003;
    private TextView txt_title, txt_left, name, tv_empty, txt_right;
    private ImageView img_bg, img_cover1;
    private RelativeLayout nav_bar;
    private NoScrollerListView mListView;
    private LayoutInflater inflater;
    private MessgeDialog messgeDialog;

    private int lastItem;
    private Handler mHandler;
    private PullToRefreshScrollView pullscrollview;
    private View footView;

    private String userName, userAvater, mUserId;
    /**
     * Id and list position of the post awaiting deletion; deleteDynamic sets them, the
     * DELETE_ARTICLE request reads the id, and its success branch reads the position.
     */
    private String mDeleteId;
    private int mIndex;
    private int alphaMax = 180;
    private LinearLayout empty_layout;

    //弹出框
    private PopMenu mPopMenu;
    private DynamicAdapter mAdapter;
    private LinearLayout mLayout;

    /**
     * Circles that got a menu item, in menu order, so a menu position indexes straight into this
     * list; null until the circle list loads.
     */
    private List<CircleType> tempList;
    /**
     * Zero-based page of the post list; pull-down resets it to 0, pull-up advances it, and a
     * successful load overwrites it with the page the server reports.
     */
    private int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_layout);
        // Created on the main thread before initView runs, so the blur thread has a handler to
        // post its bitmap back to the UI.
        mHandler = new Handler();
        initView();

    }

    private void initView() {

        setHeadVisibility(View.GONE);
        txt_title = getViewById(R.id.txt_title);
        txt_title.setText(getString(R.string.person_dynamic));

        txt_left = getViewById(R.id.txt_left);
        txt_left.setOnClickListener(this);

        txt_right = getViewById(R.id.txt_right);
        txt_right.setOnClickListener(this);

        nav_bar = getViewById(R.id.nav_bar);
        mListView = getViewById(R.id.listview);
        mListView.setOnItemClickListener(this);
        img_bg = getViewById(R.id.img_bg);
        img_cover1 = getViewById(R.id.img_cover1);
        name = getViewById(R.id.name);

        inflater = LayoutInflater.from(this);

        pullscrollview = getViewById(R.id.pullscrollview);
        pullscrollview.setOnRefreshListener(this);
        // Returning false leaves every touch to the scroll view's own handling.
        pullscrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        empty_layout = getViewById(R.id.empty_layout);
        tv_empty = getViewById(R.id.tv_empty);

        mAdapter = new DynamicAdapter(this, this);
        mListView.setAdapter(mAdapter);
        mListView.setFocusable(false);

        // Extras supplied by the starting screen; userId selects whose posts GET_DYNAMIC_LIST
        // fetches, the other two fill the header.
        mUserId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userAvater = getIntent().getStringExtra("userAvater");
		//增加头像
		GlideUtils.loadHead(mContext, userAvater, img_cover1);
        name.setText(userName);

        //用户背景模糊处理
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The avatar bitmap is fetched and blurred on this worker thread; only the view
                // update below is posted to the main thread.
                final Bitmap bitmap = FastBlurUtil.GetUrlBitmap(userAvater, 5);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        img_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        img_bg.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
        // One loading dialog covers both requests; the post-list result dismisses it, a successful
        // circle-type result does not.
        LoadDialog.show(mContext);
        request(GET_DYNAMIC_LIST);
        request(GETCIRCLETYPELIST_CODE);

    }

    @Override
    public Object doInBackground(int requestCode) throws Exception {
        // Each branch reads pageNo, mUserId or mDeleteId at the moment the work runs, so callers
        // set those fields before calling request().
        switch (requestCode) {
            case GETCIRCLETYPELIST_CODE:
                return action.getCircleTypeList(false);
            case GET_DYNAMIC_LIST:
                return action.getUserArticleList(pageNo, mUserId);
			case DELETE_ARTICLE:
				return action.deleteArticle(mDeleteId);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case GETCIRCLETYPELIST_CODE:
                // Null or empty data leaves mPopMenu null, so the right header button then does
                // nothing.
                if (result != null) {
                    CircleTypeListResponse res = (CircleTypeListResponse) result;
                    if (res.getData() != null && res.getData().size() > 0) {
                        initPop(res.getData());
                    }
                }
                break;
            case GET_DYNAMIC_LIST:
                if (result != null) {
                    ArticleListResponse res = (ArticleListResponse) result;
                    if (res.isSuccess()) {
						// The page number comes from the server's reply, not the one asked for;
						// page 0 means a fresh load, so existing rows are cleared before adding.
						pageNo = res.getPageNo();
						if(pageNo == 0){
							mAdapter.removeAll();
						}
                        mAdapter.addData(res.getData().getArticleList());
                        mAdapter.notifyDataSetChanged();
                        // Last-page test: with pageNo 1, page size 10 and total 20, (1+1)*10 = 20
                        // >= 20, so only pull-down stays enabled; with total 21 both directions
                        // stay on. The switch is applied one second later, after onRefreshComplete
                        // below has run.
                        if ((pageNo + 1) * res.getData().getPageSize() >= res.getData().getTotal()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullscrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                            }, 1000);
                        } else {
                            pullscrollview.setMode(PullToRefreshBase.Mode.BOTH);
                        }
					} else {
                        // A reply that is not a success steps back one page, the same way
                        // onFailure does.
                        pageNo = Math.max(0, pageNo - 1);
                    }
                }
                // Runs even for a null result, so the empty view always reflects the rows the
                // adapter already holds.
                if (mAdapter.getDataSet() == null || mAdapter.getDataSet().size() == 0) {
                    String desp = getString(R.string.empty_no_dynamic);
                    tv_empty.setText(desp);
                    empty_layout.setVisibility(View.VISIBLE);
                }else{
					empty_layout.setVisibility(View.GONE);
				}
                // Ends the spinner for either pull direction and for the initial load.
                pullscrollview.onRefreshComplete();

                LoadDialog.dismiss(mContext);
                break;
			case DELETE_ARTICLE:
				LoadDialog.dismiss(mContext);
				if(result != null) {
					BaseResponse res = (BaseResponse)result;
					if(res.isSuccess()) {
						NToast.shortToast(this, "删除成功");
						// Removes the row at mIndex, the position given to deleteDynamic, so the
						// list must not have changed between the confirmation and this result.
						List<Article> mListData = mAdapter.getDataSet();
						mListData.remove(mIndex);
						mAdapter.resetData(mListData);
						mAdapter.notifyDataSetChanged();
					}else {
						NToast.shortToast(this, "删除失败");
					}
				}
				break;
        }
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        super.onFailure(requestCode, state, result);
        switch (requestCode) {
            case GETCIRCLETYPELIST_CODE:
                // Only the dialog is dismissed; the publish menu stays unbuilt and mPopMenu stays
                // null.
                LoadDialog.dismiss(mContext);
                break;
            case GET_DYNAMIC_LIST:
                // A pull-up that fails goes back to the page last shown, so the next one asks again.
                pageNo = Math.max(0, pageNo - 1);
                pullscrollview.onRefreshComplete();
                LoadDialog.dismiss(mContext);
                break;
			case DELETE_ARTICLE:
				LoadDialog.dismiss(mContext);
				break;
        }
    }

    private void initPop(List<CircleType> circleList) {
        // Rebuilt on each call and filled in step with the menu items, so item positions and list
        // indexes line up.
        tempList = new CopyOnWriteArrayList<>();
        Drawable iconImg = getResources().getDrawable(
                R.drawable.release_list_icon_pic);
        PopMenu.Builder popBuilder = new PopMenu.Builder();
        if (circleList != null && circleList.size() > 0) {
            for (CircleType bean : circleList) {
                // Only circles with patientid 0 and type 1 to 4 get an entry; types 1 and 4 use
                // the picture icon, 2 the video icon and 3 the voice icon. Other types are skipped
                // entirely.
                if (bean.getPatientid() == 0) {// 没有患者的圈子
                    if (bean.getType() == 1) {
                        Drawable iconImgPic = getResources()
                                .getDrawable(
                                        R.drawable.release_list_icon_pic);
                        popBuilder.addMenuItem(new PopMenuItem(bean
                                .getTitle(), iconImgPic));
                        tempList.add(bean);
                    }
                    if (bean.getType() == 2) {
                        iconImg = getResources()
                                .getDrawable(
                                        R.drawable.release_list_icon_video);
                        popBuilder.addMenuItem(new PopMenuItem(bean
                                .getTitle(), iconImg));
                        tempList.add(bean);
                    }
                    if (bean.getType() == 3) {
                        iconImg = getResources()
                                .getDrawable(
                                        R.drawable.release_list_icon_voice);
                        popBuilder.addMenuItem(new PopMenuItem(bean
                                .getTitle(), iconImg));
                        tempList.add(bean);
                    }
                    if (bean.getType() == 4) {
                        iconImg = getResources().getDrawable(R.drawable.release_list_icon_pic);
                        popBuilder.addMenuItem(new PopMenuItem(bean.getTitle(), iconImg));
                        tempList.add(bean);
                    }
                }
            }
        }
        mPopMenu = popBuilder.attachToActivity(this).setOnItemClickListener(
                new PopMenuItemListener() {
                    @Override
                    public void onItemClick(PopMenu popMenu, int position) {
                        // A user who is not logged in is sent to login instead of publishing;
                        // otherwise the position picks the circle from tempList, and its child
                        // circles are passed as JSON.
                        if (!CommonUtils.isLogin()) {// 未登录
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        } else {
                            CircleType bean = tempList.get(position);
                            Intent intent = new Intent(mContext, PublishingActivity.class);
                            intent.putExtra("circlelist", JsonMananger.beanToJson(bean.getChildren()));
                            intent.putExtra("cid", bean.getId());
                            intent.putExtra("type", bean.getType());
                            startActivity(intent);
                        }
                    }
                }).build();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_left:
                finish();
                break;
            case R.id.txt_right:
                // Null until the circle list loads with at least one entry; a menu that is already
                // showing is not shown again.
                if (null != mPopMenu && !mPopMenu.isShowing()) {
                    mPopMenu.show();
                }
                break;
        }

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Resetting to 0 makes onSuccess clear the rows before adding the first page.
        pageNo = 0;
        request(GET_DYNAMIC_LIST);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // Asks for the next page; since pageNo is then above 0, onSuccess appends the rows instead
        // of replacing them.
        pageNo = pageNo+1;
        request(GET_DYNAMIC_LIST);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen for the tapped post, keyed by its id.
        Article dataitem = mAdapter.getDataSet().get(position);
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("aid", dataitem.getId());
        startActivity(intent);
    }

	/**
	 * tempList is only set once the circle list has loaded; the article's circle is the one there
	 * of the article's type. Before that, or without such a circle, the editor gets no circle list
	 * and keeps the article's cid. A RESULT_OK from the editor reloads the list in
	 * onActivityResult.
	 */
	public void editDynamic(Article data) {
		CircleType bean = null;
		// No break, so when several circles share the article's type the last one in tempList
		// wins; a null tempList skips the loop and leaves bean null.
		for (int i = 0; tempList != null && i < tempList.size(); i++) {
			if (tempList.get(i).getType() == data.getType()) {
				bean = tempList.get(i);
			}
		}
		Intent intent = new Intent(mContext, EditDynamicActivity.class);
		intent.putExtra("circlelist", bean == null ? null : JsonMananger.beanToJson(bean.getChildren()));
		intent.putExtra("cid", data.getCid());
		intent.putExtra("type", data.getType());
		intent.putExtra("id", data.getId());
		intent.putExtra("data", data);
		startActivityForResult(intent, REQ_EDIT_CODE);
	}

	/**
	 * Request code that onActivityResult matches to reload the list after an edit.
	 */
	private final int REQ_EDIT_CODE = 1101;

	/**
	 * Stores the id and index for the DELETE_ARTICLE request and its success branch, then asks for
	 * confirmation; only the first dialog button (position 0) starts the request.
	 */
	public void deleteDynamic(String id, int index) {
		mDeleteId = id;
		mIndex = index;
		messgeDialog = new MessgeDialog(this, "您确定要删除该帖子吗?",
				new OnAlertItemClickListener() {
					@Override
					public void onItemClick(Object item, int position) {
						if (position == 0) {
							LoadDialog.show(DynamicActivity.this);
							request(DELETE_ARTICLE);
						}
					}
				});
		messgeDialog.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss(Object item) {

			}
		});
		// Cancelling leaves mDeleteId and mIndex set but sends no request.
		messgeDialog.setCancelable(true);
		messgeDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
			case REQ_EDIT_CODE:
				// Only a confirmed edit triggers a reload, from the first page, which replaces the rows.
				if(resultCode == Activity.RESULT_OK) {
					pageNo = 0;
					LoadDialog.show(this);
					request(GET_DYNAMIC_LIST);
				}
				break;

		}
	}

	public void txtPicDelete() {
	}
}
