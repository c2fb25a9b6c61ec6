/*
 * Hosts four ranking tabs in a ViewPager under a sliding tab strip, each a RankFragment told its
 * ranking kind, 1 to 4, by a "type" argument. The type-1 tab loads itself when created. hashset
 * records which positions have loaded, and onPageSelected calls initViews on a fragment only the
 * first time its page is selected.
 */
package com.landeren.qulove.activity.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.TabPagerAdapter;
import com.landeren.qulove.widget.PagerSlidingTabStrip;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 说明:排行榜.
 */
public class RankActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private PagerSlidingTabStrip slidingtab;
    private ViewPager viewPager;
    /**
     * Positions whose fragment has already been told to load; it starts with 0 because the type-1
     * fragment requests its own first page.
     */
    private HashSet<Integer> hashset;
    private List<Fragment> fragmentList;
    private TabPagerAdapter pagerAdapter;// ViewPager的数据适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_rank_layout);
        initView();
    }

    private void initView() {
        tv_title.setText(R.string.rank_title);
        hashset = new HashSet<>();
        hashset.add(0);
        // The order of the adds below fixes tab positions 0 to 3, which must line up with the four
        // titles and with the positions onPageSelected looks up.
        fragmentList = new CopyOnWriteArrayList<>();
        RankFragment rookieRank = new RankFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        rookieRank.setArguments(bundle1);

        RankFragment charmRank = new RankFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 2);
        charmRank.setArguments(bundle2);

        RankFragment wealthRank = new RankFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 3);
        wealthRank.setArguments(bundle3);

        RankFragment activeRank = new RankFragment();
        Bundle bundle4 = new Bundle();
        bundle4.putInt("type", 4);
        activeRank.setArguments(bundle4);

        fragmentList.add(rookieRank);
        fragmentList.add(charmRank);
        fragmentList.add(wealthRank);
        fragmentList.add(activeRank);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setTitles(new String[]{"新秀", "魅力", "财富", "活跃"});
        pagerAdapter.setFragments(fragmentList);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all four fragments alive once created, so a loaded
        // tab keeps its list and is not fetched again when swiped back to.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        slidingtab = (PagerSlidingTabStrip) findViewById(R.id.slidingtab);// 选项卡滑动组件
        slidingtab.setViewPager(viewPager);
        slidingtab.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: the first time position 2 is selected, it is added and the type-3 fragment
        // loads; selecting 2 again later does nothing.
        if (!hashset.contains(position)) {
            hashset.add(position);
            ((RankFragment) fragmentList.get(position)).initViews();
        }
    }
}
