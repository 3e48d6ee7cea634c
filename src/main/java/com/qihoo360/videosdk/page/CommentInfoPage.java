/*
 * Shows either one comment's detail page or a comment list, chosen by the load type packed into
 * the launching intent. A detail page has the parent comment as a card above its replies; a list
 * page has no card. launch() writes the intent extras, and onCreate() reads them through
 * initFromIntent() before starting the first LoadCommentTask. CommentAdapter holds a mixed list of
 * CommentItem rows and marker strings: section titles, an error tip and an empty tip. onScroll()
 * uses those markers to keep the current section title pinned above the list. Replies go through
 * CommentInputDialog and SendCommentTask. If a comment was added, onDestroy() writes the list to
 * CommentStore.
 */
package com.qihoo360.videosdk.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.comment.CommentInputDialog;
import com.qihoo360.videosdk.comment.CommentItemDialog;
import com.qihoo360.videosdk.comment.CommentListView;
import com.qihoo360.videosdk.comment.CommentStore;
import com.qihoo360.videosdk.comment.InfoCommentItemView;
import com.qihoo360.videosdk.comment.data.CommentItem;
import com.qihoo360.videosdk.comment.data.CommentLoadResult;
import com.qihoo360.videosdk.control.SceneControl;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.ui.common.EmptyCommentView;
import com.qihoo360.videosdk.ui.common.NetErrorView;
import com.qihoo360.videosdk.ui.common.NewsTitleBar;
import com.qihoo360.videosdk.ui.container.RootContainerLayout;
import com.qihoo360.videosdk.util.DensityUtil;
import com.qihoo360.videosdk.util.NetUtil;
import com.qihoo360.videosdk.video.log.LogUtil;
import com.qihoo360.videosdk.video.widget.BaseListAdapter;
import com.qihoo360.videosdk.view.launch.IntentHelper;
import com.qihoo360.videosdk.view.launch.PageLauncher;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 二级子评论页，第一条评论为父评论，卡片样式；下面为子评论列表
 *
 */
public class CommentInfoPage extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, CommentListView.ScrollInterceptListener,
		CommentListView.LoadNextPageListener, CommentListView.RefreshListener {

	/**
	 * Bundle keys shared by launch() and initFromIntent(); a key changed in one place must change
	 * in the other.
	 */
	private static final String RAW_URL_KEY = "comment_info_page_rawurl";
	private static final String RPT_ID_KEY = "comment_info_page_rptid";
	private static final String COMMENT_DATA_KEY = "comment_info_page_comment_data";
	private static final String LOAD_TYPE_KEY = "comment_info_page_loadtype";
	private static final String INPUT_OUTTYPE_KEY = "comment_info_page_input_outtype";

	CommentListView listView;
	CommentAdapter adapter;
	InfoCommentItemView headerItemView;
	int defaultPage = 1;
	/**
	 * Marker strings that are added to the adapter as list items; CommentAdapter finds them with
	 * equals(), so a title must hold the same text when it is added and when it is typed.
	 */
	String hotTitle = "热门评论";
	String latestTitle = "最新评论";
	final String netErrorTip = "网络不给力";
	final String emptyTip = "暂无评论";

	String rawUrl;
	String rptId;
	int loadType; // 0，父评论详情；其他，评论列表
	CommentItem headerComment;
	List<CommentItem> commentList;
	final int maxCount = 5;
	boolean flagUnused;
	private RootContainerLayout rootLayout;
	private CommentItem selectedComment;
	private AsyncTask<String, CommentLoadResult, Object> loadTask;
	private AsyncTask<String, String, Object> sendTask;
	private TextView typeTipView;
	/**
	 * Adapter index (header rows excluded) of the last section title that onScroll pinned;
	 * onScroll hides the pinned title once the list scrolls back to this index or above it.
	 */
	private int lastTipPosition;
	/**
	 * Set only by addComment(); onDestroy() writes commentList to CommentStore only when this is
	 * true.
	 */
	boolean commentAdded;
	String pageUrl;

	private TextView inputHintView;
	TextView zanButton;

	private SceneCommData sceneData;

	/**
	 * The comment is stored as a JSON string because the bundle carries no CommentItem type; a
	 * null comment leaves the key absent, so initFromIntent() keeps headerComment null. Type 0
	 * opens the detail page, and any other value opens the list page.
	 */
	public static void launch(Activity activity, int type, CommentItem comment, String rawUrl, String rptId, boolean
			isShowInputPanel) {
		Bundle bd = new Bundle();
		bd.putInt(LOAD_TYPE_KEY, type);
		bd.putString(RAW_URL_KEY, rawUrl);
		bd.putString(RPT_ID_KEY, rptId);
		if (comment != null) {
			bd.putString(COMMENT_DATA_KEY, comment.toJson().toString());
		}
		bd.putBoolean(INPUT_OUTTYPE_KEY, isShowInputPanel);
		PageLauncher.start(activity, bd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sceneData = IntentHelper.getSceneData(getIntent());
		// Lock-screen scenes set flags so the page shows over the keyguard and goes full screen;
		// these flags are set before setContentView().
		if (sceneData != null && SceneControl.isLockScreenScene(sceneData.scene, sceneData.subscene)) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
			params.flags |= WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		if (sceneData != null && SceneControl.isFullScreenScene(sceneData.scene, sceneData.subscene)) {
			getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}
		// Errors from the format and soft-input calls are ignored so that the page still builds.
		try {
			getWindow().setFormat(PixelFormat.TRANSPARENT);
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING | WindowManager.LayoutParams
					.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception e) {
		}
		View rootView = View.inflate(this, R.layout.videosdk_activity_commentlist, null);
		rootLayout = new RootContainerLayout(this); // 传进来的是当前Activity
		rootLayout.addView(rootView);
		rootLayout.configure(true, false);
		rootLayout.setChangeListener(new PageChangeListener(this));
		setContentView(rootLayout);
		initViews();
		initFromIntent();

		// The cast assumes the animation resource has a set as its root; any other root throws
		// ClassCastException. The fill flags keep the animation's transform in place before it
		// starts and after it ends.
		Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.videosdk_activity_right_in);
		((AnimationSet) myAnimation).setFillAfter(true);
		((AnimationSet) myAnimation).setFillBefore(true);
		rootLayout.startAnimation(myAnimation);
	}

	@Override
	protected void onResume() {
		// Re-binds the visible rows on each return to the page, so rows show state that changed
		// while it was paused.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (commentAdded) {
			CommentStore.save(this, pageUrl, commentList);
		}
		super.onDestroy();
	}

	/**
	 * Must run before initFromIntent(), which uses listView, zanButton, typeTipView and
	 * inputHintView.
	 */
	private void initViews() {
		NewsTitleBar mNewsTitleBar = (NewsTitleBar) findViewById(R.id.commentlist_title_bar);
		mNewsTitleBar.setBackgroundColor(Color.WHITE);
		mNewsTitleBar.setLeftImage(getResources().getDrawable(R.drawable.videosdk_back_button_image_detail), true);
		mNewsTitleBar.setLeftClickListener(this);
		mNewsTitleBar.getTitleView().setTextColor(Color.parseColor("#474747"));
		mNewsTitleBar.getTitleView().setTextSize(17);
		mNewsTitleBar.setTitle(getResources().getString(R.string.comment_info), true);
		mNewsTitleBar.setRightImage(null, false);
		initInputBar();
		listView = (CommentListView) findViewById(R.id.commentlist_refreshlist);
		listView.setOnRefreshListener(this);
		listView.setOnLoadNextPageListener(this);
		listView.setFooterDividersEnabled(false);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setOnInterceptScrollListener(this);

		typeTipView = (TextView) findViewById(R.id.commentlist_typetip);
	}

	private void initInputBar() {
		inputHintView = (TextView) findViewById(R.id.commentlist_inputhinttext);
		inputHintView.setHintTextColor(getResources().getColor(R.color.news_comment_inputhint));
		inputHintView.setOnClickListener(this);
		zanButton = (TextView) findViewById(R.id.commentlist_zanbtn);
		zanButton.setOnClickListener(this);
		// Without login support, the whole bottom input and zan bar is hidden.
		if (!VideoSDK.isSupportLogin()) {
			findViewById(R.id.commentlist_bottombar).setVisibility(View.GONE);
		}
	}

	/**
	 * Any exception, such as bad JSON or getExtras() returning null, returns before
	 * loadComments(), so the page stays without a load. rawUrl and pageUrl get the same value;
	 * pageUrl is the key used by CommentStore.
	 */
	private void initFromIntent() {
		try {
			Bundle bd = IntentHelper.getBundle(getIntent());
			if (bd != null) {
				loadType = bd.getInt(LOAD_TYPE_KEY, 0);
				pageUrl = rawUrl = bd.getString(RAW_URL_KEY);
				rptId = bd.getString(RPT_ID_KEY);
				String data = bd.getString(COMMENT_DATA_KEY);
				if (!TextUtils.isEmpty(data)) {
					headerComment = CommentItem.fromJson(new JSONObject(data));
				}
			}
			NewsTitleBar mNewsTitleBar = (NewsTitleBar) findViewById(R.id.commentlist_title_bar);
			// In detail mode, setHeaderComment() also creates and sets the adapter; in list mode,
			// adapter stays null until showEmptyTip() or other code sets one.
			if (loadType == 0) {
				// 评论详情
				setHeaderComment(headerComment);
				listView.setPullRefreshEnable(false);
				zanButton.setVisibility(View.VISIBLE);
				listView.setBackgroundResource(R.color.news_comment_bg_gray);
				typeTipView.setBackgroundResource(R.color.news_comment_bg_gray);

				// Changed before any title is added to the adapter, so getItemViewType compares
				// against the text that is actually shown.
				latestTitle = "全部评论";
				mNewsTitleBar.setTitle(getResources().getString(R.string.comment_info), true);
			} else {
				// 所有评论
				zanButton.setVisibility(View.GONE);
				listView.setPullRefreshEnable(true);
				mNewsTitleBar.setTitle("", true);
				listView.setBackgroundResource(R.color.news_comment_bg);
				typeTipView.setBackgroundResource(R.color.news_comment_bg);

				latestTitle = "最新评论";
			}
			if (getIntent().getExtras().getBoolean(INPUT_OUTTYPE_KEY)) {// 调起输入框
				// The 100 ms delay posts ShowInputRunnable on the hint view's queue instead of
				// running it during onCreate.
				inputHintView.postDelayed(new ShowInputRunnable(this), 100);
			}
		} catch (Exception e) {
			return;
		}
		loadComments();
	}

	/**
	 * Replies go to the row picked by onItemClick, if there is one, and to the header comment
	 * otherwise. The row is cleared here, so a later tap on the hint bar replies to the header.
	 * The hint is null when the target or its user is unknown.
	 */
	final void showCommentInput() {
		final CommentItem replyComment = selectedComment != null ? selectedComment : headerComment;
		selectedComment = null;
		String hint = replyComment != null && replyComment.user != null ? "回复" + replyComment.user.getName() : null;
		new CommentInputDialog(this, hint, new CommentInputDialog.SendListener() {
			@Override
			public void onSend(String text) {
				sendComment(replyComment, text);
			}
		}).show();
	}

	/**
	 * Returns context when it is an Activity. Otherwise it climbs from listView's parent upward
	 * and returns the first parent whose context is an Activity; it returns null when the parent
	 * chain reaches a non-View.
	 */
	private Activity findActivity(Context context) {
		if (context instanceof Activity) {
			return (Activity) context;
		} else {
			View cur = listView;
			Context parentContext = null;
			while (cur != null) {
				if (cur.getParent() != null && (cur.getParent() instanceof View)) {
					View parent = (View) cur.getParent();
					parentContext = parent.getContext();
					if (parentContext != null && parentContext instanceof Activity) {
						return (Activity) parentContext;
					} else {
						cur = parent;
					}
				} else {
					break;
				}
			}
			return null;
		}
	}

	/**
	 * A null comment adds no header and no adapter. The card and a 1 px divider are wrapped in a
	 * vertical layout and added as a list header before setAdapter(), the order ListView requires
	 * on older Android. zanButton starts out matching the card's zan state.
	 */
	private void setHeaderComment(CommentItem comment) {
		if (comment != null) {
			LinearLayout parentLayout = new LinearLayout(this);
			parentLayout.setBackgroundResource(R.color.white);
			parentLayout.setOrientation(LinearLayout.VERTICAL);
			headerItemView = InfoCommentItemView.inflateItem(this);
			headerItemView.setContentMaxline(200);
			headerItemView.setVisibility(View.VISIBLE);
			headerItemView.setIsParentMode(true);
			headerItemView.setData(rawUrl, rptId, comment);
			headerItemView.setZanListener(new HeaderZanListener(this));
			zanButton.setSelected(headerItemView.isZanned());
			parentLayout.addView(headerItemView);

			View divider = new View(this);
			divider.setBackgroundColor(Color.parseColor("#e7e7e7"));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			divider.setLayoutParams(params);
			parentLayout.addView(divider);

			listView.addHeaderView(parentLayout);
			adapter = new CommentAdapter();
			listView.setAdapter(adapter);
		}
	}

	/**
	 * A new task starts only when none exists or the previous one has FINISHED; calls made while a
	 * load is running, such as repeated next-page events, are dropped.
	 */
	void loadComments() {
		if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			loadTask = new LoadCommentTask(this);
			loadTask.execute("");
		}
	}

	class CommentAdapter extends BaseListAdapter<Object> {

		private static final int TYPE_COMMENT = 0;
		private static final int TYPE_STRING = 1;
		private static final int TYPE_ERROR = 2;
		private static final int TYPE_EMPTY = 3;
		private int latestTitlePosition = -1;
		private boolean active;

		CommentAdapter() {
			active = true;
		}

		@Override
		public int getViewTypeCount() {
			// ListView needs every value from getItemViewType, including the fallback from
			// BaseListAdapter, to fall in 0..count-1.
			return 5;
		}

		@Override
		public int getItemViewType(int position) {
			// Besides returning a type, this records the index after the latest-comments title.
			// For example, a title at index 3 stores 4, the same as setLatestTitlePosition(3).
			Object object = getItem(position);
			if (object instanceof CommentItem) {
				return TYPE_COMMENT;
			} else if (latestTitle.equals(object)) {
				latestTitlePosition = position + 1;
				return TYPE_STRING;
			} else if (hotTitle.equals(object)) {
				return TYPE_STRING;
			} else if (netErrorTip.equals(object)) {
				return TYPE_ERROR;
			} else if (emptyTip.equals(object)) {
				return TYPE_EMPTY;
			}
			return super.getItemViewType(position);
		}

		public int getLatestTitlePosition() {
			return latestTitlePosition;
		}

		public void setLatestTitlePosition(int positon) {
			this.latestTitlePosition = positon + 1;
		}

		/**
		 * active is set true in the constructor and never cleared here. Any exception is
		 * swallowed, and convertView is returned as it is.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			try {
				if (active) {
					int type = getItemViewType(position);
					switch (type) {
						case TYPE_COMMENT:
							InfoCommentItemView item;
							if (convertView == null) {
								item = InfoCommentItemView.inflateItem(CommentInfoPage.this);
								item.setBackgroundColor(getResources().getColor(R.color.transparent));
								if (loadType == 0) {
									item.setContentMaxline(200);
								} else {
									item.setContentMaxline(8);
								}
								convertView = item;
							} else {
								item = (InfoCommentItemView) convertView;
							}
							// Clears any zan animation left on a recycled row before it is bound
							// to another comment.
							item.clearZanAnimation();
							item.setData(rawUrl, rptId, (CommentItem) getItem(position));
							break;
						case TYPE_STRING:
							TextView commonTypeView;
							if (convertView == null) {
								commonTypeView = new TextView(CommentInfoPage.this);
								commonTypeView.setGravity(Gravity.CENTER_VERTICAL);
								commonTypeView.setPadding(DensityUtil.dip2px(CommentInfoPage.this, 15.0f), DensityUtil.dip2px(CommentInfoPage.this, 5.0f), 0, 0);
								if (loadType == 0) {
									commonTypeView.setBackgroundResource(R.color.news_comment_bg_gray);
								} else {
									commonTypeView.setBackgroundResource(R.color.news_comment_bg);
								}
								commonTypeView.setTextColor(getResources().getColor(R.color.comment_commontext));
								commonTypeView.setTextSize(16.0f);
								convertView = commonTypeView;
							} else {
								commonTypeView = (TextView) convertView;
							}
							commonTypeView.setText(getItem(position).toString());
							break;
						case TYPE_ERROR:
							// Error and empty views are built once and reused without rebinding;
							// the empty view's minimum height is half the list height at the
							// moment it is created.
							if (convertView == null) {
								NetErrorView errorView = new NetErrorView(CommentInfoPage.this);
								errorView.setContainerGravity(Gravity.CENTER);
								errorView.setRetryClickListener(new RetryClickListener(this));
								convertView = errorView;
							}
							break;
						case TYPE_EMPTY:
							if (convertView == null) {
								EmptyCommentView emptyView = new EmptyCommentView(CommentInfoPage.this);
								emptyView.setContainerGravity(Gravity.CENTER);
								emptyView.setContainerClickListener(new EmptyClickListener(this));
								emptyView.setMinimumHeight(CommentInfoPage.this.listView.getHeight() / 2);
								convertView = emptyView;
							}
							break;
					}
				}
			} catch (Exception e) {
			}
			return convertView;
		}

	}

	/**
	 * Creates the adapter when neither detail setup nor a load has done so, then adds or removes
	 * the empty-tip marker and refreshes.
	 */
	void showEmptyTip(boolean viewVisible) {
		if (adapter == null) {
			adapter = new CommentAdapter();
			listView.setAdapter(adapter);
		}
		if (viewVisible) {
			adapter.addItem(emptyTip);
		} else {
			adapter.removeItem(emptyTip);
		}
		adapter.notifyDataSetChanged();
	}

	final void showLoading() {
		findViewById(R.id.commentlist_loading).setVisibility(View.VISIBLE);
	}

	final void hideLoading() {
		findViewById(R.id.commentlist_loading).setVisibility(View.GONE);
	}

	/**
	 * Checks run in order: network, empty text, then length. For example, 201 characters are
	 * refused with a toast, and 200 are sent. While a send is running, a new one is ignored
	 * without any notice.
	 */
	private void sendComment(CommentItem replyComment, String content) {
		if (!NetUtil.isConnected(this)) {
			Toast.makeText(this, getResources().getString(R.string.tip_comment_nonet), Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(this, getResources().getString(R.string.tip_inputnone), Toast.LENGTH_SHORT).show();
			return;
		}
		if (content.length() > 200) {
			Toast.makeText(this, getResources().getString(R.string.tip_comment_maxlength), Toast.LENGTH_SHORT).show();
			return;
		}
		if (sendTask == null || sendTask.getStatus() == AsyncTask.Status.FINISHED) {
			sendTask = new SendCommentTask(this, replyComment, content);
			sendTask.execute("");
		}
	}

	/**
	 * Adds the new comment at the head of commentList so it comes first; the adapter is not
	 * refreshed here, and commentAdded makes onDestroy() save the list.
	 */
	final void addComment(CommentItem item) {
		if (item != null) {
			if (commentList == null) {
				commentList = new ArrayList<CommentItem>();
			}
			commentList.add(0, item);
			commentAdded = true;
		}
	}

	/**
	 * Pull-to-refresh, which is enabled only in list mode, plays a bottom-out animation on the
	 * whole page; RefreshAnimationListener receives the animation's events.
	 */
	@Override
	public void onRefresh() {
		Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.videosdk_activity_bottom_out);
		((AnimationSet) myAnimation).setFillAfter(true);
		((AnimationSet) myAnimation).setFillBefore(true);
		myAnimation.setAnimationListener(new RefreshAnimationListener(this));
		rootLayout.startAnimation(myAnimation);
	}

	@Override
	public void onLoadNextPage() {
		loadComments();
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.title_leftimage) {
				finish();
			} else if (v.getId() == R.id.commentlist_zanbtn) {
				// Zan is one-way: the first tap selects the button and forwards the tap to the
				// header card; later taps only show a toast. headerItemView is null when no header
				// was set.
				if (zanButton.isSelected()) {
					Toast.makeText(this, getResources().getString(R.string.comment_zanguo), Toast.LENGTH_SHORT).show();
				} else {
					zanButton.setSelected(true);
					if (headerItemView != null) {
						headerItemView.onZanClicked();
					}
				}
			} else if (v.getId() == R.id.commentlist_inputhinttext) {
				showCommentInput();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Adapter indices exclude header views: with the card header, list position 1 becomes
			// adapter index 0. A tap on the header gives -1, and any exception from it is caught.
			position -= listView.getHeaderViewsCount();
			Object object = adapter.getItem(position);
			// In detail mode, tapping a reply opens the input aimed at that reply. In list mode,
			// it opens a detail page for that comment, with the input shown at once when the
			// comment has no replies.
			if (loadType == 0 && object != null && object instanceof CommentItem) {
				selectedComment = (CommentItem) object;
				showCommentInput();
			} else if (object != null && object instanceof CommentItem) {
				CommentItem item = (CommentItem) object;
				if (item.replyCount == 0) {
					CommentInfoPage.launch(this, 0, item, rawUrl, rptId, true);
				} else {
					CommentInfoPage.launch(this, 0, item, rawUrl, rptId, false);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			position -= listView.getHeaderViewsCount();
			Object object = adapter.getItem(position);
			if (object != null && object instanceof CommentItem) {
				CommentItem info = (CommentItem) object;
				CommentItemDialog itemDlg = new CommentItemDialog(this);
				itemDlg.setComment(info);
				itemDlg.show();
			}
		} catch (Exception e) {
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Pins the section title that is at the top of the list. For example, if "热门评论" is at index 0
	 * and reaches the top, it is shown and lastTipPosition becomes 0; rows below keep it shown;
	 * scrolling back to index 0 hides it, then shows it again because that row is a title. While
	 * the header card is at the top, the index is negative and the title is hidden.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (adapter != null) {
			LogUtil.d("onScroll firstVisibleItem ==" + firstVisibleItem);
			firstVisibleItem -= listView.getHeaderViewsCount();
			if (firstVisibleItem < 0) {
				typeTipView.setVisibility(View.GONE);
			} else {
				// 回到上次显示的分类标题及其之上时，先隐藏悬浮标题
				if (firstVisibleItem <= lastTipPosition) {
					typeTipView.setVisibility(View.GONE);
				}
				if (adapter.getItemViewType(firstVisibleItem) == CommentAdapter.TYPE_STRING) {
					Object object = adapter.getItem(firstVisibleItem);
					if (object != null) {
						typeTipView.setVisibility(View.VISIBLE);
						typeTipView.setText(object.toString());
						lastTipPosition = firstVisibleItem;
					}
				}
			}
		}
	}
}
