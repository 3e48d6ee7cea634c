/*
 * Turns a ListView into a pull-to-refresh list with a header row on top and a load-more footer row
 * at the bottom. Drag moves step a header state machine (idle, pull, release, refreshing, finish)
 * and show the header by changing its top padding; a release past the header height calls
 * OnRefreshListener, and finishRefresh moves to the finish state. Load-more starts when scrolling
 * gets two rows from the end, or when scrolling stops with the footer as the last visible row;
 * loadingMore blocks repeats until loadNextPageComplete. On attach the list is pulled up by the
 * header height with a negative top margin. Scrollbar extent, offset and range use 100 units per
 * row, and offset reuses the first-row height cached by range.
 */
package com.qihoo360.videosdk.video.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.VideoSDK;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.ui.common.CricleDrawable1;

/**
 * 下拉刷新
 */
public class SimpleRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Result codes for loadNextPageComplete, which acts only when it is passed STATE_MODE_LOAD.
     */
    public static final int STATE_MODE_PULL = 1;
    public static final int STATE_MODE_LOAD = 2;

    private static final String TAG = "RefreshListView";

    private static final boolean DEBUG = VideoSDK.isDebug();

    /**
     * Values of headerState: onPullMove goes from IDLE to PULL to RELEASE while dragging, onPullUp
     * turns RELEASE into REFRESHING, finishRefresh sets FINISH, and a release in REFRESHING or
     * FINISH goes back to IDLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_FINISH = 4;
    /**
     * pullRefreshEnable gates all drag handling in onPullMove; pullLoadEnable gates both load-more
     * triggers.
     */
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;

    /**
     * True from startLoadMore until loadNextPageComplete, so neither trigger starts a second load
     * in between.
     */
    private boolean loadingMore = false;
    /**
     * Scales drag distance in onPullMove: dy = distance / (density * 0.5), so at density 3 a 150
     * px drag gives dy 100.
     */
    private float density;

    /**
     * Sum of first visible and visible count at the last load trigger; checkLoadMore will not fire
     * again at that same sum.
     */
    private int lastTriggerPosition;

    int headerRefreshOffset;

    private int scrollState;

    /**
     * Pixel height of row 0, cached by computeVerticalScrollRange while row 0 is visible and
     * reused by computeVerticalScrollOffset once it has scrolled away.
     */
    private int firstItemHeight;

    /**
     * Raw Y where the gesture began, set on ACTION_DOWN in onInterceptTouchEvent and reset when a
     * pull starts, so dy counts from where the pull began.
     */
    private float downY;

    private float nowY;

    private float lastY;

    private int dy;

    private TextView headerTipText;

    // footerviews
    private TextView footerTipText;

    ViewGroup header;

    private View footer;

    /**
     * Measured height of the header. onAttachedToWindow sets the list's top margin to minus this,
     * so at top padding 0 the header sits above the visible area, and padding equal to it brings
     * the header content into view.
     */
    private int headerHeight;

    /**
     * Gets every scroll callback before this class does its own load-more checks.
     */
    private OnScrollInterceptor interceptScrollListener;

    /**
     * When true, both load-more triggers are blocked.
     */
    private boolean loadDisabled = false;

    private CricleDrawable1 headerPullView;
    private ImageView footerLoadingIcon;
    private ImageView headerLoadingIcon;

    boolean canPull = true;

    /**
     * Each constructor ends in initView, so header and footer exist before any other method is
     * called.
     */
    public SimpleRefreshListView(Context context) {
        super(context);
        initView();
    }

    public SimpleRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SimpleRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 36 dp in pixels, used as the top padding in resetHeader.
     */
    private int headerRefreshHeight;

    @SuppressLint("NewApi")
    private void initView() {
        density = DisplayUtils.getDensity(getContext());
        headerRefreshHeight = DisplayUtils.dip2px(getContext(), 36.0F);
        initHeader();
        // The header is measured before it is added so headerHeight is ready when
        // onAttachedToWindow sets the negative margin.
        headerHeight = measureHeight(header);
        addHeaderView(header);
        initFooter();
        addFooterView(footer);
        // PauseOnScrollListener pauses image loading during scroll and fling and passes each event
        // on to this, which is how onScroll and onScrollStateChanged get called.
        setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Raising friction by half makes flings stop sooner; the call exists only from API 11.
            setFriction(ViewConfiguration.getScrollFriction() * 1.5F);
        }
    }

    private OnRefreshListener refreshListener;
    private OnLoadNextPageListener loadNextPageListener;

    public void setOnRefreshListener(OnRefreshListener listener) {
        // The header is made visible again, since resetHeader may have left it invisible.
        header.setVisibility(View.VISIBLE);
        this.refreshListener = listener;
    }

    public void setOnLoadNextPageListener(OnLoadNextPageListener listener) {
        this.loadNextPageListener = listener;
    }

    public void setOnInterceptScrollListener(OnScrollInterceptor listener) {
        this.interceptScrollListener = listener;
    }

    /**
     * 刷新结束
     */
    public void finishRefresh() {
        // finishRefresh may be called from any thread; off the main thread it runs again there,
        // as the header views may only be changed on it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            });
            return;
        }
        // Showing FINISH also stops the header spinner in updateHeaderText; the next release in
        // this state returns the header to IDLE through onPullUp.
        refreshing = false;
        headerState = STATE_FINISH;
        updateHeaderText();
        // The header reset is posted to the main looper for API 11 and up.
        Handler handler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            handler.postDelayed(new ShowHeaderRunnable(this), 0);
        } else {
            // Below API 11 the header is reset directly instead.
            setHeaderPaddingTop(0);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重置列表头的初始状态
     */
    public void resetHeader() {
        // The text follows the current headerState; the header gets headerRefreshHeight of padding
        // but stays invisible until a padding of 0 or setOnRefreshListener shows it again.
        updateHeaderText();
        setHeaderPaddingTop(headerRefreshHeight);
        header.setVisibility(View.INVISIBLE);
    }

    /**
     * Clears loadingMore first, so load-more can trigger again even when the result is not
     * STATE_MODE_LOAD.
     */
    public void loadNextPageComplete(int requestResult) {
        loadingMore = false;
        if (STATE_MODE_LOAD == requestResult && footer != null) {
            if (footer.getParent() != null) {
                // The footer is hidden when all rows fit on one screen: row 0 is at the top with
                // top >= 0 and the footer ends more than its own height above the inner bottom.
                // Example: list bottom 1000, padding 0, footer 60 high, so it is hidden when its
                // bottom is below 940.
                if (footer.getBottom() < getBottom() - getPaddingBottom() - footer.getHeight()
                        && getFirstVisiblePosition() == 0 && getChildAt(0) != null
                        && getChildAt(0).getTop() >= 0) {
                    hideFooter();
                } else if (footer.getVisibility() != View.VISIBLE) {
                    // 数据超一页的，直接显示更多虚表行。
                    footer.setVisibility(View.VISIBLE);
                }
                postDelayed(new HideFooterRunnable(this), 200L);
            }
        }
    }

    /**
     * 设置能否下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        // Disabling removes the header and drops headerHeight and the margin to 0, so the list is
        // no longer shifted up; enabling only sets the flag.
        pullRefreshEnable = enable;
        if (!pullRefreshEnable) {
            removeHeaderView(header);
            headerHeight = 0;
            setMarginTop(0);
        }
    }
    /**
     * 加载更多处能否加载
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!pullLoadEnable && footer != null) {
            removeFooterView(footer);
        } else if(pullLoadEnable) {
            // initFooter inflates only once; the footer is re-added only when detached, and
            // removing it first keeps it registered just once.
            initFooter();
            if(footer.getParent() == null) {
                removeFooterView(footer);
                addFooterView(footer);
            }
        }
    }

    private boolean refreshing;

    public boolean isRefreshing() {
        return refreshing;
    }

    public void hideFooter() {
        if (footer != null) {
            // GONE so the footer row takes no height.
            footer.setVisibility(View.GONE);
        }
    }

    public int getFooterViewHeight() {
        return footer == null ? 0 : footer.getHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in layout editor preview; at run time the list is shifted up by headerHeight and
        // the header starts collapsed.
        if (!isInEditMode()) {
            setMarginTop(-headerHeight);
            setHeaderPaddingTop(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Any exception from the superclass is swallowed and the event is not intercepted.
        boolean intercept = false;
        try {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
            }
            intercept = super.onInterceptTouchEvent(ev);
        } catch (Throwable t) {
            // 忽略触摸异常
        }
        return intercept;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // Overscroll can leave scrollY negative; it is reset to 0 before each event on API 14 and
        // up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && getScrollY() < 0) {
            setScrollY(0);
        }
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    // When the pull handlers return true the event is used here and never reaches
                    // ListView scrolling.
                    if (onPullMove(event)) {
                        return result;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (onPullUp(event)) {
                        return result;
                    }
                    break;
            }
            result = super.onTouchEvent(event);
        } catch (Exception e) {
            // An exception while handling the event returns false instead of crashing.
            result = false;
        }
        return result;
    }

    private boolean onPullMove(MotionEvent event) {
        boolean result = false;
        if (pullRefreshEnable) {
            lastY = nowY;
            nowY = event.getRawY();
            float distance = nowY - downY;
            dy = (int) (distance / (density * 0.5));
            int paddingTop = header.getPaddingTop();
            if (DEBUG) {
                Log.d(TAG, "mNowY=" + nowY + ",mDownY=" + downY + ",distance=" + distance
                        + ",mDensity = " + density + ",dy= " + dy + ",marginTop=" + paddingTop);
            }
            switch (headerState) {
                case STATE_IDLE:
                    // A pull starts only with the header collapsed, a downward drag, and row 0
                    // flush with the top; downY is reset so dy starts at 0 from here.
                    if (paddingTop == 0 && distance > 0.0f && getFirstVisiblePosition() == 0
                            && getChildAt(0).getTop() == 0) {
                        downY = event.getRawY();
                        headerState = STATE_PULL;
                        updateHeaderText();
                    }
                    break;
                case STATE_PULL:
                    if (DEBUG) {
                        Log.d(TAG, "PULL");
                    }
                    // The check uses the padding from before this move, so RELEASE is entered on
                    // the move after the padding reaches headerHeight. Example: headerHeight 120,
                    // density 2, a 120 px drag sets padding 120, and the next move switches state.
                    if (paddingTop >= headerHeight) {
                        headerState = STATE_RELEASE;
                        updateHeaderText();
                    }
                    // Padding follows dy, so the header tracks the finger.
                    setHeaderPaddingTop(dy);
                    result = true;
                    break;
                case STATE_RELEASE:
                    if (DEBUG) {
                        Log.d(TAG, "RELEASE");
                    }
                    if (paddingTop < headerHeight) {
                        headerState = STATE_PULL;
                        updateHeaderText();
                    }
                    setHeaderPaddingTop(dy);
                    result = true;
                    break;
                case STATE_REFRESHING:
                case STATE_FINISH:
                    // While refreshing, the header stays open at headerHeight plus dy. Once the
                    // drag goes up more than headerHeight, one synthetic ACTION_DOWN is sent so
                    // ListView starts scrolling from this point, and the later moves return false
                    // and reach it.
                    if (dy >= -headerHeight) { // 屏幕在刷新,且头部列颀还没有滚出界面时
                        setHeaderPaddingTop(headerHeight + dy);
                        result = true;
                    } else { // 刷新时滑出屏幕,列表正常工作
                        if (!actionDownSent) {
                            event.setAction(MotionEvent.ACTION_DOWN);
                            super.onTouchEvent(event);
                            actionDownSent = true;
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * Current header state, one of the STATE_ values above.
     */
    int headerState;

    /**
     * Makes sure the synthetic ACTION_DOWN is sent once per gesture; cleared on release.
     */
    boolean actionDownSent = false;

    @SuppressLint("NewApi")
    private boolean onPullUp(MotionEvent event) {
        // Read only for the debug log.
        int marginTop = getMarginTop();
        switch (headerState) {
            case STATE_IDLE:
                break;
            case STATE_PULL:
                // Released before the threshold: the header collapses and no refresh starts.
                headerState = STATE_IDLE;
                updateHeaderText();
                setHeaderPaddingTop(0);
                break;
            case STATE_RELEASE:
                // The header is held open at headerHeight. The listener is called only if set;
                // without one the state is still REFRESHING but nothing runs. Returns false so
                // ListView still gets the UP.
                headerState = STATE_REFRESHING;
                setHeaderPaddingTop(headerHeight);
                updateHeaderText();
                if (refreshListener != null) {
                    refreshing = true;
                    refreshListener.onRefresh();
                    headerLoadingIcon.startAnimation(createRotateAnimation());
                }
                break;
            case STATE_REFRESHING:
            case STATE_FINISH:
                // A release during refresh or finish collapses the header and sets IDLE even if
                // the refresh is still running, and the UP is used here.
                actionDownSent = false;
                if (DEBUG) {
                    Log.d(TAG, "action up:" + marginTop + ":" + -headerHeight);
                }
                if (header.getPaddingTop() != 0) {
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        setHeaderPaddingTop(0);
                    } else {
                        // ObjectAnimator finds setHeaderPaddingTop by reflection from the name
                        // "headerPaddingTop", so that setter must stay public with this name.
                        ObjectAnimator animator = ObjectAnimator.ofInt(this, "headerPaddingTop",
                                headerHeight, 0);
                        animator.setDuration(300);
                        animator.start();
                    }
                }
                headerState = STATE_IDLE;
                return true;
        }
        return false;
    }

    /**
     * Opens the header and refreshes from code, like a release in RELEASE; it does nothing while a
     * refresh is already running.
     */
    public void startRefresh() {
        if (!refreshing) {
            headerState = STATE_REFRESHING;
            setHeaderPaddingTop(headerHeight);
            updateHeaderText();
            if (refreshListener != null) {
                refreshing = true;
                refreshListener.onRefresh();
                headerLoadingIcon.startAnimation(createRotateAnimation());
            }
        }
    }

    /**
     * Changes only the tip text, except that FINISH also stops the header spinner.
     */
    private void updateHeaderText() {
        switch (headerState) {
            case STATE_IDLE:
                headerTipText.setText(R.string.pull_to_refresh);
                break;
            case STATE_PULL:
                headerTipText.setText(R.string.pull_to_refresh);
                break;
            case STATE_RELEASE:
                headerTipText.setText(R.string.release_to_refresh);
                break;
            case STATE_REFRESHING:
                headerTipText.setText(R.string.refreshing);
                break;
            case STATE_FINISH:
                headerTipText.setText(R.string.refresh_finish);
                headerLoadingIcon.clearAnimation();
                break;
        }
    }

    /**
     * Remeasures the header and sets headerRefreshOffset = -headerHeight + percent + 36 dp; e.g.
     * headerHeight 120, percent 50 and 36 dp = 108 px give 38.
     */
    public void setHeaderHeight(int percent) {
        headerHeight = measureHeight(header);
        headerRefreshOffset = -headerHeight + percent
                + DisplayUtils.dip2px(getContext(), 36.0F);
    }

    public void setHeaderPaddingTop(int top) {
        header.setPadding(0, top, 0, 0);
        // Also gives the header's CricleDrawable1 a pull height of top - headerHeight + its own
        // height; e.g. headerHeight 120, top 60, view height 80 gives 20.
        headerPullView.setPullHeight(-headerHeight + top + headerPullView.getHeight());
        // Padding 0 means collapsed, so the header is made visible again after resetHeader hid it.
        if (top == 0) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the view's height plus the margin to the pull view, then sets the list's top margin,
     * creating margin params if none are set yet.
     */
    public void setMarginTop(int marginTop) {
        headerPullView.setPullHeight(headerPullView.getHeight() + marginTop);
        MarginLayoutParams mp = (MarginLayoutParams) getLayoutParams();
        if (null == mp) {
            mp = new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mp.topMargin = marginTop;
            setLayoutParams(mp);
        } else {
            mp.topMargin = marginTop;
        }
        requestLayout();
    }

    /**
     * Returns 0 when no layout params are set.
     */
    final int getMarginTop() {
        MarginLayoutParams p = (MarginLayoutParams) getLayoutParams();
        if (p != null) {
            return p.topMargin;
        }
        return 0;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (interceptScrollListener != null) {
            interceptScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        // Runs after the interceptor, on every scroll callback.
        checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (interceptScrollListener != null) {
            interceptScrollListener.onScrollStateChanged(view, scrollState);
        }
        if (DEBUG) {
            Log.d(TAG, "scrollState:" + scrollState);
        }
        this.scrollState = scrollState;
        if (pullLoadEnable) {
            if (!loadingMore && !loadDisabled) {
                try {
                    // Second trigger: scrolling has stopped and the footer is the last visible
                    // row. Exceptions from the position lookup are ignored.
                    if ((footer != null && scrollState == OnScrollListener.SCROLL_STATE_IDLE
                            && view.getLastVisiblePosition() == view.getPositionForView(footer))) {
                        loadingMore = true;
                        startLoadMore();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    /**
     * Lets a caller see scroll events without replacing the listener this list needs for
     * load-more.
     */
    public interface OnScrollInterceptor {

        public void onScrollStateChanged(AbsListView view, int scrollState);

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount);

    }

    /**
     * 滚动到接近底部时触发加载更多
     */
    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pullLoadEnable && !loadingMore && !loadDisabled) {
            // Fires only when exactly two rows lie past the visible range; the counts include
            // header and footer rows. Example: first 10, visible 8, total 20 fires and stores 18,
            // so later calls at 18 do not fire again.
            if (firstVisibleItem + visibleItemCount + 2 == totalItemCount
                    && totalItemCount != 0
                    && firstVisibleItem + visibleItemCount != lastTriggerPosition) {
                lastTriggerPosition = firstVisibleItem + visibleItemCount;
                loadingMore = true;
                startLoadMore();
            }
        }
    }

    /**
     * The footer is created and added if it does not exist yet, then shown with loading text and a
     * spinning icon before the listener is called.
     */
    private void startLoadMore() {
        if (footer == null) {
            initFooter();
            addFooterView(footer);
        }
        footer.setVisibility(View.VISIBLE);

        footerTipText.setText(R.string.loading_more);

        footerLoadingIcon.startAnimation(createRotateAnimation());
        if (loadNextPageListener != null) {
            loadNextPageListener.onLoadNextPage();
        }
    }

    private int measureHeight(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Width is measured against an unspecified parent spec; a positive fixed layout height is
        // measured exactly, otherwise the height is unspecified so the view gets its content
        // height.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
        return child.getMeasuredHeight();
    }

    private Animation createRotateAnimation() {
        // One full turn around the center every 1500 ms, linear, repeating until clearAnimation is
        // called.
        final RotateAnimation anim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(1500);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setInterpolator(new LinearInterpolator());
        return anim;
    }

    /**
     * 刷新监听器接口
     */
    public interface OnRefreshListener {
        public void onRefresh();
    }

    /**
     * 加载监听器接口
     */
    public interface OnLoadNextPageListener {
        public void onLoadNextPage();
    }

    public OnRefreshListener getOnRefreshListener() {
        return refreshListener;
    }

    public OnLoadNextPageListener getOnLoadNextPageListener() {
        return loadNextPageListener;
    }

    private void initHeader() {
        // Inflating against a temporary ListView with attach false keeps the layout params from
        // the XML root, which measureHeight reads.
        header = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.videosdk_layout_listview_header, new ListView(getContext()), false);
        headerLoadingIcon = (ImageView) header.findViewById(R.id.common_loading_icon);
        headerPullView = (CricleDrawable1) header.findViewById(R.id.cricle_listview_refresh);
        headerTipText = (TextView) header.findViewById(R.id.tv_listview_refresh_tip);
    }

    private void initFooter() {
        // Runs only while footer is null, so repeated calls keep the same views. The null parent
        // means the XML root's layout attributes get no params here.
        if (footer == null) {
            footer = LayoutInflater.from(getContext()).inflate(
                    R.layout.videosdk_layout_listview_footer, null);
            footerTipText = (TextView) footer.findViewById(R.id.tv_listview_load_tip);
            footerLoadingIcon = (ImageView) footer.findViewById(R.id.iv_loading_progress);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected int computeVerticalScrollExtent() {
        int result = 0;
        try {
            int count = getChildCount();
            if (count > 0) {
                // 100 units per visible child, less the parts of the first and last child outside
                // the list. Example: 5 children, first top -30 with height 100, last bottom 1050
                // with height 100, list 1000 high gives 500 - 30 - 50 = 420.
                result = 100 * count;
                View child = getChildAt(0);
                final int top = child.getTop();
                int height = child.getHeight();
                if (height > 0) {
                    result += 100 * top / height;
                }
                child = getChildAt(count - 1);
                if (count > 1) {
                    final int bottom = child.getBottom();
                    height = child.getHeight();
                    if (height > 0) {
                        result -= 100 * (bottom - getHeight()) / height;
                    }
                }
            }
        } catch (Exception e) {
            result = super.computeVerticalScrollExtent();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected int computeVerticalScrollOffset() {
        int result = 0;
        try {
            final int firstPosition = getFirstVisiblePosition();
            final int childCount = getChildCount();
            if (childCount > 0) {
                if (firstPosition >= 1) {
                    final View child = getChildAt(0);
                    final int top = child.getTop();
                    int height = child.getHeight();
                    if (height > 0) {
                        // Rows above count 100 each, with row 0 replaced by firstItemHeight, plus
                        // the hidden part of the first row and scrollY scaled by the row count.
                        // Example: first 3, top -50, height 100, firstItemHeight 200, scrollY 0
                        // gives 300 - 100 + 200 + 50 = 450.
                        result = 100 * firstPosition - 100
                                + firstItemHeight - 100 * top / height
                                + (int) (getScrollY() / (float) getHeight() * getCount() * 100.0F);
                        result = Math.max(result, 0);
                    }
                } else {
                    final View child = getChildAt(0);
                    final int top = child.getTop();
                    final int height = child.getHeight();
                    if (height > 0) {
                        // While row 0 is visible, the offset is how far its top has scrolled up,
                        // plus the scaled scrollY, never below 0.
                        result = Math.max(-top
                                + (int) (getScrollY() / (float) getHeight() * getCount() * 100.0F),
                                0);
                    }
                }
            }
        } catch (Exception e) {
            result = super.computeVerticalScrollOffset();
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected int computeVerticalScrollRange() {
        int result = 0;
        try {
            final int position = getFirstVisiblePosition();
            if (position == 0) {
                // Caches the first row height while it is on screen; an empty list makes
                // getChildAt(0) null, and the exception falls back to the superclass.
                firstItemHeight = getChildAt(0).getHeight();
            }
            // Example: 20 rows with firstItemHeight 200 give 20 * 100 - 100 + 200 = 2100;
            // overscroll in either direction then adds its scaled size.
            result = Math.max(getCount() * 100 - 100 + firstItemHeight, 0);
            int scrollY = getScrollY();
            if (scrollY != 0) {
                result += Math.abs((int) (scrollY / (float) getHeight() * getCount() * 100.0F));
            }
        } catch (Exception e) {
            result = super.computeVerticalScrollRange();
        }
        return result;
    }

}
