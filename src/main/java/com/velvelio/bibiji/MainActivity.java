package com.velvelio.bibiji;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.velvelio.bibiji.UI.SettingFragment;
import com.velvelio.bibiji.UI.video.VideoSdkFragment;
import com.velvelio.bibiji.base.BaseActivity;
import com.velvelio.bibiji.base.MultiTabBaseFragment;

import java.util.Collections;
import java.util.List;

/**
 * Main screen: the app's pages in a pager under the sliding tab strip.
 */
public class MainActivity extends BaseActivity {

    /** The pages, in tab order, and their tab titles. */
    static final Class<?>[] PAGES = {SettingFragment.class, VideoSdkFragment.class};
    /**
     * Must match PAGES in length and order. getPageTitle indexes both arrays with the same
     * position.
     */
    static final int[] TITLES = {R.string.setting_title, R.string.main_tab_video};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a recreation the fragment manager restores the tabs
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new MainTabsFragment()).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Flows that a page starts through this activity, such as share, report back to the pages.
        for (Fragment page : pages()) {
            if (page != null) {
                // Every page gets every result. Each page has to filter by requestCode itself.
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The video page may use the back press itself (leaving full screen) before the activity does.
        for (Fragment page : pages()) {
            // Only a VideoSdkFragment is asked. The first one that returns true consumes the back
            // press.
            if (page instanceof VideoSdkFragment && ((VideoSdkFragment) page).handleBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /** The pager's pages that exist now (entries may be null). */
    private List<Fragment> pages() {
        Fragment tabs = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // getFragments may return null before the tabs fragment has any children.
        List<Fragment> pages = tabs == null ? null : tabs.getChildFragmentManager().getFragments();
        return pages == null ? Collections.<Fragment>emptyList() : pages;
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return true;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    public static class MainTabsFragment extends MultiTabBaseFragment {

        @Override
        protected void initViews() {
            super.initViews();
            setupAdapter();
        }

        @Override
        protected PagerAdapter createAdapter() {
            return new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Built by class name with no arguments. FragmentPagerAdapter calls this only
                    // when it has no page at that position yet.
                    return Fragment.instantiate(getContext(), PAGES[position].getName());
                }

                @Override
                public int getCount() {
                    return PAGES.length;
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    // TITLES is indexed with the same position as PAGES.
                    return getString(TITLES[position]);
                }
            };
        }

        @Override
        protected boolean shouldSkipPageTracking() {
            return true;
        }

        @Override
        protected String getPageName() {
            return null;
        }
    }
}
