/*
 * A LinearLayout that shows a volume fraction from 0 to 1 on its child VerticalProgressBar with id
 * volume_progress, which is scaled to a 0–100 range.
 */
package com.qihoo360.videosdk.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qihoo360.videosdk.R;

public class ValumeProgressView extends LinearLayout {
    private VerticalProgressBar volumeBar;

    private float progressPer;

    public ValumeProgressView(Context context) {
        super(context);
    }

    public ValumeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValumeProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        if (!isInEditMode()) {
            bindViews();
        }
        super.onFinishInflate();
    }

    /**
     * Must run before setProgressPer, which uses volumeBar. onFinishInflate calls it outside edit
     * mode.
     */
    public void bindViews() {
        volumeBar = (VerticalProgressBar) findViewById(R.id.volume_progress);
        volumeBar.setMax(100);
    }

    /**
     * Values outside 0..1 are ignored and keep the old fraction. For example, 0.37 sets progress
     * 37, and 0.999 is truncated to 99.
     */
    public void setProgressPer(float per) {
        if (per >= 0 && per <= 1) {
            progressPer = per;
            volumeBar.setProgress((int) (volumeBar.getMax() * per));
        }
    }

    public float getProgressPer() {
        return progressPer;
    }
}
