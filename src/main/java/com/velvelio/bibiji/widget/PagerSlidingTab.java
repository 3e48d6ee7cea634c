/*
 * Horizontal, scrollable tab strip bound to a ViewPager. setViewPager reads the adapter, builds
 * one text or icon tab per page into a LinearLayout and registers PageChangeRelay. As the pager
 * scrolls, the relay records the page and the fractional offset, scrolls the strip to keep the tab
 * in view and invalidates. onDraw then draws a full-width underline, an indicator that slides
 * between adjacent tabs, and dividers between tabs. Style setters either just invalidate or re-run
 * updateTabStyles over the built tabs, and tab widths follow a five-per-screen default unless the
 * tabs expand to share the width.
 */
package com.velvelio.bibiji.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.utils.DensityUtil;
import com.velvelio.utils.DisplayUtil;

import java.util.Locale;

//就是一个ViewPager指示器,类似PagerTitleStrip
public class PagerSlidingTab extends HorizontalScrollView {

    /**
     * 一屏显示的tab数量
     */
    private static final int VISIBLE_TAB_COUNT = 5;

    /**
     * 和ViewPager交互的页面变化之接口
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Tap callback that receives the tab's index; it is stored by setOnTabItemClickListener.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    OnTabClickListener onTabClickListener;

    /**
     * An adapter that also implements this gets image tabs instead of titled text tabs. The
     * reported icon width is what onDraw uses to fit the indicator to the icon.
     */
    public interface IconTabAdapter {
        int getIconResId(int position);

        int getIconWidth(int position);
    }

    /**
     * Rebuilt by populateTabs with one slot per page. tabIconWidths stays 0 for text tabs.
     */
    private View[] tabViews;
    private int[] tabIconWidths;

    //tab总数量
    private int tabCount;

    /**
     * 选中的（不是滑动到的）
     */
    private int selectedPosition = 0;
    /**
     * 滑动到的位置
     */
    int currentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way from currentPosition to the next page. It is fed by
     * onPageScrolled and used to slide the indicator.
     */
    private float positionOffset = 0;

    //indicator, underline, divider颜色
    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;

    //是否让item填满h
    private boolean shouldExpand = false;//5个以下item之时会主动设置为true
    // Set once a caller chooses shouldExpand; the tab count then no longer decides it.
    private boolean expandSet = false;
    //是否全是大写
    private boolean allCaps = true;

    //滑动时候的准确horizon偏移
    int scrollOffset = 52;
    /**
     * These sizes start as dp values and are converted to pixels in the constructor; XML
     * attributes may then replace them.
     */
    private int indicatorHeight = 8;//高度
    private int underlineHeight = 2;
    private int dividerPadding = 12;
    private int tabPaddingLeftRight = 0;
    private int dividerWidth = 1;

    //文字属性
    private int textSize = 13;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;
    private Typeface tabTypeface = null;
    private int tabTypefaceStyle = Typeface.NORMAL;

    //最后滚动到的x
    private int lastScrollX = 0;
    private int tabBackgroundResId = android.R.color.transparent;

    private Paint rectPaint;
    private Paint dividerPaint;

    /**
     * The default params give each tab one fifth of the screen width, so on a 1080 px screen a tab
     * is 216 px, five fit on one screen and more scroll. The expanded params instead give every
     * tab equal weight over the container width. Each is a single instance shared by all tabs.
     */
    private LinearLayout.LayoutParams defaultTabLayoutParams;
    private LinearLayout.LayoutParams expandedTabLayoutParams;

    /**
     * The single relay registered with the pager. It updates this strip first and then forwards
     * the event to pageChangeListener.
     */
    private final PageChangeRelay pageListener = new PageChangeRelay();

    /**
     * Created on the first populateTabs and reused afterwards; its children are the tabs in page
     * order.
     */
    LinearLayout tabsContainer;
    //由setViewPager设置.
    ViewPager viewPager;

    //字符串大写的变换处理
    private Locale locale;

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the tab row to at least the strip's width, and
        // setWillNotDraw(false) is needed for onDraw to run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        // dp转px
        DisplayMetrics metrics = super.getResources().getDisplayMetrics();
        // The defaults are converted from dp before attributes are read, so any XML value, already
        // in pixels, replaces them. textSize is converted as dp, not sp, so it ignores the font
        // scale: 13 at density 3 gives 39 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, metrics);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, metrics);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, metrics);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, metrics);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, metrics);
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerWidth, metrics);
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, metrics);

        //read style:和style
        TypedArray a = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        //get系列都是从styable拿.如果没有,就用默认值
        textSize = a.getDimensionPixelSize(0, textSize);
        // Index 1 here and index 0 above follow the order of TEXT_ATTRS, textSize then textColor;
        // reordering that array would swap them.
        textColor = a.getColor(1, textColor);
        a.recycle();
        //read custom attr :from xml
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_indicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_underlineColor, underlineColor);
        dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_dividerColor, dividerColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_indicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_underlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_dividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_tabPaddingLeftRight, tabPaddingLeftRight);
        tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_tabBackground, tabBackgroundResId);
        //是否充满h
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_shouldExpand, shouldExpand);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_scrollOffset, scrollOffset);
        allCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_textAllCaps, allCaps);
        //不再使用时, 为style属性分配的资源都应该被回收。
        a.recycle();
        //以此完成以上所得值之设置
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dividerWidth);
        //计算每个item自适应屏幕之宽度
        defaultTabLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(getContext()) / VISIBLE_TAB_COUNT, LinearLayout.LayoutParams.MATCH_PARENT);
        //weight width is 0
        expandedTabLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        // The configuration locale is used only for manual upper-casing on builds older than Ice
        // Cream Sandwich.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }
    }

    /**
     * 绑定ViewPager并创建tab
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // The adapter must be set before binding, since the tab count and titles come from it.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        //需要知道滑动到哪里.
        pager.addOnPageChangeListener(pageListener);
        populateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * 设置itemclick
     */
    public void setOnTabItemClickListener(OnTabClickListener tabItemClickListener) {
        this.onTabClickListener = tabItemClickListener;
    }

    private void createTabsContainer() {
        tabsContainer = new LinearLayout(getContext());
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * 创建所要显示的item
     */
    private void populateTabs() {
        // Rebuilds every tab from the adapter; setShouldExpand calls this again when a pager is
        // already bound.
        boolean needAddContainer = true;

        tabCount = viewPager.getAdapter().getCount();
        tabViews = new View[tabCount];
        tabIconWidths = new int[tabCount];
        //少于5个时填满
        if (!expandSet) {
            // Unless setShouldExpand was called, this replaces any XML shouldExpand value. Fewer
            // than five pages stretch to fill the width, so three pages each take a third; five or
            // more use the fixed one-fifth width and scroll.
            shouldExpand = tabCount < VISIBLE_TAB_COUNT;
        }
        for (int i = 0; i < tabCount; i++) {
            //根据接口来得到view
            if (viewPager.getAdapter() instanceof IconTabAdapter) {
                // Icon tabs record their width for centring the indicator.
                addIconTab(i, ((IconTabAdapter) viewPager.getAdapter()).getIconResId(i));
                tabIconWidths[i] = ((IconTabAdapter) viewPager.getAdapter()).getIconWidth(i);
            } else {
                // Text tabs need a non-null page title, because toString is called on it.
                addTextTab(i, viewPager.getAdapter().getPageTitle(i).toString());
            }
        }

        // The first build creates the container, which is added below; later builds empty and
        // refill the same container, so the scroll view keeps a single child.
        if (tabsContainer == null) {
            createTabsContainer();
        } else {
            tabsContainer.removeAllViews();
            needAddContainer = false;
        }

        // Each tab gets whichever shared params shouldExpand selects at this moment.
        for (int i = 0; i < tabViews.length; i++) {
            //根据标示位创建tab_view
            tabsContainer.addView(tabViews[i], i, shouldExpand ? expandedTabLayoutParams : defaultTabLayoutParams);
        }

        if (needAddContainer) {
            addView(tabsContainer);
        }

        //处理tab样式
        updateTabStyles();

        getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutListener(this));

    }

    /**
     * 添加一个tabView,title加position作为tag
     */
    private void addTextTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        // The tag is the title followed by the index, so a tab titled News at index 2 gets the tag
        // News2.
        tab.setTag(title + position);
        addTab(position, tab);
    }

    private void addIconTab(final int position, int iconResId) {

        ImageButton tab = new ImageButton(getContext());
        tab.setImageResource(iconResId);
        addTab(position, tab);
    }

    /**
     * 核心
     * 初始化并且设置view的参数.
     */
    private void addTab(final int position, View tabView, int tabPaddingLeftRight) {
        //保持焦点
        tabView.setFocusable(true);

        //itemonClick
        tabView.setOnClickListener(new TabClickListener(this, position));
        //设置padding
        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
        //添加到数组
        tabViews[position] = tabView;
    }

    /**
     * Fills slot position of tabViews with a focusable, clickable view padded horizontally by the
     * current tabPaddingLeftRight. The tab reaches the screen only when populateTabs adds tabViews
     * to the container.
     */
    private void addTab(final int position, View tabView) {
        addTab(position, tabView, this.tabPaddingLeftRight);
    }

    /**
     * 设置text的大小,颜色,剪切,样式
     */
    private void updateTabStyles() {

        // Before setViewPager, tabCount is 0, so setters called early only store their value, and
        // it is applied when the tabs are built. Background and padding are re-applied on every
        // call.
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundResId);
            v.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            //设置text的大小,颜色,剪切,样式
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextColor(textColor);
                // setAllCaps() is only available from API 14, so the upper case is made manually if we are on a
                // pre-ICS-build
                if (allCaps) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        tab.setAllCaps(true);
                    } else {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }

                //设置选中的文字颜色和加粗
                if (i == selectedPosition) {
                    // Only the tab at selectedPosition gets selectedTextColor and fake bold; the
                    // others keep the textColor set just above.
                    tab.setTextColor(selectedTextColor);
                    tab.getPaint().setFakeBoldText(true);
                }
            }
        }

    }

    /**
     * 分别滑动到指定位置
     */
    final void scrollToChild(int position, int offset) {
        // There is nothing to scroll before tabs exist.
        if (tabCount == 0) {
            return;
        }

        // The target is the tab's left edge plus the in-progress drag offset in pixels, pulled
        // back by scrollOffset. A left of 432, an offset of 108 and a scrollOffset of 156 give
        // 384. Only the first tab at rest skips the pull-back and goes to its own left edge.
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;

        //非起始位置时需要偏移scrollOffset
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        // scrollTo is skipped when the target hasn't moved, since onPageScrolled fires repeatedly
        // during a drag.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            this.scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped in the layout editor, and with no tabs there is nothing to draw.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // draw underline
        rectPaint.setColor(underlineColor);
        // The underline runs along the bottom edge across the whole tab row, not just the visible
        // part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // draw indicator line
        rectPaint.setColor(indicatorColor);

        // default: line below current tab
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // if there is an offset, start interpolating left and right coordinates between current and next tab
        if (positionOffset > 0f && currentPosition < tabCount - 1) {
            // Between pages the line blends linearly toward the next tab. With an offset of 0.25,
            // the current tab at 0 to 216 and the next at 216 to 432, it spans 54 to 270.
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            final float nextTabLeft = nextTab.getLeft();
            final float nextTabRight = nextTab.getRight();
            //按偏移插值左右坐标
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * lineLeft);
            lineRight = (positionOffset * nextTabRight + (1f - positionOffset) * lineRight);
        }

        //设置选中文字为水平居中
        int offsetHorizon;
        View tabView = tabsContainer.getChildAt(currentPosition);

        if (tabView instanceof TextView) {
            TextView tab = (TextView) tabView;
            Paint paint = tab.getPaint();
            String text = tab.getText().toString();
            float textWidth = paint.measureText(text);
            // Insets the line to the text width using an even share of the row rather than the
            // tab's own width. A 1080 px row with five tabs and 60 px of text gives (216 - 60) / 2
            // = 78 on each side.
            offsetHorizon = (int) ((tabsContainer.getWidth() / tabCount - textWidth) / 2);
        }//图标按宽度居中
        else if (tabIconWidths != null && tabIconWidths.length > currentPosition) {
            // Icon tabs are inset the same way by the width reported through IconTabAdapter. The
            // last branch assumes a 24 dp icon.
            int itemWidth = tabsContainer.getWidth() / tabCount;
            offsetHorizon = (itemWidth - tabIconWidths[currentPosition]) / 2;
        } else {
            offsetHorizon = (tabsContainer.getWidth() / tabCount - DensityUtil.dp2px(getContext(), 24)) / 2;
        }
        //绘制指示器
        canvas.drawRect(lineLeft + offsetHorizon, height - indicatorHeight - 1, lineRight - offsetHorizon, height + 1, rectPaint);

        // draw divider
        dividerPaint.setColor(dividerColor);
        // Dividers sit at the right edge of every tab but the last, inset from the top and bottom
        // by dividerPadding.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    //属性设置set系列

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    /**
     * Takes effect on the next scrollToChild; the current scroll position is not moved.
     */
    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // expandSet stops populateTabs from replacing this choice based on the tab count.
        expandSet = true;
        // Without a pager there are no tabs yet; setViewPager builds them with this value.
        if (viewPager != null) {
            populateTabs();
        }
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean getAllCaps() {
        return allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        // The value is only stored; it shows the next time updateTabStyles runs, for example after
        // a text setter or a page change.
        this.allCaps = allCaps;
    }

    /**
     * The size is in pixels and is applied with COMPLEX_UNIT_PX to every built tab.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTabStyles();
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.textColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setSelectedTextColor(int textColor) {
        this.selectedTextColor = textColor;
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public int getTabBackground() {
        return tabBackgroundResId;
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the state produced by onSaveInstanceState. Only the scroll position comes back;
        // selectedPosition is left to the next pager callback.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only currentPosition is persisted; the offset and the selection are rebuilt from pager
        // callbacks.
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Parcelable state that carries currentPosition on top of the scroll view's own state. CREATOR
     * is how the Parcelable contract rebuilds it.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;
        public static final Creator<SavedState> CREATOR = new SavedStateCreator();

        public SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the fields in the order writeToParcel wrote them: the superclass state first, then
         * currentPosition.
         */
        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    //禁止父视图拦截触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every intercepted event asks the parent not to intercept, so a horizontal drag on the
        // strip scrolls the strip instead of being taken by an enclosing scrolling container.
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }


    //从@android:styable 拿text各个属性
    private static final int[] TEXT_ATTRS = new int[]{
            android.R.attr.textSize, android.R.attr.textColor};


    private class PageChangeRelay implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Stores the page and offset that onDraw interpolates from. The strip then scrolls by
            // the same fraction of the current tab's width, so an offset of 0.5 over a 216 px tab
            // scrolls 108 px past that tab's left edge.
            PagerSlidingTab.this.currentPosition = position;
            PagerSlidingTab.this.positionOffset = positionOffset;

            //这里的correct的position
            scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));

            invalidate();

            // An offset and pixel count of zero mean the pager rests exactly on a page, so that
            // page becomes the selected one and the text styles are refreshed.
            if (positionOffset == 0f && positionOffsetPixels == 0) {
                selectedPosition = position;
                updateTabStyles();
            }


            // The external listener is called after the strip has updated itself, with the same
            // arguments.
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            //idle情况下滚动到指定位置
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                // When scrolling stops, the strip snaps to the current item with no partial
                // offset.
                scrollToChild(viewPager.getCurrentItem(), 0);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            updateTabStyles();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

}
