/*
 * Hosts a two-page chat screen, a recent-messages fragment and an order-grabbing fragment, plus a
 * toggle that changes the logged-in user's work status on the server. A click shows a dialog and
 * issues REQ_WORKSTATU. doInBackground makes the call, and onSuccess or onFailure dismiss the
 * dialog and reset the toggle from workstatu, the last confirmed status. Pages are initialised
 * once, on first selection, and a broadcast registered in initView and unregistered in onDestroy
 * jumps to the second page.
 */
package com.landeren.qulove.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseFragment;
import com.landeren.qulove.activity.BaseTopActivity;
import com.landeren.qulove.activity.adapter.TabPagerAdapter;
import com.landeren.qulove.activity.more.LoginActivity;
import com.landeren.qulove.model.response.WorkstatuResponse;
import com.landeren.qulove.service.QuLoveAction;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.LoadDialog;
import com.landeren.qulove.widget.PagerSlidingTabStrip;
import com.sd.core.utils.NToast;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatActivity extends BaseTopActivity implements ViewPager.OnPageChangeListener
{
	/** 切换chat页签的广播 **/
	public static final String CHAT_CHANGETAB_ACTION = "chat.changetab.action";
	private final int REQ_WORKSTATU = 3006;

	private ViewPager viewPager;
	private TabPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip slidingtab;
	private List<Fragment> fragmentList;
	/**
	 * Positions of pages whose views are already initialised. It starts with page 0, so only later
	 * pages get initViews from onPageSelected.
	 */
	private HashSet<Integer> hashset;
	private ToggleButton togglebtn_right;
	private QuLoveAction action;
	/**
	 * Last confirmed status, where 0 is shown as checked. It starts at 1, so the toggle stays
	 * unchecked when nobody is logged in.
	 */
	private int workstatu = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_layout);
		setHeadVisibility(View.GONE);
		tv_title.setText(getString(R.string.menu_message_title));
		btn_left.setVisibility(View.GONE);
		initView();
	}

	private void initView()
	{

		hashset = new HashSet<Integer>();
		hashset.add(0);
		fragmentList = new CopyOnWriteArrayList<Fragment>();
		RecentFragment fr1 = new RecentFragment();
		TakeFragment fr2 = new TakeFragment();
		fragmentList.add(fr1);
		fragmentList.add(fr2);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setTitles(new String[] { "消息", "抢单" });
		pagerAdapter.setFragments(fragmentList);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(pagerAdapter);
		// With the limit equal to the page count (2), neither fragment is torn down off screen, so
		// a page initialised once keeps its views.
		viewPager.setOffscreenPageLimit(fragmentList.size());
		slidingtab = (PagerSlidingTabStrip) findViewById(R.id.slidingtab);
		slidingtab.setViewPager(viewPager);
		slidingtab.setOnPageChangeListener(this);

		action = new QuLoveAction(mContext);
		togglebtn_right = (ToggleButton) getViewById(R.id.togglebtn_right);
		// A ToggleButton flips itself on click. The callbacks set it back from workstatu, so the
		// new state only sticks once the server agrees.
		togglebtn_right.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isLogin())
				{
					LoadDialog.show(mContext);
					request(REQ_WORKSTATU);
				}
				else
				{
					Intent intent = new Intent(mContext, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
		togglebtn_right.setChecked(false);
		if (CommonUtils.isLogin() && CommonUtils.getUserInfo() != null)
		{
			workstatu = CommonUtils.getUserInfo().getWorkstatu();
			if (workstatu == 0)
				togglebtn_right.setChecked(true);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(CHAT_CHANGETAB_ACTION);
		// The receiver field is set when the activity is constructed, so it is non-null here.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public Object doInBackground(int requestCode) throws Exception
	{
		Object obj;
		switch (requestCode)
		{
		case REQ_WORKSTATU:
			// Only reached after the click handler's isLogin() check, so stored user info is
			// expected here.
			obj = action.workstatu(CommonUtils.getUserInfo().getId());
			break;
		default:
			obj = super.doInBackground(requestCode);
			break;
		}
		return obj;
	}

	@Override
	public void onSuccess(int requestCode, Object result)
	{
		switch (requestCode)
		{
		case REQ_WORKSTATU:
			if (result != null)
			{
				WorkstatuResponse res = (WorkstatuResponse) result;
				if (res.isSuccess())
				{
					workstatu = res.getData().getWorkstatu();
					CommonUtils.getUserInfo().setWorkstatu(workstatu);
					if (workstatu == 0)
					{
						togglebtn_right.setChecked(true);
						NToast.shortToast(mContext, "上班成功，可以接单啦！");
					}
					else
					{
						togglebtn_right.setChecked(false);
						NToast.shortToast(mContext, "下班成功，好好休息下哦！");
					}
				}
			}
			// Dismissed whether or not the response succeeded; a refused change puts the toggle back.
			togglebtn_right.setChecked(workstatu == 0);
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int requestCode, int state, Object result)
	{
		super.onFailure(requestCode, state, result);
		switch (requestCode)
		{
		case REQ_WORKSTATU:
			// workstatu is unchanged on failure, so this undoes the flip made by the click.
			togglebtn_right.setChecked(workstatu == 0);
			LoadDialog.dismiss(mContext);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		// Example: the first selection of page 1 adds 1 and runs that fragment's initViews; later
		// selections do nothing. Each fragment must be a BaseFragment for the cast.
		if (!hashset.contains(position))
		{
			hashset.add(position);
			((BaseFragment) fragmentList.get(position)).initViews();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Key presses go to the parent activity, so this screen must run embedded as a child
		// activity; otherwise getParent() is null.
		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			viewPager.setCurrentItem(1);
		}
	};
}
