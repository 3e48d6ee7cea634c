/*
 * List adapter over RingItem rows, each shown as its file name in a TextView. A tap stores the
 * row's name and path as the ring, which also turns the custom ring on, and finishes the activity.
 */
package com.velvelio.bibiji.ring;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvelio.bibiji.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of audio files; picking one makes it the custom ring and closes the list.
 */
class RingListAdapter extends BaseAdapter {
    private Activity activity;
    private final int layout;
    private List<RingItem> items = new ArrayList<RingItem>();

    RingListAdapter(Activity activity, int layout) {
        this.activity = activity;
        this.layout = layout;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws; it must not be null, as getCount reads
     * its size.
     */
    void setData(List<RingItem> data) {
        items = data;
        notifyDataSetChanged();
    }

    void release() {
        items = new ArrayList<RingItem>();
        // Empties the rows and drops the activity; getView needs the activity, so it must not run
        // after this.
        activity = null;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layout, parent, false);
        }
        final RingItem item = getItem(position);
        ((TextView) convertView).setText(item.name);
        // The listener is set on every bind because a recycled view may now show another item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.setRing(item.name, item.path);
                activity.finish();
            }
        });
        return convertView;
    }
}
