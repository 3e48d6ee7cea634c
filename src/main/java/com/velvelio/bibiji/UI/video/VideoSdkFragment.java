/*
 * Hosts an embedded video portal view inside this fragment. initViews makes a top spacer taller by
 * the status bar height so the content clears a see-through status bar. onViewCreated replaces any
 * earlier portal, adds the new one to contentLayout, and starts it with a fixed bundle of scene
 * and channel arguments. Pause, resume and destroy are forwarded to the portal, and
 * handleBackPressed lets the host ask it to consume a back press. These methods use portalView
 * directly, so onViewCreated must have run first.
 */
package com.velvelio.bibiji.UI.video;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.BaseFragment;
import com.velvelio.utils.DisplayUtil;
import com.qihoo360.videosdk.export.support.NewsExportArgsUtil;
import com.qihoo360.videosdk.exportui.VideoEmbedPortalView;

public class VideoSdkFragment extends BaseFragment {
    protected View rootView;
    private View emptyView; // 沉浸式
    private FrameLayout contentLayout;
    private VideoEmbedPortalView portalView;

    @Override
    protected String getPageName() {
        return "page_video_list";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.page_video_list, null);
        initViews();
        return rootView;
    }

    protected void initViews(){
        emptyView = rootView.findViewById(R.id.empty_view);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.content_layout);
        // From KitKat on, the spacer grows by the status bar height; for example, a 48 px spacer
        // with a 72 px bar becomes 120 px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)emptyView.getLayoutParams();
            // The sum does not build up over recreations, because each onCreateView inflates a
            // fresh view with fresh layout params.
            lp.height += DisplayUtil.getStatusBarHeight(getActivity().getBaseContext());
            emptyView.setLayoutParams(lp);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A recreated view replaces the portal, so the previous one is destroyed first.
        if (portalView != null) {
            portalView.callOnDestroy();
        }
        portalView = new VideoEmbedPortalView(getContext());

        // Clearing the container first keeps exactly one portal view in it.
        contentLayout.removeAllViews();
        contentLayout.addView(portalView);
        // Focus is given, the start arguments are handed over, and only then is the portal's
        // create step called.
        portalView.callOnFocus(true);
        Bundle param = new Bundle();
        param.putBoolean(NewsExportArgsUtil.KEY_ENABLE_INVIEW_SEARCHBAR, true);
        // The scene, subscene and refer values are passed to the portal as given; the channel is
        // set to "video".
        param.putInt(NewsExportArgsUtil.KEY_SCENE, 8001);
        param.putInt(NewsExportArgsUtil.KEY_SUBSCENE, 2);
        param.putInt(NewsExportArgsUtil.KEY_REFER_SCENE, 0);
        param.putInt(NewsExportArgsUtil.KEY_REFER_SUBSCENE, 0);
        param.putString(NewsExportArgsUtil.KEY_CHANNEL, "video");
        portalView.manualStart(param);
        portalView.callOnCreate();
    }

    @Override
    public void onDestroy() {
        portalView.callOnDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        portalView.callOnPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        portalView.callOnResume();
        super.onResume();
    }

    public boolean handleBackPressed(){
        // Returns whatever the portal reports for the back press.
        return portalView.callOnBackPressed();
    }
}
