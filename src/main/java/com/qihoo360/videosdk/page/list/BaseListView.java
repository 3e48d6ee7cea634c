/*
 * A FrameLayout that stacks the list, a loading view and an error view, later children drawing on
 * top, and drives paging for one channel. start, which PagePresenter calls each time the page is
 * instantiated, loads the first page only once. Each load runs request on an AsyncTask and applies
 * the result on the main thread: loadFirstPage fills the list or shows the error view, onRefresh
 * inserts newer items at the top, and onLoadNextPage appends. Items are deduplicated by id and
 * stamped with this list's scene and channel before they enter the adapter.
 */
package com.qihoo360.videosdk.page.list;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qihoo360.videosdk.control.SceneDataManager;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.data.template.TemplateParser;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.page.lifecycle.PageContainer;
import com.qihoo360.videosdk.ui.common.LoadingView;
import com.qihoo360.videosdk.ui.common.NetErrorView;
import com.qihoo360.videosdk.ui.common.RefreshListView;
import com.qihoo360.videosdk.video.net.HttpUtil;
import com.qihoo360.videosdk.video.widget.BaseListAdapter;
import com.qihoo360.videosdk.view.impl.ContainerNews21;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One channel's list of video rows (ContainerNews21) from the video server: the first page on
 * start, newer videos on top on pull to refresh, the next page at the end, NetErrorView with retry
 * when the first page cannot be had.
 */
public class BaseListView extends FrameLayout implements RefreshListView.RefreshListener, RefreshListView.LoadNextPageListener {

    /**
     * Page size for every request; a page that comes back shorter ends pull loading.
     */
    private static final int PAGE_SIZE = 5;

    protected SceneCommData sceneData = new SceneCommData();
    protected String channel;
    protected RefreshListView listView;
    private LoadingView loadingView;
    private NetErrorView errorView;
    private final ItemAdapter adapter = new ItemAdapter();
    /**
     * Last page loaded so far; set to 1 by the first load and raised only after a next page
     * succeeds.
     */
    private int page;
    /**
     * Guards start so that a page the pager instantiates again is not reloaded or registered
     * again.
     */
    private boolean started;
    /** run when the periodic update check finds newer videos (the portal marks the channel's tab) */
    public Runnable onNewContent;

    public BaseListView(Context context) {
        super(context);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        listView = new RefreshListView(getContext());
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new LoadingView(getContext(), null);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView = new NetErrorView(getContext());
        errorView.setVisibility(GONE);
        errorView.setBackgroundColor(Color.WHITE); // covers the empty list and its footer
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        errorView.setRetryClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstPage();
            }
        });
        listView.setOnRefreshListener(this);
        listView.setOnLoadNextPageListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * Must be called before start, which reads sceneData and channel to set up the list and build
     * requests.
     */
    public void bind(SceneCommData sceneData, String channel) {
        this.sceneData = sceneData;
        this.channel = channel;
    }

    public void start() {
        if (!started) {
            started = true;
            listView.setSceneInfo(sceneData, channel);
            listView.setPullRefreshEnable(sceneData.enablePullToRefresh);
            SceneDataManager.register(sceneData, this);
            loadFirstPage();
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Id of the top row, used as the after filter on pull to refresh; null when the list is empty,
     * so the refresh then asks for a plain first page.
     */
    public String newestId() {
        return adapter.getCount() == 0 ? null : adapter.getItem(0).id;
    }

    /**
     * One page (from 1) of the channel, only videos newer than after when it is set; null when the
     * server cannot be reached. Runs off the main thread.
     */
    public List<MediaSource> request(int page, int count, String after) {
        try {
            String body = HttpUtil.get(HttpUtil.api("/list?channel=" + URLEncoder.encode(channel, "UTF-8") + "&page=" + page
                    + "&count=" + count + (after != null ? "&after=" + URLEncoder.encode(after, "UTF-8") : "")), false);
            JSONObject jo = new JSONObject(body);
            // Any errno other than 0, or a missing errno (read as -1), gives null just like a
            // network failure; items that fail to parse are dropped one by one.
            JSONArray data = jo.optInt("errno", -1) == 0 ? jo.optJSONArray("data") : null;
            if (data == null) {
                return null;
            }
            List<MediaSource> list = new ArrayList<MediaSource>();
            for (int i = 0; i < data.length(); i++) {
                MediaSource m = TemplateParser.parse(data.optString(i));
                if (m != null) {
                    list.add(m);
                }
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private abstract class Request extends AsyncTask<Void, Void, List<MediaSource>> {
        private final int page;
        private final String after;

        Request(int page, String after) {
            this.page = page;
            this.after = after;
        }

        @Override
        protected List<MediaSource> doInBackground(Void... params) {
            return request(page, PAGE_SIZE, after);
        }
    }

    private void loadFirstPage() {
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingView.startLoading();
        // page is set only on success; on failure the error view stays up, and its retry click
        // runs this method again.
        new Request(1, null) {
            @Override
            protected void onPostExecute(List<MediaSource> result) {
                loadingView.stopLoading();
                loadingView.setVisibility(GONE);
                if (result == null) {
                    errorView.setVisibility(VISIBLE);
                    return;
                }
                page = 1;
                append(result);
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // A failed refresh leaves the list and error view as they were, but still tells the list
        // the refresh is complete.
        new Request(1, newestId()) {
            @Override
            protected void onPostExecute(List<MediaSource> result) {
                if (result != null) {
                    errorView.setVisibility(GONE);
                    refreshOnTop(result);
                }
                listView.onRefreshComplete();
            }
        }.execute();
    }

    @Override
    public void onLoadNextPage() {
        // Asks for page + 1 but raises page only on success, so a failed load asks for the same
        // page next time.
        new Request(page + 1, null) {
            @Override
            protected void onPostExecute(List<MediaSource> result) {
                if (result != null) {
                    page++;
                    append(result);
                }
                listView.onLoadFinished(RefreshListView.LOAD_MORE_MODE);
            }
        }.execute();
    }

    private void append(List<MediaSource> result) {
        for (MediaSource m : result) {
            // Ids already shown are skipped, while the short-page check uses the raw result size:
            // 5 returned with 2 already shown adds 3 and keeps paging, while 3 returned ends it.
            if (indexOf(m.id) < 0) {
                adapter.addItem(prepare(m));
            }
        }
        // a short page is the last one
        if (result.size() < PAGE_SIZE) {
            listView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
    }

    public void refreshOnTop(List<MediaSource> list) {
        // at counts only inserted items, so new ones keep server order at the top: existing [b, c]
        // plus [a, b] gives [a, b, c].
        int at = 0;
        for (MediaSource m : list) {
            if (indexOf(m.id) < 0) {
                adapter.addItem(at++, prepare(m));
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void jump2Top() {
        listView.setSelection(0);
    }

    public void jump2TopAndRefresh() {
        jump2Top();
        listView.startRefreshing();
    }

    /**
     * Linear scan by id, so each append or refresh costs rows times results comparisons.
     */
    private int indexOf(String id) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Overwrites the item's scene fields, and the channel parsed from the JSON, with this list's
     * values; NewsTemplate items also get them as pageScene and pageSubscene.
     */
    private MediaSource prepare(MediaSource m) {
        m.scene = sceneData.scene;
        m.subscene = sceneData.subscene;
        m.referScene = sceneData.referScene;
        m.referSubscene = sceneData.referSubscene;
        m.channel = channel;
        if (m instanceof NewsTemplate) {
            ((NewsTemplate) m).pageScene = sceneData.scene;
            ((NewsTemplate) m).pageSubscene = sceneData.subscene;
        }
        return m;
    }

    private class ItemAdapter extends BaseListAdapter<MediaSource> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row that is a PageContainer is updated in place with the new item; any
            // other view is replaced by a new ContainerNews21.
            if (convertView instanceof PageContainer) {
                ((PageContainer) convertView).updateView(getItem(position));
                return convertView;
            }
            return new ContainerNews21(getContext(), getItem(position));
        }
    }
}
