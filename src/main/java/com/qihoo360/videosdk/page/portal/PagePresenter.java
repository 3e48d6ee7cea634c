/*
 * Wires a ScrollTitle strip and a ViewPager to one BaseListView per channel, acting as the pager's
 * adapter and as the listener of both. The constructor fetches the channel list in the background;
 * setChannels then builds the lists, picks the first page and attaches the adapter. Until then
 * lists is empty, and calls that need a list are stored or ignored. Jump requests act on the
 * pager's current page, and a page selection clears that tab's red dot and is passed to
 * PageEventTracker.
 */
package com.qihoo360.videosdk.page.portal;

import android.os.AsyncTask;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.news.model.channel.ChannelInfo;
import com.qihoo360.videosdk.data.template.TemplateParser;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.exportui.VideoEmbedPortalView;
import com.qihoo360.videosdk.page.lifecycle.PageEventTracker;
import com.qihoo360.videosdk.page.list.BaseListView;
import com.qihoo360.videosdk.ui.common.ScrollTitle;
import com.qihoo360.videosdk.video.net.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal's channel strip and pager, one channel list per page. Channels come from the video
 * server, or VideoSDK.DEFAULT_TAB_TEXT when it cannot be reached; the channel named by the host,
 * else the tab at the scene title position, is selected first.
 */
public class PagePresenter extends PagerAdapter implements ScrollTitle.ItemClickListener, ViewPager.OnPageChangeListener {

    private final VideoEmbedPortalView portal;
    private final SceneCommData sceneData;
    private final ScrollTitle titles;
    private final ViewPager pager;
    private final List<ChannelInfo> channels = new ArrayList<ChannelInfo>();
    private final List<BaseListView> lists = new ArrayList<BaseListView>();
    /**
     * Channel and items from an addOnChannelTop call made before the channels arrived; setChannels
     * applies them.
     */
    private String pendingChannel;
    private List<MediaSource> pendingTemplates = new ArrayList<MediaSource>();
    /**
     * Title position asked for by the host; read by setChannels when the channel list arrives.
     */
    private int titlePos;

    public PagePresenter(VideoEmbedPortalView portal, SceneCommData sceneData) {
        this.portal = portal;
        this.sceneData = sceneData;
        titles = (ScrollTitle) portal.findViewById(R.id.news_portal_titles);
        pager = (ViewPager) portal.findViewById(R.id.news_portal_pager);
        titles.setOnTitleItemClickListener(this);
        pager.addOnPageChangeListener(this);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return HttpUtil.get(HttpUtil.api("/channels"), false);
            }

            @Override
            protected void onPostExecute(String result) {
                List<ChannelInfo> list = parseChannels(result);
                // A failed or unusable answer falls back to the channel list in
                // VideoSDK.DEFAULT_TAB_TEXT.
                setChannels(list != null ? list : parseChannels(VideoSDK.DEFAULT_TAB_TEXT));
            }
        }.execute();
    }

    // null when the answer is missing or has an error
    static List<ChannelInfo> parseChannels(String json) {
        List<ChannelInfo> list = new ArrayList<ChannelInfo>();
        try {
            JSONObject jo = new JSONObject(json);
            // An absent errno counts as 0. A nonzero errno leaves array null, so array.length()
            // throws and the catch returns null; a channel missing name or id discards the whole
            // list the same way.
            JSONArray array = jo.optInt("errno", 0) == 0 ? jo.getJSONArray("channel_list") : null;
            for (int i = 0; i < array.length(); i++) {
                JSONObject c = array.getJSONObject(i);
                ChannelInfo info = new ChannelInfo();
                info.title = c.getString("name");
                info.channelId = c.getString("id");
                list.add(info);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private void setChannels(List<ChannelInfo> list) {
        // The lists stay in channel order, so a page index is also an index into channels.
        channels.addAll(list);
        for (final ChannelInfo channel : channels) {
            BaseListView view = new BaseListView(portal.getContext());
            view.bind(sceneData, channel.channelId);
            view.onNewContent = new Runnable() {
                @Override
                public void run() {
                    titles.setChannelRedDot(channel.channelId, true);
                }
            };
            lists.add(view);
        }
        // The pending channel wins and also gets its items on top, else titlePos when in range,
        // else 0; with 6 channels, titlePos 2 selects 2 and titlePos 9 selects 0.
        int index = indexOf(pendingChannel);
        if (index >= 0) {
            // The list is not started yet, so these rows come before its first page, whose
            // duplicates append then skips.
            lists.get(index).refreshOnTop(pendingTemplates);
        } else if (titlePos >= 0 && titlePos < channels.size()) {
            index = titlePos;
        }
        index = Math.max(index, 0);
        titles.setData(channels);
        titles.setFocusPostion(index);
        titles.refresh();
        pager.setAdapter(this);
        pager.setCurrentItem(index, false);
    }

    private int indexOf(String channel) {
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).channelId.equals(channel)) {
                return i;
            }
        }
        return -1;
    }

    public void setSceneTitlePos(int pos) {
        titlePos = pos;
        // Before the channels load, only titlePos is stored, and setChannels uses it then.
        if (pos >= 0 && pos < lists.size()) {
            pager.setCurrentItem(pos);
        }
    }

    // the named channel is selected and the templates go on top of its list
    public void addOnChannelTop(String channel, String templates) {
        List<String> list = NewsExportArgsUtil.conventJsonStringToListData(templates);
        List<MediaSource> parsed = new ArrayList<MediaSource>();
        // Items that do not parse are dropped; a null list from the util yields no items.
        for (int i = 0; list != null && i < list.size(); i++) {
            MediaSource m = TemplateParser.parse(list.get(i));
            if (m != null) {
                parsed.add(m);
            }
        }
        // Before the channels arrive, a later call replaces an earlier pending one; after they
        // arrive, an unknown channel is ignored.
        if (lists.isEmpty()) {
            pendingChannel = channel;
            pendingTemplates = parsed;
        } else if (indexOf(channel) >= 0) {
            jumpToChannel(channel);
            lists.get(indexOf(channel)).refreshOnTop(parsed);
        }
    }

    public void jumpToChannel(String channel) {
        if (indexOf(channel) >= 0) {
            pager.setCurrentItem(indexOf(channel));
        }
    }

    public void jumpToTop(boolean needRefresh) {
        if (!lists.isEmpty()) {
            BaseListView list = lists.get(pager.getCurrentItem());
            if (needRefresh) {
                list.jump2TopAndRefresh();
            } else {
                list.jump2Top();
            }
        }
    }

    public void jumpToChannelTop(String channel, boolean needRefresh) {
        jumpToChannel(channel);
        // setCurrentItem changes the current page at once, so the check in jumpToTopInner sees the
        // new channel; an unknown channel does nothing.
        jumpToTopInner(channel, needRefresh);
    }

    public void jumpToTopInner(String channel, boolean needRefresh) {
        if (!lists.isEmpty() && channels.get(pager.getCurrentItem()).channelId.equals(channel)) {
            jumpToTop(needRefresh);
        }
    }

    public void initTheme(int styleRes) {
        titles.setTheme(styleRes);
    }

    public void onThemeChanged(int styleRes) {
        titles.applyTheme(styleRes);
    }

    @Override
    public void onItemClick(View v) {
        // The clicked title's tag holds its page index as an Integer.
        pager.setCurrentItem((Integer) v.getTag());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        titles.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        titles.selectItem(position);
        if (titles.hasRedDot(position)) {
            titles.removeRedDot(position);
        }
        // Tells each tracked container of this scene the new index and the channel's title.
        PageEventTracker.onTabSelected(sceneData.scene, sceneData.subscene, position, channels.get(position).title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page reuses the list built in setChannels, and start loads it only the first time.
        BaseListView list = lists.get(position);
        container.addView(list);
        list.start();
        return list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view leaves the pager; lists keeps the BaseListView, so its rows survive and
        // come back on the next instantiateItem.
        container.removeView((View) object);
    }
}
