/*
 * Base for tabbed screens: it inflates a shared layout with a ViewPager, a tab strip, a tip view
 * and a spacer, styles the strip, and gets the pager adapter from the subclass. onCreateView
 * builds everything through initViews. setupAdapter must run after that, because it uses viewPager
 * and slidingTab, and it links the strip to the pager only when createAdapter returns non-null.
 */
package com.velvelio.bibiji.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.widget.PagerSlidingTab;
import com.velvelio.utils.DisplayUtil;

public abstract class MultiTabBaseFragment extends BaseFragment {

    protected ViewPager viewPager;
    protected PagerSlidingTab slidingTab;
    protected View rootView;
    protected TextView tipView;
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.common_multi_tab_wrapper, null);
        initViews();
        return rootView;
    }

    protected void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        emptyView = rootView.findViewById(R.id.empty_view);
        tipView = (TextView) rootView.findViewById(R.id.tip_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            // On KitKat and later the spacer grows by the status bar height, as in
            // ActivityWrapper, using the activity's base context.
            layoutParams.height += DisplayUtil.getStatusBarHeight(getActivity().getBaseContext());
            emptyView.setLayoutParams(layoutParams);
        }
        initTabs();
    }

    private void initTabs() {
        // Each new view has its own strip, so it is looked up and styled every time.
        slidingTab = (PagerSlidingTab) rootView.findViewById(R.id.tabs);
        // 0 dp converts to 0 px, so no underline shows; the 3 dp indicator becomes 9 px at density
        // 3.0, and the int cast truncates fractions.
        slidingTab.setUnderlineHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
        slidingTab.setIndicatorHeight((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics()));
        styleTabs(slidingTab);
    }

    private void styleTabs(PagerSlidingTab tabs) {
        tabs.setSelectedTextColor(Color.BLACK);
        // Unselected tabs are grey and the selected tab is black.
        tabs.setTextColor(Color.parseColor("#999999"));
    }

    protected void setupAdapter() {
        PagerAdapter adapter = createAdapter();
        if (adapter != null) {
            viewPager.setAdapter(adapter);
            slidingTab.setViewPager(viewPager);
        }
    }

    protected abstract PagerAdapter createAdapter();
}
