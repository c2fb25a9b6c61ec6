/*
 * Single-choice list screen. Its options come from CommonUtils.getConfigName: list 20 with the
 * select_bank title when "from" is "AddAccountActivity", and list 21 with the select_type title
 * otherwise. Tapping a row highlights it and, 200 ms later, returns the option text and its index
 * as RESULT_OK, then closes.
 */
package com.landeren.qulove.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.landeren.qulove.R;
import com.landeren.qulove.activity.BaseActivity;
import com.landeren.qulove.activity.adapter.RadioAdapter;
import com.landeren.qulove.utils.CommonUtils;
import com.landeren.qulove.utils.StringUtils;
import com.landeren.qulove.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * 所有单选框页面
 */

public class RadioSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<String> list;
    private PullToRefreshListView refreshlistview;
    private RadioAdapter mAdapter;
    private int mPosition;
    private String mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listview);
        initView();
    }

    private void initView() {
        refreshlistview = getViewById(R.id.refreshlistview);
        refreshlistview.setOnItemClickListener(this);
        mAdapter = new RadioAdapter(this);
        refreshlistview.setAdapter(mAdapter);

        mFrom = getIntent().getStringExtra("from");

        // The isEmpty check comes first so a missing "from" extra falls through to list 21.
        if(!StringUtils.isEmpty(mFrom) && mFrom.equals("AddAccountActivity")){
            list = CommonUtils.getConfigName(mContext,20);
            tv_title.setText(getString(R.string.select_bank));
        }
        else{
            tv_title.setText(getString(R.string.select_type));
            list = CommonUtils.getConfigName(mContext,21);
        }

        // The incoming "position" is a zero-based option index; -1 (the default) means nothing is
        // preselected.
        mPosition = getIntent().getIntExtra("position",-1);
        mAdapter.setSeclection(mPosition);
        mAdapter.addData(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // List view positions are treated as one past the data index, so tapping the first option
        // gives position 1, which highlights and returns index 0.
        mAdapter.setSeclection(position-1);
        mAdapter.notifyDataSetChanged();
        mPosition = position;
        // The delay leaves the new selection visible before finish(). The result carries "name" as
        // the option text and "id" as its zero-based index.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("name",list.get(position-1));
                intent.putExtra("id",position-1);
                setResult(RESULT_OK,intent);
                finish();
            }
        },200);
    }
}
