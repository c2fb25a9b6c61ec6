package com.landeren.qulove.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over dataSet. setDataSet keeps the caller's list itself, so later changes to that
 * list show after notifyDataSetChanged. Paged screens call checkeData with the page the server
 * returned before adding that page's rows: page 0 starts the list again.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> dataSet = new ArrayList<T>();

	public BaseAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataSet == null ? 0 : dataSet.size();
	}

	@Override
	public T getItem(int position) {
		return dataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<T> getDataSet() {
		return dataSet;
	}

	public void setDataSet(List<T> dataSet) {
		this.dataSet = dataSet;
	}

	/** 换成给定的列表（可以是 getDataSet 取出后改过的同一个列表） */
	public void resetData(List<T> list) {
		setDataSet(list);
	}

	public void addData(T item) {
		if (dataSet == null) {
			dataSet = new ArrayList<T>();
		}
		dataSet.add(item);
	}

	public void addData(List<T> list) {
		if (dataSet == null) {
			dataSet = new ArrayList<T>();
		}
		if (list != null) {
			dataSet.addAll(list);
		}
	}

	public void removeAll() {
		if (dataSet != null) {
			dataSet.clear();
		}
	}

	/**
	 * 第一页（pageNo 为 0）时清空已有数据
	 */
	public void checkeData(int pageNo) {
		if (pageNo == 0) {
			removeAll();
		}
	}

	@SuppressWarnings("unchecked")
	protected <V extends View> V getViewById(View view, int id) {
		return (V) view.findViewById(id);
	}
}
