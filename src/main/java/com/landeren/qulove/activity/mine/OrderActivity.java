/*
 * Creates one OrderFragment for each order state, passing the state as a "type" argument, and
 * shows the fragments in a ViewPager under a sliding tab strip. Tab titles follow the order of the
 * types array, so 未开始 pairs with "0", 进行中 with "1" and 已完成 with "2".
 */
package com.landeren.qulove.activity.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.TabPagerAdapter;
import com.landeren.qulove.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单: one OrderFragment per order state, "0" not started, "1" in progress, "2" completed.
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tabs_layout);
        tv_title.setText(R.string.mine_order);
        // To add a state, add its type here and a title at the same index in the title array
        // below.
        String[] types = {"0", "1", "2"};
        List<Fragment> fragmentList = new ArrayList<>();
        for (String type : types) {
            OrderFragment fragment = new OrderFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(new String[]{"未开始", "进行中", "已完成"});
        // Both setters run before setAdapter, so the pager and the tab strip find the list and the
        // titles already in place.
        pagerAdapter.setFragments(fragmentList);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Each fragment loads its list once when created; keeping all pages alive keeps them loaded.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((PagerSlidingTabStrip) findViewById(R.id.slidingtab)).setViewPager(viewPager);
    }
}
