/*
 * Shows a list of RingItem entries using BaseListFragment's list scaffolding, and replaces the
 * loading text with a ring-specific message. The fragment builds a RingListAdapter for the list
 * and a SelectRingLoader as its data source, and clearDataLoader pushes ringList into the adapter
 * when it holds data. RingListLoader is the shared loader base: load starts a RingLoadTask unless
 * the state is 3 or 4, cancelLoad stops the task and pending callbacks and sets state 1, and
 * subclasses receive the loaded list through onResult.
 */
package com.velvelio.bibiji.ring;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.BaseListFragment;
import com.velvelio.bibiji.data.DataSource;

import java.util.List;

public class SelectRingFragment extends BaseListFragment {
    static boolean firstLoad = true;

    /**
     * Package-visible so a loader can store results; it is copied into the adapter only when
     * non-null and non-empty.
     */
    List<RingItem> ringList;

    private RingListAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshRoot comes from the base class and can be null, in which case the default loading
        // text stays.
        if (refreshRoot != null) {
            View root = refreshRoot.findViewById(R.id.RefreshLinear);
            TextView textView = (TextView) root.findViewById(R.id.text_loading);
            textView.setText(getString(R.string.processing_get_ring));

        }
    }

    @Override
    protected ListView createListView() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Assigned to the inherited listView field as well as returned.
        listView = (ListView) inflater.inflate(R.layout.common_list_view, null, false);
        return listView;
    }

    @Override
    protected void setupListView(ListView listView) {
        adapter = new RingListAdapter(getActivity(), R.layout.song_list_item);
        listView.setAdapter(adapter);
    }

    @Override
    protected void clearDataLoader() {
        // The adapter is null after clearViews, and an empty or null list leaves the adapter's
        // current rows untouched.
        if (adapter != null && ringList != null && !ringList.isEmpty()) {
            adapter.setData(ringList);
        }
    }

    @Override
    protected void clearViews() {
        // Must follow setupListView and run at most once, since adapter is null afterwards.
        adapter.release();
        adapter = null;
    }

    @Override
    protected DataSource createDataLoader() {
        return new SelectRingLoader(this);
    }

    @Override
    protected String getPageName() {
        return "page_select_ring";
    }

    static abstract class RingListLoader extends DataSource {
        /**
         * Holds the most recent task so cancelLoad can stop it.
         */
        private AsyncTask<String, String, List<RingItem>> loadTask;
        /**
         * Wall-clock milliseconds at which the latest load started.
         */
        long lastLoadTime;
        /**
         * Bound to the main looper whatever thread builds the loader; cancelLoad clears everything
         * posted to it.
         */
        Handler handler = new Handler(Looper.getMainLooper());


        @Override
        public void load() {
            // states 3 and 4 mean a load is already running
            if ((getState() == 3) || (getState() == 4)) {
                return;
            }
            lastLoadTime = System.currentTimeMillis();
            // State 3 is set before the task starts, so a second load call during execution
            // returns early.
            setState(3);
            startLoadTask();
        }

        @Override
        public void onPrepare() {
        }


        private void startLoadTask() {
            // The task receives this loader and is started with an empty parameter array.
            loadTask = new RingLoadTask(this).execute(new String[0]);
        }


        @Override
        public void cancelLoad() {
            handler.removeCallbacksAndMessages(null);
            if (loadTask != null) {
                // cancel(true) may interrupt the running task; state 1 is set whether or not a
                // task existed.
                loadTask.cancel(true);
            }
            setState(1);
        }

        @Override
        public void onProgress(String process) {
        }

        @Override
        public String getErrorText() {
            return null;
        }

        /**
         * Subclasses receive the loaded list here.
         */
        protected abstract void onResult(List<RingItem> ringList);
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }

}
