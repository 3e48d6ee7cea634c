/*
 * Runs a video detail screen: a player on top and a list that holds an ad banner header, an info
 * header (title, play count, votes, tags, author), related videos and paged comments. initView
 * reads the video template from the intent and calls loadVideoData, which fetches the detail in
 * loadPageData; the result binds the header, comment bar and player and then calls
 * loadRelatedVideos. The related-video callback goes through the loader message to handleMsg,
 * which fills the list and then starts loadMoreComments; later pages come from onLoadNextPage.
 * pageInfo, comments, commentsChanged, pageIndex and canLoadNext are shared across these steps,
 * and changed comments are saved to CommentCache on destroy or when switching video. A PageHandler
 * loop reports watch time every ten seconds while resumed, and playback completion may pop an
 * interstitial ad.
 */
package com.qihoo360.videosdk.page;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.comment.CommentActionDialog;
import com.qihoo360.videosdk.comment.CommentCache;
import com.qihoo360.videosdk.comment.FavouriteItem;
import com.qihoo360.videosdk.comment.InfoPageCommentBar;
import com.qihoo360.videosdk.comment.model.CommentItem;
import com.qihoo360.videosdk.comment.model.CommentResult;
import com.qihoo360.videosdk.control.ControlManager;
import com.qihoo360.videosdk.control.SceneStats;
import com.qihoo360.videosdk.data.RelatedVideoLoader;
import com.qihoo360.videosdk.data.StatsReporter;
import com.qihoo360.videosdk.data.model.MediaSource;
import com.qihoo360.videosdk.data.model.template.RelateVideoData;
import com.qihoo360.videosdk.data.model.template.VideoTemplate;
import com.qihoo360.videosdk.data.stats.share.ShareExtra;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.share.ShareData;
import com.qihoo360.videosdk.share.ShareHelper;
import com.qihoo360.videosdk.store.local.CommentStore;
import com.qihoo360.videosdk.ui.common.AvatarIconView;
import com.qihoo360.videosdk.ui.common.NetErrorView;
import com.qihoo360.videosdk.ui.layout.SizeChangeLayout;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.utils.MidUtil;
import com.qihoo360.videosdk.utils.NetworkUtils;
import com.qihoo360.videosdk.utils.PlayCountFormatter;
import com.qihoo360.videosdk.video.adapter.VideoInfoAdapter;
import com.qihoo360.videosdk.video.model.ReportResult;
import com.qihoo360.videosdk.video.model.TemplateInfo;
import com.qihoo360.videosdk.video.model.VoteResult;
import com.qihoo360.videosdk.video.request.RequestHelper;
import com.qihoo360.videosdk.video.view.SimpleRefreshListView;
import com.qihoo360.videosdk.video.widget.MessageHandler;
import com.qihoo360.videosdk.video.widget.ScreenVideoPlayer;
import com.qihoo360.videosdk.view.launch.IntentParser;
import com.qihoo360.videosdk.view.launch.PageLauncher;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.ads.interstitial.AbstractInterstitialADListener;
import com.qq.e.ads.interstitial.InterstitialAD;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click, long-click, completion, comment-done, next-page and
 * message callback, so `this` is handed straight to the views and helpers that call back into it.
 */
public class NewsVideoPage extends Activity implements MediaPlayer.OnCompletionListener,
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		InfoPageCommentBar.CommentDoneListener, SimpleRefreshListView.OnLoadNextPageListener,
		MessageHandler.HandleMsgCallback {

	/**
	 * The application and placement ids passed to the BannerView and InterstitialAD constructors
	 * below.
	 */
	public static final String APPID = "YOUR_GDT_APP_ID";
	public static final String BannerPosID = "YOUR_BANNER_POS_ID";
	public static final String InterteristalPosID = "YOUR_INTERSTITIAL_POS_ID";
	/**
	 * Intent extra holding the playback start position; initView reads it with a default of 0.
	 */
	public static final String KEY_START_POSITION = "key_start_position";

	private static final String tag = "VideoDetailsFragment";
	/**
	 * Shared source for the coin flip in canShowAdInVideoDetail.
	 */
	private static final Random random = new Random();

	/**
	 * Lifecycle marker: 1 after onCreate, 3 while resumed, 2 after onPause, 4 in onDestroy;
	 * reportWatchTime reports only when it is 3.
	 */
	private int pageStatus = 0;

	// 头部播放视图
	private ViewGroup videoContainer;

	// 列表
	SimpleRefreshListView listView;
	/**
	 * Holds related videos, labels and comments in one list; its comment-start index marks where
	 * comments begin and is used to insert new comments and to scroll to them.
	 */
	VideoInfoAdapter adapter;

	InfoPageCommentBar commentBar;

	// 头部信息
	private TextView titleView, playCountView;
	TextView zanView, caiView;
	private TextView tagView;
	View zanAnimView, caiAnimView;
	private View publishTimeContainer;
	private ImageView titleArrow;
	private TextView publishTimeView;

	private View authorContainer, authorDivider;
	private AvatarIconView authorAvatar;
	private TextView authorName;
	private View authorLoading;

	// data
	VideoTemplate videoInfo;
	private List<MediaSource> relatedVideos;
	List<CommentItem> comments;
	/**
	 * Detail of the video now shown; null until the first detail request succeeds, and replaced
	 * when a related video is opened.
	 */
	TemplateInfo pageInfo;

	/**
	 * Receives related-video results as messages and hands them to handleMsg through the
	 * HandleMsgCallback interface.
	 */
	MessageHandler loader;
	/**
	 * Message code for related-video results; a final field with a constant value, so it can serve
	 * as a case label in handleMsg.
	 */
	private final int relatedMessage = 241;

	boolean debug = VideoSDK.isDebug();

	ScreenVideoPlayer videoPlayer;
	private ViewGroup bannerContainer;
	private SizeChangeLayout screenLayout;
	private NetErrorView netErrorView;
	private View shadowView;

	int startPosition;
	private AsyncTask<String, Integer, Object> refreshTask;
	private AsyncTask<String, Integer, TemplateInfo> pageLoadTask;
	private AsyncTask<String, Integer, VoteResult> voteTask;
	private AsyncTask<String, Integer, ReportResult> reportTask;

	/**
	 * Stays true until the "more" label is tapped; after that, related lists are shown up to
	 * fullPreviewCount items with no label.
	 */
	private boolean showLimitedItems = true;
	private String emptyCommentText = "暂无评论";
	/**
	 * Set to the video url when the first load finds no connection.
	 */
	String pendingId;
	MediaSource selectedVideo;

	/**
	 * commentsChanged becomes true when a comment is posted here, and it decides whether comments
	 * are written to CommentCache.
	 */
	boolean commentRequested, commentsChanged;
	boolean canLoadNext = true;
	/**
	 * Next comment page to request; reset to 1 for each new video and incremented after each
	 * non-null page.
	 */
	int pageIndex = 1;

	private final int previewCount = 5;
	/**
	 * Related videos shown before the "more" label (4); fullPreviewCount (8) caps the list once
	 * expanded.
	 */
	private final int halfPreviewCount = 4;
	private final int fullPreviewCount = 8;
	private int loadState;
	private SceneCommData sceneData;
	/**
	 * Drives the periodic watch-time report started in onCreate.
	 */
	private final PageHandler handler = new PageHandler(this);

	private RelativeLayout adHeaderView;
	BannerView bannerView;
	private boolean adEnabled;
	/**
	 * Interstitial ads this page may still show on playback completion; decremented each time one
	 * is requested.
	 */
	private int adRemaining = 2;

	/**
	 * Adds "tt": 3 to the JSON payload before launching; if data does not parse as JSON, the raw
	 * string is passed on unchanged.
	 */
	public static void startWithData(Context context, String data) {
		Bundle b = new Bundle();
		JSONObject json = null;
		try {
			json = new JSONObject(data);
			json.put("tt", 3);
		} catch (JSONException e) {
		}
		b.putString("extra_key_initial_template", json != null ? json
				.toString() : data);
		PageLauncher.start(context, b);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageStatus = 1;
		sceneData = IntentParser.getSceneData(getIntent());
		if (sceneData != null) {
			// In scenes allowed on the lock screen the window shows over the keyguard, dismisses
			// it and goes full screen.
			if (ControlManager.showOnLockScreen(sceneData.scene, sceneData.subscene)) {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;// 锁屏上显示
				attrs.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;// 解锁
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 全屏
			}
			if (ControlManager.isFullScreen(sceneData.scene, sceneData.subscene)) {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;// 全屏
			}
		}
		// Window format, soft-input and sensor-orientation tweaks are best effort; any exception
		// is ignored.
		try {
			getWindow().setFormat(PixelFormat.TRANSPARENT);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
							| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		} catch (Exception e) {
		}
		View contentView = View.inflate(NewsVideoPage.this,
				R.layout.videosdk_activity_videoinfo, null);
		// Wrapping the inflated content in a SizeChangeLayout lets size changes switch between
		// portrait and landscape layouts below.
		screenLayout = new SizeChangeLayout(this);

		screenLayout.addView(contentView);
		screenLayout.setPortrait(true, false);
		screenLayout
				.setChangeListener(new SizeChangeLayout.OnSizeChangeListener() {

					@Override
					public void onSizeChanged(int w, int h) {
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);

						// Height the layout would have at the display's aspect ratio, e.g. w=1080
						// on a 1080x1920 display gives 1920; h=1920 takes the portrait branch,
						// h=1800 the landscape one.
						int layoutHeight = w * dm.heightPixels / dm.widthPixels;
						if (h >= layoutHeight) {
							// The comment bar only comes back when login is supported, matching
							// initCommentBar, which hides it otherwise.
							if (VideoSDK.isSupportLogin()) {
								commentBar.setVisibility(View.VISIBLE);
							}
							screenLayout.setPortrait(true, false);
							findViewById(R.id.vinfo_closebtn).setVisibility(
									View.VISIBLE);
							if (videoPlayer != null) {
								videoPlayer.setShowTitleEnable(false);
							}
						} else {
							commentBar.setVisibility(View.GONE);
							screenLayout.setPortrait(false, false);
							findViewById(R.id.vinfo_closebtn).setVisibility(
									View.GONE);
							if (videoPlayer != null) {
								videoPlayer.setShowTitleEnable(true);
							}
						}
					}
				});

		setContentView(screenLayout);
		initView();
		// Starts the watch-time loop; PageHandler re-posts the message every REPORT_INTERVAL_MS.
		handler.sendEmptyMessageDelayed(PageHandler.MSG_REPORT, PageHandler.REPORT_INTERVAL_MS);
	}

	@Override
	protected void onResume() {
		// Set before super.onResume so a report arriving during resume already counts this page as
		// active.
		pageStatus = 3;
		super.onResume();
		try {
			if (videoPlayer != null) {
				videoPlayer.onResume();
			}
			// Comment count and list are refreshed on every resume.
			if (commentBar != null) {
				commentBar.syncCommentNum();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		pageStatus = 2;
		try {
			if (videoPlayer != null) {
				videoPlayer.onPause();
			}
		} catch (Exception e) {
		}
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			if (newConfig != null) {
				// Mirrors the size-change listener; videoPlayer is used without a null check here,
				// and any exception is swallowed by the catch.
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
					if (VideoSDK.isSupportLogin()) {
						commentBar.setVisibility(View.VISIBLE);
					}
					screenLayout.setPortrait(true, false);
					findViewById(R.id.vinfo_closebtn).setVisibility(View.VISIBLE);
					videoPlayer.setShowTitleEnable(false);
				} else {
					commentBar.setVisibility(View.GONE);
					screenLayout.setPortrait(false, false);
					findViewById(R.id.vinfo_closebtn).setVisibility(View.GONE);
					videoPlayer.setShowTitleEnable(true);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		// The completion listener is cleared first so no completion callback, and so no ad,
		// reaches this activity while the player is released.
		if (videoPlayer != null) {
			videoPlayer.setOnCompletionListener(null);
		}
		pageStatus = 4;
		try {
			if (videoPlayer != null) {
				videoPlayer.release();
			}
			// Comments posted on this page are saved under its url so a later visit can read them
			// from the cache.
			if (commentsChanged) {
				if (pageInfo != null) {
					CommentCache.save(this, pageInfo.url,
							comments);
				}
			}
			// Outstanding tasks are cancelled so none of them updates views after destroy.
			RequestHelper.cancel(true, refreshTask, pageLoadTask, voteTask,
					reportTask);
		} catch (Exception e) {
		}
		if (sceneData != null) {
			SceneStats.report(sceneData, 3);
		}
		super.onDestroy();
	}

	// 初始化界面
	private void initView() {
		videoContainer = (ViewGroup) findViewById(R.id.vinfo_videocontainer);
		listView = (SimpleRefreshListView) findViewById(R.id.vinfo_listview);
		shadowView = findViewById(R.id.shadow_view);
		// The ad header is added before the info header in initInfoHeader, so the banner is the
		// first list row and item positions are shifted by both headers.
		initCommentBar();
		addAdHeader(listView);
		findViewById(R.id.vinfo_closebtn).setOnClickListener(this);
		findViewById(R.id.vinfo_playbtn).setOnClickListener(this);
		findViewById(R.id.vinfo_thumbcontainer).setOnClickListener(this);
		initInfoHeader();

		loader = new MessageHandler(this);
		listView.setPullRefreshEnable(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnLoadNextPageListener(this);

		// With no template in the intent, no player is created and nothing is loaded.
		videoInfo = (VideoTemplate) IntentParser.getTemplate(getIntent());
		if (videoInfo != null) {
			if (getIntent() != null) {
				Bundle b = getIntent().getExtras();
				if (b != null) {
					startPosition = b.getInt(KEY_START_POSITION, 0);
				}
			}
			adapter = new VideoInfoAdapter(
					NewsVideoPage.this, null, videoInfo);
			listView.setAdapter(adapter);
			initVideoPlayer();
			titleView.setText(videoInfo.title);
			
			// When the network is not ready, the load waits 500 ms; loadVideoData checks the
			// connection again and shows the error view if it is still down.
			if (!NetworkUtils.isNetworkReady(this)) {
				titleView.postDelayed(new Runnable() {	
					@Override
					public void run() {	
						loadVideoData();
					}
				}, 500);			
			} else {
				loadVideoData();
			}		
		}
	}

	/**
	 * Guarded so the banner header is added to the list only once.
	 */
	private void addAdHeader(ListView listView) {
		if (adHeaderView == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			adHeaderView = (RelativeLayout) inflater.inflate(
					R.layout.videosdk_ad_banner_header, null, false);
			listView.addHeaderView(adHeaderView);
			initBanner(adHeaderView);
		}
	}

	/**
	 * If creating or loading the banner throws, the banner is hidden and the page goes on without
	 * it.
	 */
	private void initBanner(View v) {
		bannerContainer = (ViewGroup) v.findViewById(R.id.bannerContainer);
		try {
			bannerView = new BannerView(NewsVideoPage.this, ADSize.BANNER,
					APPID, BannerPosID);
			bannerContainer.addView(bannerView);
			loadBanner();
		} catch (Exception e) {
			if (bannerView != null) {
				bannerView.setVisibility(View.GONE);
			}
		}
	}

	private void loadBanner() {
		// Auto-refresh value passed to the banner library; both listener callbacks are left empty.
		bannerView.setRefresh(30);
		bannerView.setVisibility(View.VISIBLE);
		bannerView.setADListener(new AbstractBannerADListener() {
			@Override
			public void onNoAD(int errorCode) {
			}

			@Override
			public void onADReceiv() {
			}
		});
		bannerView.loadAD();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first leaves full-screen playback if the player is in it; only otherwise does
		// normal back handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && videoPlayer != null
				&& videoPlayer.exitFullScreenIfNeeded()) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.vinfo_closebtn) {
				// In landscape the close button rotates back to portrait instead of finishing the
				// page.
				if (videoPlayer != null && videoPlayer.isLandscape()) {
					videoPlayer.toggleOrientation();
				} else {
					finish();
				}
				return;
			} else if (v.getId() == R.id.vinfo_playbtn
					|| v.getId() == R.id.vinfo_thumbcontainer) {
				if (videoPlayer == null) {
					initVideoPlayer();
				}
				videoPlayer.onTapScreen();
				return;
			} else if (v.getId() == R.id.cbar_commenticon) {
				// Jumps to the comments only when their start index lies below the visible range,
				// then opens input after 200 ms so the jump settles first; otherwise it scrolls to
				// the top.
				int start = listView.getFirstVisiblePosition();
				int index = adapter.getCommentStart();
				int fullVisible = listView.getLastVisiblePosition();
				if (index > start && index > fullVisible) {
					// The adapter index is shifted by the header count to become a list position,
					// then clamped to the last adapter item's position.
					index = Math.max(0, index + listView.getHeaderViewsCount());
					index = Math.min(index, adapter.getCount() - 1 + listView.getHeaderViewsCount());
					listView.setSelection(index);
					listView.postDelayed(new Runnable() {

						@Override
						public void run() {
							commentBar.onInputClicked();
						}
					}, 200);
				} else {
					listView.setSelection(0);
				}
				return;
			} else if (v.getId() == R.id.vinfo_zan) {
				if (pageInfo != null && pageInfo.detail != null) {
					// State 1 is sent for the zan view and 2 for cai; vote and playVoteAnimation
					// branch on these values.
					vote(pageInfo.detail.voteId, 1);
				}
				return;
			} else if (v.getId() == R.id.vinfo_cai) {
				if (pageInfo != null && pageInfo.detail != null) {
					vote(pageInfo.detail.voteId, 2);
				}
				return;
			} else if (v.getId() == R.id.cbar_sharebtn) {
				reportShare("detail_bottom_video");
			} else if (v.getId() == R.id.vp_reshare) {
				reportShare("detail_finishplayer_video");
			} else if (v.getId() == R.id.vinfo_titlecontainer) {
				// Toggles the details row; it only opens when tags or a publish time exist. A null
				// pageInfo throws here and the catch swallows it.
				if (publishTimeContainer.getVisibility() == View.VISIBLE) {
					publishTimeContainer.setVisibility(View.GONE);
					titleArrow.setSelected(false);
				} else if (pageInfo.tags != null || pageInfo.publishTime > 0) {
					publishTimeContainer.setVisibility(View.VISIBLE);
					titleArrow.setSelected(true);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Each call releases any existing player and builds a new one whose height comes from the
	 * videoinfo_videoheight dimension.
	 */
	private void initVideoPlayer() {
		if (videoPlayer != null) {
			videoPlayer.release();
			videoPlayer = null;
		}
		Rect r = new Rect();
		int videoHeight = (int) getResources().getDimension(
				R.dimen.videoinfo_videoheight);
		r.top = 0;
		r.bottom = videoHeight;
		videoPlayer = ScreenVideoPlayer.create(NewsVideoPage.this, r);
		videoPlayer.setAutoOrientationEnable(true);
		videoPlayer.setSupportChangeFeture(true);
		videoPlayer.setShowTitleEnable(false);
		videoPlayer.setPlayerPlace("v_detail");
		videoPlayer.setOnShareClick(this);
		videoPlayer.setOnCompletionListener(this);
		videoContainer.addView(videoPlayer);
	}

	private void initCommentBar() {
		commentBar = (InfoPageCommentBar) findViewById(R.id.vinfo_commentbar);
		commentBar.setCommentDoneListener(this);
		commentBar.setCommentBtnClickL(this);
		commentBar.setOnShareClick(this);
		if (!VideoSDK.isSupportLogin()) {
			commentBar.setVisibility(View.GONE);
		}
	}

	private void initInfoHeader() {
		View header = View.inflate(NewsVideoPage.this,
				R.layout.videosdk_view_videoinfo_header, null);
		titleView = (TextView) header.findViewById(R.id.vinfo_titlev);
		titleArrow = (ImageView) header.findViewById(R.id.vinfo_titlearraw);
		playCountView = (TextView) header.findViewById(R.id.vinfo_playcount);
		zanView = (TextView) header.findViewById(R.id.vinfo_zan);
		caiView = (TextView) header.findViewById(R.id.vinfo_cai);
		zanAnimView = header.findViewById(R.id.vinfo_zananiview);
		caiAnimView = header.findViewById(R.id.vinfo_caianiview);
		publishTimeContainer = header.findViewById(R.id.vinfo_ptimecontainer);
		publishTimeView = (TextView) header.findViewById(R.id.vinfo_ptime);
		tagView = (TextView) header.findViewById(R.id.vinfo_tagv);

		zanView.setOnClickListener(this);
		caiView.setOnClickListener(this);
		header.findViewById(R.id.vinfo_titlecontainer).setOnClickListener(this);

		Drawable cai = getResources().getDrawable(
				R.drawable.videosdk_ic_cai_selector);
		// Icons are scaled to two thirds of their intrinsic size, e.g. 48x48 px becomes 32x32.
		cai.setBounds(0, 0, cai.getIntrinsicWidth() * 2 / 3,
				cai.getIntrinsicHeight() * 2 / 3);
		caiView.setCompoundDrawables(cai, null, null, null);
		Drawable zan = getResources().getDrawable(
				R.drawable.videosdk_ic_zan_selector);
		zan.setBounds(0, 0, zan.getIntrinsicWidth() * 2 / 3,
				zan.getIntrinsicHeight() * 2 / 3);
		zanView.setCompoundDrawables(zan, null, null, null);

		listView.addHeaderView(header);

		netErrorView = (NetErrorView) header.findViewById(R.id.vinfo_neterror);
		// Retry hides the error view and runs the same load path as the first open.
		netErrorView.setRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				netErrorView.setVisibility(View.GONE);
				loadVideoData();
			}
		});

		authorContainer = header.findViewById(R.id.vinfo_zmtcontainer);
		authorDivider = header.findViewById(R.id.vinfo_zmtdivider);
		authorAvatar = (AvatarIconView) header.findViewById(R.id.vinfo_zmtAvatar);
		authorLoading = header.findViewById(R.id.vinfo_zmtloading);
		authorName = (TextView) header.findViewById(R.id.vinfo_zmtname);
		authorAvatar.setOnClickListener(this);
		authorName.setOnClickListener(this);
	}

	private void bindVideoInfo(TemplateInfo info) {
		if (info != null) {
			titleView.setText(info.title);
			playCountView.setText(PlayCountFormatter.format(this,
					info.playCount)
					+ "次播放");
			// Details are collapsed on every bind, so opening a related video starts with them
			// hidden.
			publishTimeContainer.setVisibility(View.GONE);
			titleArrow.setSelected(false);
			if (info.publishTime > 0) {
				publishTimeView.setVisibility(View.VISIBLE);
				// publishTime is a number and DateFormat.format treats it as epoch milliseconds.
				SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
				String date = df.format(info.publishTime) + "发布";
				publishTimeView.setText(date);
			} else {
				publishTimeView.setVisibility(View.GONE);
			}

			if (info.tags != null && info.tags.size() > 0) {
				StringBuilder sb = new StringBuilder("标签：");
				for (String tag : info.tags) {
					sb.append(tag).append(" ");
				}
				SpannableString span = new SpannableString(sb);
				// The span starts at 3 to skip the three-character prefix, so only the tags are
				// colored; tags "a" and "b" give "标签：a b " of length 7, colored from 3 to 7.
				span.setSpan(new ForegroundColorSpan(Color
								.parseColor("#406599")), 3, sb.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tagView.setVisibility(View.VISIBLE);
				tagView.setText(span);
			} else {
				tagView.setVisibility(View.GONE);
			}

			// With no author, the whole author row and its divider are hidden.
			if (info.author != null) {
				authorContainer.setVisibility(View.VISIBLE);
				authorDivider.setVisibility(View.VISIBLE);
				authorAvatar.clearCache();
				authorAvatar.setDefaultMeasurement(DisplayUtils.dip2px(this, 36.0F));
				ImageLoader.getInstance().displayImage(info.author.avatarUrl,
						authorAvatar);
				authorName.setText(info.author.name);
			} else {
				authorContainer.setVisibility(View.GONE);
				authorDivider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Does nothing until pageInfo is loaded; scene fields come from the initial template even
	 * after a related video has been opened.
	 */
	private void reportShare(String where) {
		if (pageInfo != null) {
			ShareData data = new ShareData();
			data.title = pageInfo.title;
			// A page without detail data is shared without a thumbnail.
			data.thumbUrl = pageInfo.detail != null ? pageInfo.detail.imageUrl : null;
			data.imageUrl = data.thumbUrl;
			data.summary = pageInfo.summary;
			data.source = "v_sj";
			data.reportUrl = "http://report.video.example/report/detail?url="
					+ pageInfo.url + "&sign="
					+ VideoSDK.getSign() + "&uid=" + MidUtil.getMid(this)
					+ "&device=0";
			try {
				data.shareUrl = pageInfo.shareUrl;
			} catch (Throwable e) {
			}
			data.extra = new ShareExtra();
			data.extra.scene = videoInfo.scene;
			data.extra.subscene = videoInfo.subscene;
			data.extra.referScene = videoInfo.referScene;
			data.extra.referSubscene = videoInfo.referSubscene;
			data.extra.channel = videoInfo.channel;
			try {
				// The one-argument URLEncoder.encode uses the platform default charset.
				data.extra.url = URLEncoder.encode(pageInfo.url);
			} catch (Throwable e) {
			}
			data.from = where;
			ShareHelper.create(this, listView, true).share(data);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// Header rows (ad banner and info header) are subtracted to get the adapter index.
			position -= listView.getHeaderViewsCount();
			int type = adapter.getItemType(position);
			switch (type) {
			case 1:
				// comment
				CommentItem comment = (CommentItem) adapter.getItem(position);
				// The last argument is true when the comment's state is 0.
				CommentInfoPage.launch(this, 0, comment, pageInfo.url,
						pageInfo.commentParam, comment.state == 0);
				break;
			case 2:
				// related video
				if (!NetworkUtils.isConnected(this)) {
					Toast.makeText(this, R.string.video_error_net,
							Toast.LENGTH_SHORT).show();
				} else {
					// A fresh player is built before the new detail loads, so the old video stops
					// at once.
					initVideoPlayer();
					RelateVideoData data = (RelateVideoData) adapter
							.getItem(position);
					// Comments changed on this page are saved under its url before pageInfo is
					// replaced, and the list and flags are reset so the next page starts clean.
					if (commentsChanged) {
						if (pageInfo != null) {
							CommentCache.save(this, pageInfo.url,
									comments);
							comments.clear();
							commentsChanged = false;
							commentRequested = false;
						}
					}
					// Related videos always start from the beginning, not from the intent's
					// position.
					startPosition = 0;
					loadPageData(data.url, data);

					StatsReporter.reportClick(this, videoInfo,
							"relate", "v_detail", "http://openapi.news.example/srv/c", data.statsParam, "");
					videoPlayer.setRefer("relate");
				}
				break;
			case 3:
				// show more related videos
				adapter.removeItem(position);
				if (relatedVideos.size() > fullPreviewCount) {
					adapter.insertItems(relatedVideos.subList(halfPreviewCount,
							fullPreviewCount), position);
					adapter.setCommentStart(fullPreviewCount);
				} else if (relatedVideos.size() > halfPreviewCount) {
					adapter.insertItems(relatedVideos.subList(halfPreviewCount,
							relatedVideos.size()), position);
					adapter.setCommentStart(relatedVideos.size());
				}
				showLimitedItems = false;
				adapter.notifyDataSetChanged();
				break;
			case 4:
				// empty comment hint
				if (VideoSDK.isSupportLogin()) {
					commentBar.onInputClicked();
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			if (debug) {
				e.printStackTrace();
			}
		}
	}

	private void loadPageData(final String mid, final MediaSource source) {
		// Any earlier detail request is cancelled so only the latest one binds its result.
		RequestHelper.cancel(true, pageLoadTask);

		pageLoadTask = new AsyncTask<String, Integer, TemplateInfo>() {

			@Override
			protected void onPostExecute(TemplateInfo result) {
				// A null detail is treated as a network error: the list is cleared and the play
				// button shown.
				if (result == null) {
					setLoadState(1);
					return;
				}
				pageInfo = result;
				commentBar.bind(pageInfo.url, "v_detail", new FavouriteItem(pageInfo.title, pageInfo.url));
				commentBar.loadCommentCount();
				bindVideoInfo(result);
				loadRelatedVideos(result);
				// The start position from the intent is passed when the page loads; a related
				// video chosen here starts from the beginning.
				videoPlayer.setVideoInfo(pageInfo, source, startPosition);
			}

			@Override
			protected TemplateInfo doInBackground(String... params) {
				return RequestHelper.requestDetail(mid);
			}
		};
		pageLoadTask.execute("");
	}

	// 0: comments shown, 1: network error, 2: no comments
	private void setLoadState(int state) {
		if (state == 0) {
			netErrorView.setVisibility(View.GONE);
			adapter.removeLabel(emptyCommentText);
			adapter.notifyDataSetChanged();
		} else if (state == 1) {
			netErrorView.setVisibility(View.VISIBLE);
			if (adapter != null) {
				adapter.clearData();
				adapter.notifyDataSetChanged();
			}
			if (videoPlayer != null) {
				videoPlayer.showPlayButton();
			}
		} else if (state == 2) {
			// The no-comments hint is skipped while the network error view is showing.
			if (netErrorView.getVisibility() != View.VISIBLE && adapter != null) {
				adapter.removeLabel(emptyCommentText);
				adapter.addLabel(emptyCommentText);
				adapter.notifyDataSetChanged();
			}
		}
	}

	final void loadVideoData(){
		// Offline: records the url, shows the error view and turns off paging; the retry button
		// calls back here.
		if(!NetworkUtils.isConnected(this)) {
			pendingId = videoInfo.url;
			setLoadState(1);
			listView.setPullLoadEnable(false);
		} else {
			loadPageData(videoInfo.url, videoInfo);
		}		
	}

	private void loadMoreComments() {
		// Only one comment request runs at a time; calls made while one is running are ignored.
		if (refreshTask == null
				|| refreshTask.getStatus() == AsyncTask.Status.FINISHED) {
			refreshTask = new AsyncTask<String, Integer, Object>() {

				@Override
				protected void onPostExecute(Object result) {
					listView.loadNextPageComplete(SimpleRefreshListView.STATE_MODE_LOAD);
					// A null page, also returned when pageInfo is null, ends paging and shows the
					// no-comments hint.
					if (result == null) {
						canLoadNext = false;
						setLoadState(2);
					} else {
						pageIndex++;
						adapter.addItems((List<?>) result);
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				protected Object doInBackground(String... params) {
					return pageInfo != null ? RequestHelper.requestComments(pageInfo.url,
							pageIndex) : null;
				}
			};
			refreshTask.execute("");
		}
	}

	private void loadRelatedVideos(final TemplateInfo info){
		if(info != null) {
			RelatedVideoLoader.Callback callback = new RelatedVideoLoader.Callback() {
				
				@Override
				public void onResult(Context context, List<MediaSource> videos, int error) {
					// The video list goes to handleMsg as the message object; the error code is
					// not passed on.
					loader.sendMessage(loader.obtainMessage(relatedMessage, videos));
				}
			};
			// Clearing before the request removes the previous video's related items and comments
			// when a related video is opened; its comments start again from the first page.
			adapter.clearData();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
			canLoadNext = true;
			// A non-empty relatedId uses the API lookup; otherwise related videos are looked up by
			// the page url.
			if(info.detail != null && !TextUtils.isEmpty(info.detail.relatedId)) {
				RelatedVideoLoader.loadRelatedWithApi(this, info.detail.relatedId, callback);
			} else{
				RelatedVideoLoader.loadRelated(this, info.url, callback);
			}
		}
	}

	/**
	 * Only one vote per page: if either view is already selected, a toast is shown and nothing is
	 * sent.
	 */
	private void vote(final String voteMid, final int state) {
		if(caiView.isSelected()) {
			Toast.makeText(NewsVideoPage.this, "已踩过", Toast.LENGTH_SHORT).show();
		} else if(zanView.isSelected()) {
			Toast.makeText(NewsVideoPage.this, "已赞过", Toast.LENGTH_SHORT).show();
		} else {
			try{
				CommentStore.saveVote(pageInfo.url, state);
				if(state == 1) {
					zanView.setSelected(true);
					// The shown count is parsed and raised by one, e.g. "12" becomes "13"; text
					// that does not parse throws and the catch skips the animation.
					int count = Integer.valueOf(zanView.getText().toString()) + 1;
					zanView.setText("" + count);
				} else {
					caiView.setSelected(true);
					int count = Integer.valueOf(caiView.getText().toString()) + 1;
					caiView.setText("" + count);
				}
				playVoteAnimation(state);
			}catch(Exception e){}
			// The vote request is sent only if no earlier vote task is still running; its result
			// is not used.
			if(voteTask == null || voteTask.getStatus() == AsyncTask.Status.FINISHED) {
				voteTask = new AsyncTask<String, Integer, VoteResult>() {
					
					@Override
					protected VoteResult doInBackground(String... params) {
						return RequestHelper.vote(voteMid, state);
					}
				};
				voteTask.execute("");
			}
		}
	}
	
	/**
	 * Plays the score animation on the matching view and hides it after 500 ms.
	 */
	private void playVoteAnimation(int state) {
		if(state == 1) {
			zanAnimView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(
					NewsVideoPage.this, R.anim.videosdk_add_score_anim);
			((AnimationSet)anim).setFillAfter(true);
			((AnimationSet)anim).setFillBefore(true);
			zanAnimView.startAnimation(anim);
			zanAnimView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					zanAnimView.setVisibility(View.GONE);
				}
			}, 500);
		} else if(state == 2) {
			caiAnimView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(
					NewsVideoPage.this, R.anim.videosdk_add_score_anim);
			((AnimationSet)anim).setFillAfter(true);
			((AnimationSet)anim).setFillBefore(true);
			caiAnimView.startAnimation(anim);
			caiAnimView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					caiAnimView.setVisibility(View.GONE);
				}
			}, 500);
		}
	}
	
	// ================ implement list view load next page
	@Override
	public void onLoadNextPage() {
		// Once a page comes back null, further requests end at once so the list's loading state is
		// closed.
		if (canLoadNext) {
			loadMoreComments();
		} else {
			listView.loadNextPageComplete(SimpleRefreshListView.STATE_MODE_LOAD);
		}
	}

	@Override
	public void onCommentDone(CommentResult result) {
		// Only code 0 counts as success; the new comment is inserted at the comment start so it is
		// listed first.
		if (result != null && result.code == 0) {
			adapter.insertComment(result.comment,
					adapter.getCommentStart());
			adapter.notifyDataSetChanged();
			addComment(result.comment);
			if(commentBar != null) {
				commentBar.setCommentNum(commentBar.getCommentNum() + 1);
			}
			setLoadState(0);
		}
	}

	private void addComment(CommentItem comment) {
		if (comment != null) {
			if (comments == null) {
				comments = new ArrayList<CommentItem>();
			}
			// Prepending keeps the cached list in the same newest-first order as the adapter.
			comments.add(0, comment);
			commentsChanged = true;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		try {
			// Positions are shifted by the header rows, as in onItemClick.
			position -= listView.getHeaderViewsCount();
			int type = adapter.getItemType(position);
			if (type == 1) {
				CommentItem comment = (CommentItem) adapter.getItem(position);
				CommentActionDialog dialog = new CommentActionDialog(
						this);
				dialog.setComment(comment);
				dialog.show();
			}
		} catch (Exception e) {
		}
		// Returns true for every row so the long press is always consumed.
		return true;
	}

	@Override
	public void handleMsg(Message msg) {
		switch (msg.what) {
		case relatedMessage:
			try {
				relatedVideos = (List<MediaSource>) msg.obj;
				if(relatedVideos != null && relatedVideos.size() > 0) {
					// Example: 6 videos while limited add the first 4 plus the "more" label;
					// comment start then becomes 5, the adapter count.
					if(showLimitedItems) {
						if (relatedVideos.size() > halfPreviewCount) {
							adapter.addItems(relatedVideos.subList(0,
									halfPreviewCount));
							adapter.addLabel("查看更多");
						} else {
							adapter.addItems(relatedVideos);
						}
					} else {
						if(relatedVideos.size() > fullPreviewCount) {
							adapter.addItems(relatedVideos.subList(0, fullPreviewCount));
						} else {
							adapter.addItems(relatedVideos);
						}
					}
					adapter.notifyDataSetChanged();
					adapter.setCommentStart(adapter.getCount());
					listView.setSelection(0);
				}
			} catch (Exception e) {
			}
			// Comments are requested after related videos are handled, even when the list is empty
			// or handling threw.
			loadMoreComments();
			break;
		default:
			break;
		}
	}

	/**
	 * Each report counts one interval (10 seconds) and only while the page is resumed.
	 */
	private void reportWatchTime(){
		if(sceneData != null && pageStatus == 3){
			SceneStats.reportDuration(sceneData, 3, PageHandler.REPORT_INTERVAL_MS/1000);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Each completion has a one-in-two chance of an ad while adRemaining is above 0, so at
		// most two per page.
		if(canShowAdInVideoDetail(adRemaining)) {
			adRemaining --;
			showTengXunAD(NewsVideoPage.this, shadowView);
			MobclickAgent.onEvent(NewsVideoPage.this, "ad_auto_pop", "video_detail");
		}
	}

	/**
	 * The activity must be a NewsVideoPage, because setShadowView casts it to reach its shadow
	 * view.
	 */
	public static void showTengXunAD(final Activity activity, View shadowView) {
		final InterstitialAD iad = new InterstitialAD(activity, APPID, InterteristalPosID);
		iad.setADListener(new AbstractInterstitialADListener() {

			@Override
			public void onNoAD(int errorCode) {
			}

			@Override
			public void onADReceive() {
				// The shadow view is shown while the ad is up and hidden again in onADClosed.
				setShadowView(activity, View.VISIBLE);
				iad.show();
				MobclickAgent.onEvent(activity, "ad_inter2", "loaded");
			}

			@Override
			public void onADExposure() {
				MobclickAgent.onEvent(activity, "ad_inter2", "show");
			}

			@Override
			public void onADClicked() {
				MobclickAgent.onEvent(activity, "ad_inter2", "click");
			}

			@Override
			public void onADClosed() {
				setShadowView(activity, View.GONE);
				iad.close();
			}
		});
		iad.loadAD();
		MobclickAgent.onEvent(activity, "ad_inter2", "load");
	}

	public static boolean canShowAdInVideoDetail(int adRemaining) {
		// nextInt(2) returns 0 or 1, so this is true about half the time; adRemaining 0 always
		// gives false.
		return adRemaining > 0 && random.nextInt(2) == 1;
	}

	/**
	 * Throws ClassCastException for any other activity type.
	 */
	public static void setShadowView(Activity activity, int visibility) {
		((NewsVideoPage) activity).shadowView.setVisibility(visibility);
	}

	/**
	 * Holds the page weakly so queued messages do not keep a destroyed activity alive; the loop
	 * stops once the page is collected.
	 */
	static class PageHandler extends Handler{
		public static final int MSG_REPORT = 0;
		public static final int REPORT_INTERVAL_MS = 10000;
		private final WeakReference<NewsVideoPage> pageRef;

		public PageHandler(NewsVideoPage page) {
			pageRef= new WeakReference<NewsVideoPage>(page);
		}

		@Override
		public void handleMessage(Message msg){
			NewsVideoPage page = pageRef.get();
			if(page != null){
				switch (msg.what){
					case MSG_REPORT:
						// Pending report messages are removed before re-posting so only one loop
						// runs at a time.
						removeMessages(MSG_REPORT);
						page.reportWatchTime();
						sendEmptyMessageDelayed(MSG_REPORT, REPORT_INTERVAL_MS);
						break;
					default:
						break;
				}
			}
		}
	}
}
