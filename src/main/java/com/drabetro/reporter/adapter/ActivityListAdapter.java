/*
 * Abstract list adapter base that keeps the page, its application context, an inflater built from
 * that context and a possibly null data list. Subclasses supply getView, while count, item and id
 * lookups come from the list here.
 */
package com.drabetro.reporter.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ActivityListAdapter<T> extends BaseAdapter {

	/**
	 * 上下文环境
	 * */
	protected Context context;

	/**
	 * 页面
	 * */
	protected Activity activity;

	/**
	 * Layout的Inflater，代码中可以用来直接获取Layout
	 * */
	protected LayoutInflater inflater;

	/**
	 * 数据列表，可能为空
	 * */
	protected List<T> list;

	public ActivityListAdapter(Activity activity, List<T> list) {
		// 设置页面
		this.activity = activity;

		// 设置上下文
		this.context = activity.getApplicationContext();

		// 设置inflater
		this.inflater = LayoutInflater.from(context);

		// 设置数据
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows; getItem has no such check and needs a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
