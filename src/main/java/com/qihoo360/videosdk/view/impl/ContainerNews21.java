/*
 * Binds one feed video item into a card (cover, title, duration, play count and source row) and
 * plays it inline through the static player in ContainerNews9.VIDEOPLAYER, which this card may
 * release or replace. updateView takes a NewsTemplate and releases the player when it still holds
 * the previous item. onClick either plays inline, using a TemplateInfo from VideoCache or fetching
 * one with loadVideoData, or opens the detail page with the current play position. Page callbacks
 * such as pause, resume, focus loss and tab switches are forwarded to the player or release it,
 * and the share row builds a ShareData for ShareHelper.
 */
package com.qihoo360.videosdk.view.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.data.StatsReporter;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.model.template.NewsTemplate;
import com.qihoo360.videosdk.data.helper.share.ShareDataBuilder;
import com.qihoo360.videosdk.share.ShareData;
import com.qihoo360.videosdk.share.ShareHelper;
import com.qihoo360.videosdk.share.ShareUtils;
import com.qihoo360.videosdk.utils.DateFormatUtil;
import com.qihoo360.videosdk.utils.MidUtil;
import com.qihoo360.videosdk.utils.NetworkUtils;
import com.qihoo360.videosdk.page.lifecycle.EmbedLifecycle;
import com.qihoo360.videosdk.page.lifecycle.PageContainer;
import com.qihoo360.videosdk.page.lifecycle.PageEventTracker;
import com.qihoo360.videosdk.video.model.TemplateInfo;
import com.qihoo360.videosdk.video.data.VideoCache;
import com.qihoo360.videosdk.video.net.HttpUtil;
import com.qihoo360.videosdk.video.net.VideoFetcher;
import com.qihoo360.videosdk.video.net.VideoLog;
import com.qihoo360.videosdk.video.utils.WindowFlagUtils;
import com.qihoo360.videosdk.video.widget.ScreenVideoPlayer;
import com.qihoo360.videosdk.view.BaseContainer;
import com.qihoo360.videosdk.view.launch.DetailLauncher;
import com.qihoo360.videosdk.view.binder.ItemBinder;

import java.net.URLEncoder;

import org.json.JSONObject;

public class ContainerNews21 extends BaseContainer implements View.OnClickListener, PageContainer {
    private static final boolean DEBUG = VideoSDK.isDebug();

    private static final String TAG = "ContainerNews21";

    /**
     * The bound item. It is null until the first updateView and is read by the click, share and
     * report paths.
     */
    NewsTemplate template;

    /**
     * Play info for the item, taken from VideoCache on click or from a fetch. The fetch also
     * writes it from the worker thread.
     */
    TemplateInfo videoData;

    /**
     * The four show flags are recomputed on each bind from extraInfo and passed to
     * ItemBinder.bindInfo.
     */
    private boolean showFromIcon;

    private boolean showFrom;

    private boolean showTime;

    private boolean showCommentNum;

    private TextView titleText;

    private ImageView coverImage;

    protected TextView durationText;

    protected ImageView playButton;


    protected TextView replayButton;

    protected TextView screenSwitchButton;

    protected SeekBar seekBar;

    private LinearLayout displayLayout;

    private ImageView fromIcon;

    private TextView sourceText;

    protected TextView timesWatchedText;

    private TextView commentNumText;

    protected ImageView commentButton;

    protected ImageView shareImageButton;

    protected LinearLayout shareLayout;

    private RelativeLayout videoContainer;

    /**
     * Whatever bindInfo returned last time, handed back to it on the next bind.
     */
    private View cachedView;

    /**
     * Window used by isRapidClick: a click less than 500 ms after the last accepted one is
     * dropped.
     */
    private long clickIntervalMs = 500;

    private long lastClickTime;

    /**
     * The latest fetch, passed to WindowFlagUtils.cancelTask before a new task replaces it.
     */
    private AsyncTask<String, Integer, TemplateInfo> loadTask;

    /**
     * Created empty in initView and handed to ScreenVideoPlayer.create; this class never writes
     * its bounds.
     */
    private Rect videoRect;

    public ContainerNews21(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ContainerNews21(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerNews21(Context context, MediaSource template) {
        super(context, template);
    }

    /**
     * Must run before updateView, which uses the views found here. Only the video area, play
     * button, info row and share row get this container as their click listener.
     */
    @Override
    public void initView(MediaSource template) {
        inflate(getContext(), R.layout.videosdk_container_news_21, this);
        titleText = (TextView) findViewById(R.id.news_title_21);
        // An alpha of 210 out of 255 leaves the title backdrop about 82% opaque.
        titleText.getBackground().setAlpha(210);
        coverImage = (ImageView) findViewById(R.id.news_image_21A);
        durationText = (TextView) findViewById(R.id.news_video_duration_21);
        playButton = (ImageView) findViewById(R.id.news_video_playbtn_21);
        replayButton = (TextView) findViewById(R.id.news_video_replay_21);
        screenSwitchButton = (TextView) findViewById(R.id.news_video_screenswitch_21);
        seekBar = (SeekBar) findViewById(R.id.news_video_progressbar_21);
        displayLayout = (LinearLayout) findViewById(R.id.news_display_21);
        fromIcon = (ImageView) findViewById(R.id.news_fromicon_21);
        sourceText = (TextView) findViewById(R.id.news_source_21);
        timesWatchedText = (TextView) findViewById(R.id.news_times_watched_21);
        commentNumText = (TextView) findViewById(R.id.news_commentNum_21);
        commentButton = (ImageView) findViewById(R.id.news_commentBtn_21);
        shareImageButton = (ImageView) findViewById(R.id.newssdk_shareImageBtn_21);
        shareLayout = (LinearLayout) findViewById(R.id.newssdk_share_21);
        videoContainer = (RelativeLayout) findViewById(R.id.news_videocontainer_21);
        videoContainer.setOnClickListener(this);

        playButton.setOnClickListener(this);
        displayLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        videoRect = new Rect();
    }

    /**
     * Rebinds only for a NewsTemplate that is a different object from the current one. Passing the
     * same instance again changes nothing, not even the theme.
     */
    @Override
    public void updateView(MediaSource sourceData) {
        if (sourceData != null && sourceData instanceof NewsTemplate) {

            if (template != sourceData) {
                // When the card moves to an item with another id, the player is released if it has
                // no owner id or belongs to the old item, so the old video does not keep playing
                // in a card that now shows something else.
                if (template != null && !TextUtils.equals(template.id, sourceData.id)) {
                    if (ContainerNews9.VIDEOPLAYER != null) {
                        if (TextUtils.isEmpty(ContainerNews9.VIDEOPLAYER.getUniqueId())
                                || ContainerNews9.VIDEOPLAYER.matchesUniqueId(template.id)) {
                            ContainerNews9.VIDEOPLAYER.release();
                        }
                    }
                }

                setVisibility(View.VISIBLE);
                template = (NewsTemplate) sourceData;

                // Each flag is true only when its field is exactly "1". For example,
                // {"fromicon":"1","cmt":"0"} shows the icon and hides source, time and comment
                // count. With no extraInfo at all, all four are shown.
                if (template.extraInfo != null) {
                    String fromIconStr = template.extraInfo.optString("fromicon");
                    if (TextUtils.isEmpty(fromIconStr) || !fromIconStr.equals("1")) {
                        showFromIcon = false;
                    } else {
                        showFromIcon = true;
                    }

                    String fromStr = template.extraInfo.optString("from");
                    if (TextUtils.isEmpty(fromStr) || !fromStr.equals("1")) {
                        showFrom = false;
                    } else {
                        showFrom = true;
                    }

                    String timeStr = template.extraInfo.optString("time");
                    if (TextUtils.isEmpty(timeStr) || !timeStr.equals("1")) {
                        showTime = false;
                    } else {
                        showTime = true;
                    }

                    String commentStr = template.extraInfo.optString("cmt");
                    if (TextUtils.isEmpty(commentStr) || !commentStr.equals("1")) {
                        showCommentNum = false;
                    } else {
                        showCommentNum = true;
                    }


                } else {
                    showFromIcon = true;
                    showFrom = true;
                    showTime = true;
                    showCommentNum = true;
                }

                // Cover and theme icons are set before bindInfo, which also receives the current
                // themeId.
                ItemBinder.bindCover(template, getContext(), coverImage);
                applyTheme(themeId);

                cachedView = ItemBinder.bindInfo(
                        template,
                        getContext(),
                        displayLayout,
                        fromIcon,
                        sourceText,
                        null,
                        commentNumText,
                        showFromIcon,
                        showFrom,
                        showTime,
                        showCommentNum,
                        cachedView,
                        themeId
                );

                // An empty title leaves whatever text the label already had.
                if (titleText != null) {
                    if (!TextUtils.isEmpty(template.title)) {
                        titleText.setText(template.title);
                    }
                }

                if (durationText != null) {
                    // When the info JSON or its field is missing the label is hidden. Parse errors
                    // are swallowed and leave the label as it was.
                    if (template == null || TextUtils.isEmpty(template.getInfoJson())) {
                        durationText.setVisibility(View.GONE);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(template.getInfoJson());
                            if (jsonObject != null) {
                                String timeStr = jsonObject.optString("totalTimeStr");
                                if (!TextUtils.isEmpty(timeStr)) {
                                    durationText.setText(timeStr);
                                    durationText.setVisibility(View.VISIBLE);
                                } else {
                                    durationText.setVisibility(View.GONE);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
                if (timesWatchedText != null) {
                    if (template == null || TextUtils.isEmpty(template.getInfoJson())) {
                        timesWatchedText.setVisibility(View.GONE);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(template.getInfoJson());
                            if (jsonObject != null) {
                                String playCountStr = jsonObject.optString("playCnt");
                                if (!TextUtils.isEmpty(playCountStr)) {
                                    // counts with more than four digits are shown in units of ten thousand
                                    if (playCountStr.length() > 4) {
                                        // The digit after the cut gives one truncated decimal.
                                        // "123456" becomes "12.3" plus the news_wan suffix,
                                        // "120456" becomes "12" plus the suffix, and "9999" is
                                        // left as it is.
                                        if (playCountStr.charAt(playCountStr.length() - 4) != '0') {
                                            playCountStr = playCountStr.substring(0, playCountStr.length() - 4) + "." + playCountStr.charAt(playCountStr.length() - 4) + getContext().getString(R.string.news_wan);
                                        } else {
                                            playCountStr = playCountStr.substring(0, playCountStr.length() - 4) + getContext().getString(R.string.news_wan);
                                        }
                                    }
                                    // The count, converted or not, is filled into the
                                    // video_timeswatched format string.
                                    timesWatchedText.setText(getContext().getString(R.string.video_timeswatched, playCountStr));
                                    timesWatchedText.setVisibility(View.VISIBLE);
                                } else {
                                    timesWatchedText.setVisibility(View.GONE);
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                }
                // Runs on every rebind, so the play-count text follows the current theme.
                ItemBinder.tintText(getContext(), timesWatchedText, themeId);
            }
        }
    }

    /**
     * Returns true once ContainerNews9.VIDEOPLAYER belongs to this item. A player for another id
     * is released and cleared, a matching one only gets refreshLayout, and a missing one is
     * created and set up. It returns false only when ScreenVideoPlayer.create yields null.
     */
    private boolean ensureVideoPlayer() {
        if (ContainerNews9.VIDEOPLAYER != null) {
            if (!ContainerNews9.VIDEOPLAYER.matchesUniqueId(getTemplate().id)) {
                ContainerNews9.VIDEOPLAYER.release();
                ContainerNews9.VIDEOPLAYER = null;
            }
        }
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.refreshLayout();
        } else {
            ContainerNews9.VIDEOPLAYER = ScreenVideoPlayer.create(getContext(), videoContainer, videoRect);
            if (ContainerNews9.VIDEOPLAYER != null) {
                ContainerNews9.VIDEOPLAYER.setPlayerPlace("v_list");

                ContainerNews9.VIDEOPLAYER.setAutoOrientationEnable(VideoSDK.isSupportAutoOrientation());

                ContainerNews9.VIDEOPLAYER.setShowTitleEnable(true);
                ContainerNews9.VIDEOPLAYER.setSupportChangeFeture(true);

                // This owner id is what matchesUniqueId checks later in updateView, onClick and
                // the next ensureVideoPlayer.
                ContainerNews9.VIDEOPLAYER.setUniqueId(getTemplate().id);

                ContainerNews9.VIDEOPLAYER.setOnShareClick(this);

                // Registers this container under the item's page scene and subscene with
                // EmbedLifecycle and PageEventTracker. This happens only when a new player is
                // created.
                EmbedLifecycle.register(template.pageScene, template.pageSubscene, ScreenVideoPlayer.class.getSimpleName(), this);
                PageEventTracker.track(template.pageScene, template.pageSubscene, template.id, this);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Fetches play info for dataId on a background AsyncTask and plays it when the fetch is done.
     * ContainerNews9.VIDEOPLAYER must be non-null when this is called, because onPreExecute uses
     * it without a check; onClick calls this only after ensureVideoPlayer returned true.
     */
    private void loadVideoData(final String dataId) {
        WindowFlagUtils.cancelTask(true, loadTask);
        // The item this load is for, even if the view is bound to another one meanwhile.
        final NewsTemplate item = template;

        loadTask = new AsyncTask<String, Integer, TemplateInfo>() {

            @Override
            protected TemplateInfo doInBackground(String... params) {
                return loadVideoInBackground(params);
            }

            @Override
            protected void onPostExecute(TemplateInfo result) {
                applyVideoResult(result);
            }

            // Runs on the worker thread. A throwing fetch yields null. A failure while resolving
            // the address yields an info whose uri is still unset.
            protected TemplateInfo loadVideoInBackground(String... params) {
                TemplateInfo tplInfo = null;
                try {
                    tplInfo = VideoFetcher.fetch(dataId);
                    if (tplInfo != null && tplInfo.code == 0) {
                        videoData = tplInfo;

                        String realUrl = null;
                        try {
                            // resolve the real play address; the pipe separator must be escaped first
                            realUrl = tplInfo.url;
                            realUrl = realUrl.replace("|", "%7C");
                            String result = HttpUtil.get(realUrl, false);
                            JSONObject jo = new JSONObject(result);
                            jo = jo.optJSONObject("data");
                            // A response such as {"data":{"url":...}} sets uri. Without a data
                            // object jo is null, the call throws, uri stays unset and nothing is
                            // cached.
                            tplInfo.uri = Uri.parse(jo.optString("url"));
                            // Caching only after uri is set lets onClick skip the fetch next time.
                            // The key is the id of the item captured at load start.
                            VideoCache.getInstance().put(item.id, tplInfo);
                        } catch (Exception e) {
                            if (VideoLog.enabled) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                return tplInfo;
            }

            @Override
            protected void onPreExecute() {
                // Resets the player through resetToInitial on the main thread before the fetch
                // starts.
                ContainerNews9.VIDEOPLAYER.resetToInitial();
                super.onPreExecute();
            }

            // Runs on the main thread. Code 0 with a uri plays. Code 0 without a uri does nothing
            // and shows no toast. A null result or any other code hides the loading view and shows
            // a short toast.
            protected void applyVideoResult(TemplateInfo result) {
                try {
                    if (result != null && result.code == 0) {
                        videoData = result;
                        if (videoData.uri != null) {
                            ScreenVideoPlayer.VideoData vd = new ScreenVideoPlayer.VideoData();
                            vd.uri = videoData.uri;
                            // duration is multiplied by 1000 before formatting, so a value of 95
                            // is passed on as 95000.
                            vd.duration = DateFormatUtil.format(videoData.duration * 1000);
                            vd.title = videoData.title;
                            vd.source = template;
                            ContainerNews9.VIDEOPLAYER.setVideoPlayData(vd);
                            ContainerNews9.VIDEOPLAYER.setTempleteInfoData(videoData);
                            ContainerNews9.VIDEOPLAYER.playWithNetCheck();
                        }
                    } else {
                        if (ContainerNews9.VIDEOPLAYER != null) {
                            ContainerNews9.VIDEOPLAYER.hideLoading();
                        }
                        Toast.makeText(getContext(), "视频播放失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ignored) {
                }
                super.onPostExecute(result);
            }
        };

        // The argument is ignored; the background work uses the captured dataId.
        loadTask.execute("");
    }

    /**
     * Drops rapid repeats first, then dispatches by view id. The video area and play button play
     * inline when possible; the title, info row and comment button open the detail page; the two
     * share ids open sharing with different where tags.
     */
    @Override
    public void onClick(View v) {
        if (!isRapidClick()) {
            if (v.getId() == R.id.news_video_playbtn_21  || v.getId() == R.id.news_videocontainer_21) {

                try {
                    // Inline play needs all four conditions: the item is not hideVideo, the SDK
                    // supports focus, the type is "video" and
                    // ScreenVideoPlayer.hasDecorView(videoContainer) passes. Otherwise the detail
                    // page opens.
                    if (!this.template.hideVideo && VideoSDK.isSupportFocus() && "video".equals(template.type) &&
                            ScreenVideoPlayer.hasDecorView(videoContainer)) {
                        if (ensureVideoPlayer()) {
                            // A cached entry with a uri plays at once from its startPosition. A
                            // miss, or an entry without a uri, goes through loadVideoData with the
                            // item's videoId.
                            videoData = VideoCache.getInstance().get(template.id);
                            if (videoData == null || videoData.uri == null) {
                                loadVideoData(template.videoId);
                            } else {
                                ScreenVideoPlayer.VideoData vd = new ScreenVideoPlayer.VideoData();
                                vd.uri = videoData.uri;
                                vd.duration = DateFormatUtil.format(videoData.duration * 1000);
                                vd.subtitle = this.template.url;
                                vd.startPosition = videoData.startPosition;
                                vd.title = videoData.title;
                                vd.source = this.template;
                                ContainerNews9.VIDEOPLAYER.setVideoPlayData(vd);
                                ContainerNews9.VIDEOPLAYER.setTempleteInfoData(videoData);
                                // A tap on the video area is passed to onTapScreen. The play
                                // button does the same while the video is playing and otherwise
                                // toggles play.
                                if (v.getId() == R.id.news_videocontainer_21) {
                                    ContainerNews9.VIDEOPLAYER.onTapScreen();
                                } else {
                                    if (ContainerNews9.VIDEOPLAYER.isPlaying()) {
                                        ContainerNews9.VIDEOPLAYER.onTapScreen();
                                    } else {
                                        ContainerNews9.VIDEOPLAYER.togglePlay();
                                    }
                                }

                            }
                        }
                        // Reported even when ensureVideoPlayer failed; reportRecRecord sends at
                        // most once per item.
                        reportRecRecord();
                    } else {
                        // The detail page resumes from the inline position only if the player
                        // belongs to this item and has not completed; a completed video opens at
                        // 0. The player is released before the launch.
                        int position = 0;
                        if (ContainerNews9.VIDEOPLAYER != null) {
                            if (ContainerNews9.VIDEOPLAYER.matchesUniqueId(getTemplate().id)) {
                                if (!ContainerNews9.VIDEOPLAYER.isCompleted()) {
                                    position = ContainerNews9.VIDEOPLAYER.getCurrentPosition();
                                }
                                ContainerNews9.VIDEOPLAYER.release();
                            }
                        }
                        DetailLauncher.launch(getContext(), this.template, position);
                        reportRecRecord();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (v.getId() == R.id.news_title_21 || v.getId() == R.id.news_display_21 || v.getId() == R.id.news_commentBtn_21) {
                // Takes the player's current position when the player belongs to this item,
                // releases it, opens the detail page and reports the click. This report is sent on
                // every such click, not once per item.
                int position = 0;
                if (ContainerNews9.VIDEOPLAYER != null) {
                    if (ContainerNews9.VIDEOPLAYER.matchesUniqueId(getTemplate().id)) {
                        position = ContainerNews9.VIDEOPLAYER.getCurrentPosition();
                        ContainerNews9.VIDEOPLAYER.release();
                    }
                }
                DetailLauncher.launch(getContext(), template, position);
                StatsReporter.report(getContext(), template, "", "http://openapi.feed.example/srv/c", "&where=v_list");
            } else if (v.getId() == R.id.newssdk_share_21) {
                // The share row and vp_reshare take the same path and differ only in the where
                // tag. vp_reshare is not registered in initView, while this container is handed to
                // the player through setOnShareClick.
                reportShare(v, "list_more_video");
            } else if (v.getId() == R.id.vp_reshare) {
                reportShare(v, "list_finishplayer_video");
            }
        }
    }

    /**
     * The page callbacks act on the shared player whichever item it belongs to.
     */
    @Override
    public void onPause() {
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.onPause();
        }
    }

    @Override
    public void onResume() {
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.release();
        }

    }

    @Override
    public boolean onBackPressed() {
        // True only when a player exists and exitFullScreenIfNeeded returns true, which the caller
        // can treat as the back press being handled.
        return ContainerNews9.VIDEOPLAYER != null && ContainerNews9.VIDEOPLAYER.exitFullScreenIfNeeded();
    }

    @Override
    public void onTimer() {

    }

    @Override
    public MediaSource getTemplate() {
        return template;
    }

    @Override
    public void onFocus(boolean yes) {
        // Losing focus releases the player; gaining focus does nothing.
        if (!yes) {
            if (ContainerNews9.VIDEOPLAYER != null) {
                ContainerNews9.VIDEOPLAYER.release();
            }
        }

    }

    @Override
    public void onTabSelected(int index, String title) {
        // Any tab change releases the player; the selected index and title are not used.
        if (ContainerNews9.VIDEOPLAYER != null) {
            ContainerNews9.VIDEOPLAYER.release();
        }
    }

    /**
     * Retints source, comment count and play count, then reloads the themed icons and the comment
     * color.
     */
    @Override
    public void onThemeChanged() {
        ItemBinder.tintText(getContext(), sourceText, themeId);
        ItemBinder.tintText(getContext(), commentNumText, themeId);
        ItemBinder.tintText(getContext(), timesWatchedText, themeId);
        applyTheme(themeId);
    }

    /**
     * themeId is read as a typed-array resource and indexed with NewsSDKTheme styleable positions.
     * If it cannot be obtained, nothing changes. A missing color falls back to opaque grey
     * 0xff979797.
     */
    private void applyTheme(int themeId) {
        TypedArray ta = null;

        try {
            ta = getContext().getResources().obtainTypedArray(themeId);
        } catch (Exception unused) {
        }

        if (ta != null) {
            Drawable commentIcon = ta.getDrawable(R.styleable.NewsSDKTheme_newssdk_icon_comment_white);
            Drawable shareIcon = ta.getDrawable(R.styleable.NewsSDKTheme_newssdk_icon_videoshare_white);
            int secondFontColor = ta.getColor(R.styleable.NewsSDKTheme_newssdk_common_font_color_second_level, 0xff979797);
            // Recycling here is fine, because the drawables and color were already read out.
            ta.recycle();

            commentButton.setImageDrawable(commentIcon);
            shareImageButton.setImageDrawable(shareIcon);

            commentNumText.setTextColor(secondFontColor);
        }


    }

    /**
     * Builds the share page address by appending sign, an empty sid, wid from MidUtil.getMid,
     * version, SDK version and market. A url that already holds "?" gets them after "&", otherwise
     * after "?". shareLink carries the raw videoId, while extra.videoId is URL-encoded.
     */
    private void reportShare(View view, String where) {
        String sign = VideoSDK.getSign();
        String mid = MidUtil.getMid(getContext());
        String url = template.url.contains("?") ? template.url + "&sign=" + sign + "&sid=&wid=" + mid + "&version=" + VideoSDK.getVersion() + "&video_sdk_version=" + VideoSDK.getNewsSdkVersion() + "&market=" + VideoSDK.getMarket() : template.url + "?sign=" + sign + "&sid=&wid=" + mid + "&version=" + VideoSDK.getVersion() + "&video_sdk_version=" + VideoSDK.getNewsSdkVersion() + "&market=" + VideoSDK.getMarket();

        ShareData shareData = new ShareData();
        shareData.url = url;
        shareData.title = template.title;
        shareData.type = "v_sj";
        shareData.image = ShareUtils.buildImageUrl(template.image);

        shareData.link = shareData.url;
        shareData.shareLink = "http://video.feed.example/report/detail?url=" + template.videoId + "&sign=" + VideoSDK.getSign() + "&uid=" + MidUtil.getMid(getContext()) + "&device=0&net=" + NetworkUtils.getNetType(getContext()) + "&version=" + VideoSDK.getVersion();
        shareData.extra = ShareDataBuilder.build(template);
        // The one-argument URLEncoder.encode uses the platform default charset. On failure,
        // extra.videoId keeps what ShareDataBuilder put there.
        try {
            shareData.extra.videoId = URLEncoder.encode(template.videoId);
        } catch (Throwable ignored) {
        }
        shareData.where = where;

        ShareHelper.open(getContext(), view, true).share(shareData);

    }

    /**
     * Sends the stats report at most once per item object, because recReported is stored on the
     * template and survives rebinding that same object.
     */
    private void reportRecRecord() {
        if (DEBUG) {
            Log.d(TAG, "checkRecReport");
        }
        if (!template.recReported) {
            StatsReporter.report(getContext(), template, "", "http://openapi.feed.example/srv/c", "&where=v_list");
            template.recReported = true;
        }
    }

    /**
     * Rebinds the cover whenever the image setting changes; the enabled argument itself is not
     * read here.
     */
    @Override
    public void onImageEnableChange(boolean enabled) {
        ItemBinder.bindCover(template, getContext(), coverImage);
    }

    // ignores clicks that follow the previous accepted one within clickIntervalMs
    private boolean isRapidClick() {
        // With an accepted click at 1000 ms, one at 1300 ms is dropped and does not move
        // lastClickTime, so a click at 1500 ms is accepted, since 500 is not below 500.
        boolean isRapid = false;
        long now = SystemClock.uptimeMillis();
        if (Math.abs(now - lastClickTime) < clickIntervalMs) {
            isRapid = true;
        } else {
            lastClickTime = now;
        }
        return isRapid;
    }
}
