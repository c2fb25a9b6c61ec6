/*
 * Shows one category's articles: a strip of up to three randomly picked recommended articles sits
 * above a paged article list, both inside a pull-to-refresh scroll view. onCreate reads the
 * category id and title, then initView wires both lists and fires the recommend and list requests.
 * doInBackground turns each request code into a call on action, and onSuccess or onFailure applies
 * the result to the matching adapter. The field pageNo is shared between the pull handlers, which
 * move it before a request, and the result handlers, which correct it afterwards.
 */
package com.landeren.qulove.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.FallacyAdapter;
import com.landeren.qulove.activity.adapter.TopAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.model.response.ArticleRecommendResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 情感资讯
 * **/
public class FallacyActivity extends BaseActivity implements OnClickListener,OnRefreshListener2<ScrollView> {

	private String cid;
	private String title;
	private ImageView img_publish;
	private PullToRefreshScrollView refreshlistview;
	private NoScrollerListView listView;
	private FallacyAdapter adapter;

	private TopAdapter topAdapter;

	/**
	 * These codes tell doInBackground which call to make and tell the result handlers which branch
	 * to take, so they must differ from each other and from codes that BaseActivity handles.
	 */
	private final int GETARTICLELIST_CODE = 8005;
	private final int RECOMMENDLIST_CODE = 8002;
	private View layoutline;
	private TextView tv_empty;

	/**
	 * Page index sent with the article list request. It is reset to 0 on pull-down, raised by one
	 * before a pull-up, replaced by the server's page number on success, and stepped back on
	 * failure.
	 */
	private int pageNo = 0;
	private NoScrollerListView toplistview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fallacy_layout);
		/** 栏目ID */
		cid = getIntent().getStringExtra("cid");
		/** 标题 **/
		title = getIntent().getStringExtra("title");
		// When the extra is missing or empty, the value comes from a query parameter of the
		// Intent's data URI instead.
		if(TextUtils.isEmpty(cid)){
			/** 栏目ID */
			cid = getIntent().getData().getQueryParameter("cid");
		}
		if(TextUtils.isEmpty(title)){
			/** 标题 **/
			title = getIntent().getData().getQueryParameter("title");
		}
		tv_title.setText(title);
		// The analytics event id is the category title itself.
		MobclickAgent.onEvent(mContext,title);
		initView();
	}

	private void initView() {
		layoutline = getViewById(R.id.layoutline);
		tv_empty = (TextView) getViewById(R.id.tv_empty);

		img_publish = (ImageView) getViewById(R.id.img_publish);
		img_publish.setOnClickListener(this);
		
		refreshlistview = (PullToRefreshScrollView) getViewById(R.id.refreshlistview);
		refreshlistview.setMode(Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);

		topAdapter = new TopAdapter(mContext);
		toplistview = (NoScrollerListView) getViewById(R.id.toplistview);
		toplistview.setAdapter(topAdapter);
		toplistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Article bean = topAdapter.getItem(position);
				Intent intent = new Intent(mContext,ArticleDetailActivity.class);
				intent.putExtra("aid",bean.getId());
				startActivity(intent);
			}
		});

		adapter = new FallacyAdapter(mContext);
		listView = (NoScrollerListView) getViewById(R.id.datalistview);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Article bean = adapter.getItem(position);
				Intent intent = new Intent(mContext,ArticleDetailActivity.class);
				intent.putExtra("aid",bean.getId());
				startActivity(intent);
			}
		});

		// Only the article list branches dismiss this dialog, on success or failure; the recommend
		// result never does.
		LoadDialog.show(mContext);
		request(RECOMMENDLIST_CODE);
		request(GETARTICLELIST_CODE);
	}

	/**
	 * Function:异步处理请示数据
	 * */
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
		case GETARTICLELIST_CODE:
			return action.getArticleList(cid, pageNo);
		case RECOMMENDLIST_CODE:
			return action.getArticleRecommendList(cid, "2");
		default:
			return super.doInBackground(requestCode);
		}
	}

	/**
	 * Function:请求成功返回数据
	 * */
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case RECOMMENDLIST_CODE:
			// A null or unsuccessful recommend response leaves the strip showing whatever it held
			// before.
			if (null != result) {
				ArticleRecommendResponse res = (ArticleRecommendResponse) result;
				if (res.isSuccess()) {
					topAdapter.setDataSet(getRandomCommend(res.getData().getRecommnedList()));
					topAdapter.notifyDataSetChanged();
				}
			}
			break;
		case GETARTICLELIST_CODE:
			if (null != result) {
				ArticleListResponse res = (ArticleListResponse) result;
				if (res.isSuccess()) {
					// The page number in the response overrides the local counter before the
					// adapter and the refresh view are updated with it.
					pageNo = res.getPageNo();
					adapter.checkeData(pageNo);
					res.doPageInfo(refreshlistview);
					adapter.addData(
							res.getData().getArticleList());
					adapter.notifyDataSetChanged();
				} else {
					// Math.max keeps the index at 0 or above, e.g. page 3 returns to 2, while page
					// 0 stays 0.
					pageNo = Math.max(0, pageNo - 1);
				}
				// Shows the empty message instead of the list whenever the adapter holds no
				// articles, including after a failed first load.
				if(null == adapter.getDataSet() || adapter.getDataSet().size() == 0){
					layoutline.setVisibility(View.GONE);
					tv_empty.setVisibility(View.VISIBLE);
				}else{
					layoutline.setVisibility(View.VISIBLE);
					tv_empty.setVisibility(View.GONE);
				}
			}
			// This runs even when result is null, so the refresh indicator and the loading dialog
			// still close.
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}

	/**
	 * Function:请求失败返回数据
	 * */
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		// Recommend failures go only to the base handling, so the strip keeps its old contents.
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
		case GETARTICLELIST_CODE:
			// A pull-up that fails goes back to the page last shown, so the next one asks again.
			pageNo = Math.max(0, pageNo - 1);
			refreshlistview.onRefreshComplete();
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}
	/** 获取随机推荐列表 ***/
	private List<Article> getRandomCommend(List<Article> list) {
		// Shuffles the given list in place and copies its first min(3, size) items. For example, 5
		// articles yield 3 random ones, 2 yield both, and a null or empty list yields an empty
		// result.
		List<Article> commlist = new CopyOnWriteArrayList<Article>();
		if(null != list && list.size() > 0){
			Collections.shuffle(list);
			int count = 3;
			if(list.size() < 3){
				count = list.size();
			}
			for(int i=0;i<count;i++){
				commlist.add(list.get(i));
			}
		}
		return commlist;
	}
	/** 下拉刷新 **/
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-down starts again from page 0 and reloads the recommend strip as well.
		pageNo = 0;
		request(RECOMMENDLIST_CODE);
		request(GETARTICLELIST_CODE);
	}
	/** 上拉加载 **/
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The index is raised before the request because doInBackground reads pageNo; the failure
		// branches undo this step.
		pageNo++;
		request(GETARTICLELIST_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_publish:
			// A user who is not logged in is sent to login and is not taken on to publishing
			// afterwards.
			if(!CommonUtils.isLogin()){
				Intent intent = new Intent(mContext,LoginActivity.class);
				startActivity(intent);
			}else{
				// The publishing screen gets this category's id and title, plus a type of 1.
				Intent intent = new Intent(mContext,PublishingActivity.class);
				intent.putExtra("cid", cid);
				intent.putExtra("title", title);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
}
