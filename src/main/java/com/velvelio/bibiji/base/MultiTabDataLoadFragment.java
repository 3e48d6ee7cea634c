/*
 * Adds data loading to the tabbed base. The tab layout is wrapped by ContentWrapper, a shared
 * refresh/retry/empty layer is laid over it, and a DataSource created once the activity exists
 * decides whether that layer or the pager is shown. Loading runs on resume while the visible hint
 * is true and whenever the fragment becomes visible with a view and source in place. Errors are
 * retried from the retry tap or when EventBus reports the network back.
 */
package com.velvelio.bibiji.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.data.DataSource;
import com.velvelio.bibiji.widget.ContentWrapper;
import com.velvelio.utils.EventBus;

public abstract class MultiTabDataLoadFragment extends MultiTabBaseFragment implements View.OnClickListener, EventBus.NetworkListener {
    private static final String TAG = "MultiTabDataLoadFragment";
    protected DataSource dataLoader;
    protected View refreshLayout;
    protected View refreshRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the unregister in onDestroyView.
        EventBus.getInstance().register(this);
        return ContentWrapper.wrap(rootView);
    }

    @Override
    @SuppressLint("InflateParams")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refreshRoot is null again after onDestroyView, so each new view gets a fresh layer,
        // added at full size over the wrapper returned by onCreateView.
        if (refreshRoot == null) {
            refreshRoot = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_refreshroot, null);
            refreshLayout = refreshRoot.findViewById(R.id.refresh_layout);
            refreshRoot.findViewById(R.id.common_retry_layout).setOnClickListener(this);
        }
        View parent = getView();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(refreshRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dataLoader == null) {
            dataLoader = createDataLoader();
        }
    }

    protected abstract DataSource createDataLoader();

    @Override
    public void onResume() {
        super.onResume();
        // A fragment's visible hint defaults to true, so a fragment outside a pager loads on every
        // resume.
        if (getUserVisibleHint()) {
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && dataLoader != null && getView() != null) {
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        if (dataLoader != null) {
            dataLoader.release();
        }
        refreshRoot = null;
        refreshLayout = null;
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    protected abstract void clearViews();

    protected void loadData() {
        // Unlike BaseListFragment, a source that already holds data also redraws with clear set.
        // An empty source in state 3 matches neither branch, so nothing changes while a load is
        // running.
        if (dataLoader != null && dataLoader.isEmpty() && dataLoader.getState() != 3) {
            dataLoader.setState(1);
            refreshData();
        } else if (dataLoader == null || !dataLoader.isEmpty()) {
            updateViewState(true);
        }
    }

    private void retryIfError() {
        if (dataLoader != null && dataLoader.getState() == 2) {
            refreshData();
        }
    }

    // States: 2 = error, 3 = loading.
    protected void updateViewState(boolean clear) {
        // Here clear calls the subclass's clearViews, not a data-clearing hook.
        if (clear) {
            clearViews();
        }
        if (dataLoader != null) {
            int state = dataLoader.getState();
            boolean empty = isEmpty();
            boolean refreshing = state == 3;
            boolean error = state == 2;

            if (refreshLayout != null && empty) {
                setViewVisible(refreshLayout.findViewById(R.id.RefreshLinear), refreshing);
                setViewVisible(refreshLayout.findViewById(R.id.common_retry_layout), error);
                setViewVisible(refreshLayout.findViewById(R.id.common_not_content), !refreshing && !error);
            }
            // The layer shows only when empty and the pager only when not; the state rows inside
            // the layer change only while empty.
            setViewVisible(refreshLayout, empty);
            setViewVisible(viewPager, !empty);
        }
    }

    private boolean isEmpty() {
        return dataLoader.isEmpty();
    }

    protected void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_retry_layout:
                refreshData();
                break;
        }
    }

    protected void refreshData() {
        if (dataLoader != null) {
            dataLoader.load();
        }
        // Redrawn right after load so the layer shows the source's new state, such as loading.
        updateViewState(false);
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork) {
        if (hasNetwork) {
            retryIfError();
        }
    }
}
