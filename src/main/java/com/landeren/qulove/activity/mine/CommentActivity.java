/*
 * Builds two CommentFragment pages, each told its kind through a "type" argument, and shows them
 * in a ViewPager under a sliding tab strip. The title array follows the same order as the type
 * loop, so the first tab is type "0".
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
 * 我的评价: CommentFragment of type "0" (received from others) and "1" (given to others).
 */
public class CommentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_tabs_layout);
        tv_title.setText(R.string.mine_comment);
        List<Fragment> fragmentList = new ArrayList<>();
        // Each fragment gets its own Bundle, and the type string is the only argument passed.
        for (String type : new String[]{"0", "1"}) {
            CommentFragment fragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(new String[]{"收到的评价", "给出的评价"});
        pagerAdapter.setFragments(fragmentList);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count, so both fragments stay alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        ((PagerSlidingTabStrip) findViewById(R.id.slidingtab)).setViewPager(viewPager);
    }
}
