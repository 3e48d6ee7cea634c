/*
 * A ListView with a pull-down header and a load-more footer. init measures and adds the header,
 * adds the footer and wraps this view in a PauseOnScrollListener. onAttachedToWindow then hides
 * the header behind a negative top margin. onInterceptTouchEvent records the finger's start on
 * DOWN, and onTouchEvent sends MOVE to handlePull and UP/CANCEL to handleRelease. Together these
 * move pullState from IDLE to PULLING, RELEASE_READY and REFRESHING by changing the header's top
 * padding. Scroll callbacks start a page load near the end and set the loading flag, which blocks
 * further loads until onLoadComplete clears it.
 */
package com.qihoo360.videosdk.comment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * 可以下拉刷新和底部加载更多的ListView
 */
public class CommentListView extends ListView implements AbsListView.OnScrollListener {
    public static final int MODE_PULL_REFRESH = 1;
    public static final int MODE_PULL_LOAD = 2;
    private static final String LOG_TAG = "RefreshListView";
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_RELEASE_READY = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_DONE = 4;
    /**
     * Read once when the class loads, so switching the SDK debug setting later has no effect here.
     */
    private static final boolean DEBUG = VideoSDK.isDebug();
    private float density;
    private int headerHeight;
    private int indicatorSizePx;
    private RelativeLayout headerView;
    private TextView refreshTipView;
    private View footerView;
    private TextView loadTipView;
    private ImageView loadingProgressView;
    private float downY;
    private float nowY;
    /**
     * Drag distance counted in half-dp steps, then used directly as header padding in px: at
     * density 3, a 90 px drag gives 60 steps, so the header moves at 2/density of the finger's
     * speed.
     */
    private int pullDistanceSteps;
    /**
     * Holds one of the STATE_* values; the default 0 is STATE_IDLE.
     */
    private int pullState;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean loading = false;
    private boolean refreshTriggered;
    private int footerLocked;
    /**
     * When true, neither auto-load path starts a load; nothing in this class sets it to true.
     */
    private boolean footerLockedFlag = false;
    private int scrollState;
    /**
     * Value of firstVisibleItem + visibleItemCount at the last auto-load, so repeated onScroll
     * calls at the same position do not load twice.
     */
    private int lastTriggerPosition;
    /**
     * Whether this gesture has already sent ListView its one synthetic CANCEL, so later pull
     * events are swallowed without resending it.
     */
    private boolean touchConsumed;
    private RefreshListener refreshListener;
    private LoadNextPageListener loadNextPageListener;
    private ScrollInterceptListener scrollInterceptListener;
    //事件分发
    boolean downDispatched = false;
    boolean scrollEnabled = true;

    public CommentListView(Context context) {
        super(context);
        init();
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        // The header must be inflated before it is measured, because headerHeight drives both the
        // hiding margin and the pull threshold.
        density = DisplayUtils.getDensity(getContext());
        indicatorSizePx = DisplayUtils.dipToPx(getContext(), 36f);
        initHeaderView();
        headerHeight = measureHeight(headerView);
        addHeaderView(headerView);
        initFooterView();
        addFooterView(footerView);
        // Image loading pauses during touch scrolling and flinging, and scroll events are still
        // forwarded to this class's onScroll and onScrollStateChanged.
        setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // A friction 1.5 times the system default makes flings stop sooner; the setter needs
            // API 11.
            setFriction(ViewConfiguration.getScrollFriction() * 1.5f);
        }
    }

    public void setOnRefreshListener(RefreshListener l) {
        // Setting a refresh listener makes the header visible.
        headerView.setVisibility(View.VISIBLE);
        refreshListener = l;
    }

    public void setOnLoadNextPageListener(LoadNextPageListener l) {
        loadNextPageListener = l;
    }

    public void setOnInterceptScrollListener(ScrollInterceptListener scrollInterceptListener) {
        this.scrollInterceptListener = scrollInterceptListener;
    }

    /**
     * Clears loading so either auto-load path can fire again. For MODE_PULL_LOAD, if the footer is
     * still attached, ScrollToBottomRunnable is posted 200 ms later.
     */
    public void onLoadComplete(int flag) {
        loading = false;
        if (MODE_PULL_LOAD == flag) {
            if (null != footerView && null != footerView.getParent()) {
                postDelayed(new ScrollToBottomRunnable(this), 200);
            }
        }
    }

    /**
     * When disabled, the header is removed and headerHeight drops to 0, so the hiding margin and
     * pull thresholds use 0 afterwards.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            removeHeaderView(headerView);
            headerHeight = 0;
        }
    }

    /**
     * When enabling, the footer is created if needed and added only when it has no parent, so it
     * is not added twice. Any exception is swallowed.
     */
    public void setPullLoadEnable(boolean enable) {
        try {
            pullLoadEnabled = enable;
            if (!pullLoadEnabled && null != footerView) {
                removeFooterView(footerView);
            } else {
                initFooterView();
                if (null == footerView.getParent()) {
                    addFooterView(footerView);
                }
            }
            // addHeaderView/addFooterView wrap the adapter in a HeaderViewListAdapter, so the
            // caller's own adapter is unwrapped before notifying it. The cast assumes a
            // BaseAdapter.
            BaseAdapter adapter = (BaseAdapter) (getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) getAdapter()).getWrappedAdapter() : getAdapter());
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public int getFooterViewHeight() {
        return (footerView == null) ? 0 : footerView.getHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // A top margin of -headerHeight places the header just above the visible area. Padding
            // 0 is the resting state that handlePull requires before a pull can start.
            setMarginTop(-headerHeight);
            setHeaderPaddingTop(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean ret = false;
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen Y is stored because header padding changes move the list content,
                // which would skew view-relative coordinates.
                downY = ev.getRawY();
            }
            ret = super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
        }
        return ret;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Negative scroll (overscroll at the top) is reset to 0 on API 14+ before handling the
            // event.
            if (getScrollY() < 0) {
                setScrollY(0);
            }
        }
        boolean ret = true;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchConsumed = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // When the pull logic takes the move, ListView gets one CANCEL so it drops its
                    // own scroll and press tracking. Later moves in the gesture are consumed
                    // without reaching it.
                    if (handlePull(ev)) {
                        if (!touchConsumed) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(ev);
                        }
                        touchConsumed = true;
                        return ret;
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Same handling as for moves: a consumed release cancels ListView's gesture
                    // once. Unconsumed releases fall through to normal handling.
                    if (handleRelease(ev)) {
                        if (!touchConsumed) {
                            ev.setAction(MotionEvent.ACTION_CANCEL);
                            super.onTouchEvent(ev);
                        }
                        touchConsumed = true;
                        return ret;
                    }
                    break;

                default:
                    break;
            }

            // Events the pull logic did not take go to normal ListView handling; an exception
            // makes the event count as unhandled.
            ret = super.onTouchEvent(ev);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Returns true when the move was used to resize the header and must not scroll the list. It
     * does nothing when pull-refresh is disabled.
     */
    private boolean handlePull(MotionEvent ev) {
        boolean result = false;
        if (pullRefreshEnabled) {
            nowY = ev.getRawY();
            float dy = nowY - downY;
            pullDistanceSteps = (int) (dy / (density * 0.5));
            int paddingTop = headerView.getPaddingTop();
            if (DEBUG) {
                Log.d(LOG_TAG,
                        "mNowY=" + nowY + ",mDownY=" + downY + ",distance=" + dy
                                + ",mDensity = " + density + ",dy= " + pullDistanceSteps
                                + ",paddingTop=" + paddingTop);
            }
            switch (pullState) {
                case STATE_IDLE:
                    // A pull starts only if the header is at rest, the finger moves down, and the
                    // first child (the header) sits exactly at the top. downY is reset so the
                    // distance is measured from this point.
                    if (paddingTop == 0 && dy > 0 && getFirstVisiblePosition() == 0
                            && getChildAt(0).getTop() == 0) {
                        downY = ev.getRawY();
                        pullState = STATE_PULLING;
                        updateRefreshTip();
                    }
                    break;

                case STATE_PULLING:
                    if (DEBUG) {
                        Log.d(LOG_TAG, "PULL");
                    }
                    // The threshold checks the padding set by the previous move. With headerHeight
                    // 120 at density 2, release-ready is reached after about a 120 px drag; at
                    // density 3 it takes 180 px.
                    if (paddingTop >= headerHeight) {
                        pullState = STATE_RELEASE_READY;
                        updateRefreshTip();
                    }
                    setHeaderPaddingTop(pullDistanceSteps);
                    result = true;
                    break;

                case STATE_RELEASE_READY:
                    if (DEBUG) {
                        Log.d(LOG_TAG, "RELEASE");
                    }
                    if (paddingTop < headerHeight) {
                        pullState = STATE_PULLING;
                        updateRefreshTip();
                    }
                    setHeaderPaddingTop(pullDistanceSteps);
                    result = true;
                    break;

                case STATE_REFRESHING:
                case STATE_DONE:
                    // While refreshing, the shown header follows the finger: with headerHeight
                    // 120, steps of -50 give padding 70. Below -120 steps the move is no longer
                    // taken, and ListView gets one synthetic DOWN so it can begin scrolling from
                    // there.
                    if (pullDistanceSteps >= -headerHeight) {
                        setHeaderPaddingTop(headerHeight + pullDistanceSteps);
                        result = true;
                    } else if (!downDispatched) {
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        super.onTouchEvent(ev);
                        downDispatched = true;
                    }
                    break;
            }
        }
        return result;
    }

    @SuppressLint("NewApi")
    private boolean handleRelease(MotionEvent ev) {
        int marginTop = getMarginTop();
        switch (pullState) {
            case STATE_IDLE:
                return false;

            case STATE_PULLING:
                pullState = STATE_IDLE;
                updateRefreshTip();
                setHeaderPaddingTop(0);
                break;

            case STATE_RELEASE_READY:
                pullState = STATE_REFRESHING;
                // Padding of headerHeight keeps the whole header visible while the refresh runs.
                setHeaderPaddingTop(headerHeight);
                updateRefreshTip();
                if (refreshListener != null) {
                    refreshTriggered = true;
                    refreshListener.onRefresh();
                }
                break;

            case STATE_REFRESHING:
            case STATE_DONE:
                downDispatched = false;
                if (DEBUG) {
                    Log.d(LOG_TAG, "action up:" + marginTop + ":" + (-headerHeight));
                }

                // The property name "headerPaddingTop" makes ObjectAnimator call the public
                // setHeaderPaddingTop, sliding the header from full height to hidden over 300 ms.
                // Before API 11 it is reset at once.
                if (headerView.getPaddingTop() != 0) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        setHeaderPaddingTop(0);
                    } else {
                        ObjectAnimator.ofInt(this, "headerPaddingTop", headerHeight, 0)
                                .setDuration(300).start();
                    }
                }
                pullState = STATE_IDLE;
                return true;
        }
        return false;
    }

    public interface RefreshListener {
        public void onRefresh();
    }

    public interface LoadNextPageListener {
        public void onLoadNextPage();
    }

    public interface ScrollInterceptListener {
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

        public void onScrollStateChanged(AbsListView view, int scrollState);
    }

    /**
     * 切换到最后的节点
     */
    public void scrollToLast() {
        if (!loading) {
            // The adapter count includes any added header and footer: 10 items plus both gives 12,
            // so position 11 (the footer) is selected.
            setSelection(getAdapter().getCount() - 1);
        }
    }

    /**
     * Sets the tip text from pullState; all five states use the same string resource.
     */
    private void updateRefreshTip() {
        switch (pullState) {
            case STATE_IDLE:
                refreshTipView.setText(R.string.newssdk_comment_pullclose);
                break;

            case STATE_PULLING:
                refreshTipView.setText(R.string.newssdk_comment_pullclose);
                break;

            case STATE_RELEASE_READY:
                refreshTipView.setText(R.string.newssdk_comment_pullclose);
                break;

            case STATE_REFRESHING:
                refreshTipView.setText(R.string.newssdk_comment_pullclose);
                break;

            case STATE_DONE:
                refreshTipView.setText(R.string.newssdk_comment_pullclose);
                break;

            default:
                break;
        }
    }

    /**
     * Also the setter that the "headerPaddingTop" ObjectAnimator targets, so it must stay public
     * with this name and signature.
     */
    public void setHeaderPaddingTop(int paddingTop) {
        headerView.setPadding(0, paddingTop, 0, 0);
        if (paddingTop == 0) {
            headerView.setVisibility(View.VISIBLE);
        }
    }

    public void setMarginTop(int topMargin) {
        // Assumes the parent gives MarginLayoutParams. If none are set, full-size params carrying
        // the margin are created.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = topMargin;
            setLayoutParams(lp);
        } else {
            lp.topMargin = topMargin;
        }
        // Changing topMargin in place has no visible effect until the next layout, so one is
        // requested.
        requestLayout();
    }

    /**
     * Returns 0 when no layout params are set; its value is only logged.
     */
    private int getMarginTop() {
        int topMargin = 0;
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (lp != null) {
            topMargin = lp.topMargin;
        }
        return topMargin;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != scrollInterceptListener) {
            scrollInterceptListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // The external listener runs first, then the near-end auto-load check.
        checkAutoLoad(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != scrollInterceptListener) {
            scrollInterceptListener.onScrollStateChanged(view, scrollState);
        }
        if (DEBUG) {
            Log.d(LOG_TAG, "scrollState:" + scrollState);
        }

        this.scrollState = scrollState;
        // This second trigger fires when scrolling stops with the footer as the last visible row,
        // which covers lists too short for checkAutoLoad's exact match.
        if (pullLoadEnabled && !loading && !footerLockedFlag) {
            try {
                if (null != footerView && scrollState == SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getPositionForView(footerView)) {
                    loading = true;
                    startLoadMore();
                }
            } catch (Exception e) {
            }
        }
    }

    private void checkAutoLoad(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnabled && !loading && !footerLockedFlag) {
            // Fires when exactly two rows lie below the visible ones: first 5 plus visible 8, with
            // total 15, gives 13 + 2 = 15. 13 is then stored, so the same position cannot trigger
            // again even after loading is cleared.
            if (firstVisibleItem + visibleItemCount + 2 == totalItemCount
                    && totalItemCount != 0
                    && firstVisibleItem + visibleItemCount != lastTriggerPosition) {
                lastTriggerPosition = firstVisibleItem + visibleItemCount;
                loading = true;
                startLoadMore();
            }
        }
    }

    /**
     * Callers set loading before this, so the listener's onLoadNextPage is not re-entered while a
     * page is pending.
     */
    private void startLoadMore() {
        if (footerView == null) {
            initFooterView();
            addFooterView(footerView);
        }
        footerView.setVisibility(View.VISIBLE);
        loadTipView.setText(R.string.loading_more);
        loadingProgressView.startAnimation(createLoadingAnimation());
        if (null != loadNextPageListener) {
            loadNextPageListener.onLoadNextPage();
        }
    }

    /**
     * Measures the header before any layout pass so headerHeight is known in init. A positive
     * layout height is used exactly; otherwise the height is unconstrained, which yields the
     * view's natural wrap-content height.
     */
    private int measureHeight(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = getChildMeasureSpec(0, 0, lp.width);
        int lpHeight = lp.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);
        return v.getMeasuredHeight();
    }

    /**
     * A spinner that turns once around its own centre every 1.5 s at constant speed, repeating
     * forever.
     */
    private Animation createLoadingAnimation() {
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private void initHeaderView() {
        // A throwaway ListView is passed as parent so the inflated root gets AbsListView layout
        // params from the XML. measureHeight reads those params, and the header is not attached to
        // that list.
        ListView listView_tmp = new ListView(getContext());
        headerView = (RelativeLayout) (LayoutInflater.from(getContext()).inflate(
                R.layout.videosdk_layout_commentlistview_header, listView_tmp, false));
        refreshTipView = (TextView) headerView.findViewById(R.id.tv_commentlistview_refresh_tip);
    }

    private void initFooterView() {
        // The footer is inflated only once; later calls reuse it and its tip and progress views.
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(
                    R.layout.videosdk_layout_listview_footer, null);
            loadTipView = (TextView) footerView.findViewById(R.id.tv_listview_load_tip);
            loadingProgressView = (ImageView) footerView.findViewById(R.id.iv_loading_progress);
        }
    }
}
