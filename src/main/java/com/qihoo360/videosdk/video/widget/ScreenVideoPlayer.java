/*
 * Runs a video inside an overlay view that is either placed over an anchor view in the host
 * activity's decor view or created free-floating from a given rectangle. A MessageHandler drives
 * the UI through the MSG_ codes: preparing leads from startPreparing to play, then onPrepared,
 * then MSG_PREPARED_DONE (PLAYING). After that, MSG_UPDATE_PROGRESS ticks every 500 ms and
 * MSG_HIDE_CONTROLS, MSG_COMPLETED and MSG_LOADING_TIMEOUT switch the controls. The shared status
 * field gates almost every action. Scrolling of the anchor's view tree calls refreshLayout, which
 * moves the video container and pauses or stops it when mostly hidden. Orientation is requested on
 * the activity, and portrait is only updated once onConfigurationChanged reaches applyOrientation.
 */
package com.qihoo360.videosdk.video.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnScrollChangedListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.ui.common.NetTipDialog;
import com.qihoo360.videosdk.utils.DateFormatUtil;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.utils.NetworkUtils;
import com.qihoo360.videosdk.video.model.TemplateInfo;
import com.qihoo360.videosdk.video.utils.WindowFlagUtils;
import com.qihoo360.videosdk.view.impl.ContainerNews9;
import com.umeng.analytics.MobclickAgent;

/**
 * 可挂靠于任意位置的视频播放器
 * 支持全屏幕切换
 */
public class ScreenVideoPlayer extends FrameLayout implements OnCompletionListener, OnErrorListener, OnPreparedListener, OnClickListener,
    OnTouchListener, SeekBar.OnSeekBarChangeListener, MessageHandler.HandleMsgCallback {

  /**
   * Read once per instance; log() prints only when this was true at construction.
   */
  final boolean debug = VideoSDK.isDebug();

  /**
   * Message codes dispatched by handleMsg; each is posted to the MessageHandler built in
   * initViews, so they only work after inflation.
   */
  private final int MSG_UPDATE_PROGRESS = 1;
  private final int MSG_HIDE_CONTROLS = 2;
  private final int MSG_SHOW_CONTROLS = 3;
  private final int MSG_PREPARED_DONE = 4;
  private final int MSG_COMPLETED = 5;
  private final int MSG_LOADING_TIMEOUT = 6;

  /**
   * Returns null for a null anchor. When the caller passes an empty screenVisibleRect, that same
   * Rect is filled in place: first with the screen below a 42 dp top band, then replaced by the
   * visible rect of the nearest ScrollView or AbsListView ancestor. With no such ancestor no
   * player is built. A non-empty rect is used as given and attachment always proceeds.
   */
  public static ScreenVideoPlayer createAttached(Context context, final View anchorView, final Rect screenVisibleRect) {
    boolean canAttach = true;
    int statusBarHeight;
    int screenHeight;
    if (anchorView == null) {
      return null;
    }

    // Rect.isEmpty is true for zero or negative width or height, so a Rect never set by the caller
    // takes this path.
    if (screenVisibleRect.isEmpty()) {
      // 这里screenRect要跟具体界面适配
      statusBarHeight = DisplayUtils.dp2px(context, 42);
      screenHeight = DisplayUtils.getScreenHeight(context);
      screenVisibleRect.set(0, statusBarHeight, DisplayUtils.getScreenWidth(context), screenHeight);

      ViewParent parent = anchorView.getParent();
      boolean foundParent = false;
      while (parent != null) {
        if (parent instanceof ScrollView || parent instanceof AbsListView) {
          ((ViewGroup) parent).getGlobalVisibleRect(screenVisibleRect);
          foundParent = true;
          break;
        }
        parent = parent.getParent();
      }
      canAttach = foundParent;
    }

    if (canAttach) {
      // Inflating the layout triggers onFinishInflate, so all child views, the handler and the
      // offset Point exist before attachTo reads them.
      final ScreenVideoPlayer player = (ScreenVideoPlayer) View.inflate(context, R.layout.videosdk_widget_videoplay, null);
      player.attachTo(anchorView, screenVisibleRect);
      return player;
    } else {
      return null;
    }
  }

  public static ScreenVideoPlayer create(Context context, View anchorView, Rect screenVisibleRect) {
    return createAttached(context, anchorView, screenVisibleRect);
  }

  public static ScreenVideoPlayer create(Context context, Rect videoRect) {
    return createFloating(context, videoRect);
  }

  /**
   * Without an anchor, layoutSize gets no available or screen rect, so the outer container fills
   * its parent and the video container takes videoRect's size with no margins.
   */
  public static ScreenVideoPlayer createFloating(Context context, Rect videoRect) {
    ScreenVideoPlayer player = (ScreenVideoPlayer) View.inflate(context, R.layout.videosdk_widget_videoplay, null);
    player.layoutSize(videoRect, null, null);
    return player;
  }

  public static boolean hasDecorView(View anchorView) {
    Window window = getActivityWindow(anchorView);
    return window != null && window.getDecorView() != null;
  }

  /**
   * Tries the anchor's own context first, then walks up the view parents until one whose context
   * is an Activity is found; returns null when the chain ends at a non-View parent without finding
   * one.
   */
  public static Window getActivityWindow(View anchorView) {
    Context context = anchorView.getContext();
    if (context instanceof Activity) {
      return ((Activity) context).getWindow();
    } else {
      View parentView = anchorView;
      while (parentView != null) {
        ViewParent parent = parentView.getParent();
        if (parent != null && parent instanceof View) {
          context = ((View) parent).getContext();
          if (context != null && context instanceof Activity) {
            return ((Activity) context).getWindow();
          }
          parentView = (View) parent;
        } else {
          parentView = null;
        }
      }
      return null;
    }

  }

  private View progressContainer;
  private View replayContainer;
  private View replayButton;
  private SeekBar progressBar;
  private ProgressBar miniProgressBar;
  private TextView progressText;
  private TextView durationText;
  private ImageView switchScreenButton;
  private View loadingView;

  /**
   * While true, updateProgress leaves both progress bars alone so the periodic tick does not fight
   * the user's drag.
   */
  private boolean seeking = false; // 是否正在拖动
  /**
   * Position in ms seen on the previous progress tick; -1 means none yet. It drives stall
   * detection in updateProgress and the resume seek in resumePlay.
   */
  int lastPosition = -1;

  PlayState status;
  private boolean pausedByLifecycle;
  private PlayState statusBeforePause;

  /**
   * Both progress bars use a 0..1000 scale; positions are converted as position * 1000 / duration,
   * e.g. 30000 ms of 120000 ms gives 250.
   */
  private final float progressMax = 1000;
  /**
   * Milliseconds the controls stay visible before MSG_HIDE_CONTROLS fades them out.
   */
  private final int hideDelay = 3000;

  View anchorView;
  VideoData videoData;
  VideoView videoView;
  ImageView shadow;
  ViewGroup videoContainer;

  MessageHandler handler;

  private int cachedDuration;
  private ImageView playButton;
  private String preparedUrl = "";
  /**
   * URL of the latest request set by setVideoInfo. onPrepared compares it with preparedUrl to
   * choose between starting now and waiting 400 ms.
   */
  String pendingUrl = "";

  /**
   * -999 means the activity's requested orientation has not been saved yet; startPreparing saves
   * it once and release restores it.
   */
  private int savedOrientation = -999;

  boolean autoOrientation = true;
  private boolean supportChangeFeature = false;

  private ImageView closeButton;
  /**
   * Arms a single "finishvideo" report; reportPlayTime clears it, while replay and a switch to a
   * new uri in setVideoPlayData set it again.
   */
  private boolean reportPending = true;
  private TextView titleText;
  boolean portrait = true;
  private boolean showTitle = false;
  private String playerPlace = "default";
  private String uniqueId;
  private TemplateInfo templateInfo;

  private NetworkReceiver networkReceiver;
  boolean mobileDataAllowed;
  private GestureDetector gestureDetector;
  private AudioManager audioManager;
  private VideoSeekProgressView seekProgressView;
  private ValumeProgressView volumeView;

  /**
   * Turns landscape touch drags into a seek preview (horizontal) or a music-stream volume change
   * (vertical). It is only fed events from onTouch while landscape.
   */
  private final class GestureListener implements OnGestureListener {
    /**
     * Locked on the first move past the touch slop and kept until the next onDown resets it, so
     * one gesture never switches between seeking and volume.
     */
    private int swipeAxis = -1;// 水平0 垂直1

    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true here is what lets GestureDetector deliver the following scroll and tap
      // events for this gesture.
      swipeAxis = -1;
      return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      onTapScreen();

      return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      try {
        if (swipeAxis == -1) {
          // Movements under the touch slop are swallowed without choosing an axis; the axis goes
          // to whichever of |dx| and |dy| is larger, ties going horizontal.
          if (Math.abs(distanceX) >= ViewConfiguration.getTouchSlop() || Math.abs(distanceY) >= ViewConfiguration.getTouchSlop()) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) { // 水平的

              swipeAxis = 0;
            } else {
              swipeAxis = 1;
            }
          } else { // 未滑动超过最小距离，算了
            return true;
          }
        }
        if (swipeAxis == 0) { // 水平
          // No seeking before playback is prepared, since there is no duration to map the preview
          // onto yet.
          if (status == PlayState.INITED || status == PlayState.PREPARING) {
            return true;
          }
          // The first horizontal step only opens the preview, hides the controls and seeds it from
          // the progress bar's current value and time text; later steps move it.
          if (seekProgressView.getVisibility() != View.VISIBLE) {
            seekProgressView.setVisibility(View.VISIBLE);
            handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
            seekProgressView.setDurationInfo(videoData.duration, (int) progressMax);

            seekProgressView.updateProgressInfo(distanceX > 0, progressBar.getProgress(), progressText.getText().toString());
          } else {

            // distanceX值在右滑时小于0，在左滑时大于0

            int seekProgress = (int) (seekProgressView.getProgress() - distanceX * progressMax / progressBar.getWidth());

            // Converts preview progress back to a time label, e.g. 400 of 1000 on a 90000 ms video
            // shows 36000 ms formatted.
            String seekTimeText = DateFormatUtil.formatTime((int) (videoView.getDuration() * 1.0f * seekProgress / progressMax));

            seekProgressView.updateProgressInfo(e2.getRawX() < e1.getRawX(), seekProgress, seekTimeText);

          }
        } else if (swipeAxis == 1) {
          // The first vertical step seeds the indicator from the current music-stream volume as a
          // 0..1 fraction.
          if (volumeView.getVisibility() != View.VISIBLE) {
            volumeView.setVisibility(View.VISIBLE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            volumeView.setProgressPer(1.0f * currentVolume / maxVolume);
          }

          // distanceY is positive when the finger moves up, so upward drags raise the level; e.g.
          // a 30 px step on a 600 px view adds 0.05, and 0.6 of a maximum of 15 sets volume 9.
          float newProgressPer = volumeView.getProgressPer() + distanceY * 1f / videoView.getHeight();
          volumeView.setProgressPer(newProgressPer);
          int newVolume = (int) (newProgressPer * maxVolume);
          audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        }
      } catch (Exception e) {
      }

      return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

      return false;
    }
  }

  private int maxVolume;


  public ScreenVideoPlayer(Context context) {
    super(context);
  }

  public ScreenVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void onFinishInflate() {
    // Layout previews skip initViews, which needs real child views, a handler, system services and
    // a receiver registration.
    if (!isInEditMode()) {
      initViews();

      super.onFinishInflate();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    // Leaving the window runs the full teardown, so a detached player cannot simply be re-added
    // and resumed.
    release();

    super.onDetachedFromWindow();
  }

  /**
   * Looks up every child by id and wires listeners, the handler, the network receiver, volume,
   * touch and orientation; the later methods assume all of these fields are non-null.
   */
  private void initViews() {
    videoView = (VideoView) findViewById(R.id.vp_videov);
    playButton = (ImageView) findViewById(R.id.vp_playbtn);
    progressContainer = findViewById(R.id.vp_progresscontainer);

    titleText = (TextView) findViewById(R.id.vp_title);
    closeButton = (ImageView) findViewById(R.id.vp_closebtn);
    closeButton.setOnClickListener(this);

    replayContainer = findViewById(R.id.vp_replaycontainer);
    replayButton = findViewById(R.id.vp_replay);
    progressBar = (SeekBar) findViewById(R.id.vp_progressbar);
    miniProgressBar = (ProgressBar) findViewById(R.id.vp_progressbarmini);
    progressText = (TextView) findViewById(R.id.vp_progresstext);
    durationText = (TextView) findViewById(R.id.vp_progressduration);
    switchScreenButton = (ImageView) findViewById(R.id.vp_switchscreen);
    loadingView = findViewById(R.id.vp_loading);
    shadow = (ImageView) findViewById(R.id.vp_shadow);
    seekProgressView = (VideoSeekProgressView) findViewById(R.id.vp_touchprogresscontainer);
    volumeView = (ValumeProgressView) findViewById(R.id.vp_volumecontainer);
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnPreparedListener(this);
    // Places the video surface above other media surfaces in the window so the VideoView shows
    // when stacked over other content.
    videoView.setZOrderMediaOverlay(true);

    videoContainer = (ViewGroup) findViewById(R.id.vp_videoContainer);
    ccContainer = (ViewGroup) findViewById(R.id.vp_videocc);

    switchScreenButton.setOnClickListener(this);
    replayButton.setOnClickListener(this);
    progressBar.setOnSeekBarChangeListener(this);
    progressBar.setThumb(getResources().getDrawable(R.drawable.videosdk_ic_seekbarthumb));
    progressBar.setThumbOffset(0);
    progressBar.setMax((int) progressMax);
    miniProgressBar.setMax((int) progressMax);
    playButton.setOnClickListener(this);

    handler = new MessageHandler(this);

    registerNetReceiver();

    // volume adjust
    audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);

    // Read once; the gesture code scales volume fractions against this maximum.
    maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    volumeView.setProgressPer(1.0f * currentVolume / maxVolume);
    initTouch();

    released = false;
    stopped = false;
    initOrientation();

    // Reused by attachTo and refreshLayout to receive the anchor's global offset from
    // getGlobalVisibleRect.
    offset = new Point();
  }

  private void initTouch() {
    View gestureContainer = findViewById(R.id.vp_videoContainer);
    gestureContainer.setOnTouchListener(this);
    gestureDetector = new GestureDetector(getContext(), new GestureListener());
  }

  OrientationEventListener orientationListener;
  int lastOrientation;

  private void initOrientation() {
    // Built disabled; nothing here enables it, and release disables it again.
    orientationListener = new OrientationListener(this, getContext(), SensorManager.SENSOR_DELAY_NORMAL);
    orientationListener.disable();
  }

  public void setAutoOrientationEnable(boolean autoOrientation) {
    this.autoOrientation = autoOrientation;
  }

  public void setShowTitleEnable(boolean showTitle) {
    this.showTitle = showTitle;
    if (!this.showTitle && titleText != null) {
      titleText.setVisibility(View.GONE);
    }
  }

  public void setVideoPlayData(VideoData videoData) {
    if (videoData != null) {
      try {
        // When a different VideoData with a different uri replaces the current one, the old
        // video's finish report is sent (if still pending) and reporting is re-armed for the new
        // one; failures here are ignored so the new data is still applied.
        if (this.videoData != null && this.videoData != videoData) {
          if (!this.videoData.uri.equals(videoData.uri)) {
            if (reportPending) {
              reportPlayTime(videoView.getCurrentPosition());
            }
            reportPending = true;
          }
        }
      } catch (Throwable e) {
      }
      this.videoData = videoData;
      // Cleared so getVideoDuration re-reads the duration for the new video instead of reusing the
      // old one.
      cachedDuration = 0;
      durationText.setText("" + videoData.duration);
      titleText.setText(videoData.title);
    }
  }

  /**
   * Plays the detail's resolved uri from startPosition (ms), with the network check.
   */
  public void setVideoInfo(TemplateInfo info, MediaSource source, int startPosition) {
    VideoData data = new VideoData();
    data.uri = info.uri;
    // info.duration is in seconds; it is turned into ms for formatting, and getVideoDuration later
    // parses the same text back as seconds.
    data.duration = DateFormatUtil.formatTime(info.duration * 1000);
    data.title = info.title;
    data.source = source;
    data.startPosition = startPosition;
    // Recorded before playback starts so onPrepared can tell whether this request was already
    // prepared.
    pendingUrl = info.url;
    setVideoPlayData(data);
    setTempleteInfoData(info);
    playWithNetCheck();
  }

  public void setTempleteInfoData(TemplateInfo info) {
    this.templateInfo = info;
  }

  public VideoData getVideoData() {
    return videoData;
  }

  public void setUniqueId(String id) {
    this.uniqueId = id;
  }

  public String getUniqueId() {
    if (uniqueId != null) {
      return uniqueId;
    } else {
      return "";
    }
  }

  /**
   * Compares against the stored id, which setUniqueId must have set before this is called.
   */
  public boolean matchesUniqueId(String uniqueId) {
    return this.uniqueId.equals(uniqueId);
  }

  public void setPlayerPlace(String place) {
    this.playerPlace = place;
  }

  public void setRefer(String refer) {
    this.refer = refer;
  }

  public void setSupportChangeFeture(boolean supportChangeFeture) {
    this.supportChangeFeature = supportChangeFeture;
  }

  /**
   * Positions the player over the anchor and adds it to the activity's decor view, then tracks
   * scrolling so the video follows the anchor. The window must be found from the anchor, since its
   * decor view is read without a null check.
   */
  public void attachTo(View anchorView, Rect screenVisibleRect) {
    this.anchorView = anchorView;
    if (visibleRect == null) {
      visibleRect = new Rect();
    }
    this.anchorView.getGlobalVisibleRect(visibleRect);

    final Window window = getActivityWindow(this.anchorView);
    ViewGroup decorView;
    decorView = (ViewGroup) window.getDecorView();

    // When the anchor is clipped, the rect is rebuilt to the anchor's full height from the edge
    // that is still on screen; e.g. visible bottom 250 with anchor height 300 and the top cut off
    // gives top -50.
    if (visibleRect.height() < this.anchorView.getHeight()) {
      // 部分内容被遮挡，采取的是紧靠被遮挡的边界进行布局
      if (visibleRect.top < screenVisibleRect.top) {
        // 顶部被遮挡了,视频播放器放在底部
        visibleRect.top = visibleRect.bottom - this.anchorView.getHeight();
      } else {
        // 底部被遮挡了,视频播放器放在顶部
        visibleRect.bottom = visibleRect.top + this.anchorView.getHeight();
      }
    }

    Rect decorRect = new Rect();
    decorView.getGlobalVisibleRect(decorRect);

    layoutSize(visibleRect, screenVisibleRect, decorRect);
    // Removing before adding keeps a single registration when attachTo runs more than once on the
    // same tree.
    this.anchorView.getViewTreeObserver().removeOnScrollChangedListener(defaultScrollListener);
    this.anchorView.getViewTreeObserver().addOnScrollChangedListener(defaultScrollListener);
    setScrollObserver(this.anchorView.getViewTreeObserver(), defaultScrollListener);

    // Added before the position update so the container has real width and height for
    // updatePosition to place.
    decorView.addView(ScreenVideoPlayer.this);

    if (this.anchorView != null) {
      updatePosition(this.anchorView.getGlobalVisibleRect(visibleRect, offset), visibleRect, offset);
    }
  }

  /**
   * Builds the two layout params kept for portrait. normalLayoutParams sizes the outer container
   * to availableRect, bottom-aligned inside screenRect by margins. fullLayoutParams sizes the
   * video container to videoRect, offset from availableRect's top-left. Zero sizes fall back to
   * MATCH_PARENT.
   */
  public void layoutSize(Rect videoRect, Rect availableRect, Rect screenRect) {
    if (videoRect == null) {
      return;
    }
    log("initSize");
    this.anchorRect = availableRect;
    // 根据默认宽高计算对应播放状态时应该有的大小
    this.videoRect = new Rect(videoRect);

    int width = LayoutParams.MATCH_PARENT, height = LayoutParams.MATCH_PARENT;

    if (anchorRect != null) {
      width = anchorRect.width() == 0 ? LayoutParams.MATCH_PARENT : anchorRect.width();
      height = anchorRect.height() == 0 ? LayoutParams.MATCH_PARENT : anchorRect.height();
    }
    normalLayoutParams = new FrameLayout.LayoutParams(width, height);

    normalLayoutParams.gravity = Gravity.BOTTOM;
    if (screenRect != null && screenRect.height() > 0) {
      // Margins are measured from the screen rect's edges and clamped at 0; e.g. a screen bottom
      // at 1920 and an available bottom at 1800 give a bottom margin of 120.
      normalLayoutParams.bottomMargin = Math.max(0, screenRect.bottom - anchorRect.bottom);
      normalLayoutParams.leftMargin = Math.max(0, anchorRect.left - screenRect.left);
      normalLayoutParams.rightMargin = Math.max(0, screenRect.right - anchorRect.right);
    }
    ccContainer.setLayoutParams(normalLayoutParams);

    width = videoRect.width() == 0 ? LayoutParams.MATCH_PARENT : videoRect.width();
    height = videoRect.height() == 0 ? LayoutParams.MATCH_PARENT : videoRect.height();
    fullLayoutParams = new FrameLayout.LayoutParams(width, height);
    if (anchorRect != null) {


      // Offsets are relative to the available area; e.g. a video top at 500 inside an area
      // starting at 200 gives a top margin of 300.
      fullLayoutParams.leftMargin = videoRect.left - anchorRect.left;
      fullLayoutParams.topMargin = videoRect.top - anchorRect.top;
      fullLayoutParams.rightMargin = anchorRect.right - videoRect.right;

    }
    videoContainer.setLayoutParams(fullLayoutParams);
  }

  public void setOnShareClick(OnClickListener onShare) {
    final View shareButton = findViewById(R.id.vp_reshare);
    if (shareButton != null) {
      shareButton.setOnClickListener(onShare);
    }
  }

  public void setOnCompletionListener(OnCompletionListener onCompletion) {
    completionListener = onCompletion;
  }

  /**
   * Kept so startPreparing can re-add the listener that stopPlayback removes.
   */
  public void setScrollObserver(ViewTreeObserver observer, OnScrollChangedListener scrollListener) {
    this.scrollObserver = observer;
    this.scrollListener = scrollListener;
  }

  /**
   * Runs on every scroll of the anchor's tree through defaultScrollListener, recomputing the
   * anchor's visible rect and global offset.
   */
  public void refreshLayout() {
    if (anchorView != null) {
      updatePosition(anchorView.getGlobalVisibleRect(visibleRect, offset), visibleRect, offset);
    }
  }

  /**
   * Builds a "&referer=" suffix from refer, or null when no refer was set.
   */
  private String getReportRef() {
    if (refer == null) {
      return null;
    } else {
      return "&referer=" + refer;
    }
  }

  private String refer;

  /**
   * Moves the video container to the anchor's current global offset and stops or pauses playback
   * when the anchor is mostly out of view. In landscape the container fills the screen, so it is
   * left alone.
   */
  public void updatePosition(boolean visible, Rect playerRect, Point offset) {
    if (isLandscape()) {
      return;
    }

    // An offset at the origin with the visible height equal to the container height is pushed 100
    // px past the available area's top or bottom edge, depending on which side the last video rect
    // was on, so the container lands outside the area.
    if (offset.x == 0 && offset.y == 0) {
      if (playerRect.height() == videoContainer.getHeight()) {
        if (videoRect.top < anchorRect.top) {
          offset.y = anchorRect.top - videoRect.height() - 100;
        } else {
          if (videoRect.bottom > anchorRect.bottom) {
            offset.y = anchorRect.bottom + 100;
          }
        }
      }
    }
    if (playerRect != null) {
      try {
        // 不可见或大部分被遮挡时停止/暂停播放
        if (!visible || playerRect.bottom - playerRect.top <= videoContainer.getHeight() * 3 / 5) {
          switch (status) {
            case PREPARING:
            case PREPARED:
              log("setPosition status === stop -> reset");
              stopPlayback();
              videoContainer.setVisibility(View.GONE);
              break;
            case PLAYING:
              pause();
              log("setPosition status === pause");
              break;
            default:
              break;
          }
        }
      } catch (Exception e) {
      }

      playerRect.left = offset.x;
      playerRect.top = offset.y;
      playerRect.right = playerRect.left + videoContainer.getWidth();
      playerRect.bottom = playerRect.top + videoContainer.getHeight();
      // videoRect keeps the full unclipped container rect so the next call can tell which edge it
      // left through.
      videoRect.set(playerRect);

      int x = (playerRect.left - anchorRect.left);
      int y = (playerRect.top - anchorRect.top);

      // layout() moves the container at once, and the margins are updated too so the next layout
      // pass does not snap it back.
      videoContainer.layout(x, y, x + videoContainer.getWidth(), y + videoContainer.getHeight());
      FrameLayout.LayoutParams ps = (LayoutParams) videoContainer.getLayoutParams();
      ps.leftMargin = x;
      ps.topMargin = y;
    }
  }

  private Rect anchorRect;
  private Rect videoRect;
  private Rect visibleRect;
  private Point offset;
  private FrameLayout.LayoutParams normalLayoutParams;
  private ViewGroup ccContainer;
  private FrameLayout.LayoutParams fullLayoutParams;

  @Override
  public void onProgressChanged(SeekBar bar, int progress, boolean byUser) {
    if (byUser) {
      final int duration = getVideoDuration();
      int newPosition = (int) (duration * (progress * 1.0f / progressMax));
      videoView.seekTo(newPosition);
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar bar) {
    seeking = true;
  }

  @Override
  public void onStopTrackingTouch(SeekBar bar) {
    seeking = false;

  }

  @Override
  public void onClick(View view) {
    try {
      if (view.getId() == R.id.vp_playbtn) {
        togglePlay();
      } else if (view.getId() == R.id.vp_replay) {
        replayWithNetCheck();
      } else if (view.getId() == R.id.vp_switchscreen) {
        toggleOrientation();
      } else if (view.getId() == R.id.vp_closebtn) {
        toggleOrientation();
      }
    } catch (Exception e) {
    }
  }

  public void togglePlay() {
    // A completed video is ignored here and restarted only through the replay button.
    if (status == PlayState.COMPLETED) {
      // Ignore
    } else {
      if (videoView != null && videoView.isPlaying()) {
        pause();
      } else {
        // A paused video resumes through startPlayback, which repeats the network check; any other
        // state starts from scratch through playWithNetCheck.
        if (isPaused()) {
          startPlayback();
          report("continuevideo");
        } else {
          playWithNetCheck();
        }
      }
    }
  }

  /**
   * Prefers the VideoView's duration and caches the first positive value. Before preparation that
   * is not available, so it falls back to the duration text as seconds times 1000, e.g. "90" gives
   * 90000. When both fail the result stays at or below 0 and is not cached.
   */
  private int getVideoDuration() {
    if (cachedDuration > 0) {
      return cachedDuration;
    } else {
      cachedDuration = videoView.getDuration();
      if (cachedDuration <= 0) {
        try {
          cachedDuration = DateFormatUtil.parseSeconds(videoData.duration) * 1000;
        } catch (Exception e) {

        }
      }

      return cachedDuration;
    }
  }

  public int getCurrentPosition() {
    return videoView != null ? videoView.getCurrentPosition() : 0;
  }

  final void showVideo() {
    videoView.setBackgroundColor(Color.TRANSPARENT);
    shadow.setVisibility(View.GONE);
    hideLoading();
  }

  /**
   * Pausing stops the progress loop and the hide timer and shows the controls, so they stay up
   * until playback resumes. Completed and already paused states are left untouched.
   */
  public void pause() {
    if (status == PlayState.COMPLETED) {
      // ignore
    } else if (status == PlayState.PAUSING) {
      // already pause
    } else {
      hideLoading();
      handler.removeMessages(MSG_HIDE_CONTROLS); // hide delay
      handler.removeMessages(MSG_UPDATE_PROGRESS); // sync progress
      playButton.setImageResource(R.drawable.videosdk_ic_videoplay);

      handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
      videoView.pause();
      status = PlayState.PAUSING;
      if (videoData != null) {
        report("stopvideo");
      }
    }
  }

  public boolean isPaused() {
    return status == PlayState.PAUSING;
  }

  public boolean isPlaying() {
    return status == PlayState.PLAYING;
  }

  public boolean isCompleted() {
    return status == PlayState.COMPLETED;
  }

  /**
   * Network gate used for resuming: no network shows a toast, Wi-Fi or prior consent resumes (or
   * replays when completed), and mobile data without consent shows the net tip dialog.
   */
  public void startPlayback() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) { // 无网络
      final String tip = getResources().getString(R.string.video_error_net);
      Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    } else if (NetworkUtils.isWifi(getContext()) || mobileDataAllowed) {
      if (status == PlayState.COMPLETED) {
        replay();
      } else {
        resumePlay();
      }
    } else { // 非wifi
      showNetDialog(new MobileContinueClick(this), new MobileCancelClick(this));
    }
  }

  public void resumePlay() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) { // 无网络
      final String tip = getResources().getString(R.string.video_error_net);
      Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    } else {
      // A timeout tip already shown is marked as seen so showLoading no longer arms the timeout
      // during this video.
      Object tag = loadingView.getTag();
      if (tag != null && "hasTip".equals(tag)) {
        loadingView.setTag("knowTip");
      }
      status = PlayState.PLAYING;
      videoView.start();
      // If the player reports position 0 after a start while an earlier tick saw real progress,
      // playback is moved back to that earlier position.
      if (lastPosition > 0 && videoView.getCurrentPosition() == 0) {
        videoView.seekTo(lastPosition);
      }
      fadeOut(playButton);
      handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideDelay);
      // Restarts the 500 ms progress loop that pause stopped.
      updateProgress();
      playButton.setImageResource(R.drawable.videosdk_ic_videopause);
    }
  }

  public void playWithNetCheck() {

    // Called first, before any network check, so subclasses see every start attempt, even ones
    // that end in a toast or dialog.
    onStartHook();
    if (!NetworkUtils.isNetworkAvailable(getContext())) { // 无网络
      final String tip = getResources().getString(R.string.video_error_net);
      Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    } else if (NetworkUtils.isWifi(getContext()) || mobileDataAllowed) {
      startPreparing();
    } else { // 非wifi
      showNetDialog(new PrepareContinueClick(this), new PrepareCancelClick(this));
    }
  }

  /**
   * Puts the view back to a black, loading state with no controls; status becomes INITED, so a tap
   * starts playback again.
   */
  public void resetToInitial() {
    status = PlayState.INITED;
    videoView.setBackgroundColor(Color.BLACK);
    progressContainer.setVisibility(View.GONE);
    miniProgressBar.setVisibility(View.GONE);
    loadingView.setVisibility(View.VISIBLE);
    playButton.setVisibility(View.INVISIBLE);
  }

  /**
   * Starts a fresh playback of videoData.uri: clears the released and stopped guards, shows the
   * container, controls and loading view, and re-registers the surface and scroll listeners. It
   * then plays, requests sensor rotation and reports "playvideo". Nothing happens without a uri.
   */
  public void startPreparing() {
    if (videoData == null || videoData.uri == null) {
      return;
    }
    released = false;
    stopped = false;
    videoContainer.setVisibility(View.VISIBLE);
    status = PlayState.PREPARING;
    progressContainer.setVisibility(View.VISIBLE);
    if (showTitle) {
      titleText.setVisibility(View.VISIBLE);
      if (isLandscape()) {
        closeButton.setVisibility(View.VISIBLE); // 横屏显示关闭按钮
      }
    }
    miniProgressBar.setVisibility(View.GONE);
    videoView.setBackgroundColor(Color.BLACK);
    fadeOut(replayContainer);
    playButton.setVisibility(View.GONE);
    playButton.setImageResource(R.drawable.videosdk_ic_videopause);
    // Removing first keeps one surface callback registration across repeated starts.
    videoView.getHolder().removeCallback(surfaceCallback);
    videoView.getHolder().addCallback(surfaceCallback);
    handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideDelay);
    // stopPlayback removes the scroll listener, so it is re-added here to keep following the
    // anchor.
    if (scrollObserver != null && scrollListener != null) {
      scrollObserver.removeOnScrollChangedListener(scrollListener);
      scrollObserver.addOnScrollChangedListener(scrollListener);
    }
    showLoading();

    if (videoData.uri != null) {
      play(videoData);
    }

    if (autoOrientation) {
      Activity a = getActivity(getContext());
      // The activity's own orientation is saved only on the first start, so later starts never
      // overwrite it with the sensor mode set here.
      if (savedOrientation == -999) {
        savedOrientation = a.getRequestedOrientation();
      }
      if (savedOrientation != ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
        a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
      }
    }
    report("playvideo");
  }

  /**
   * Calling start and seekTo before preparation works because VideoView stores both targets and
   * applies them once prepared.
   */
  public void play(VideoData item) {
    if (item.uri != null) {
      videoView.setVideoURI(item.uri);
      videoView.start();

      if (item.startPosition > 0) {
        videoView.seekTo(item.startPosition);
        // The start position is consumed so a later play of the same data starts from 0.
        item.startPosition = 0;
      }
      status = PlayState.PREPARING;
    }
  }

  public void replayWithNetCheck() {
    if (!NetworkUtils.isNetworkAvailable(getContext())) { // 无网络
      final String tip = getResources().getString(R.string.video_error_net);
      Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    } else if (NetworkUtils.isWifi(getContext()) || mobileDataAllowed) {
      replay();
    } else { // 非wifi
      showNetDialog(new ReplayContinueClick(this), null);
    }
  }

  /**
   * Restarts the already loaded video from 0 without preparing again, re-arming the finish report.
   * Failures are swallowed so the UI stays as set.
   */
  public void replay() {
    try {

      reportPending = true;
      progressContainer.setVisibility(View.VISIBLE);
      if (showTitle) {
        titleText.setVisibility(View.VISIBLE);
        if (isLandscape()) {
          closeButton.setVisibility(View.VISIBLE); // 横屏显示关闭按钮
        }
      }
      miniProgressBar.setVisibility(View.GONE);
      fadeOut(playButton);
      fadeOut(replayContainer);

      videoView.getHolder().removeCallback(surfaceCallback);
      videoView.getHolder().addCallback(surfaceCallback);
      handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideDelay);
      playButton.setImageResource(R.drawable.videosdk_ic_videopause);
      videoView.start();
      videoView.seekTo(0);
      // Cleared so the first progress tick after the seek is not taken for a stall.
      lastPosition = -1;
      updateProgress();
      status = PlayState.PLAYING;
      if (videoData != null) {
        report("replayvideo");
      }
    } catch (Exception e) {
    }

  }

  private boolean stopped;

  /**
   * Reports play time, stops the VideoView, stops following scroll and drops every pending handler
   * message and task. The stopped guard makes repeats no-ops until startPreparing clears it.
   */
  public void stopPlayback() {
    try {
      if (!stopped) {
        reportPlayTime(videoView.getCurrentPosition());
        videoView.stopPlayback();
        if (scrollObserver != null && scrollListener != null) {
          scrollObserver.removeOnScrollChangedListener(scrollListener);
        }
        handler.removeCallbacksAndMessages(null);
        stopped = true; // 防止多次调用
      }
    } catch (Exception e) {
    }

  }

  public void showPlayButton() {
    playButton.setImageResource(R.drawable.videosdk_ic_videoplay);
    playButton.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.GONE);
  }

  /**
   * Taps toggle the controls while playing or paused, re-arming the hide timer when showing them.
   * They do nothing while completed or loading, and otherwise start playback.
   */
  public void onTapScreen() {
    if (status == PlayState.COMPLETED) {
      // ignore
    } else if (status == PlayState.PLAYING || isPaused()) {
      if (progressContainer.getVisibility() == View.VISIBLE) {
        handler.sendEmptyMessage(MSG_HIDE_CONTROLS);
      } else {
        handler.removeMessages(MSG_HIDE_CONTROLS);
        handler.sendEmptyMessage(MSG_SHOW_CONTROLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, hideDelay);
      }
    } else if (isLoading()) {
      // ignore

    } else {
      playWithNetCheck();
    }
  }

  private boolean isLoading() {
    return loadingView.getVisibility() == View.VISIBLE;
  }

  /**
   * Runs every 500 ms while progress stays at or below 1000. It syncs both bars unless the user is
   * dragging, shows buffered percent as secondary progress (e.g. 40% gives 400) and sends the
   * finish report near the end.
   */
  public void updateProgress() {
    int progress = getPlayProgress();
    if (!seeking) {
      progressBar.setProgress(progress);
      miniProgressBar.setProgress(progress);
    }

    int currentPosition = videoView.getCurrentPosition();
    progressText.setText(DateFormatUtil.formatTime(currentPosition));

    int secondaryProgress = (int) (videoView.getBufferPercentage() * progressMax / 100);
    progressBar.setSecondaryProgress(secondaryProgress);
    miniProgressBar.setSecondaryProgress(secondaryProgress);

    if (progress <= progressMax) {
      handler.removeMessages(MSG_UPDATE_PROGRESS);
      handler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 500);
    }
    if (reportPending) {

      // 快播完时提前上报播放时长
      final int duration = getVideoDuration();
      // Within 3000 ms of the end the finish report is sent early; e.g. 57500 ms of 60000 ms
      // leaves 2500. reportPlayTime clears reportPending, so this fires once.
      if (duration - currentPosition <= 3000) {
        log("reportVideoPlayTime setSeekProgress currentPosition===" + currentPosition);

        reportPlayTime(videoView.getCurrentPosition());
      }
    }

    if (status != PlayState.PAUSING) {
      // A position unchanged since the last tick while PLAYING counts as a stall and shows the
      // loading view; moving again hides it, but only once a real position has been seen.
      if (lastPosition == videoView.getCurrentPosition() && status == PlayState.PLAYING) {
        showLoading();
      } else {
        if (loadingView.getVisibility() == View.VISIBLE && lastPosition > 0) {
          hideLoading();
        }
      }
      lastPosition = videoView.getCurrentPosition();
    }
  }

  /**
   * Shows loading and arms MSG_LOADING_TIMEOUT unless the user has already seen the timeout tip.
   * The timeout is 6000 ms, or 12000 ms when NetworkUtils.getNetworkType returns 1. Calls while
   * already visible do not restart the timer.
   */
  void showLoading() {
    if (loadingView.getVisibility() != View.VISIBLE) {
      loadingView.setVisibility(View.VISIBLE);
      handler.removeMessages(MSG_LOADING_TIMEOUT);
      Object tag = loadingView.getTag();
      if (tag == null || !"knowTip".equals(tag)) {
        int timeout = 6000;
        switch (NetworkUtils.getNetworkType(getContext())) {
          case 1:
            timeout = 12000;
            break;
          default:
            break;
        }
        handler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, timeout); // 加载超时后提示
      }
    }
  }

  public void hideLoading() {
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(View.GONE);
    }
    handler.removeMessages(MSG_LOADING_TIMEOUT);
  }

  /**
   * Scales the current position to the 0..1000 bar range using the cached duration.
   */
  private int getPlayProgress() {
    return (int) (videoView.getCurrentPosition() * progressMax * 1.0 / getVideoDuration());
  }

  @Override
  public void handleMsg(Message msg) {
    try {
      switch (msg.what) {

        case MSG_UPDATE_PROGRESS:
          updateProgress();
          break;
        case MSG_HIDE_CONTROLS:// hide controller timer
          fadeOut(progressContainer);
          fadeOut(playButton);
          if (titleText.getVisibility() == View.VISIBLE) {
            fadeOut(titleText);
          }
          // The close button is hidden outright instead of faded, and the mini progress bar takes
          // over from the full controls.
          closeButton.setVisibility(View.GONE);
          miniProgressBar.setVisibility(View.VISIBLE);
          break;
        case MSG_SHOW_CONTROLS:
          progressContainer.setVisibility(View.VISIBLE);
          playButton.setVisibility(View.VISIBLE);
          miniProgressBar.setVisibility(View.GONE);
          if (showTitle) {
            titleText.setVisibility(View.VISIBLE);
            if (isLandscape()) {
              closeButton.setVisibility(View.VISIBLE); // 横屏显示关闭按钮
            }
          }
          break;
        case MSG_PREPARED_DONE: // check if there are more preparing request
          log("handlemsg MSGCODE_PREPARDONE");
          // Marks the pending URL as prepared so the next onPrepared for the same request sends
          // MSG_PREPARED_DONE without the 400 ms wait.
          preparedUrl = pendingUrl;
          lastPosition = -1;
          updateProgress();
          status = PlayState.PLAYING;

          // 延时2s再展示视频
          handler.postDelayed(new DelayedStartTask(this), 2000);

          break;
        case MSG_COMPLETED:// reset after stop
          status = PlayState.COMPLETED;
          // Drops the progress loop and all other pending work first, so no later tick or hide
          // message changes the completed UI.
          handler.removeCallbacksAndMessages(null);
          fadeIn(replayContainer);
          progressContainer.setVisibility(View.GONE);
          titleText.setVisibility(View.GONE);
          closeButton.setVisibility(View.GONE);
          miniProgressBar.setVisibility(View.GONE);
          playButton.setVisibility(View.GONE);
          loadingView.setVisibility(View.GONE);
          progressBar.setProgress((int) progressMax);
          miniProgressBar.setProgress((int) progressMax);
          // A completed video in landscape returns to portrait.
          if (isLandscape()) {
            toggleOrientation();
          }
          break;
        // When loading runs past its timeout the player pauses and tags the loading view "hasTip";
        // resumePlay() turns that into "knowTip" so showLoading() does not start the timeout
        // again.
        case MSG_LOADING_TIMEOUT: // show time out while loading
          pause();
          getResources().getString(R.string.video_error_timeout);
          loadingView.setTag("hasTip");
          break;
      }
    } catch (Throwable e) {

    }
  }

  private NetTipDialog netDialog;

  private void showNetDialog(OnClickListener ok, OnClickListener cancel) {
    if (videoData != null) {
      // The dialog is built once, on first use; each call sets the ok and cancel listeners it
      // passes.
      if (netDialog == null) {
        String message = getResources().getString(R.string.video_wifinet_tip);
        // The dialog's id text includes the duration text of the video current when the dialog is
        // first built.
        String meesageId = "APULL_ACTION_DIALOG_NET:" + videoData.duration;
        netDialog = new NetTipDialog(getContext(), null, message, meesageId);
        String okLabel = getResources().getString(R.string.video_btn_ok);
        String cancelLabel = getResources().getString(R.string.video_btn_cancel);

        netDialog.setButtonText(okLabel, cancelLabel);
        netDialog.setTitleVisibility(View.GONE);
      }
      netDialog.setOnOkClick(ok);
      netDialog.setOnCancelClick(cancel);

      // Failures to show the dialog, e.g. while the view is not attached to a window, are ignored.
      try {
        netDialog.showAtLocation(videoView, Gravity.CENTER, 0, 0);
      } catch (Throwable e) {
      }
    }
  }

  /**
   * Only acts on visible views, so repeated hide calls do nothing; the view becomes GONE right
   * away while the 300 ms fade is started on it.
   */
  private void fadeOut(View v) {
    if (v.getVisibility() == View.VISIBLE) {
      AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
      anim.setDuration(300);
      anim.setFillAfter(false);
      v.startAnimation(anim);
      v.setVisibility(View.GONE);
    }
  }

  /**
   * The mirror of fadeOut for hidden views; fill-after keeps the final alpha once the animation
   * ends.
   */
  private void fadeIn(View v) {
    if (v.getVisibility() != View.VISIBLE) {
      AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
      anim.setDuration(300);
      anim.setFillAfter(true);
      v.startAnimation(anim);
      v.setVisibility(View.VISIBLE);
    }
  }

  private ViewTreeObserver scrollObserver;
  private OnScrollChangedListener scrollListener;

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // Returning true marks the error as handled, so VideoView does not show its own error dialog;
    // the retry task is posted either way.
    handler.post(new ErrorRetryTask(this));

    // MEDIA_ERROR_IO 为 IO 错误
    if (extra != -1005 && extra != MediaPlayer.MEDIA_ERROR_IO) {
      onErrorHook();
    }
    return true;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    if (mp != null) {
      mp.setOnInfoListener(new PlayerInfoListener(this));
      // A prepare that arrives after the user paused or the video completed leaves status alone,
      // so it cannot restart playback.
      if (status == PlayState.PAUSING || status == PlayState.COMPLETED) {
        // ignore
      } else {
        log("onPrepared currentStatus ==" + status);
        status = PlayState.PREPARED;
        // Dropping a queued MSG_PREPARED_DONE message first means repeated prepares end in a single
        // start-of-playback message.
        handler.removeMessages(MSG_PREPARED_DONE);
        // When the prepared URL already matches the pending one, start right away; otherwise wait
        // 400 ms so a newer request can replace this one before the MSG_PREPARED_DONE message switches to
        // PLAYING.
        if (pendingUrl.equals(preparedUrl)) {
          handler.sendEmptyMessage(MSG_PREPARED_DONE);
        } else {
          handler.sendEmptyMessageDelayed(MSG_PREPARED_DONE, 400);
        }
      }

    }
  }

  private OnCompletionListener completionListener;

  @Override
  public void onCompletion(MediaPlayer mp) {
    // Completion is handled on the handler, and a queued duplicate is removed first so the
    // completed UI runs once; the outside listener is called straight away.
    handler.removeMessages(MSG_COMPLETED);
    handler.sendEmptyMessage(MSG_COMPLETED);
    if (completionListener != null) {
      completionListener.onCompletion(mp);
    }
    log("onCompletion");
  }

  boolean released;

  /**
   * One-time teardown, guarded by released. It restores portrait and the saved orientation, saves
   * lastPosition into templateInfo and stops playback (which sends the finish report). It then
   * unregisters the receiver, disables the orientation listener, hides the container, schedules
   * the restore task, recycles the snapshot and clears the static VideoPlayer slot if it holds
   * this player.
   */
  public void release() {
    try {
      if (!released) {
        released = true;
        if (isLandscape()) {
          switchOrientation();
        }
        if (savedOrientation != -999) {
          Activity a = getActivity(getContext());
          if (a != null && a.getRequestedOrientation() != savedOrientation) {
            a.setRequestedOrientation(savedOrientation);
          }
        }
        if (templateInfo != null) {
          // lastPosition is the last tick's position or -1 when none was seen, so callers reading
          // playPosition must handle -1.
          templateInfo.playPosition = lastPosition;
        }
        log("destory");
        stopPlayback();

        if (networkReceiver != null) {
          getContext().unregisterReceiver(networkReceiver);
          networkReceiver = null;
        }

        if (orientationListener != null) {
          orientationListener.disable();
        }

        videoContainer.setVisibility(View.GONE);
        postDelayed(new DelayedRestoreTask(this), 400);

        if (snapshot != null) {
          snapshot.recycle();
          snapshot = null;
        }
        if (ContainerNews9.VIDEOPLAYER == this)
          ContainerNews9.VIDEOPLAYER = null;
        if (handler != null)
          handler.removeCallbacksAndMessages(null);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Requests the opposite orientation from the current one and schedules a matching task 1000 ms
   * later. Returns false when heading to landscape and true when heading to portrait. portrait
   * only changes once onConfigurationChanged arrives.
   */
  boolean switchOrientation() {
    Activity a = getActivity(getContext());
    boolean result = true;
    if (!isLandscape()) {// switch to landscape
      a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      postDelayed(new RotateLandscapeTask(this), 1000);
      result = false;
    } else {// switch to portrait
      a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      postDelayed(new RotatePortraitTask(this), 1000);
    }
    return result;
  }

  /**
   * Same parent walk as getActivityWindow, starting from this player instead of an anchor.
   */
  private Activity getActivity(Context context) {
    if (context instanceof Activity) {
      return (Activity) context;
    } else {
      View parentView = this;
      while (parentView != null) {
        ViewParent parent = parentView.getParent();
        if (parent != null && parent instanceof View) {
          context = ((View) parent).getContext();
          if (context != null && context instanceof Activity) {
            return (Activity) context;
          }
          parentView = (View) parent;
        } else {
          parentView = null;
        }
      }
      return null;
    }
  }

  /**
   * Follows the last configuration applied, not the requested orientation, so right after
   * switchOrientation it still reports the old state.
   */
  public boolean isLandscape() {
    return !portrait;
  }

  public void toggleOrientation() {
    switchOrientation();
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    if (newConfig != null) {
      try {
        // Layout and window flags follow the actual configuration, whatever triggered the
        // rotation.
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
      } catch (Exception e) {

      }

      super.onConfigurationChanged(newConfig);
    }
  }

  /**
   * Returns true when it consumed the call by leaving landscape, so a back handler can stop there.
   */
  public boolean exitFullScreenIfNeeded() {
    if (isLandscape()) {
      toggleOrientation();
      return true;
    }

    return false;
  }

  /**
   * Saves the status before pausing so onResume restarts only videos that were actually playing.
   */
  public void onPause() {
    try {
      this.statusBeforePause = status;
      pause();
      pausedByLifecycle = true;
    } catch (Exception e) {

    }
  }

  public void onResume() {
    try {
      if (pausedByLifecycle) {
        pausedByLifecycle = false;
        if (statusBeforePause == PlayState.PLAYING) {
          startPlayback();
        } else {
          // A paused video whose surface is gone is painted black instead of showing a blank or
          // stale surface.
          SurfaceHolder sh = videoView.getHolder();
          if (sh != null && !sh.getSurface().isValid()) {
            videoView.setBackgroundColor(Color.BLACK);
          }
        }
      }
    } catch (Exception e) {

    }
  }

  Bitmap snapshot;

  /**
   * Portrait restores the layout params built by layoutSize; landscape makes both containers fill
   * the parent. With supportChangeFeature, landscape copies the window attributes before entering
   * full screen, and portrait puts that copy back (or leaves full screen if none was saved).
   */
  private void applyOrientation(boolean portrait) {
    try {
      if (portrait) {
        this.portrait = true;
        ccContainer.setLayoutParams(normalLayoutParams);
        videoContainer.setLayoutParams(fullLayoutParams);
        switchScreenButton.setSelected(false);
        if (supportChangeFeature) {
          Activity activity = getActivity(this.getContext());
          if (savedWindowAttributes != null) {
            activity.getWindow().setAttributes(savedWindowAttributes);
          } else {
            WindowFlagUtils.exitFullScreen(activity);
          }
        }
        closeButton.setVisibility(View.GONE);
      } else {
        this.portrait = false;
        ccContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        switchScreenButton.setSelected(true);
        titleText.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        if (supportChangeFeature) {
          Activity a = getActivity(this.getContext());
          WindowManager.LayoutParams lp = a.getWindow().getAttributes();
          if (lp != null) {
            // A copy is taken because enterFullScreen changes the window's live attributes object.
            savedWindowAttributes = new WindowManager.LayoutParams();
            savedWindowAttributes.copyFrom(lp);
          }
          WindowFlagUtils.enterFullScreen(a);
        }
      }
    } catch (Exception e) {
      // Ignore
    }
  }

  /**
   * Registered at most once per instance; release unregisters it and clears the field.
   */
  private void registerNetReceiver() {
    if (networkReceiver == null) {
      try {
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getContext().registerReceiver(networkReceiver, intentFilter);
      } catch (Exception e) {
      }
    }
  }

  private void log(String msg) {
    if (debug) {
      Log.d("VideoPlayActivity", msg);
    }
  }

  private WindowManager.LayoutParams savedWindowAttributes;
  private SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);
  /**
   * Shared by attachTo and setScrollObserver so the same instance can be removed later.
   */
  private OnScrollChangedListener defaultScrollListener = new OnScrollChangedListener() {

    @Override
    public void onScrollChanged() {
      refreshLayout();
    }
  };

  /**
   * Plain data for one video: duration is display text in seconds form, and startPosition in ms is
   * consumed by play.
   */
  public static class VideoData {
    public Uri uri;
    public String duration;
    public MediaSource source;
    public String subtitle;
    public String title;
    public String cover;
    public int startPosition = 0;

  }

  public void onStartHook() {
  }

  /**
   * Sends "finishvideo" once per armed cycle and only when video data exists; the position
   * argument is not used in the report.
   */
  public void reportPlayTime(long currentPosition) {
    if (reportPending) {
      reportPending = false;
      if (videoData != null) {
        report("finishvideo");
      }
    }
  }

  public void onErrorHook() {

  }

  /**
   * In portrait this returns false so touches are not consumed. In landscape, lifting a finger
   * applies any seek preview (e.g. 400 of 1000 on 90000 ms seeks to 36000), resumes if stopped and
   * hides the volume indicator before the event reaches the gesture detector.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    try {
      if (isLandscape()) {
        switch (event.getActionMasked()) {
          case MotionEvent.ACTION_UP:
            if (seekProgressView.getVisibility() == View.VISIBLE) {
              int seekto = (int) (getVideoDuration() * (seekProgressView.getProgress() / progressMax));
              videoView.seekTo(seekto);
              progressBar.setProgress(seekProgressView.getProgress());
              seekProgressView.setVisibility(View.GONE);
              if (!videoView.isPlaying()) {
                resumePlay();
              }
            }

            volumeView.setVisibility(View.GONE);
            break;
          default:
            break;
        }
        return gestureDetector.onTouchEvent(event);
      }
    } catch (Exception e) {
    }

    return false;
  }

  /**
   * Reacts to connectivity broadcasts: when a network is available, a playing video that is no
   * longer on Wi-Fi without prior consent is paused and the net tip dialog is shown.
   */
  class NetworkReceiver extends BroadcastReceiver {
    private NetworkReceiver() {
    }

    ScreenVideoPlayer player() {
      return ScreenVideoPlayer.this;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

      try {
        if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && NetworkUtils.isNetworkAvailable(context)) {
          if (videoView.isPlaying()) {
            if (!NetworkUtils.isWifi(context) && !mobileDataAllowed) { // 非wifi
              pause();
              showNetDialog(new NetRetryClick(this), new NetCancelClick(this));
            }
          }
        }
      } catch (Exception e) {
      }

    }
  }

  /**
   * Every playback event goes to MobclickAgent under the "video_play" id with the label as its
   * value.
   */
  private void report(String label) {
    MobclickAgent.onEvent(getContext(), "video_play", label);
  }

  /**
   * Playback states compared by identity throughout this class; each constant stores a code that
   * differs from its declaration order, e.g. PREPARED carries 5.
   */
  public static enum PlayState {
    INITED(0), PREPARING(1), PREPARED(5), PLAYING(2), PAUSING(3), COMPLETED(4);

    private int code;

    private PlayState(int code) {
      this.code = code;
    }
  }
}
