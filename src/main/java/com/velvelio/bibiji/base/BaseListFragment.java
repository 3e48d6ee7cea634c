/*
 * Base for list screens fed by a DataSource. It builds the list with a hidden retry footer, wraps
 * the list (or alternateView) as content, lays a shared refresh/retry/empty layer over it, and
 * creates the source once the activity exists. Loading starts on resume or when the page becomes
 * visible, more items load when scrolling reaches the end, and errors are retried on tap or when
 * EventBus reports the network back. updateViewState maps the source's numeric state to which of
 * the layer, list and footer are shown.
 */
package com.velvelio.bibiji.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.data.DataSource;
import com.velvelio.bibiji.widget.ContentWrapper;
import com.velvelio.utils.EventBus;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseListFragment extends BaseFragment
        implements View.OnClickListener, AbsListView.OnScrollListener, EventBus.NetworkListener {
    public DataSource dataLoader;
    protected View refreshLayout;
    protected ViewGroup contentView;
    protected View refreshRoot;
    public View alternateView;
    protected ListView listView;
    protected View footerView;
    /**
     * Last value from onScrollStateChanged; reset to idle whenever a new list is built.
     */
    protected int scrollState;

    /**
     * List position captured in onPause and restored in onResume.
     */
    private Parcelable listState;
    private boolean autoLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Built only when listView is null; onDestroyView clears it, so each new view hierarchy
        // gets a fresh list and footer.
        if (listView == null) {
            listView = createListView();
            listView.setHeaderDividersEnabled(false);
            listView.setOnScrollListener(this);
            scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
            footerView = inflater.inflate(R.layout.common_list_foot_refresh,
                    null);
            // Added before setupListView, which matters if a subclass sets the adapter there,
            // since older ListView versions accept footers only before setAdapter.
            listView.addFooterView(footerView);
            footerView.findViewById(R.id.footer_refresh_retry).setOnClickListener(this);
            footerView.setVisibility(View.GONE);
            setupListView(listView);
        }
        contentView = createContentView();
        if (contentView == null) {
            // Subclasses that return null from createContentView get alternateView if it is set,
            // otherwise the list, wrapped by ContentWrapper.
            contentView = ContentWrapper.wrap(alternateView == null ? listView : alternateView);
        }
        // Paired with the unregister in onDestroyView, so each created view registers once.
        EventBus.getInstance().register(this);
        return contentView;
    }

    protected abstract void setupListView(ListView list);

    protected ViewGroup createContentView() {
        return null;
    }

    protected abstract ListView createListView();

    @Override
    @SuppressLint("InflateParams")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (refreshRoot == null) {
            refreshRoot = LayoutInflater.from(getActivity()).inflate(R.layout.common_listview_refreshroot, null);
            refreshLayout = refreshRoot.findViewById(R.id.refresh_layout);
            refreshRoot.findViewById(R.id.common_retry_layout).setOnClickListener(this);
        }
        // Unless the subclass has its own layer, the shared one is added at full size over the
        // fragment root; refreshRoot is null again after onDestroyView, so each new view gets a
        // fresh layer.
        if (!hasOwnRefreshLayout()) {
            View parent = getView();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).addView(refreshRoot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    protected boolean hasOwnRefreshLayout() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (dataLoader == null) {
            dataLoader = createDataLoader();
        }
    }

    protected abstract DataSource createDataLoader();

    private void retryIfError() {
        if (dataLoader != null && dataLoader.getState() == 2) {
            refreshData();
        }
    }

    protected void loadIfNeeded() {
        // Loads only when the source is empty and not already loading (state 3): it moves to state
        // 1 and then refreshData calls load. Without a source, updateViewState(true) asks the
        // subclass to clear its data.
        if (dataLoader != null && dataLoader.isEmpty() && dataLoader.getState() != 3) {
            dataLoader.setState(1);
            refreshData();
        } else if (dataLoader == null) {
            updateViewState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listState != null) {
            listView.onRestoreInstanceState(listState);
        }
        // Loads on resume for fragments that track their own page, or for pager pages that are
        // currently visible.
        if (((visibleToUser) || (!shouldSkipPageTracking())) &&
                autoLoad) {
            loadIfNeeded();
        }
    }


    @Override
    public void onPause() {
        listState = listView.onSaveInstanceState();
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view or the source exists is ignored here and handled by
        // onResume.
        if (isVisibleToUser && dataLoader != null && getView() != null) {
            loadIfNeeded();
        }
    }

    @Override
    public void onDestroyView() {
        // Subclass views are cleared and the source released before the view fields are nulled;
        // the fields are rebuilt on the next onCreateView and onViewCreated.
        clearViews();
        if (dataLoader != null) {
            dataLoader.release();
        }
        refreshRoot = null;
        listView = null;
        refreshLayout = null;
        footerView = null;
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    protected abstract void clearViews();

    protected abstract void clearDataLoader();

    // States: 2 = error, 3 = loading, 4 = nothing more to load.
    public void updateViewState(boolean clear) {
        // With clear set, the subclass first drops its data through clearDataLoader, so empty
        // below reflects that.
        if (clear) {
            clearDataLoader();
        }
        if (dataLoader != null) {
            int state = dataLoader.getState();
            boolean empty = isEmpty();
            boolean refreshing = state == 3;
            boolean error = state == 2;
            boolean noMore = state == 4;

            if (refreshLayout != null && footerView != null) {
                // Example: empty in state 3 shows only the progress row, empty in state 2 only the
                // retry row, and empty in any other state the no-content row. With items, the
                // footer spinner shows unless in state 4 or 2, and the footer retry only in state
                // 2.
                if (empty) {
                    setViewVisible(refreshLayout.findViewById(R.id.RefreshLinear), refreshing);
                    setViewVisible(refreshLayout.findViewById(R.id.common_retry_layout), error);
                    setViewVisible(refreshLayout.findViewById(R.id.common_not_content), !refreshing && !error);
                } else {
                    setViewVisible(footerView.findViewById(R.id.RefreshProgress), !noMore && !error);
                    setViewVisible(footerView.findViewById(R.id.footer_refresh_retry), error);
                }
            }
            // The layer shows only when empty and the list only when not; the footer is hidden
            // when empty or in state 4.
            setViewVisible(refreshLayout, empty);
            setViewVisible(listView, !empty);
            setViewVisible(footerView, !empty && !noMore);
        }
    }

    private boolean isEmpty() {
        return dataLoader.isEmpty();
    }

    protected View getRefreshRoot() {
        return refreshRoot;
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
            case R.id.footer_refresh_retry:
                refreshData();
                break;
        }
    }

    protected void refreshData() {
        if (dataLoader != null) {
            // updateViewState then shows whatever state the source is in right after load is
            // called.
            dataLoader.load();
        }
        updateViewState(false);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // More items are fetched only when the last row is in view (of a pager page, while it is
        // visible) and the source is idle in state 1. This keeps one request running at a time.
        if (totalItemCount > 1 && (visibleToUser || !shouldSkipPageTracking())) {
            if (dataLoader != null
                    && dataLoader.getState() == 1) {
                // totalItemCount includes the footer row. Example: 21 rows with 13 first and 8
                // visible gives 13 + 8 = 21, so the next page is requested.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    refreshData();
                    MobclickAgent.onEvent(getActivity(), "pull_refresh", "down");
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void onNetworkChanged(boolean hasNetwork) {
        // Only the return of the network triggers a retry; losing it changes nothing.
        if (hasNetwork) {
            retryIfError();
        }
    }
}
