/*
 * Adapter base backed by a list that subclasses fill through addItem and removeItem. None of these
 * methods calls notifyDataSetChanged, so the caller must call it after a change.
 */
package com.qihoo360.videosdk.video.widget;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 以 List 为数据的 Adapter
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected final List<T> items = new ArrayList<T>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItem(int position, T item) {
        items.add(position, item);
    }

    public void removeItem(T item) {
        items.remove(item);
    }
}
