/*
 * Lists the articles of one circle, named by cid and title. These come from the intent extras or,
 * when those are empty, from the query parameters of the intent's data URI. It loads recommended
 * articles, up to three at random for the top list, together with a paged article list. pageNo is
 * reset on pull-down or after a successful publish, raised on pull-up and lowered on failure. The
 * publish button opens PublishingActivity with type 3, and a successful result reloads both lists.
 */
package com.landeren.qulove.activity.square;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.TopAdapter;
import com.landeren.qulove.activity.adapter.WhisperAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleListResponse;
import com.landeren.qulove.model.response.ArticleRecommendResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.voicemanager.VoiceManager;
import com.landeren.qulove.utils.voicemanager.VoiceTask;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 耳语
 */
public class WhisperActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
	private static final String TAG = WhisperActivity.class.getSimpleName();
	
	private final int GETARTICLELIST_CODE = 7183;
	private final int RECOMMENDLIST_CODE = 8002;
	/**
	 * Used with startActivityForResult, not request(), and only compared in onActivityResult.
	 */
	private final int PUBLISH_REQUEST_CODE = 8003;
	
	private TopAdapter topAdapter;
	private NoScrollerListView toplistview;
	
	private WhisperAdapter adapter;
	private NoScrollerListView listView;
	private PullToRefreshScrollView refreshlistview;
	private String cid;
	private String title;
	/**
	 * Page sent with the next article list request. It is overwritten by the server's page number
	 * on success.
	 */
	private int pageNo = 0;
	
	private ImageView img_publish;
	private View layoutline;
	private TextView tv_empty;
	
	private VoiceTask task;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whisper_layout);
		
		cid = getIntent().getStringExtra("cid");
		title = getIntent().getStringExtra("title");
		// Fallback for when there is no extra or it is empty. Example: a data URI with query
		// cid=12 gives cid "12".
		if(TextUtils.isEmpty(cid)){
			cid = getIntent().getData().getQueryParameter("cid");
		}
		if(TextUtils.isEmpty(title)){
			title = getIntent().getData().getQueryParameter("title");
		}
		tv_title.setText(title);
		// Records an analytics event named by the circle's title.
		MobclickAgent.onEvent(mContext, title);
		initView();
	}
	
	private void initView() {
		layoutline = getViewById(R.id.layoutline);
		tv_empty = getViewById(R.id.tv_empty);
		img_publish = getViewById(R.id.img_publish);
		img_publish.setOnClickListener(this);
		
		// Visibility is decided once at creation. onClick checks the login again before
		// publishing.
		if(CommonUtils.isLogin()){
			img_publish.setVisibility(View.VISIBLE);
		}else{
			img_publish.setVisibility(View.GONE);
		}
		
		refreshlistview = getViewById(R.id.refreshlistview);
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		
		topAdapter = new TopAdapter(mContext);
		toplistview = getViewById(R.id.toplistview);
		toplistview.setAdapter(topAdapter);
		toplistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Article bean = topAdapter.getItem(position);
				Intent intent = new Intent(mContext, ArticleDetailActivity.class);
				intent.putExtra("aid", bean.getId());
				startActivity(intent);
			}
		});

		adapter = new WhisperAdapter(mContext);
		listView = getViewById(R.id.datalistview);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Article bean = adapter.getItem(position);
				Intent intent = new Intent(mContext, ArticleDetailActivity.class);
				intent.putExtra("aid", bean.getId());
				startActivity(intent);
			}
		});
		
		// Only the article list response or failure dismisses this dialog, not the recommendation
		// response.
		LoadDialog.show(mContext);
		
		// Both requests start together. Their responses fill different adapters, so the order they
		// arrive in does not matter.
		request(RECOMMENDLIST_CODE);
		request(GETARTICLELIST_CODE); // 获取数据
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
			case GETARTICLELIST_CODE :
				return action.getArticleList(cid, pageNo);
			case RECOMMENDLIST_CODE :
				return action.getArticleRecommendList(cid, "2");
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case RECOMMENDLIST_CODE:
				if (result != null) {
					ArticleRecommendResponse res = (ArticleRecommendResponse)result;
					if(res.isSuccess()){
						// Unlike SquareFragment, the full list is not kept, so a new sample needs
						// a new request.
						topAdapter.setDataSet(getRandomCommend(res.getData().getRecommnedList()));
						topAdapter.notifyDataSetChanged();
					}
				}
				break;
			case GETARTICLELIST_CODE:
				if (result != null) {
					ArticleListResponse res = (ArticleListResponse)result;
					if(res.isSuccess()){
						// The server's page number replaces the local guess, so the next pull-up
						// continues from it.
						pageNo = res.getPageNo();
						adapter.checkeData(pageNo);
						adapter.addData(res.getData().getArticleList());
						adapter.notifyDataSetChanged();
						res.doPageInfo(refreshlistview);
					}else{
						// A rejected answer is undone like a failure, never going below 0.
						pageNo = Math.max(0, pageNo - 1);
					}
					
					// Toggles between the list and the empty notice by the adapter's total rows.
					// Example: a first page with no articles shows tv_empty.
					if(adapter.getDataSet() != null && adapter.getDataSet().size() != 0){
						layoutline.setVisibility(View.VISIBLE);
						tv_empty.setVisibility(View.GONE);
					}else{
						layoutline.setVisibility(View.GONE);
						tv_empty.setVisibility(View.VISIBLE);
					}
				}
				// Runs for null results too, so the spinner and dialog always close.
				refreshlistview.onRefreshComplete();
				LoadDialog.dismiss(mContext);
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			case GETARTICLELIST_CODE:
				// A pull-up that fails goes back to the page last shown, so the next one asks again.
				pageNo = Math.max(0, pageNo - 1);
				refreshlistview.onRefreshComplete();
				LoadDialog.dismiss(mContext);
				break;
		}
	}
	
	/**
	 * Shuffles the caller's list in place and copies up to its first three entries. Null or empty
	 * input gives an empty list.
	 */
	private List<Article> getRandomCommend(List<Article> list){
		List<Article> commlist = new CopyOnWriteArrayList<Article>();
		if(list != null && list.size() > 0){
			Collections.shuffle(list);
			int size = 3;
			if(list.size() < 3){
				size = list.size();
			}
			for (int i = 0; i < size; i++) {
				commlist.add(list.get(i));
			}
		}
		return commlist;
	}
	
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Reloads recommendations as well as the first article page.
		pageNo = 0;
		request(RECOMMENDLIST_CODE);
		request(GETARTICLELIST_CODE);
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Raised before the request is sent; a failure or rejection lowers it again.
		pageNo += 1;
		request(GETARTICLELIST_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_publish:
				// Checked at click time, so a logged-out user is sent to LoginActivity even if the
				// button is showing.
				if(!CommonUtils.isLogin()){
					Intent intent = new Intent(mContext,LoginActivity.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(mContext, PublishingActivity.class);
					intent.putExtra("cid", cid);
					intent.putExtra("title", title);
					intent.putExtra("type", 3);
					startActivityForResult(intent, PUBLISH_REQUEST_CODE);
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the VoiceManager instance when this screen is destroyed.
		VoiceManager.getInstance().clearAndRelease();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful publish reloads. A cancelled one leaves the page and list as they
		// were.
		if(requestCode == PUBLISH_REQUEST_CODE && resultCode == RESULT_OK){
			pageNo = 0;
			request(RECOMMENDLIST_CODE);
			request(GETARTICLELIST_CODE);
		}
	}
}
