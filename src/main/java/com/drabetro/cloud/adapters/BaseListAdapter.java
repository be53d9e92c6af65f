package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over one list of items. Subclasses build each row in getItemView and reach
 * the items through the list field and the context through context.
 * <p>
 * The adapter keeps the list it is given (it does not copy it), so the caller's list and the
 * adapter's are the same object. Every change made here redraws the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list = new ArrayList<>();

    public BaseListAdapter() {
    }

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<T>();
    }

    /** Shows the given items instead of the current ones; null shows none. */
    public void setData(Context context, List<T> list) {
        this.context = context;
        this.list = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    /** Adds items after the current ones, as the next page of a list. */
    public void addData(List<T> more) {
        if (more != null) {
            list.addAll(more);
        }
        notifyDataSetChanged();
    }

    /** Adds items before the current ones, as newer entries on top of a list. */
    public void prependList(List<T> newer) {
        if (newer != null) {
            list.addAll(0, newer);
        }
        notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A subclass may assign list itself, null included.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /** Builds or rebinds the row for position, as Adapter.getView does. */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
