/*
 * A ListView that adds pull-to-refresh at the top and automatic loading of the next page at the
 * bottom. Touch events drive a state machine held in refreshState: handleTouchMove moves the
 * header's top padding with the finger and switches between pulling, release, refreshing and
 * bounce-back states. handleTouchUp then animates the padding to a resting value and, when
 * released past refreshHeight, calls RefreshListener.onRefresh. The owner must call
 * onRefreshComplete after a refresh and onLoadFinished after a page load, because isRefreshing and
 * isLoadingMore are cleared only there. Scroll callbacks pause the shared ImageLoader during fast
 * flings and start loading more when the list nears its end or the footer shows at rest.
 */
package com.qihoo360.videosdk.ui.common;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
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
import com.qihoo360.videosdk.control.display.DisplayConfig;
import com.qihoo360.videosdk.data.StatsReporter;
import com.qihoo360.videosdk.export.support.SceneCommData;
import com.qihoo360.videosdk.utils.DisplayUtils;
import com.qihoo360.videosdk.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个ListView支持下拉刷新，自动加载
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 刷新模式：下拉刷新
     */
    public static final int PULL_REFRESH_MODE = 1;
    /**
     * 模式：自动加载
     */
    public static final int LOAD_MORE_MODE = 2;

    /**
     * Gates the debug logging and nothing else.
     */
    private static final boolean DEBUG = VideoSDK.isDebug();
    private static final String TAG = "RefreshListView";
    /**
     * Values of refreshState. NORMAL is idle; PULLING and RELEASE track a drag below or above
     * refreshHeight; REFRESHING waits for onRefreshComplete; FINISH and HIDDEN swallow move
     * events; BOUNCE_BACK handles an upward drag of an expanded extra header.
     */
    static final int STATE_NORMAL = 0x00;
    private static final int STATE_PULLING = 0x01;
    private static final int STATE_RELEASE = 0x02;
    private static final int STATE_REFRESHING = 0x03;
    private static final int STATE_FINISH = 0x04;
    private static final int STATE_BOUNCE_BACK = 0x05;
    private static final int STATE_HIDDEN = 0x06;

    /**
     * Last state passed to onScrollStateChanged; onScroll pauses image loading only while this is
     * a fling.
     */
    private int scrollState;
    int refreshState;
    private CricleDrawable1 circleRefreshView;
    /**
     * 36dp converted to pixels; hideHeader uses it as the header's top padding.
     */
    private int minHeaderHeight;
    /**
     * Finger travel since downY, divided by half the density. At density 2, a 100px drag gives 100
     * / 1.0 = 100; at density 3, it gives 100 / 1.5 = 66.
     */
    private int pullOffset;
    private float moveY;
    private float lastY;
    /**
     * Summed by computeHeaderTotal and computeMinHeaderHeight.
     */
    private List<ViewGroup> headerViews = new ArrayList<ViewGroup>();
    private List<ViewGroup> extraHeaderViews = new ArrayList<ViewGroup>();
    private ViewGroup headerContent;
    private int headerContentHeight;
    /**
     * Padding threshold: once the header padding reaches it, a pull switches to RELEASE. It is
     * also the padding the header animates to when a refresh starts from a release.
     */
    private int refreshHeight;
    /**
     * Written by setHeaderHeight as the requested height minus headerBaseHeight plus 36dp.
     */
    int headerHeightOffset;
    /**
     * Auto-load fires when exactly this many items lie beyond the last visible one.
     */
    private static final int LOAD_MORE_THRESHOLD = 2;
    private float density;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled = true;
    private boolean isLoadingMore = false;
    /**
     * Sum of first and visible positions at the last trigger, so repeated onScroll calls at the
     * same position do not fire a second load.
     */
    private int lastLoadTriggerPosition;
    private RefreshListener refreshListener;
    private boolean isRefreshing;
    private TextView tipTextView;
    private TextView loadTipTextView;
    private ImageView loadingIcon;
    private View footerView;
    private boolean isAllLoaded = false;
    private LoadNextPageListener loadNextPageListener;
    /**
     * True when a pull began with the extra header already expanded (padding equal to
     * extraHeaderHeight), so the padding follows pullOffset plus extraHeaderHeight instead of
     * pullOffset alone.
     */
    private boolean isHeaderOffsetSet = false;
    /**
     * Summed height of views added through addHeaderContent; the header rests at this padding when
     * expanded.
     */
    private int extraHeaderHeight;
    /**
     * Measured height of hiddenHeader. Its negative is used as the list's top margin to push the
     * hidden part off screen, and it is subtracted from the value passed to the circle view.
     */
    private int headerBaseHeight;
    private ViewGroup relativeLayout;
    private ImageView footerLoadingIcon;
    private SceneCommData sceneData;
    private String channel;
    /**
     * Set in initView before initHeaderView runs, because initHeaderView reads it to install the
     * frame drawable.
     */
    private boolean useFrameAnimation;
    /**
     * Raw Y where the current gesture's offset is measured from. It is reset when a pull or
     * bounce-back begins, so the padding starts moving from zero.
     */
    private float downY;
    /**
     * This field and lastScrollTime sample scroll speed in onScroll.
     */
    private int lastFirstVisibleItem = 0;
    private long lastScrollTime = 0;
    private double unusedSpeed = 0;
    private ViewGroup hiddenHeader;
    boolean flagUnused = false;
    boolean scrollEnabled = true;
    /**
     * The list header whose top padding carries the pull distance.
     */
    ViewGroup headerView;
    private ViewGroup placeholderGroup;
    /**
     * Every constructor runs initView after the superclass has set up the list.
     */
    public RefreshListView(Context context) {
        super(context);
        initView();
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        // Frame animation is used only when it is enabled and at least one frame is configured.
        if (DisplayConfig.refreshAnimEnabled && DisplayConfig.refreshAnimFrames != null
                && DisplayConfig.refreshAnimFrames.size() > 0) {
            useFrameAnimation = true;
        }
        density = DisplayUtils.getDensity(getContext());
        minHeaderHeight = DisplayUtils.dip2px(getContext(), 36.0F);

        // The header must be inflated before hiddenHeader can be measured on the next line and
        // added as a list header.
        initHeaderView();
        headerBaseHeight = measureViewHeight(hiddenHeader);
        addHeaderView(headerView);
        initFooterView();
        addFooterView(footerView);
        // 设置滚动监听
        setOnScrollListener(this);
        // 修改滑动摩擦阻力
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Raises scroll friction by 20%, so flings stop sooner; only available from Honeycomb
            // on.
            setFriction(ViewConfiguration.getScrollFriction() * 1.2f);
        }
    }

    /**
     * 设置下拉刷新监听器
     *
     * @param listener
     *            监听器
     */
    public void setOnRefreshListener(RefreshListener listener) {
        // Setting a listener makes the hidden header part visible again, for example after
        // hideHeader.
        hiddenHeader.setVisibility(VISIBLE);
        refreshListener = listener;
    }

    /**
     * 设置刷新到底自动加载更多的监听器
     *
     * @param listener
     *            监听器
     */
    public void setOnLoadNextPageListener(LoadNextPageListener listener) {
        loadNextPageListener = listener;
    }

    public void setOnInterceptScrollListener(ScrollInterceptListener scrollInterceptListener) {
        this.scrollInterceptListener = scrollInterceptListener;
    }

    private ScrollInterceptListener scrollInterceptListener;

    /**
     * 通知刷新完成，结束下拉刷新
     */
    public void onRefreshComplete() {
        // Moving to FINISH makes updateHeaderText stop the loading icon. On Honeycomb and later
        // the header reset is posted to the main looper through RefreshCompleteRunnable; older
        // versions reset the padding at once.
        isRefreshing = false;
        refreshState = STATE_FINISH;
        updateHeaderText();
        Handler handler = new Handler(Looper.getMainLooper());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            handler.postDelayed(new RefreshCompleteRunnable(this), 0L);
        } else {
            setHeaderPaddingTop(0);
            hiddenHeader.setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏Header
     */
    public void hideHeader() {
        // HIDDEN makes onInterceptTouchEvent and handleTouchMove consume every event.
        // updateHeaderText has no case for it, so the tip text is left as it was.
        refreshState = STATE_HIDDEN;
        updateHeaderText();
        setSelection(0);
        setHeaderPaddingTop(minHeaderHeight);
        hiddenHeader.setVisibility(INVISIBLE);
    }

    /**
     * 通知加载完成，结束自动加载或时下拉加载
     *
     * @param refreshMode
     *            刷新模式下拉刷新或者自动加载，见LOAD_MORE_MODE或PULL_REFRESH_MODE
     */
    public void onLoadFinished(int refreshMode) {
        // The loading flag is cleared for either mode. The footer runnable is posted only for
        // LOAD_MORE_MODE, and only while the footer is attached, after 200ms.
        isLoadingMore = false;
        if (LOAD_MORE_MODE == refreshMode) {
            if (footerView != null) {
                if (footerView.getParent() != null) {
                    postDelayed(new LoadFinishRunnable(this), 200);
                }
            }
        }
    }

    /**
     * 设置是否允许下拉刷新
     */
    public void setPullRefreshEnable(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            // Disabling pull refresh detaches the visible header content, and the top margin
            // becomes extraHeaderHeight.
            headerView.removeView(headerContent);
            setMarginTop(extraHeaderHeight);
        }
    }

    /**
     * 设置是否允许自动加载更多
     */
    public void setPullLoadEnable(boolean enabled) {
        // Re-enabling reuses the existing footer, because initFooterView inflates only when
        // footerView is null. The parent check keeps it from being added twice.
        pullLoadEnabled = enabled;
        if (!enabled && footerView != null) {
            removeFooterView(footerView);
        } else if (enabled) {
            initFooterView();
            if (footerView.getParent() == null) {
                addFooterView(footerView);
            }
        }
    }

    /**
     * 是否正在刷新
     *
     * @return true:正在刷新, false:未刷新
     */
    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * 隐藏Footer
     */
    public void hideFooter() {
        if (footerView != null) {
            footerView.setVisibility(GONE);
        }
    }

    public int getFooterViewHeight() {
        // Returns 0 without a footer, and also before the footer has been laid out.
        return footerView == null ? 0 : footerView.getHeight();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped in the layout editor. The heights are recomputed here, and the negative margin
        // of the hidden header height hides that part above the list's top edge.
        if (!isInEditMode()) {
            computeRefreshHeight();
            headerBaseHeight = getHeaderHeight();
            setMarginTop(-getHeaderHeight());
            setHeaderPaddingTop(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (DEBUG) {
            Log.d("RefreshListView1", "onInterceptTouchEvent");
        }
        try {
            // The start point is recorded here because onTouchEvent ignores DOWN; later moves
            // measure their offset from it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downY = ev.getRawY();
            }
            // 正在刷新或隐藏Header时拦截事件
            if (refreshState == STATE_REFRESHING || refreshState == STATE_HIDDEN) {
                // Intercepting keeps touches from reaching child rows while refreshing or hidden.
                return true;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Throwable e) {
        }
        // Any exception during interception is swallowed and the event is not intercepted.
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (DEBUG) {
            Log.d("RefreshListView1", "onTouchEvent");
        }
        // A negative scroll offset is cleared before the touch is handled (API 14 and later).
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH && getScrollY()<0){
            setScrollY(0);
        }
        // A handler returning true consumes the event. Otherwise ListView's own handling runs.
        // Exceptions are swallowed and report the event as not consumed.
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    if (handleTouchUp(ev)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (handleTouchMove(ev)) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * handle touch move
     *
     * @param ev            MotionEvent
     * @return              true to interrupt parent OnTouchListener
     */
    private boolean handleTouchMove(MotionEvent ev) {
        // Returns true when the header consumed the move and false to let the list scroll. It
        // always returns false while pull refresh is disabled.
        if (DEBUG) {
            Log.d(TAG, "top=" + getChildAt(0).getTop());
        }
        if (pullRefreshEnabled) {
            // 下拉刷新可用
            moveY = ev.getRawY();
            lastY = moveY;
            float yDelta = moveY - downY;
            // For example, a 150px drag at density 3 gives 150 / 1.5 = 100px of padding.
            pullOffset = (int) (yDelta / (density * 0.5));

            int headerPadding = headerView.getPaddingTop();

            switch (refreshState) {
                case STATE_NORMAL: {
                    // A pull starts only with the list at its very top: first position 0 and the
                    // first child flush with the top edge.
                    if (yDelta > 0 && getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0) {
                        // 向下拉动，切换到下拉提示，并显示进度条
                        downY = ev.getRawY();
                        refreshState = STATE_PULLING;
                        hiddenHeader.setVisibility(View.VISIBLE);
                        updateHeaderText();
                        // If the padding is neither 0 nor extraHeaderHeight, the previous value of
                        // isHeaderOffsetSet is kept.
                        if (headerPadding == 0) {
                            isHeaderOffsetSet = false;
                        } else if (headerPadding == extraHeaderHeight) {
                            isHeaderOffsetSet = true;
                        }
                    } else if (yDelta < 0 && getFirstVisiblePosition() == 0
                            && headerView.getPaddingTop() == extraHeaderHeight && extraHeaderHeight != 0) {
                        // 最开始向上拉动，header可见，改为向上拉动才能消失的header，切换状态
                        downY = ev.getRawY();
                        refreshState = STATE_BOUNCE_BACK;
                        hiddenHeader.setVisibility(View.VISIBLE);
                        return true;
                    }
                    break;
                }
                case STATE_PULLING: {
                    // 下拉之中
                    if (headerPadding >= refreshHeight) {
                        // 下拉超过刷新高度，切换到松手刷新
                        refreshState = STATE_RELEASE;
                        updateHeaderText();
                    }

                    // 设置Padding跟随滚动偏移
                    if (isHeaderOffsetSet) {
                        setHeaderPaddingTop(pullOffset + extraHeaderHeight);
                    } else {
                        setHeaderPaddingTop(pullOffset);
                    }
                    return true;
                }
                case STATE_RELEASE: {
                    // 放开，准备刷新。
                    if (DEBUG) {
                        Log.d(TAG, "RELEASE");
                    }
                    // Dragging back under the threshold before lifting cancels the pending
                    // refresh.
                    if (headerPadding < refreshHeight) {
                        // 放开回到下拉之中
                        refreshState = STATE_PULLING;
                        updateHeaderText();
                    }
                    // 设置Padding跟随滚动偏移
                    if (isHeaderOffsetSet) {
                        setHeaderPaddingTop(pullOffset + extraHeaderHeight);
                    } else {
                        setHeaderPaddingTop(pullOffset);
                    }
                    return true;
                }
                case STATE_REFRESHING: {
                    // 正在刷新，允许元素撑开头部控件
                    // finger move up
                    if ((pullOffset + extraHeaderHeight + headerContent.getHeight()) <= 0) {
                        // 处理过度滚动，滚动到0处停住
                        if (headerPadding != 0) {
                            setHeaderPaddingTop(0);
                            // 伪造DOWN事件，让父类重新记录触摸起点
                            ev.setAction(MotionEvent.ACTION_DOWN);
                            super.onInterceptTouchEvent(ev);
                            ev.setAction(MotionEvent.ACTION_MOVE);
                        }
                        break;
                    } else {
                        setHeaderPaddingTop(pullOffset + extraHeaderHeight + headerContent.getHeight());
                        return true;
                    }
                }
                case STATE_BOUNCE_BACK: {
                    // 最开始向上拉动，header可见，改为向上拉动才能消失的header，切换状态
                    if (pullOffset + extraHeaderHeight <= 0) {
                        // 处理过度滚动，滚动到0处停住
                        setHeaderPaddingTop(0);
                        refreshState = STATE_NORMAL;
                        // 伪造DOWN事件，让父类重新记录触摸起点
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        super.onInterceptTouchEvent(ev);
                        ev.setAction(MotionEvent.ACTION_MOVE);
                        break;
                    } else {
                        setHeaderPaddingTop(pullOffset + extraHeaderHeight);
                        return true;
                    }
                }
                // Moves are swallowed until the finish runnable or a new listener resets the
                // header.
                case STATE_FINISH: {
                    return true;
                }
                case STATE_HIDDEN: {
                    return true;
                }
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * handle TouchUp
     */
    @SuppressLint("NewApi")
    private boolean handleTouchUp(MotionEvent ev) {
        // Returns true only for BOUNCE_BACK, which consumes the up. Every other state lets
        // ListView finish the gesture.
        switch (refreshState) {
            case STATE_PULLING:
                refreshState = STATE_NORMAL;
                updateHeaderText();
                // The header snaps open if it was pulled past a third of the extra header height.
                // With extraHeaderHeight 150, a padding of 60 exceeds 50, so it animates to 150;
                // otherwise it closes to 0.
                if (extraHeaderHeight > 0 && headerView.getPaddingTop() > extraHeaderHeight / 3) {
                    animateHeaderPadding(headerView.getPaddingTop(), extraHeaderHeight, 200);
                } else {
                    animateHeaderPadding(headerView.getPaddingTop(), 0, 200);
                }
                break;
            case STATE_RELEASE:
                // The state becomes REFRESHING even without a listener. The onRefresh callback,
                // the busy flag and the icon animation run only when a listener is set.
                refreshState = STATE_REFRESHING;
                animateHeaderPadding(headerView.getPaddingTop(), refreshHeight, 200);
                updateHeaderText();
                if (null != refreshListener) {
                    isRefreshing = true;
                    refreshListener.onRefresh();
                    // A frame drawable is started directly; any other drawable gets the rotating
                    // animation instead.
                    if (useFrameAnimation) {
                        Drawable drawable = loadingIcon.getDrawable();
                        if (drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).start();
                        } else {
                            loadingIcon.startAnimation(createRotateAnimation());
                        }
                    } else {
                        loadingIcon.startAnimation(createRotateAnimation());
                    }
                    // The user-pull statistic is sent only when scene data and a non-empty channel
                    // were given through setSceneInfo.
                    if (null != sceneData && !TextUtils.isEmpty(channel)) {
                        if (DEBUG) {
                            LogUtils.debug("RefreshListView", "__RELEASE " + channel);
                            LogUtils.debug("RefreshListView", "__RELEASE " + sceneData.scene);
                            LogUtils.debug("RefreshListView", "__RELEASE " + sceneData.subscene);
                        }
                        StatsReporter.reportEvent(getContext(), sceneData, "refresh_userpull", "&channel=" + channel);
                    } else {
                        if (DEBUG) {
                            LogUtils.debug("RefreshListView", "__RELEASE ERROR");
                        }
                    }
                }
                break;
            case STATE_REFRESHING:
                // Lifting after stretching the header while refreshing clamps the padding back to
                // the extra height plus the header content height.
                if (headerView.getPaddingTop() >= extraHeaderHeight + headerContent.getHeight()) {
                    setHeaderPaddingTop(extraHeaderHeight + headerContent.getHeight());
                }
                break;
            case STATE_BOUNCE_BACK:
                refreshState = STATE_NORMAL;
                int endY = (int) ev.getRawY();
                // Movement within the touch slop counts as a tap and re-expands the header; longer
                // movement collapses it.
                if (Math.abs(endY - downY) > ViewConfiguration.getTouchSlop()) {
                    // 滑动距离超过误差系数，当做滑动回到顶部
                    animateHeaderPadding(headerView.getPaddingTop(), 0, 200);
                } else {
                    // 滑动距离未超过误差系数，当做是点击，回到最大
                    animateHeaderPadding(headerView.getPaddingTop(), extraHeaderHeight, 200);
                }
                return true;
            default:
                return false;
        }
        return false;
    }

    /**
     * ObjectAnimator 只用来调用了属性set的方法，要想让他生效，需要有动画支持
     *
     * @param startHeight
     *            from
     * @param endHeight
     *            to
     * @param duration
     *            ms
     */
    final void animateHeaderPadding(int startHeight, int endHeight, int duration) {
        // The property name "headerPaddingTop" makes ObjectAnimator call setHeaderPaddingTop on
        // every frame, so that public setter must keep its name and int parameter.
        ObjectAnimator.ofInt(this, "headerPaddingTop", startHeight, endHeight).setDuration(duration).start();
    }


    /**
     * A programmatic refresh that does nothing while already refreshing. It opens the header to
     * headerBaseHeight, not refreshHeight, and sends no statistic.
     */
    public void startRefreshing() {
        if (!isRefreshing) {
            refreshState = STATE_REFRESHING;
            setHeaderPaddingTop(headerBaseHeight);
            hiddenHeader.setVisibility(View.VISIBLE);
            updateHeaderText();
            if (null != refreshListener) {
                isRefreshing = true;
                refreshListener.onRefresh();
                if (useFrameAnimation) {
                    Drawable drawable = loadingIcon.getDrawable();
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).start();
                    }
                    else {
                        loadingIcon.startAnimation(createRotateAnimation());
                    }
                }
                else {
                    loadingIcon.startAnimation(createRotateAnimation());
                }
            }
        }
    }

    /**
     * BOUNCE_BACK and HIDDEN have no case, so they leave the current text and icon untouched.
     */
    private void updateHeaderText() {
        switch (refreshState) {
            case STATE_NORMAL:
                tipTextView.setText(R.string.pull_to_refresh);
                break;
            case STATE_PULLING:
                tipTextView.setText(R.string.pull_to_refresh);
                break;
            case STATE_RELEASE:
                tipTextView.setText(R.string.release_to_refresh);
                break;
            case STATE_REFRESHING:
                tipTextView.setText(R.string.refreshing);
                break;
            case STATE_FINISH:
                tipTextView.setText(R.string.refresh_finish);
                if (useFrameAnimation) {
                    AnimationDrawable drawable = (AnimationDrawable) loadingIcon.getDrawable();
                    drawable.stop();
                } else {
                    loadingIcon.clearAnimation();
                }
                break;
            default:
                break;
        }
    }
    public void setHeaderHeight(int height) {
        headerBaseHeight = measureViewHeight(hiddenHeader);
        // For example, with headerBaseHeight 200, height 100 and 36dp measuring 72px, the offset
        // is -200 + 100 + 72 = -28.
        headerHeightOffset = -headerBaseHeight + height + DisplayUtils.dip2px(getContext(), 36f);
    }

    public void setHeaderPaddingTop(int top) {
        // The pull distance lives in headerView's top padding; the other paddings are forced to 0.
        headerView.setPadding(0, top, 0, 0);
        // The circle view is given the padding minus headerBaseHeight plus its own height.
        circleRefreshView.setPullHeight(-headerBaseHeight + top +circleRefreshView.getHeight());
        // Padding 0 is the resting position, so the hidden header part is made visible again.
        if (0 == top) {
            hiddenHeader.setVisibility(View.VISIBLE);
        }
    }

    public void setMarginTop(int marginTop) {
        // When the list has no layout params yet, new MarginLayoutParams filling the parent are
        // created and installed.
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (p == null) {
            p = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            p.topMargin = marginTop;
            setLayoutParams(p);
        } else {
            p.topMargin = marginTop;
        }
        // Editing existing params in place needs a layout request to take effect.
        requestLayout();
    }

    final int getMarginTop() {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) getLayoutParams();
        // Returns 0 when no layout params exist.
        return p != null ? p.topMargin : 0;
    }

    /**
     * 滚动回调
     *
     * @param firstVisibleItem
     *            第一个显示的view position
     * @param visibleItemCount
     *            显示view数量
     * @param totalItemCount
     *            总view数量
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The outside listener sees every scroll callback before the list's own handling.
        if (scrollInterceptListener != null) {
            scrollInterceptListener.onScrollChange(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        long now = System.currentTimeMillis();
        long timeDiff = now - lastScrollTime;
        //减少刷新次数
        if (timeDiff > 100 && firstVisibleItem != lastFirstVisibleItem) {
            int itemsScrolled = Math.abs(firstVisibleItem - lastFirstVisibleItem);
            int speed = (int) (itemsScrolled * 1000L / timeDiff);
            lastScrollTime = now;
            lastFirstVisibleItem = firstVisibleItem;
            if (DEBUG) {
                Log.d(TAG, "Speed: " + speed + " elements/second");
            }
            //快速惯性滑动时暂停图片加载
            if (speed > 10 && scrollState == SCROLL_STATE_FLING) {
                ImageLoader.getInstance().pause();
                if (DEBUG) {
                    Log.d("loaderstate", "scrollpause");
                }
            } else {
                ImageLoader.getInstance().resume();
                if (DEBUG) {
                    Log.d("loaderstate", "scrollresume");
                }
            }
        }
        // The near-end check runs on every callback, not only on sampled ones.
        checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
    }

    /**
     * 滚动状态改变回调
     *
     * @param state
     *            当前状态
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        if (scrollInterceptListener != null) {
            scrollInterceptListener.onScrollStateChange(view, state);
        }
        // Any state other than a fling resumes loading, so a stop always ends with resume().
        if (state != SCROLL_STATE_FLING) {
            ImageLoader.getInstance().resume();
            if (DEBUG) {
                Log.d("loaderstate", "resume");
            }
        }
        if (DEBUG) {
            Log.d(TAG, "scrollState:" + state);
        }
        scrollState = state;
        if (pullLoadEnabled && !isLoadingMore && !isAllLoaded) {
            try {
                // A second trigger: when scrolling stops with the footer as the last visible row,
                // the next page is loaded. Exceptions from the position lookup are ignored.
                if (footerView != null && SCROLL_STATE_IDLE == state) {
                    if (view.getLastVisiblePosition() == view.getPositionForView(footerView)) {
                        isLoadingMore = true;
                        startLoadingMore();
                    }
                }
            } catch (Exception ignore) {

            }
        }
    }
    public int getScrollState(){
        return scrollState;
    }
    /**
     * 判断自动加载是否可用
     */
    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The match is exact. With first 10, visible 8 and total 20, 10 + 8 + 2 = 20 fires a load,
        // and 18 is remembered so the same position cannot fire again. The counts include header
        // and footer rows.
        if (pullLoadEnabled && !isLoadingMore && !isAllLoaded
                && (firstVisibleItem + visibleItemCount + LOAD_MORE_THRESHOLD) == totalItemCount
                && totalItemCount != 0
                // 解决一直自动加载的问题
                && (firstVisibleItem + visibleItemCount != lastLoadTriggerPosition)) {
            lastLoadTriggerPosition = firstVisibleItem + visibleItemCount;
            isLoadingMore = true;
            startLoadingMore();
        }
    }

    /**
     * 开始底部自动加载
     */
    private void startLoadingMore() {
        // The footer is recreated and attached if it does not exist. It is then shown with the
        // loading text and a spinning icon before the listener is told.
        if (footerView == null) {
            initFooterView();
            addFooterView(footerView);
        }
        footerView.setVisibility(VISIBLE);
        loadTipTextView.setText(R.string.loading_more);
        footerLoadingIcon.startAnimation(createRotateAnimation());
        if (loadNextPageListener != null) {
            loadNextPageListener.onLoadNextPage();
        }
    }


    /**
     * Measures the hidden part of the header each time it is called, not from a cached value.
     */
    private int getHeaderHeight() {
        return measureViewHeight(hiddenHeader);
    }

    /**
     * 计算应该显示刷新提示的高度
     */
    private void computeRefreshHeight() {
        // refreshHeight is the sum of every extra header view plus the header content.
        refreshHeight = 0;

        if (extraHeaderViews != null) {
            for (ViewGroup view : extraHeaderViews) {
                refreshHeight += measureViewHeight(view);
            }
        }
        refreshHeight += measureViewHeight(headerContent);
    }

    /**
     * 计算头部一共应有的高度
     */
    private int computeHeaderTotal() {
        int sum = 0;
        if (headerViews != null) {
            for (ViewGroup header : headerViews) {
                sum += measureViewHeight(header);
            }
        }
        sum += measureViewHeight(headerContent);
        return sum;
    }

    /**
     * 计算除去显示View之后，多余的view
     */
    private int computeExtraHeight() {
        int sum = 0;
        if (extraHeaderViews != null) {
            for (ViewGroup header : extraHeaderViews) {
                sum += measureViewHeight(header);
            }
        }
        return sum;
    }

    /**
     * 计算最小高度
     */
    private int computeMinHeaderHeight() {
        // Adds 1 to the summed heights, so the result is at least 1 even with no header views.
        int sum = 0;
        if (headerViews != null) {
            for (ViewGroup header : headerViews) {
                sum += measureViewHeight(header);
            }
        }
        return sum + 1;
    }

    /**
     * Measures a view outside layout. Returns 0 for null, and assumes MATCH_PARENT width with
     * WRAP_CONTENT height when there are no layout params.
     */
    private int measureViewHeight(View v) {
        if (v == null) {
            return 0;
        }
        ViewGroup.LayoutParams p = v.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The width spec comes from an unspecified parent spec of size 0 with no padding.
        int childWidthSpec = getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive fixed height is measured EXACTLY. MATCH_PARENT, WRAP_CONTENT and 0 are
        // measured unspecified, which gives the content height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        v.measure(childWidthSpec, childHeightSpec);
        // 得到高度
        return v.getMeasuredHeight();
    }

    /**
     * 创建旋转动画
     */
    private Animation createRotateAnimation() {
        // One full turn about the view's center every second, repeating forever at constant speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000L);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        return rotateAnimation;
    }

    public AnimationDrawable createFrameAnimation(List<Bitmap> frames) {
        AnimationDrawable animationDrawable = null;
        // Returns null for a null or empty list. Null bitmaps are skipped, each frame shows for
        // 100ms, and the sequence loops.
        if (frames != null && frames.size() >= 1) {
            animationDrawable = new AnimationDrawable();
            for (int index = 0; index < frames.size(); index++) {
                if (frames.get(index) != null) {
                    animationDrawable.addFrame(new BitmapDrawable(frames.get(index)), 100);
                }
            }
            animationDrawable.setOneShot(false);
        }
        return animationDrawable;
    }

    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        // Inflating against a throwaway ListView with attachToRoot false builds list-compatible
        // layout params from the XML without attaching the header.
        headerView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.videosdk_layout_listview_header,
                new ListView(this.getContext()), false);
        hiddenHeader = (ViewGroup)headerView.findViewById(R.id.ll_header_hide);
        headerContent = (ViewGroup) headerView.findViewById(R.id.rl_listview_header);
        loadingIcon = (ImageView) headerView.findViewById(R.id.common_loading_icon);
        circleRefreshView = (CricleDrawable1) headerView.findViewById(R.id.cricle_listview_refresh);
        tipTextView = (TextView) headerView.findViewById(R.id.tv_listview_refresh_tip);
        headerContentHeight = measureViewHeight(headerContent);
        // Looked up in this list's own hierarchy, not in the inflated header.
        relativeLayout = (ViewGroup) findViewById(R.id.relative_listview_refresh);
        if (useFrameAnimation) {
            AnimationDrawable frames = createFrameAnimation(DisplayConfig.refreshAnimFrames);
            if (frames != null) {
                loadingIcon.setImageDrawable(frames);
                ViewGroup.LayoutParams layout = loadingIcon.getLayoutParams();
                DisplayMetrics metrics = this.getResources().getDisplayMetrics();
                // Half the screen density scales the first frame's pixel size. For example, a 60px
                // wide frame at density 3 gives scale 1.5, so dip2px receives 90.
                float scale = metrics.density / 2.0F;
                layout.width = DisplayUtils.dip2px(getContext(), DisplayConfig.refreshAnimFrames.get(0).getWidth() * scale);
                layout.height = DisplayUtils.dip2px(getContext(), DisplayConfig.refreshAnimFrames.get(0).getHeight() * scale);
                loadingIcon.setLayoutParams(layout);
                // The circle view is hidden whenever the frame drawable is installed.
                circleRefreshView.setVisibility(GONE);
            }
        }

    }

    /**
     * Null is ignored. After adding, refreshHeight, the base and extra heights, and the hiding
     * margin are all recomputed from fresh measurements.
     */
    public void addHeaderContent(ViewGroup view) {
        if (view != null) {
            ViewGroup.LayoutParams p = view.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Views added here go into the hidden part of the header and are also listed in
            // extraHeaderViews. That list feeds both refreshHeight and extraHeaderHeight.
            hiddenHeader.addView(view,p);
            extraHeaderViews.add(view);
        } else {
            return;
        }
        computeRefreshHeight();
        headerBaseHeight = getHeaderHeight();
        extraHeaderHeight = computeExtraHeight();
        setMarginTop(-headerBaseHeight);
    }

    /**
     * 初始化底部布局
     */
    private void initFooterView() {
        // Inflates only once with no parent. Later calls keep the same footer and its child
        // references.
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.videosdk_layout_listview_footer, null);
            loadTipTextView = (TextView) footerView.findViewById(R.id.tv_listview_load_tip);
            footerLoadingIcon = (ImageView) footerView.findViewById(R.id.iv_loading_progress);
        }
    }

    /**
     * The scene data and channel are used only for the statistic reported when a user pull starts
     * a refresh.
     */
    public void setSceneInfo(SceneCommData  sceneData, String channel) {
        this.sceneData = sceneData;
        this.channel = channel;
    }

    public interface ScrollInterceptListener {
        void onScrollStateChange(AbsListView view, int scrollState);
        void onScrollChange(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /**
     * 下拉刷新监听器
     */
    public interface RefreshListener {
        /**
         * Called from handleTouchUp or startRefreshing, on the touch-handling thread. The
         * implementer must end the refresh with onRefreshComplete.
         */
        public void onRefresh();
    }

    /**
     * 自动加载更多监听器
     */
    public interface LoadNextPageListener {
        /**
         * Called each time a load triggers. The implementer must call onLoadFinished with
         * LOAD_MORE_MODE, or no further load will fire.
         */
        public void onLoadNextPage();
    }

}
