/*
 * Embeds a video portal page inside a host layout and drives it from the host's lifecycle.
 * Configuration comes from XML attributes in the two attribute-taking constructors or from a
 * Bundle in manualStart. Both paths fill commData, store the channel and title position, and push
 * per-scene theme and display flags to ThemeManager and ControlManager, keyed by scene and
 * subscene. startInner then registers the view, inflates the layout, creates the PagePresenter and
 * starts a 10-second LoopHandler timer. Most public methods delegate to that presenter, so they
 * need startInner to have run first; the host's lifecycle calls set lifeState and focusState,
 * which the timer reads.
 */
package com.qihoo360.videosdk.exportui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.control.ControlManager;
import com.qihoo360.videosdk.control.SceneDataManager;
import com.qihoo360.videosdk.control.display.ThemeListener;
import com.qihoo360.videosdk.control.display.ThemeManager;
import com.qihoo360.videosdk.export.support.LifeCycleInterface;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.export.support.StartInterface;
import com.qihoo360.videosdk.page.portal.PagePresenter;
import com.qihoo360.videosdk.page.lifecycle.EmbedLifecycle;
import com.qihoo360.videosdk.page.embed.EmbedRegistry;
import com.qihoo360.videosdk.page.embed.EmbedViewInterface;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as the embedding host's single handle: it receives lifecycle and focus calls, theme
 * callbacks, and navigation and content requests, and routes them to EmbedLifecycle, ThemeManager,
 * ControlManager or the presenter.
 */
public class VideoEmbedPortalView extends LinearLayout implements ThemeListener, LifeCycleInterface, StartInterface, EmbedViewInterface {
    private static final String TAG = "VideoEmbedPortalView";
    private static final boolean DEBUG = VideoSDK.isDebug();

    /**
     * Created with the view but holds it only weakly; its timer starts in startInner and is
     * cleared in callOnDestroy.
     */
    private final LoopHandler loopHandler = new LoopHandler(this);
    private PagePresenter page;
    /**
     * Guards startInner so the layout, presenter and registrations are set up once per instance,
     * even if onAttachedToWindow fires again after a detach.
     */
    private boolean started = false;
    /**
     * True only when the XML scene attribute was positive; it makes onAttachedToWindow start the
     * view and makes manualStart do nothing.
     */
    private boolean configured = false;

    private final SceneCommData commData = new SceneCommData();
    private String channel;

    /**
     * Written by the callOn methods and read only by handleTimer to decide whether to check for
     * updates.
     */
    private int lifeState = ACTIVITY_STATUS_INIT;
    private int focusState = FOCUS_STATUS_ON;

    /**
     * These are static, so all instances share them: startInner reads whatever the most recent
     * configuration of any instance stored.
     */
    private static int sceneTheme;
    private static int sceneTitlePos;

    public VideoEmbedPortalView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * With the scene attribute absent or zero, nothing below is applied and configured stays
     * false, leaving setup to manualStart. Unset attributes take the defaults shown, such as title
     * position 100 and theme -1.
     */
    public VideoEmbedPortalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsSDKAttr);
        int scene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene, 0);
        int subscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_subscene, 0);
        String channelAttr = a.getString(R.styleable.NewsSDKAttr_newssdk_channel);
        int refer_scene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_scene, 0);
        int refer_subscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_subscene, 0);
        // These locals shadow the static fields of the same name, which is why the assignments
        // below qualify them with the class name.
        int sceneTitlePos = a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene_title_pos, 100);
        int sceneTheme = a.getInt(R.styleable.NewsSDKAttr_newssdk_scene_theme, -1);
        boolean enablePullToRefresh = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_pull_to_refresh, true);
        boolean enableInviewSearchbar = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_inview_searchbar, false);
        boolean forceHideIgnorebotton = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_hide_ignore_button, false);
        boolean forceJumpVideoDetail = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_jump_video_detail, false);
        boolean forceShowOnTop = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_on_top, false);
        boolean forceShowFullscreen = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_fullscreen, false);
        boolean enableNoImageMode = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_no_image_mode, false);
        int customViewWidth = a.getInteger(R.styleable.NewsSDKAttr_newssdk_custom_view_width, 0);
        boolean forceIgnorePadding = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_ignore_padding, false);

        String customStype = a.getString(R.styleable.NewsSDKAttr_newssdk_custom_stype);
        // Every attribute is copied into a local before recycle, since the TypedArray must not be
        // read after it is recycled.
        a.recycle();

        if (scene > 0) {// xml param
            commData.scene = scene;
            commData.subscene = subscene;
            commData.referScene = refer_scene;
            commData.referSubscene = refer_subscene;
            commData.enablePullToRefresh = enablePullToRefresh;
            commData.enableInviewSearchbar = enableInviewSearchbar;
            commData.customViewWidth = customViewWidth;
            commData.forceIgnorePadding = forceIgnorePadding;
            // An absent or empty custom stype falls back to "portal".
            if (TextUtils.isEmpty(customStype)) {
                commData.stype = "portal";
            } else {
                commData.stype = customStype;
            }

            this.channel = channelAttr;
            VideoEmbedPortalView.sceneTitlePos = sceneTitlePos;

            // Stores the requested theme id for this scene, then reads back the scene's resolved
            // theme into the static field that startInner passes to initTheme.
            ThemeManager.setSceneThemeId(commData.scene, commData.subscene, sceneTheme);
            VideoEmbedPortalView.sceneTheme = ThemeManager.getSceneTheme(commData.scene, commData.subscene);

            // Each flag is kept in ControlManager under this scene and subscene rather than on the
            // view itself.
            ControlManager.setForceHideIgnoreButton(commData.scene, commData.subscene, forceHideIgnorebotton);
            ControlManager.setForceJumpVideoDetail(commData.scene, commData.subscene, forceJumpVideoDetail);
            ControlManager.setForceShowOnTop(commData.scene, commData.subscene, forceShowOnTop);
            ControlManager.setForceShowFullscreen(commData.scene, commData.subscene, forceShowFullscreen);
            ControlManager.setEnableNoImageMode(commData.scene, commData.subscene, enableNoImageMode);

            configured = true;
        }
    }

    /**
     * Same attribute handling as the two-argument constructor; defStyle goes only to the
     * superclass and is not used when reading the attributes.
     */
    public VideoEmbedPortalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsSDKAttr);
        int scene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene, 0);
        int subscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_subscene, 0);
        String channelAttr = a.getString(R.styleable.NewsSDKAttr_newssdk_channel);
        int refer_scene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_scene, 0);
        int refer_subscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_subscene, 0);
        int sceneTitlePos = a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene_title_pos, 100);
        int sceneTheme = a.getInt(R.styleable.NewsSDKAttr_newssdk_scene_theme, -1);
        boolean enablePullToRefresh = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_pull_to_refresh, true);
        boolean enableInviewSearchbar = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_inview_searchbar, false);
        boolean forceHideIgnorebotton = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_hide_ignore_button, false);
        boolean forceJumpVideoDetail = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_jump_video_detail, false);
        boolean forceShowOnTop = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_on_top, false);
        boolean forceShowFullscreen = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_fullscreen, false);
        boolean enableNoImageMode = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_no_image_mode, false);
        int customViewWidth = a.getInteger(R.styleable.NewsSDKAttr_newssdk_custom_view_width, 0);
        boolean forceIgnorePadding = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_ignore_padding, false);

        String customStype = a.getString(R.styleable.NewsSDKAttr_newssdk_custom_stype);
        a.recycle();

        if (scene > 0) {// xml param
            commData.scene = scene;
            commData.subscene = subscene;
            commData.referScene = refer_scene;
            commData.referSubscene = refer_subscene;
            commData.enablePullToRefresh = enablePullToRefresh;
            commData.enableInviewSearchbar = enableInviewSearchbar;
            commData.customViewWidth = customViewWidth;
            commData.forceIgnorePadding = forceIgnorePadding;
            if (TextUtils.isEmpty(customStype)) {
                commData.stype = "portal";
            } else {
                commData.stype = customStype;
            }

            this.channel = channelAttr;
            VideoEmbedPortalView.sceneTitlePos = sceneTitlePos;

            ThemeManager.setSceneThemeId(commData.scene, commData.subscene, sceneTheme);
            VideoEmbedPortalView.sceneTheme = ThemeManager.getSceneTheme(commData.scene, commData.subscene);

            ControlManager.setForceHideIgnoreButton(commData.scene, commData.subscene, forceHideIgnorebotton);
            ControlManager.setForceJumpVideoDetail(commData.scene, commData.subscene, forceJumpVideoDetail);
            ControlManager.setForceShowOnTop(commData.scene, commData.subscene, forceShowOnTop);
            ControlManager.setForceShowFullscreen(commData.scene, commData.subscene, forceShowFullscreen);
            ControlManager.setEnableNoImageMode(commData.scene, commData.subscene, enableNoImageMode);

            configured = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only the XML-configured path starts on attach; Bundle-configured views start from
        // manualStart, and started prevents a second setup on reattachment.
        if (configured) {
            startInner();
        }
    }

    private void startInner() {
        if (DEBUG) Log.d(TAG, "innerStart");
        // Does nothing when already started or when the scene is not positive, so in that case
        // page stays unassigned.
        if (!started && commData.scene > 0) {
            started = true;
            // The first tick comes after LOOP_CHECK_TIME (10,000 ms); LoopHandler reschedules each
            // later tick itself.
            loopHandler.sendEmptyMessageDelayed(LoopHandler.MSG_ON_TIMER, LoopHandler.LOOP_CHECK_TIME);
            EmbedRegistry.register(commData.scene, commData.subscene, this);
            ThemeManager.registerSceneThemeChange(commData.scene, commData.subscene, VideoEmbedPortalView.this);
            // The layout is inflated into this view before PagePresenter is built on it. The
            // presenter must exist before the title position and theme are applied, since both
            // calls go to page.
            inflate(getContext(), R.layout.videosdk_page_news_portal_view, this);
            page = new PagePresenter(this, commData);
            page.setSceneTitlePos(sceneTitlePos);

            setOrientation(VERTICAL);

            initTheme(sceneTheme);
        }
    }

    @Override
    public boolean canJumpToChannel(String channel) {
        if (DEBUG) Log.d(TAG, "canJumpToChannel channel:" + channel);
        // Returns false for every channel.
        return false;
    }

    @Override
    public void jumpToTop(boolean needRefresh) {
        if (DEBUG) Log.d(TAG, "jumpToTop needRefresh:" + needRefresh);
        // page is assigned only in startInner, so this and the other delegating methods below need
        // the view to have started.
        page.jumpToTop(needRefresh);
    }

    @Override
    public void jumpToChannelTop(String channel, boolean needRefresh) {
        if (DEBUG) Log.d(TAG, "jumpToChannelTop channel:" + channel + " needRefresh:" + needRefresh);
        page.jumpToChannelTop(channel, needRefresh);
    }

    @Override
    public void manualStart(Bundle arguments) {
        if (DEBUG) Log.d(TAG, "manualStart");
        // Applies only when XML did not configure the view; on an XML-configured view the whole
        // Bundle is ignored, including its initial template list.
        if (!configured) {
            commData.scene = NewsExportArgsUtil.fetchScene(arguments);
            commData.subscene = NewsExportArgsUtil.fetchSubscene(arguments);
            commData.referScene = NewsExportArgsUtil.fetchReferScene(arguments);
            commData.referSubscene = NewsExportArgsUtil.fetchReferSubscene(arguments);
            commData.enablePullToRefresh = NewsExportArgsUtil.fetchEnablePullToRefresh(arguments);
            commData.enableInviewSearchbar = NewsExportArgsUtil.fetchEnableInviewSearchbar(arguments);
            commData.customViewWidth = NewsExportArgsUtil.fetchCustomViewWidth(arguments);
            commData.forceIgnorePadding = NewsExportArgsUtil.fetchForceIgnorePadding(arguments);
            String customStype = NewsExportArgsUtil.fetchCustomStype(arguments);
            if (TextUtils.isEmpty(customStype)) {
                commData.stype = "portal";
            } else {
                commData.stype = customStype;
            }
            channel = NewsExportArgsUtil.fetchChannel(arguments);
            // Assigns the static field, so it also affects any instance that starts later.
            sceneTitlePos = NewsExportArgsUtil.fetchSceneTitlePos(arguments);

            ThemeManager.setSceneThemeId(commData.scene, commData.subscene, NewsExportArgsUtil.fetchSceneTheme(arguments));
            VideoEmbedPortalView.sceneTheme = ThemeManager.getSceneTheme(commData.scene, commData.subscene);
            ControlManager.setForceHideIgnoreButton(commData.scene, commData.subscene, NewsExportArgsUtil.fetchForceHideIgnoreButton(arguments));
            ControlManager.setForceJumpVideoDetail(commData.scene, commData.subscene, NewsExportArgsUtil.fetchForceJumpVideoDetail(arguments));
            ControlManager.setForceShowOnTop(commData.scene, commData.subscene, NewsExportArgsUtil.fetchForceShowOnTop(arguments));
            ControlManager.setForceShowFullscreen(commData.scene, commData.subscene, NewsExportArgsUtil.fetchForceShowFullscreen(arguments));
            ControlManager.setEnableNoImageMode(commData.scene, commData.subscene, NewsExportArgsUtil.fetchEnableNoImageMode(arguments));

            // Starts before adding content because addOnChannelTop goes through page, which
            // startInner creates.
            startInner();

            addOnChannelTop(channel, NewsExportArgsUtil.fetchInitialTemplateList(arguments));
        }
    }

    @Override
    public void addOnTop(String srcId) {
        // Uses the channel stored at configuration time, which is null if none was supplied.
        addOnChannelTop(channel, srcId);
    }

    @Override
    public void addOnTop(Bundle arguments) {
        // Extracts the initial template list string and reuses the String overload, so both forms
        // end at page.addOnChannelTop with the stored channel.
        addOnTop(NewsExportArgsUtil.fetchInitialTemplateList(arguments));
    }

    @Override
    public void addOnChannelTop(String channel, String srcId) {
        page.addOnChannelTop(channel, srcId);
    }

    @Override
    public void addOnChannelTop(String channel, Bundle arguments) {
        addOnChannelTop(channel, NewsExportArgsUtil.fetchInitialTemplateList(arguments));
    }

    @Override
    public List<String> getViewDatas() {
        if (DEBUG) Log.d(TAG, "getViewDatas");
        // Always returns null.
        return null;
    }

    @Override
    public void callOnCreate() {
        if (DEBUG) Log.d(TAG, "callOnCreate");
        lifeState = ACTIVITY_STATUS_CREATE;
    }

    @Override
    public void callOnNewIntent() {
        if (DEBUG) Log.d(TAG, "callOnNewIntent");
        // Resets the state to create, as callOnCreate does; this leaves the timer and update
        // checks running, since handleTimer skips only on pause, destroy or lost focus.
        lifeState = ACTIVITY_STATUS_CREATE;
    }

    @Override
    public void callOnDestroy() {
        if (DEBUG) Log.d(TAG, "callOnDestroy");
        lifeState = ACTIVITY_STATUS_DESTROY;
        EmbedLifecycle.onDestroy(commData.scene, commData.subscene);
        // This releases the scene data held for this view's commData and stops the timer.
        SceneDataManager.release(commData, 0);
        // Clearing every pending message with the null token ends the self-rescheduling loop;
        // otherwise the handler would keep ticking for the destroyed view until it is collected.
        loopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void callOnPause() {
        if (DEBUG) Log.d(TAG, "callOnPause");
        // While paused, the timer still ticks and still forwards onTimer, but the update check in
        // handleTimer is skipped.
        lifeState = ACTIVITY_STATUS_PAUSE;
        EmbedLifecycle.onPause(commData.scene, commData.subscene);
    }

    @Override
    public void callOnResume() {
        if (DEBUG) Log.d(TAG, "callOnResume");
        lifeState = ACTIVITY_STATUS_RESUME;
        EmbedLifecycle.onResume(commData.scene, commData.subscene);
    }

    @Override
    public boolean callOnBackPressed() {
        if (DEBUG) Log.d(TAG, "callOnBackPressed");
        return EmbedLifecycle.onBackPressed(commData.scene, commData.subscene);
    }

    @Override
    public void callOnFocus(boolean isFocused) {
        if (DEBUG) Log.d(TAG, "callOnBackPressed");
        // The focus state affects updates only when VideoSDK.isSupportFocus() is true; otherwise
        // handleTimer ignores FOCUS_STATUS_OFF.
        if (isFocused) {
            focusState = FOCUS_STATUS_ON;
        } else {
            focusState = FOCUS_STATUS_OFF;
        }
        EmbedLifecycle.onFocus(commData.scene, commData.subscene, isFocused);
    }

    /**
     * Static, so ticks from all instances advance one shared counter.
     */
    private static int timerCount = 0;

    private void handleTimer() {
        if (DEBUG) Log.d(TAG, "handleTimer");

        // The post-increment tests the old value, so onTimer fires on ticks 0, 6, 12 and so on; at
        // 10,000 ms per tick that is once a minute for a single view.
        if ((timerCount++ % 6) == 0) {
            EmbedLifecycle.onTimer(commData.scene, commData.subscene);
        }

        // 暂停、销毁或失去焦点时跳过
        if (lifeState != ACTIVITY_STATUS_PAUSE && lifeState != ACTIVITY_STATUS_DESTROY && !(VideoSDK.isSupportFocus() && focusState == FOCUS_STATUS_OFF)) {
            // Runs on each active tick, every LOOP_CHECK_TIME, unlike the onTimer forward above,
            // which runs every sixth tick.
            SceneDataManager.checkUpdate(commData, 0, 10);
        }
    }

    /**
     * Only logs; the message contents are not read.
     */
    private void handleMediaNoUpdate(Message msg) {
        if (DEBUG) Log.d(TAG, ",media no update response");
    }

    /**
     * Holds the view through a WeakReference so pending delayed messages do not keep it alive;
     * once it is collected, handleMessage returns without rescheduling and the loop ends.
     */
    static class LoopHandler extends Handler {
        public static final int MSG_ON_TIMER = 0;
        public static final int MSG_CHECK_MEDIA_UPDATE = 2;

        /**
         * Ten seconds, in milliseconds, between timer ticks.
         */
        public static final int LOOP_CHECK_TIME = 10 * 1000;

        private final WeakReference<VideoEmbedPortalView> viewRef;

        public LoopHandler(VideoEmbedPortalView view) {
            viewRef = new WeakReference<VideoEmbedPortalView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoEmbedPortalView view = viewRef.get();
            if (view == null) {
                return;
            }

            switch (msg.what) {
                case MSG_ON_TIMER:
                    // This drops any duplicate timer message before rescheduling, so at most one
                    // MSG_ON_TIMER is ever pending. The loop then repeats every LOOP_CHECK_TIME
                    // until the view is destroyed or collected.
                    removeMessages(MSG_ON_TIMER);
                    view.handleTimer();
                    sendEmptyMessageDelayed(MSG_ON_TIMER, LOOP_CHECK_TIME);
                    break;
                case MSG_CHECK_MEDIA_UPDATE:
                    view.handleMediaNoUpdate(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void jumpToChannelInner(String channel, boolean needRefresh) {
        // needRefresh is not passed on; only the channel reaches the presenter.
        page.jumpToChannel(channel);
    }

    @Override
    public void onThemeChanged(int themeId, int themeRes) {
        // ThemeManager calls this for the scene registered in startInner; only themeRes reaches
        // the presenter.
        page.onThemeChanged(themeRes);
    }

    /**
     * Delegates to page, so it works only after startInner has created the presenter.
     */
    public void initTheme(int theme) {
        page.initTheme(theme);
    }

    @Override
    public void changeSceneTitlePos(int pos) {
        // Updates only this view's presenter, not the static sceneTitlePos, so views started later
        // still use the configured value.
        page.setSceneTitlePos(pos);
    }

    @Override
    public void changeSceneTheme(int theme) {
        // Negative ids are ignored here, whereas configuration passes the -1 default through to
        // ThemeManager.
        if (theme >= 0) {
            ThemeManager.setSceneThemeId(commData.scene, commData.subscene, theme);
        }
    }

    @Override
    public void forceHideIgnoreButton(boolean hide) {
        // Updates the per-scene flag in ControlManager and does not touch page, so it can be
        // called before the view starts.
        ControlManager.setForceHideIgnoreButton(commData.scene, commData.subscene, hide);
    }

    @Override
    public void forceJumpVideoDetail(boolean jump) {
        ControlManager.setForceJumpVideoDetail(commData.scene, commData.subscene, jump);
    }

    @Override
    public void forceShowOnTop(boolean show) {
        ControlManager.setForceShowOnTop(commData.scene, commData.subscene, show);
    }

    @Override
    public void forceShowFullscreen(boolean show) {
        ControlManager.setForceShowFullscreen(commData.scene, commData.subscene, show);
    }

    @Override
    public void enableNoImageMode(boolean enable) {
        ControlManager.setEnableNoImageMode(commData.scene, commData.subscene, enable);
    }

    @Override
    public void jumpToTopInner(String channel, boolean needRefresh) {
        page.jumpToTopInner(channel, needRefresh);
    }

    @Override
    public void changeStype(String stype) {
        // Writes into the same commData object that startInner handed to PagePresenter.
        commData.stype = stype;
    }
}
