/*
 * Reports fragment page views to the analytics agent, with statsStarted keeping each onPageStart
 * paired with one onPageEnd and empty page names never sent. Fragments that skip page tracking are
 * counted only while their user-visible hint is true; the others are counted on every resume and
 * pause. Visibility hints that arrive before onCreate are held until onResume.
 */
package com.velvelio.bibiji.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreate; until then setUserVisibleHint only stores the flag.
     */
    protected boolean created = false;
    protected boolean visibleToUser = false;
    protected boolean statsStarted = false;

    protected abstract boolean shouldSkipPageTracking();

    protected abstract String getPageName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reduces to "not skipping, or visible". Example: a skipping fragment with hint false
        // resumes without starting stats, and a later setUserVisibleHint(true) starts them.
        if ((shouldSkipPageTracking() && visibleToUser) || !shouldSkipPageTracking()) {
            startPageStat();
        }
    }

    @Override
    public void onPause() {
        if ((shouldSkipPageTracking() && visibleToUser) || !shouldSkipPageTracking()) {
            endPageStat();
        }
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Hints that arrive before onCreate only record the visibility; onResume covers them later.
        if (!created) {
            return;
        }
        if (isVisibleToUser) {
            startPageStat();
        } else {
            endPageStat();
        }
    }

    protected void startPageStat() {
        if (!statsStarted && !TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageStart(getPageName());
            statsStarted = true;
        }
    }

    protected void endPageStat() {
        if (statsStarted && !TextUtils.isEmpty(getPageName())) {
            MobclickAgent.onPageEnd(getPageName());
            statsStarted = false;
        }
    }
}
