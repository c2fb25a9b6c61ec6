/*
 * Wraps the conversation list of its superclass in a layout that puts a system-notice row on top.
 * The row shows the newest Notice read from the local database, and tapping it opens
 * NoticeActivity. A broadcast receiver registered on the host activity reads that notice again
 * whenever either refresh action arrives, and onDestroy unregisters it.
 */
package com.landeren.qulove.activity.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landeren.qulove.R;
import com.landeren.qulove.utils.DateUtils;
import com.landeren.qulove.utils.db.DBManager;
import com.landeren.qulove.utils.db.Notice;
import com.landeren.qulove.utils.db.NoticeDao;
import com.landeren.qulove.utils.rong.RongEvent;

import io.rong.imkit.ConversationListFragment;

import java.util.List;

/**
 * 消息：推送账号的系统消息入口（显示最新一条，点击进入 NoticeActivity）和会话列表。
 * 登录后（recent.refresh.action）和收到消息后刷新入口。
 */
public class RecentFragment extends ConversationListFragment {

	public static final String RECENT_REFRESH_ACTION = "recent.refresh.action";

	private TextView tv_notice_text, tv_notice_time;

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showNotice();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chat_recent_layout, container, false);
		((ViewGroup) view.findViewById(R.id.layout_conversation)).addView(super.onCreateView(inflater, container, savedInstanceState));
		tv_notice_text = (TextView) view.findViewById(R.id.tv_notice_text);
		tv_notice_time = (TextView) view.findViewById(R.id.tv_notice_time);
		view.findViewById(R.id.layout_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), NoticeActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the row once at start, because the broadcasts only report changes that happen
		// later.
		showNotice();
		IntentFilter filter = new IntentFilter();
		filter.addAction(RECENT_REFRESH_ACTION);
		filter.addAction(RongEvent.CHAT_REFRESH_ACTION);
		// Registered through the activity's context; onDestroy unregisters it through
		// getActivity() as well.
		getActivity().registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	private void showNotice() {
		NoticeDao noticeDao = DBManager.getInstance(getActivity()).getDaoSession().getNoticeDao();
		// Sorting by Id in descending order and keeping one row gives the notice with the highest
		// id, which is shown as the latest.
		List<Notice> list = noticeDao.queryBuilder().orderDesc(NoticeDao.Properties.Id).limit(1).list();
		if (list.size() > 0) {
			tv_notice_text.setText(list.get(0).getPushContent());
			tv_notice_time.setText(DateUtils.getTime(list.get(0).getTime()));
		} else {
			tv_notice_text.setText("暂无系统消息");
			tv_notice_time.setText("");
		}
	}
}
