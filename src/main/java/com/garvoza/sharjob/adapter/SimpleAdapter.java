/*
 * Base list adapter that holds a list of T and answers count, item and id from it. Building each
 * row is left to subclasses through getItemView.
 */
package com.garvoza.sharjob.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器，子类只需实现getItemView
 */
public abstract class SimpleAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected List<T> dataList;

	public SimpleAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		dataList = new ArrayList<T>();
	}

	// 设置数据并刷新
	public void setDataList(List<T> dataList) {
		// The given list is kept by reference, then the attached list view is told to redraw.
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return dataList != null ? dataList.size() : 0;
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply the row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemView(position, convertView, parent);
	}

	public abstract View getItemView(int position, View convertView, ViewGroup parent);
}
