/*
 * Lets the user pick at most one option in each of six grids of config data and hands the picks
 * back to the calling screen as JSON. Each grid has its own FilterAdapter filled by
 * CommonUtils.getConfigData with a type code. A click first runs selectValue to keep a single
 * checked item, then the grid's click handler copies that item's id, or null, into the shared
 * UserParam. Tapping the right nav button serializes UserParam into the "userParam" extra, sets
 * RESULT_OK and finishes.
 */
package com.landeren.qulove.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.FilterAdapter;
import com.landeren.qulove.model.UserParam;
import com.landeren.qulove.model.response.ConfigData;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.widget.NoScrollGridView;
import com.sd.core.common.parse.JsonMananger;

import java.util.List;

/**
 * 首页筛选
 * 
 * @ClassName: FilterActivity
 *
 */
public class FilterActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each grid is paired with the adapter of the same prefix on the next line; initView links
	 * them.
	 */
	private NoScrollGridView sexlistview, taglistview, bodylistview, contlistview, feellistview, sexuallistview;// 男女，标签，身材，星座，情感，性取向
	private FilterAdapter sexAdapter, tagAdapter, bodyAdapter, contAdapter, feelAdapter, sexualAdapter;

	/**
	 * A new instance is created in initView, so each opening of this screen starts from its own
	 * UserParam and no earlier choices are loaded into it.
	 */
	private UserParam userParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_filter_layout);
		setBtnRight(R.drawable.nav_complete);

		// Registered before initView; onClick reacts only to the btn_right id.
		btn_right.setOnClickListener(this);
		initView();
	}

	private void initView() {
		tv_title.setText(R.string.filter_title);

		userParam = new UserParam();

		// 男女
		sexAdapter = new FilterAdapter(mContext);
		// initView looks views up by id, so it must run after setContentView in onCreate.
		sexlistview = (NoScrollGridView) getViewById(R.id.sexlistview);
		sexlistview.setAdapter(sexAdapter);
		// The data set is assigned after setAdapter, so notifyDataSetChanged is called right after
		// to draw the loaded items.
		sexAdapter.setDataSet(CommonUtils.getConfigData(mContext, 9));
		sexAdapter.notifyDataSetChanged();
		sexlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectValue(sexAdapter, position);
				// After selectValue at most one item is checked, so this writes that item's id;
				// when nothing is checked the sex field is cleared. Each group below follows the
				// same pattern with its own field.
				userParam.setSex(null);
				for (ConfigData bean : sexAdapter.getDataSet()) {
					if (bean.isCheckFlag()) {
						userParam.setSex(bean.getId());
					}
				}
			}
		});

		// 标签
		tagAdapter = new FilterAdapter(mContext);
		taglistview = (NoScrollGridView) getViewById(R.id.taglistview);
		taglistview.setAdapter(tagAdapter);
		tagAdapter.setDataSet(CommonUtils.getConfigData(mContext, 2));
		tagAdapter.notifyDataSetChanged();
		taglistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectValue(tagAdapter, position);
				// Tags are stored as a single id like the other groups, because selectValue leaves
				// no more than one item checked.
				userParam.setTags(null);
				for (ConfigData bean : tagAdapter.getDataSet()) {
					if (bean.isCheckFlag()) {
						userParam.setTags(bean.getId());
					}
				}
			}
		});

		// 身材
		bodyAdapter = new FilterAdapter(mContext);
		bodylistview = (NoScrollGridView) getViewById(R.id.bodylistview);
		bodylistview.setAdapter(bodyAdapter);
		bodyAdapter.setDataSet(CommonUtils.getConfigData(mContext, 3));
		bodyAdapter.notifyDataSetChanged();
		bodylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectValue(bodyAdapter, position);
				userParam.setHotbody(null);
				for (ConfigData bean : bodyAdapter.getDataSet()) {
					if (bean.isCheckFlag()) {
						userParam.setHotbody(bean.getId());
					}
				}
			}
		});

		// 星座
		contAdapter = new FilterAdapter(mContext);
		contlistview = (NoScrollGridView) getViewById(R.id.contlistview);
		contlistview.setAdapter(contAdapter);
		contAdapter.setDataSet(CommonUtils.getConfigData(mContext, 8));
		contAdapter.notifyDataSetChanged();
		contlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectValue(contAdapter, position);
				userParam.setConstellation(null);
				for (ConfigData bean : contAdapter.getDataSet()) {
					if (bean.isCheckFlag()) {
						userParam.setConstellation(bean.getId());
					}
				}
			}
		});

		// 情感
		feelAdapter = new FilterAdapter(mContext);
		feellistview = (NoScrollGridView) getViewById(R.id.feellistview);
		feellistview.setAdapter(feelAdapter);
		feelAdapter.setDataSet(CommonUtils.getConfigData(mContext, 4));
		feelAdapter.notifyDataSetChanged();
		feellistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectValue(feelAdapter, position);
				userParam.setFeeling(null);
				for (ConfigData bean : feelAdapter.getDataSet()) {
					if (bean.isCheckFlag()) {
						userParam.setFeeling(bean.getId());
					}
				}
			}
		});

		// 性取向
		sexualAdapter = new FilterAdapter(mContext);
		sexuallistview = (NoScrollGridView) getViewById(R.id.sexuallistview);
		sexuallistview.setAdapter(sexualAdapter);
		sexualAdapter.setDataSet(CommonUtils.getConfigData(mContext, 5));
		sexualAdapter.notifyDataSetChanged();
		sexuallistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectValue(sexualAdapter, position);
				userParam.setSexual(null);
				for (ConfigData bean : sexualAdapter.getDataSet()) {
					if (bean.isCheckFlag()) {
						userParam.setSexual(bean.getId());
					}
				}
			}
		});

	}

	/**
	 * Gives single-choice toggle behaviour, matching items by getId rather than by position.
	 * Example: items A, B, C with B checked; clicking C sets B false and C true. Clicking C again
	 * unchecks it, leaving nothing checked, so the caller's loop then stores null.
	 */
	private void selectValue(FilterAdapter adapter, int position) {
		List<ConfigData> list = adapter.getDataSet();
		ConfigData curbean = adapter.getItem(position);

		// The null guard skips only the clearing loop; curbean is still toggled.
		if (list != null) {
			for (ConfigData bean : list) {
				// Items whose id equals the clicked item's id are not cleared, so duplicate ids
				// could leave more than one item checked.
				if (!curbean.getId().equals(bean.getId())) {
					bean.setCheckFlag(false);
				}
			}
		}

		if (curbean.isCheckFlag()) {
			curbean.setCheckFlag(false);
		} else {
			curbean.setCheckFlag(true);
		}

		// Redraws the grid so the checked state shown matches the flags just changed.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:

			try {
				Intent intent = new Intent();
				// If serialization throws, the stack trace is printed and no result is set, so the
				// activity stays open.
				String json = JsonMananger.beanToJson(userParam);
				// The caller reads the filter from the "userParam" extra as a JSON string, not as
				// a UserParam object.
				intent.putExtra("userParam", json);
				setResult(RESULT_OK, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

}
