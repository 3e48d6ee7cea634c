/*
 * Gives subclasses a shared screen shell: a root layout with a spacer view, a toolbar showing
 * getScreenTitle with a back button, and a content area filled by the fragment from
 * createContentFragment. onCreate builds the layout first and then adds the fragment, but only on
 * a fresh start. Page tracking is switched off at the activity level.
 */
package com.velvelio.bibiji.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvelio.bibiji.R;
import com.velvelio.utils.DisplayUtil;

public abstract class ActivityWrapper extends BaseActivity {

    private RelativeLayout toolbar;
    private ImageView backButton;
    private TextView titleView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRootLayout();
        // Runs after the layout exists so the fragment has its container view. A recreated screen
        // gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            addContentFragment();
        }
    }

    protected void initRootLayout() {
        setContentView(R.layout.common_activity_wrapper_root);
        emptyView = findViewById(R.id.empty_view);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyView.getLayoutParams();
            // On KitKat and later, BaseActivity makes the status bar translucent, so the spacer
            // grows by the status bar height to make room for it.
            layoutParams.height += DisplayUtil.getStatusBarHeight(this);
            emptyView.setLayoutParams(layoutParams);
        }
        initToolbar();
    }

    protected abstract String getScreenTitle();

    private void initToolbar() {
        toolbar = (RelativeLayout) findViewById(R.id.common_toolbar);
        backButton = (ImageView) toolbar.findViewById(R.id.common_back);
        titleView = (TextView) toolbar.findViewById(R.id.common_title);
        // Called from onCreate through super, before a subclass's own onCreate code runs, so
        // getScreenTitle must not rely on fields set there.
        titleView.setText(getScreenTitle());
        backButton.setOnClickListener(new BackClickListener(this));
    }

    protected abstract Fragment createContentFragment();

    private void addContentFragment() {
        Fragment contentFragment = createContentFragment();
        // A null fragment leaves the content area empty; commit schedules the add on the main
        // thread rather than running it at once.
        if (contentFragment != null) {
            getSupportFragmentManager().beginTransaction().add(R.id.common_content_layout, contentFragment).commit();
        }
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        // True makes BaseActivity skip onPageStart and onPageEnd, so the null page name below is
        // never reported.
        return true;
    }

    @Override
    protected String getPageName() {
        return null;
    }
}
