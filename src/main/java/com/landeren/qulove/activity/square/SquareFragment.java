/*
 * One tab of the square screen, chosen by the "type" argument. On creation it wires its lists and
 * asks for both the ads and the circle type list. The circle type that matches this tab supplies
 * cid and the child circles for the main list. Only after that are recommended articles requested
 * for that cid, so those two requests always run in that order. Up to three random recommendations
 * are shown, and the change layout draws a new sample from the stored list. A pull-down reruns the
 * chain with isRefresh set, and tapping a circle opens the activity for this tab's type.
 */
package com.landeren.qulove.activity.square;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.adapter.SquareAdapter;
import com.landeren.qulove.activity.adapter.SquareGoodAdapter;
import com.landeren.qulove.activity.adapter.ViewPagerAdapter;
import com.landeren.qulove.model.response.AdData;
import com.landeren.qulove.model.response.Article;
import com.landeren.qulove.model.response.ArticleRecommendResponse;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.model.response.CircleTypeListResponse;
import com.landeren.qulove.model.response.GetAdListResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.AdImageView;
import com.landeren.qulove.widget.NoScrollerListView;
import com.landeren.qulove.widget.autopager.AutoScrollViewPager;
import com.landeren.qulove.widget.autopager.CirclePageIndicator;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshBase;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广场
 */
public class SquareFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	
	private final int REQ_GETADLIST = 8003;
	private final int GETCIRCLETYPELIST_CODE = 8001;// 圈子类型列表
	private final int RECOMMENDLIST_CODE = 8002;// 随机推荐列表
	
	private View fragmentView;
	private SquareAdapter adapter;
	private NoScrollerListView listView;
	private NoScrollerListView goodlistview;
	protected SquareGoodAdapter goodAdapter;
	private PullToRefreshScrollView refreshlistview;
	/** viewpager **/
	private AutoScrollViewPager adViewpager;
	private CirclePageIndicator indicator;
	private RelativeLayout layout_change;
	/**
	 * The full recommendation list, kept so layout_change can draw a new sample without another
	 * request.
	 */
	private List<Article> recommnedList;
	private int type;
	/**
	 * Set only from the matched circle type, so the recommendation request must come after the
	 * circle list response.
	 */
	private String cid;
	
	/**
	 * Stays false until the first pull-down. After that, every request from this fragment passes
	 * true, including the recommendation request chained from it.
	 */
	private boolean isRefresh = false;
	
	@Override
	public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.square_fragment_layout, container, false);
		return fragmentView;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// A missing argument falls back to type 1.
		type = getArguments().getInt("type", 1);
		
		adViewpager = getViewById(R.id.adViewpager);
		indicator = getViewById(R.id.indicator);
		adViewpager.setFocusable(true);
		adViewpager.setFocusableInTouchMode(true);
		adViewpager.requestFocus();
		
		adapter = new SquareAdapter(mContext);
		refreshlistview = getViewById(R.id.refreshlistview);
		// Pull-down only; this fragment has no paging.
		refreshlistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshlistview.setOnRefreshListener(this);
		
		goodAdapter = new SquareGoodAdapter(mContext);
		goodlistview = getViewById(R.id.goodlistview);
		goodlistview.setAdapter(goodAdapter);
		goodlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				Article bean = goodAdapter.getItem(position);
				Intent intent = new Intent(mContext, ArticleDetailActivity.class);
				intent.putExtra("aid", bean.getId());
				startActivity(intent);
			}
		});
		
		listView = getViewById(R.id.datalistview);
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		
		layout_change = getViewById(R.id.layout_change);
		layout_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reshuffles recommnedList in place and shows its first three. Before
				// recommendations arrive, recommnedList is null, so the list is cleared.
				goodAdapter.setDataSet(getRandomCommend(recommnedList));
				goodAdapter.notifyDataSetChanged();
			}
		});
		
		/** 获取广告数据 **/
		request(REQ_GETADLIST, false);
		
		/** 获取数据 **/
		request(GETCIRCLETYPELIST_CODE, false);
	}
	
	@Override
	public void initViews() {
	}
	
	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
			case GETCIRCLETYPELIST_CODE :
				return action.getCircleTypeList(isRefresh);
			case REQ_GETADLIST :
				return action.getAdList(null, false);
			case RECOMMENDLIST_CODE :
				return action.getArticleRecommendList(cid, "1", isRefresh);
		}
		return super.doInBackground(requestCode);
	}
	
	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case GETCIRCLETYPELIST_CODE :
				if (result != null) {
					CircleTypeListResponse res = (CircleTypeListResponse)result;
					// The entry whose type equals this tab's type provides cid and the child
					// circles.
					CircleType bean = getCircleType(res, type);
					if (bean != null) {
						cid = bean.getId();
						adapter.setDataSet(bean.getChildren());
						adapter.notifyDataSetChanged();
						// The break inside this branch skips onRefreshComplete below, because the
						// chained recommendation response completes the refresh.
						request(RECOMMENDLIST_CODE, false);
						break;
					}
				}
				// Without this tab's circles no recommendations are asked for, so the refresh ends here.
				refreshlistview.onRefreshComplete();
				break;
			case RECOMMENDLIST_CODE:
				if (result != null) {
					ArticleRecommendResponse res = (ArticleRecommendResponse)result;
					if(res.isSuccess()){
						// Stored for layout_change to reshuffle later.
						recommnedList = res.getData().getRecommnedList();
						goodAdapter.setDataSet(getRandomCommend(recommnedList));
						goodAdapter.notifyDataSetChanged();
					}
				}
				// Runs for a null or rejected response too, so the pull-down always ends.
				refreshlistview.onRefreshComplete();
				break;
			case REQ_GETADLIST:
				if (result != null) {
					GetAdListResponse res = (GetAdListResponse)result;
					if(res.isSuccess()){
						// The ads shown come from CommonUtils.getAdList, not from res. The
						// argument depends on the type, and any type other than 1, 2 or 3 shows no
						// ads.
						if(type == 1){
							initAdViews(CommonUtils.getAdList(3));
						}
						
						if(type == 2){
							initAdViews(CommonUtils.getAdList(4));
						}
						
						if(type == 3){
							initAdViews(CommonUtils.getAdList(7));
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Returns the first circle type whose getType equals type. It returns null when the response
	 * or its data is null or empty, or when nothing matches. Example: types [2, 1, 3] with type 3
	 * give the third entry.
	 */
	private CircleType getCircleType(CircleTypeListResponse res, int type){
		CircleType match = null;
		if(res != null && res.getData() != null && res.getData().size()>0){
			for (CircleType circleType : res.getData()) {
				if(circleType.getType() == type){
					match = circleType;
					break;
				}
			}
		}
		return match;
	}
	
	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			// Ad failures are not listed because the ad request never shows the refresh spinner.
			case GETCIRCLETYPELIST_CODE:
			case RECOMMENDLIST_CODE:
				refreshlistview.onRefreshComplete();
				break;
		}
	}
	
	private void initAdViews(List<AdData> adlist) {
		// Skipped once the fragment is detached, because AdImageView is built with the activity.
		if (getActivity() != null) {
			ArrayList<View> pageViews = new ArrayList<View>();
			if (adlist != null && adlist.size() > 0) {
				for (AdData item : adlist) {
					AdImageView adImageView = new AdImageView(getActivity());
					adImageView.setUrl(item);
					pageViews.add(adImageView);
				}
			}
			// An empty list still replaces the adapter, so old ads are cleared when none are
			// returned.
			adViewpager.setAdapter(new ViewPagerAdapter(pageViews));
			indicator.setViewPager(adViewpager);
			adViewpager.setInterval(5000);
			adViewpager.startAutoScroll();
		}
	}
	
	/**
	 * Shuffles the caller's list in place, then copies its first min(3, size) entries into a new
	 * list. Example: 5 articles give 3, 2 give 2, and null or empty gives an empty list.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent ;
		CircleType bean = adapter.getItem(position);
		// FallacyActivity is the default, used for type 1 and any type other than 2 or 3.
		intent = new Intent(mContext, FallacyActivity.class);
		if(type == 1){
			intent = new Intent(mContext, FallacyActivity.class);
		}
		if(type == 2){
			intent = new Intent(mContext, ConfuseActivity.class);
		}
		if(type == 3){
			intent = new Intent(mContext, WhisperActivity.class);
		}
		// WhisperActivity reads these same "cid" and "title" extras.
		intent.putExtra("cid", bean.getId());
		intent.putExtra("title", bean.getTitle());
		startActivity(intent);
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Every later request from this fragment passes true as well.
		isRefresh = true;
		request(GETCIRCLETYPELIST_CODE);
	}
}
