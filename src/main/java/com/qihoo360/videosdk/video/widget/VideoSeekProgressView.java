/*
 * A seek overlay for the player that shows a direction icon, the current time, a " / duration"
 * text and a progress bar, all looked up from the inflated children in onFinishInflate.
 * setDurationInfo sets the total text and the bar maximum for a video. updateProgressInfo then
 * moves the bar, replaces the current-time text and marks the icon selected for forward seeks and
 * unselected for backward ones.
 */
package com.qihoo360.videosdk.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.videosdk.R;

public class VideoSeekProgressView extends LinearLayout {
    private ImageView directionLogo;

    private TextView currentTimeText;

    private TextView durationText;

    private ProgressBar progressBar;

    public VideoSeekProgressView(Context context) {
        super(context);
    }

    public VideoSeekProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSeekProgressView(Context context, AttributeSet attrs, int defStyle) {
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
     * Skipped in edit mode, so the setters find null views there. The icon starts unselected.
     */
    private void bindViews() {
        directionLogo = (ImageView) findViewById(R.id.vsp_directionlogov);
        currentTimeText = (TextView) findViewById(R.id.vsp_currenttimev);
        progressBar = (ProgressBar) findViewById(R.id.vsp_progressbar);
        durationText = (TextView) findViewById(R.id.vsp_durationv);

        directionLogo.setSelected(false);
    }

    public void setDurationInfo(String duration, int max) {
        durationText.setText(" / " + duration);
        progressBar.setMax(max);
    }

    public void updateProgressInfo(boolean forward, int progress, String timeText) {
        if (forward) {
            directionLogo.setSelected(true);
        } else {
            directionLogo.setSelected(false);
        }
        progressBar.setProgress(progress);
        currentTimeText.setText(timeText);
    }

    /**
     * Reads the bar itself, so it returns the last updateProgressInfo value as ProgressBar clamped
     * it to 0..max.
     */
    public int getProgress() {
        return progressBar.getProgress();
    }
}
