// Stand-in for the iFlytek ad SDK's controls over a video ad: a loading spinner, then the ad text
// with the "广告" flag and a progress bar. Options the stand-in has no control for are ignored.
package com.iflytek.voiceads.videoad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.voiceads.listener.AdListenerHolder;

public class VideoAdViewController extends FrameLayout {
    private final ProgressBar loading;
    private final LinearLayout content;
    private final TextView adText;
    private final TextView flag;
    private final ProgressBar progress;

    public VideoAdViewController(Context context, AdListenerHolder holder) {
        super(context);
        loading = new ProgressBar(context);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        adText = new TextView(context);
        adText.setTextColor(Color.WHITE);
        flag = new TextView(context);
        flag.setText("广告");
        flag.setTextColor(Color.WHITE);
        flag.setBackgroundColor(0x99000000);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        content.addView(flag);
        content.addView(adText);
        content.addView(progress);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        reset();
    }

    public void setLoadingVisibility(int visibility) {
        loading.setVisibility(visibility);
    }

    public void setContentVisibility(int visibility) {
        content.setVisibility(visibility);
    }

    public void reset() {
        progress.setProgress(0);
        loading.setVisibility(View.VISIBLE);
        content.setVisibility(View.GONE);
    }

    public void setState(int visibility) {
        setVisibility(visibility);
    }

    public void updateProgress(int current, int total) {
        progress.setMax(Math.max(total, 0));
        progress.setProgress(current);
    }

    public void setCustomView(View view) {
        addView(view);
    }

    public void setAdText(String text) {
        adText.setText(text);
    }

    public void showFlag(boolean show) {
        flag.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setProgressVisible(boolean show) {
        progress.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setOption(boolean isFull) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setAudio(boolean open) {
    }

    public void release() {
        removeAllViews();
    }
}
