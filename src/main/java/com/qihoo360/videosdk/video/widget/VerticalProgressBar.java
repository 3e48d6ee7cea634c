package com.qihoo360.videosdk.video.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows only the bottom part of its image, proportional to progress/max, so it
 * fills upward.
 */
public class VerticalProgressBar extends ImageView {

    private int max = 100;

    private int progress;

    /**
     * Set again by setProgress, setMax and size changes; empty while the view has no size, so
     * nothing is drawn then.
     */
    private Rect clipRect;

    public VerticalProgressBar(Context context) {
        super(context);
        initRect();
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRect();
    }

    private void initRect() {
        clipRect = new Rect();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        float per = progress * 1.0f / max;
        // Uses the current size. With 30 of 100 on a 200px view, top is 140 and the bottom 60px
        // show. A call before layout yields an empty rect until onSizeChanged sets it again.
        int top = (int) (getHeight() * (1 - per));
        clipRect.set(0, top, getWidth(), getHeight());
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(clipRect);
        super.onDraw(canvas);
        canvas.restore();
    }
}
