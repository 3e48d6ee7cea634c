/*
 * Full-screen activity that plays the video whose URL arrives in the "video_url" extra, handing
 * playback to a VideoPlayerHelper and showing a banner ad. The helper is paused in onPause,
 * resumed through a delayed task in onResume and released in onDestroy. The helper also calls back
 * into showAutoPopAd, which spends a countdown shared by every instance of this activity.
 */
package com.velvelio.bibiji.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.ads.AdLauncher;
import com.velvelio.bibiji.ads.AdPopPolicy;
import com.velvelio.bibiji.base.BaseActivity;
import com.iflytek.voiceads.IFLYAdSize;
import com.iflytek.voiceads.IFLYBannerAd;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayerActivity extends BaseActivity implements VideoPlayerHelper.AdPopCallback {

    /**
     * 打开视频播放界面
     */
    public static void start(Context context, String videoUrl) {
        // The extra key must match the one onCreate reads back.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_url", videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "page_video";
    }

    @Override
    protected boolean shouldSkipPageTracking() {
        return false;
    }

    private ImageView recButton;
    private ImageView backButton;
    private String videoUrl;
    private View shadowView;
    VideoPlayerHelper videoHelper;
    boolean paused;
    IFLYBannerAd bannerAd;
    private ViewGroup bannerContainer;
    private RelativeLayout videoContainer;

    /**
     * 自动弹广告的计数
     */
    private static int adCountdown = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //隐藏状态栏
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The full-screen and no-limits window flags are set before super.onCreate and before the
        // content view is inflated.
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoContainer = (RelativeLayout) findViewById(R.id.video_container);
        initBannerContainer();
        recButton = (ImageView) findViewById(R.id.video_rec);
        backButton = (ImageView) findViewById(R.id.video_back);
        shadowView = findViewById(R.id.shadow_view);
        backButton.setOnClickListener(new BackClickListener(this));
        recButton.setOnClickListener(new RecClickListener(this));
        // A missing extra leaves videoUrl null, and it is passed to the helper unchanged.
        videoUrl = getIntent().getStringExtra("video_url");
        videoHelper = new VideoPlayerHelper();
        videoHelper.setup(this, videoContainer, videoUrl);
        // The callback is registered only after setup, so the helper has no AdPopCallback before
        // this line.
        videoHelper.setAdPopCallback(this);
    }

    private void initBannerContainer() {
        bannerContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        loadBannerAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // Resuming is deferred by 500 ms through a new Handler on the main thread, after paused
        // has been cleared.
        new Handler().postDelayed(new ResumeTask(this), 500);
    }

    @Override
    public void onPause() {
        // The helper is paused first, and paused is set only afterwards, before the superclass
        // call.
        if (videoHelper != null) {
            videoHelper.pause();
        }
        paused = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoHelper != null) {
            videoHelper.release();
        }
    }

    /**
     * 加载广告
     */
    private boolean loadBannerAd() {
        // Any exception while creating the banner is swallowed. bannerAd then stays null, no view
        // is added and the method returns false.
        try {
            bannerAd = IFLYBannerAd.createBannerAd(this, "YOUR_BANNER_AD_UNIT_ID");
        } catch (Exception ex) {
        }
        if (null != bannerAd) {
            // The banner is added to the container, made visible and sized before loadAd starts
            // the request; BannerAdListener receives the result.
            bannerContainer.addView(bannerAd);
            bannerAd.setVisibility(View.VISIBLE);
            bannerAd.setAdSize(IFLYAdSize.BANNER);

            // 广告数据请求回调
            bannerAd.loadAd(new BannerAdListener(this));
            return true;
        }
        return false;
    }

    /**
     * 设置阴影的可见性
     */
    public void setShadowVisibility(int visibility) {
        shadowView.setVisibility(visibility);
    }

    @Override
    public void showAutoPopAd() {
        // adCountdown is static and starts at 3, so it counts across every player opened in the
        // process. canAutoPop decides from its current value, and each ad shown here lowers it by
        // one and is recorded as an analytics event.
        if (AdPopPolicy.canAutoPop(adCountdown)) {
            adCountdown--;
            AdLauncher.showPopAd(this, recButton);
            MobclickAgent.onEvent(this, "ad_auto_pop", "fun_video");
        }
    }
}
