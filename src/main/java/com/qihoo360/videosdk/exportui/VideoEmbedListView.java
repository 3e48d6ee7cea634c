/*
 * Embeds a video list view whose scene settings come either from XML attributes or from a Bundle
 * passed to manualStart, then registers it, starts it and feeds top-of-list items parsed from JSON
 * templates. The scene, subscene and channel held in the inherited sceneData and channel fields
 * are the key for every call into ThemeManager, ControlManager, EmbedRegistry and EmbedLifecycle,
 * so they must be set before startInner runs. Host lifecycle callbacks are forwarded to
 * EmbedLifecycle for this scene. A LoopHandler posts a timer tick every minute from start until
 * destroy. Several jump and title-position requests are rejected by throwing RuntimeException.
 */
package com.qihoo360.videosdk.exportui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.control.ControlManager;
import com.qihoo360.videosdk.control.display.ThemeManager;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.template.TemplateParser;
import com.qihoo360.videosdk.export.support.LifeCycleInterface;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.export.support.StartInterface;
import com.qihoo360.videosdk.page.list.BaseListView;
import com.qihoo360.videosdk.page.lifecycle.EmbedLifecycle;
import com.qihoo360.videosdk.page.embed.EmbedRegistry;
import com.qihoo360.videosdk.page.embed.EmbedViewInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoEmbedListView extends BaseListView implements LifeCycleInterface, StartInterface, EmbedViewInterface{

    private final static String TAG = "VideoEmbedListView";
    private final static boolean DEBUG = VideoSDK.isDebug();
    
    /**
     * Created with the view, so the handler binds to the looper of the thread that constructs the
     * view; it keeps only a weak reference back to this view.
     */
    private final LoopHandler loopHandler = new LoopHandler(this);
    
    /**
     * Guards startInner so that registration, the first timer tick and start/show happen once per
     * instance, even if both attach and manualStart reach it.
     */
    private boolean started = false;
    
    /**
     * True only when an XML constructor found a scene attribute greater than zero; then
     * onAttachedToWindow starts the view and manualStart does nothing.
     */
    private boolean configured = false;
    
    /**
     * This constructor reads no attributes, so configured stays false and the view starts only
     * through manualStart.
     */
    public VideoEmbedListView(Context context) {
        super(context);
    }
    
    public VideoEmbedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the scene settings from the layout; numeric defaults are 0, the theme defaults to
        // -1 and pull-to-refresh defaults to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsSDKAttr);
        int ascene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene, 0);
        int asubscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_subscene, 0);
        int areferScene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_scene, 0);
        int areferSubscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_subscene, 0);
        a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene_title_pos, 100);
        int ascenetheme = a.getInt(R.styleable.NewsSDKAttr_newssdk_scene_theme, -1);
        boolean aenablePullToRefresh = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_pull_to_refresh, true);
        boolean aenableInviewSearchbar = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_inview_searchbar, false);
        boolean aforceHideIgnoreButton = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_hide_ignore_button, false);
        boolean aforceJumpVideoDetail = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_jump_video_detail, false);
        boolean aforceShowTop = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_on_top, false);
        boolean aforceShowFullscreen = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_fullscreen, false);
        boolean aenableNoImageMode = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_no_image_mode, false);
        int acustomViewWidth = a.getInteger(R.styleable.NewsSDKAttr_newssdk_custom_view_width, 0);
        boolean aforceIgnorePadding = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_ignore_padding, false);
        String astype = a.getString(R.styleable.NewsSDKAttr_newssdk_custom_stype);
        // Every value is copied into a local before recycle, because a TypedArray must not be read
        // after it is recycled.
        a.recycle();        
        // A scene of 0, the default when the attribute is absent, leaves the view unconfigured.
        // For example scene=3 and subscene=1 are stored in sceneData, and the theme and control
        // flags are registered under the pair (3, 1).
        if(ascene > 0){
            sceneData.scene = ascene;
            sceneData.subscene = asubscene;
            sceneData.referScene = areferScene;
            sceneData.referSubscene = areferSubscene;
            sceneData.enablePullToRefresh = aenablePullToRefresh;
            sceneData.enableInviewSearchbar = aenableInviewSearchbar;
            sceneData.customViewWidth = acustomViewWidth;
            sceneData.forceIgnorePadding = aforceIgnorePadding;
            sceneData.stype = astype;
            // The XML path always uses the fixed channel name video, whereas manualStart reads the
            // channel from the Bundle.
            channel = "video";
            ThemeManager.setSceneThemeId(sceneData.scene, sceneData.subscene, ascenetheme);
            ControlManager.setForceHideIgnoreButton(sceneData.scene, sceneData.subscene, aforceHideIgnoreButton);
            ControlManager.setForceJumpVideoDetail(sceneData.scene, sceneData.subscene, aforceJumpVideoDetail);
            ControlManager.setForceShowOnTop(sceneData.scene, sceneData.subscene, aforceShowTop);
            ControlManager.setForceShowFullscreen(sceneData.scene, sceneData.subscene, aforceShowFullscreen);
            ControlManager.setEnableNoImageMode(sceneData.scene, sceneData.subscene, aenableNoImageMode);
            configured = true;
            //start之前需要设置到对应的参数
        }
    }

    /**
     * Same attribute handling as the two-argument constructor; defStyle is only passed to the
     * superclass, not to obtainStyledAttributes.
     */
    public VideoEmbedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NewsSDKAttr);
        int ascene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene, 0);
        int asubscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_subscene, 0);
        int areferScene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_scene, 0);
        int areferSubscene = a.getInteger(R.styleable.NewsSDKAttr_newssdk_refer_subscene, 0);
        a.getInteger(R.styleable.NewsSDKAttr_newssdk_scene_title_pos, 100);
        int ascenetheme = a.getInt(R.styleable.NewsSDKAttr_newssdk_scene_theme, -1);
        boolean aenablePullToRefresh = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_pull_to_refresh, true);
        boolean aenableInviewSearchbar = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_inview_searchbar, false);
        boolean aforceHideIgnoreButton = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_hide_ignore_button, false);
        boolean aforceJumpVideoDetail = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_jump_video_detail, false);
        boolean aforceShowTop = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_on_top, false);
        boolean aforceShowFullscreen = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_show_fullscreen, false);
        boolean aenableNoImageMode = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_enable_no_image_mode, false);
        int acustomViewWidth = a.getInteger(R.styleable.NewsSDKAttr_newssdk_custom_view_width, 0);
        boolean aforceIgnorePadding = a.getBoolean(R.styleable.NewsSDKAttr_newssdk_force_ignore_padding, false);
        String astype = a.getString(R.styleable.NewsSDKAttr_newssdk_custom_stype);
        a.recycle();        
        if(ascene > 0){
            sceneData.scene = ascene;
            sceneData.subscene = asubscene;
            sceneData.referScene = areferScene;
            sceneData.referSubscene = areferSubscene;
            sceneData.enablePullToRefresh = aenablePullToRefresh;
            sceneData.enableInviewSearchbar = aenableInviewSearchbar;
            sceneData.customViewWidth = acustomViewWidth;
            sceneData.forceIgnorePadding = aforceIgnorePadding;
            sceneData.stype = astype;
            channel = "video";
            ThemeManager.setSceneThemeId(sceneData.scene, sceneData.subscene, ascenetheme);
            ControlManager.setForceHideIgnoreButton(sceneData.scene, sceneData.subscene, aforceHideIgnoreButton);
            ControlManager.setForceJumpVideoDetail(sceneData.scene, sceneData.subscene, aforceJumpVideoDetail);
            ControlManager.setForceShowOnTop(sceneData.scene, sceneData.subscene, aforceShowTop);
            ControlManager.setForceShowFullscreen(sceneData.scene, sceneData.subscene, aforceShowFullscreen);
            ControlManager.setEnableNoImageMode(sceneData.scene, sceneData.subscene, aenableNoImageMode);
            configured = true;
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // XML-configured views start as soon as they are attached, while unconfigured views wait
        // for manualStart. A repeated attach does nothing more, because startInner checks started.
        if(configured){
        	startInner();        	
        }
    }
    
    @Override
    public void manualStart(Bundle extra) {
        if(DEBUG)Log.d(TAG, "manualStart");
        // Only an unconfigured view takes its settings from extra; for an XML-configured view the
        // whole call is skipped, including the initial templates. configured is not set here, so a
        // second call re-reads the Bundle, re-applies the flags and calls addOnTop again, but its
        // startInner call only logs.
        if(!configured){
            sceneData.scene = NewsExportArgsUtil.fetchScene(extra);
            sceneData.subscene = NewsExportArgsUtil.fetchSubscene(extra);
            sceneData.referScene = NewsExportArgsUtil.fetchReferScene(extra);
            sceneData.referSubscene = NewsExportArgsUtil.fetchReferSubscene(extra);
            sceneData.enablePullToRefresh = NewsExportArgsUtil.fetchEnablePullToRefresh(extra);
            sceneData.enableInviewSearchbar = NewsExportArgsUtil.fetchEnableInviewSearchbar(extra);
            sceneData.customViewWidth = NewsExportArgsUtil.fetchCustomViewWidth(extra);
            sceneData.forceIgnorePadding = NewsExportArgsUtil.fetchForceIgnorePadding(extra);
            sceneData.stype = NewsExportArgsUtil.fetchCustomStype(extra);
            channel = NewsExportArgsUtil.fetchChannel(extra);
            // Theme and control flags are stored per scene/subscene pair, so sceneData.scene and
            // subscene must be assigned before these calls.
            ThemeManager.setSceneThemeId(sceneData.scene, sceneData.subscene, NewsExportArgsUtil.fetchSceneTheme(extra));
            ControlManager.setForceHideIgnoreButton(sceneData.scene, sceneData.subscene, NewsExportArgsUtil.fetchForceHideIgnoreButton(extra));
            ControlManager.setForceJumpVideoDetail(sceneData.scene, sceneData.subscene, NewsExportArgsUtil.fetchForceJumpVideoDetail(extra));
            ControlManager.setForceShowOnTop(sceneData.scene, sceneData.subscene, NewsExportArgsUtil.fetchForceShowOnTop(extra));
            ControlManager.setForceShowFullscreen(sceneData.scene, sceneData.subscene, NewsExportArgsUtil.fetchForceShowFullscreen(extra));
            ControlManager.setEnableNoImageMode(sceneData.scene, sceneData.subscene, NewsExportArgsUtil.fetchEnableNoImageMode(extra));
            
            // The view is started before the initial templates are inserted, so refreshOnTop runs
            // on a list for which start and show have already been called.
            startInner();
            addOnTop(NewsExportArgsUtil.fetchInitialTemplateList(extra));
        }
    }
    
    @Override
    public void addOnTop(String templates) {
    	// Converts the JSON string into a list of template strings, parses each one into a
    	// MediaSource and drops any that parse to null; three entries with one failure give two
    	// sources. A null or empty list still calls refreshOnTop, with an empty list.
    	List<MediaSource> sources = new ArrayList<MediaSource>();
    	List<String> templateList = NewsExportArgsUtil.conventJsonStringToListData(templates);
    	if(templateList != null && templateList.size() > 0){
    		 for(String templateJson: templateList){
    	        	MediaSource template = TemplateParser.parse(templateJson);
    	        	if(template != null){
    	        		sources.add(template);
    	        	}
    	        }
    	}
		refreshOnTop(sources);
    }
    
    @Override
    public void addOnTop(Bundle bundle) {
    	// Pulls the initial template list string out of the Bundle and hands it to the String
    	// overload.
    	addOnTop(NewsExportArgsUtil.fetchInitialTemplateList(bundle));
    }
    
    @Override
    public void addOnChannelTop(String channel, String templates) {
        // Builds the sources the same way as addOnTop(String) and passes them to the same
        // refreshOnTop call.
        List<MediaSource> sources = new ArrayList<MediaSource>();
        List<String> templateList = NewsExportArgsUtil.conventJsonStringToListData(templates);
        if(templateList != null && templateList.size() > 0){
             for(String templateJson: templateList){
                    MediaSource template = TemplateParser.parse(templateJson);
                    if(template != null){
                        sources.add(template);
                    }
                }
        }
        refreshOnTop(sources);
    }
    
    @Override
    public void addOnChannelTop(String channel, Bundle bundle) {
        // Extracts the template string from the Bundle and hands it, with the channel, to the
        // String overload.
        addOnChannelTop(channel, NewsExportArgsUtil.fetchInitialTemplateList(bundle));
    }
    
    /**
     * Registers this view under its scene, subscene and channel, arms the first timer tick one
     * minute out, and then starts and shows the list. After the first call started stays true, so
     * later calls only log.
     */
    private void startInner(){
    	if(DEBUG)Log.d(TAG, "innerStart");
        if(!started){
            started = true;
            EmbedRegistry.register(sceneData.scene, sceneData.subscene, channel, this);
            loopHandler.sendEmptyMessageDelayed(LoopHandler.MSG_ON_TIMER, LoopHandler.LOOP_CHECK_TIME);
            start();
            show();
        }
    }
    
    @Override
    public List<String> getViewDatas() {
        if(DEBUG)Log.d(TAG, "getViewDatas");
        return null;
    }

    @Override
    public void callOnCreate() {
        if(DEBUG)Log.d(TAG, "callOnCreate");
    }

    @Override
    public void callOnNewIntent() {
        if(DEBUG)Log.d(TAG, "callOnNewIntent");
    }

    @Override
    public void callOnDestroy() {
        if(DEBUG)Log.d(TAG, "callOnDestroy");
        // Tells EmbedLifecycle the scene is being destroyed before pending timer work is dropped.
        EmbedLifecycle.onDestroy(sceneData.scene, sceneData.subscene);
        // A null token removes every pending message and callback of this handler, which ends the
        // self-rearming timer loop.
        loopHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void callOnPause() {
        if(DEBUG)Log.d(TAG, "callOnPause");
        EmbedLifecycle.onPause(sceneData.scene, sceneData.subscene);
    }

    @Override
    public void callOnResume() {
        if(DEBUG)Log.d(TAG, "callOnResume");
        EmbedLifecycle.onResume(sceneData.scene, sceneData.subscene);
    }

    @Override
    public boolean callOnBackPressed() {
        if(DEBUG)Log.d(TAG, "callOnBackPressed");
        // The result for this scene is passed straight back to the caller.
        return EmbedLifecycle.onBackPressed(sceneData.scene, sceneData.subscene);
    }

    @Override
    public void callOnFocus(boolean focus) {
        if(DEBUG)Log.d(TAG, "callOnFocus");
        // The focus flag is forwarded unchanged, keyed by this view's scene pair.
        EmbedLifecycle.onFocus(sceneData.scene, sceneData.subscene, focus);
    }
    
    /**
     * Runs on each LoopHandler tick, about once a minute while the view is started and not
     * destroyed.
     */
    private void handleTimer(){
    	if(DEBUG)Log.d(TAG, "handleTimer");
        EmbedLifecycle.handleTimer(sceneData.scene, sceneData.subscene);
    }
    
    /**
     * Returns true when the list is missing, has no real items, or is scrolled exactly to its top;
     * otherwise false.
     */
    public boolean enableIntentcept(){
        if(listView == null){
            return true;
        }
        
        // The adapter count includes headers and footers, so they are subtracted: 12 entries with
        // 1 header and 1 footer give 10 real items.
        int realCount = listView.getAdapter().getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount();
        if(realCount == 0){
            return true;
        }else if(listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() == 0){
            return true;
        }
        return false;
    }
    
    @Override
	public boolean canJumpToChannel(String channel) {
    	// Not supported by this view; every call throws RuntimeException.
    	throw new RuntimeException("NewsEmbedListView not support canJumpToChannel");
    }

    @Override
	public void jumpToTop(boolean requestWhenTop) {
		// true scrolls to the top and refreshes, false only scrolls.
		if(requestWhenTop){
			jump2TopAndRefresh();
		}else{
			jump2Top();
		}
	}

	@Override
	public void jumpToChannelTop(String channel, boolean requestWhenTop) {
		// Not supported; every call throws RuntimeException.
		throw new RuntimeException("NewsEmbedListView not support jumpToChannelTop");
	}
	
	@Override
	public void jumpToChannelInner(String channel, boolean applySceneRequesetWhenTop) {
		// Not supported; every call throws RuntimeException.
		throw new RuntimeException("NewsEmbedListView not support jumpToChannelInner");
	}

	@Override
	public void changeSceneTitlePos(int pos) {
		// Not supported; every call throws RuntimeException.
		throw new RuntimeException("NewsEmbedListView not support changeSceneTitlePos");
	}
	
	@Override
	public void changeSceneTheme(int themeId) {
		// Updates the theme stored for this view's scene pair, through the same setter the
		// constructors and manualStart use.
		ThemeManager.setSceneThemeId(sceneData.scene, sceneData.subscene, themeId);
	}

	@Override
	public void forceHideIgnoreButton(boolean forceHide) {
		// Like the other control setters below, this writes a flag keyed by the current scene and
		// subscene into ControlManager rather than into the view itself.
		ControlManager.setForceHideIgnoreButton(sceneData.scene, sceneData.subscene, forceHide);
	}

	@Override
	public void forceJumpVideoDetail(boolean force) {
		ControlManager.setForceJumpVideoDetail(sceneData.scene, sceneData.subscene, force);
	}
	
	@Override
	public void forceShowOnTop(boolean forceShowOnTop) {
		ControlManager.setForceShowOnTop(sceneData.scene, sceneData.subscene, forceShowOnTop);
	}

	@Override
	public void forceShowFullscreen(boolean forceShowFullscreen) {
		ControlManager.setForceShowFullscreen(sceneData.scene, sceneData.subscene, forceShowFullscreen);
	}

	@Override
	public void enableNoImageMode(boolean enable) {
		ControlManager.setEnableNoImageMode(sceneData.scene, sceneData.subscene, enable);
	}

	@Override
	public void jumpToTopInner(String channel, boolean applySceneRequesetWhenTop) {
		// Acts only when the given channel matches this view's channel; requests for other
		// channels are ignored.
		if(this.channel.equals(channel)){
			jumpToTop(applySceneRequesetWhenTop);
		}
	}
	
	@Override
	public void changeStype(String stype) {
		// Only replaces the stored stype; nothing here reloads the list.
		sceneData.stype = stype;
	}
	
	/**
	 * Holds the view weakly so that queued timer messages do not keep a detached view alive; once
	 * the view is collected, messages are dropped and the loop stops.
	 */
	static class LoopHandler extends Handler{
		public static final int MSG_ON_TIMER = 0;
		/**
		 * Delay in milliseconds; 60000 ms is one minute.
		 */
		public static final int LOOP_CHECK_TIME = 60000;
		
		private final WeakReference<VideoEmbedListView> viewRef;
		public LoopHandler(VideoEmbedListView view){
			viewRef = new WeakReference<VideoEmbedListView>(view);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The view may already have been collected, in which case the message is ignored and
			// nothing is re-posted.
			VideoEmbedListView view = viewRef.get();
			if(view != null){
				switch(msg.what){
				case MSG_ON_TIMER:
					// Clears any other pending ticks first, so that after re-arming at most one
					// tick is queued.
					removeMessages(MSG_ON_TIMER);
					
					view.handleTimer();
					
					// Re-arms itself, so the tick repeats every LOOP_CHECK_TIME until the view is
					// destroyed or no longer reachable. Once the weak reference is cleared, no new
					// tick is posted and the loop ends.
					sendEmptyMessageDelayed(MSG_ON_TIMER, LOOP_CHECK_TIME);
					break;
				}				
			}
		}
	}
}
