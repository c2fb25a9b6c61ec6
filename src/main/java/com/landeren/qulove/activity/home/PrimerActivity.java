/*
 * Shows circle subtypes as swipeable tabs. On open it requests the circle type list with argument
 * "4" and makes one PrimerFragment per child of the first returned type. It then gives the titles
 * and fragments to a TabPagerAdapter shown by the ViewPager and tab strip. Pages load lazily:
 * hashset records positions already set up, and onPageSelected calls initViews on a fragment the
 * first time its page is chosen.
 */
package com.landeren.qulove.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.TabPagerAdapter;
import com.landeren.qulove.model.response.CircleType;
import com.landeren.qulove.model.response.CircleTypeListResponse;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.PagerSlidingTabStrip;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PrimerActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	
	private ViewPager viewPager;
	private PagerSlidingTabStrip slidingtab;
	/**
	 * The order matches the titles and page positions, and onPageSelected indexes this list by
	 * position.
	 */
	private List<Fragment> fragmentList;
	private TabPagerAdapter pagerAdapter;
	private final int GETCIRCLETYPELIST_CODE = 8009;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_primer_layout);
		initView();
	}

	
	private void initView(){
		tv_title.setText(R.string.primer_title);
		// Position 0 is marked up front, so onPageSelected never calls initViews for the first
		// page.
		hashset = new HashSet<Integer>();
		hashset.add(0);
		fragmentList = new CopyOnWriteArrayList<Fragment>();
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		slidingtab = (PagerSlidingTabStrip) findViewById(R.id.slidingtab);
		
		slidingtab.setOnPageChangeListener(this);
		
		LoadDialog.show(mContext);
		request(GETCIRCLETYPELIST_CODE, false);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception {
		switch (requestCode) {
		case GETCIRCLETYPELIST_CODE:
				return action.getCircleTypeList(String.valueOf(4));
		}
		return super.doInBackground(requestCode);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
			case GETCIRCLETYPELIST_CODE:
				if(result != null){
					CircleTypeListResponse res = (CircleTypeListResponse) result;
					List<String> titles = new CopyOnWriteArrayList<String>();
					// Only the first returned type's children become tabs. For example, three
					// children give pages 0 to 2, with index arguments 0 to 2.
					List<CircleType> list = res.getData().get(0).getChildren();
					for (int i = 0; i < list.size(); i++) {
						
						CircleType bean = list.get(i);
						PrimerFragment fragment = new PrimerFragment();
						Bundle args = new Bundle();
						args.putString("cid", bean.getId());
						args.putString("circletitle", bean.getTitle());
						args.putInt("index", i);
						fragment.setArguments(args);
						titles.add(bean.getTitle());
						fragmentList.add(fragment);
					}
					
					pagerAdapter.setTitles(CommonUtils.list2Array(titles));
					pagerAdapter.setFragments(fragmentList);
					
					viewPager.setAdapter(pagerAdapter);
					slidingtab.setViewPager(viewPager);
					// The limit equals the page count, so pages are kept rather than torn down
					// when swiped away.
					viewPager.setOffscreenPageLimit(fragmentList.size());
				}
				LoadDialog.dismiss(mContext);
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result) {
		super.onFailure(requestCode, state, result);
		switch (requestCode) {
			case GETCIRCLETYPELIST_CODE:
				LoadDialog.dismiss(mContext);
				break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}
	
	/**
	 * Holds the positions whose fragment has been set up. A position already present is skipped,
	 * so each page is set up at most once.
	 */
	private HashSet<Integer> hashset;
	
	@Override
	public void onPageSelected(int position) {
		if(!hashset.contains(position)){
			// The cast holds because onSuccess adds only PrimerFragment objects to fragmentList.
			hashset.add(position);
			((PrimerFragment) fragmentList.get(position)).initViews();
		}
	}
}
