/*
 * Hosts three SquareFragment tabs in a ViewPager under a sliding tab strip. Each fragment learns
 * its tab from the "type" argument, 1, 2 or 3. hashset records which page positions have been
 * visited. Position 0 is in it from the start, and the first time any other page is selected, its
 * fragment's initViews is called. Key presses are passed to the parent activity.
 */
package com.landeren.qulove.activity.square;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.BaseTopActivity;
import com.landeren.qulove.activity.adapter.TabPagerAdapter;
import com.landeren.qulove.widget.PagerSlidingTabStrip;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 广场
 */
public class SquareActivity extends BaseTopActivity implements ViewPager.OnPageChangeListener{
	private ViewPager viewPager;
	private List<Fragment> fragmentList;
	private TabPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip slidingtab;
	/**
	 * Page positions already visited, used so initViews runs at most once per page.
	 */
	private HashSet<Integer> hashset;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.square_layout);
		setHeadVisibility(View.GONE);
		btn_left.setVisibility(View.GONE);
		initView();
	}
	
	private void initView() {
		hashset = new HashSet<Integer>();
		// Page 0 is on screen when the activity opens, so it is marked as visited here and
		// onPageSelected never calls initViews for it.
		hashset.add(0);
		// 设置Fragment
		fragmentList = new CopyOnWriteArrayList<Fragment>();
		
		SquareFragment fragment_1 = new SquareFragment();
		Bundle b1 = new Bundle();
		// SquareFragment reads this with a default of 1. The three titles below must stay in the
		// same order as the fragments.
		b1.putInt("type", 1);
		fragment_1.setArguments(b1);
		
		SquareFragment fragment_2 = new SquareFragment();
		Bundle b2 = new Bundle();
		b2.putInt("type", 2);
		fragment_2.setArguments(b2);
		
		SquareFragment fragment_3 = new SquareFragment();
		Bundle b3 = new Bundle();
		b3.putInt("type", 3);
		fragment_3.setArguments(b3);
		
		fragmentList.add(fragment_1);
		fragmentList.add(fragment_2);
		fragmentList.add(fragment_3);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setTitles(new String[] {"妖言","惑众","耳语"});
		pagerAdapter.setFragments(fragmentList);
		viewPager = getViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		
		// A limit equal to the page count (3) keeps every fragment's view alive while it is off
		// screen.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		
		slidingtab = getViewById(R.id.slidingtab);
		slidingtab.setViewPager(viewPager);
		// Page changes reach onPageSelected through the tab strip, not through a listener on
		// viewPager itself.
		slidingtab.setOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		if(!hashset.contains(arg0)){
			hashset.add(arg0);
			// The cast needs every entry of fragmentList to be a BaseFragment, which
			// SquareFragment is.
			BaseFragment fragment = (BaseFragment) fragmentList.get(arg0);
			fragment.initViews();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key press is passed to the parent activity and its result returned, so this screen
		// adds no key handling of its own.
		return getParent().onKeyDown(keyCode, event);
	}
}
