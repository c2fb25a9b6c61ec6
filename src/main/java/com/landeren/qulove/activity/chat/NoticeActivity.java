/*
 * Shows locally stored Notice records, newest id first, in pages of Constants.PAGESIZE inside a
 * pull-to-refresh list. doInBackground queries the greenDAO NoticeDao and onSuccess fills the
 * adapter; pageNo is the shared state, reset to 1 by pulling down and advanced by pulling up
 * before the same request is repeated. The list switches between pull-down only and both
 * directions depending on whether more pages remain.
 */
package com.landeren.qulove.activity.chat;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.NoticeAdapter;
import com.landeren.qulove.common.Constants;
import com.landeren.qulove.utils.db.DBManager;
import com.landeren.qulove.utils.db.Notice;
import com.landeren.qulove.utils.db.NoticeDao;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * @Description: 系统消息
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {
	
	private PullToRefreshListView refreshlistview;
	private NoticeAdapter adapter;
	private final int NOTICE_CODE=3042;
	/**
	 * Count of all stored notices, recomputed on each load and compared with the pages loaded so
	 * far in onSuccess.
	 */
	private long totalCount=0;
	private int pageNo=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_notice_layout);

		setTitle("消息");

		initViews();
	}

	@SuppressLint("InflateParams")
	public void initViews() {

		adapter = new NoticeAdapter(mContext);

		refreshlistview = (PullToRefreshListView) findViewById(R.id.refreshlistview);

		refreshlistview.setEmptyView(LayoutInflater.from(mContext).inflate(
				R.layout.layout_empty, null));
		refreshlistview.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
		refreshlistview.setOnItemClickListener(this);
		// Starts with pull-down only; onSuccess enables pull-up once it sees more pages remain.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		refreshlistview.setAdapter(adapter);

		request(NOTICE_CODE,false);

	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		Object responses = null;
		switch (requestCode) {
		case NOTICE_CODE:
			NoticeDao noticeDao = DBManager.getInstance(mContext).getDaoSession().getNoticeDao();
			QueryBuilder<Notice> qb = noticeDao.queryBuilder();
			// The total is read from a full list before ordering, limit and offset are applied, so
			// it counts every notice.
			totalCount=qb.list().size();
			qb.orderDesc(NoticeDao.Properties.Id);
			qb.limit(Constants.PAGESIZE);
			// With a page size of 10, page 3 skips the 20 newest notices and returns the next 10.
			qb.offset((pageNo -1)*Constants.PAGESIZE);
			responses=qb.list();

			break;
		default:
			responses = super.doInBackground(requestCode);
			break;
		}

		return responses;
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case NOTICE_CODE:
			
			if(result!=null){
				List<Notice> list=(List<Notice>)result;
				if(list!=null&&list.size()>0){
					// Page 1 replaces the list contents; later pages append. A null or empty
					// result leaves both the adapter and the mode unchanged.
					if(pageNo==1){
						adapter.removeAll();
					}
					// With 25 notices and a page size of 10, page 2 covers 20 and keeps both
					// directions; page 3 covers 30, so pull-up is turned off after a one-second
					// delay.
					if(pageNo*Constants.PAGESIZE>=totalCount){
						new Handler().postDelayed(new Runnable() {
							public void run() {
								refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				            }
						}, 1000);
					}else{
						refreshlistview.setMode(PullToRefreshBase.Mode.BOTH);
					}
					adapter.addData(list);
					adapter.notifyDataSetChanged();
				}
			}
			// The refresh indicator is closed for every result, empty ones included.
			refreshlistview.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		refreshlistview.onRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		 
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
 
	}
 

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo=1;
		request(NOTICE_CODE);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNo++;
		request(NOTICE_CODE);
	}
}
