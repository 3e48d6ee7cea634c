/*
 * Gray stroked circle that is revealed from the top as setPullHeight grows. onDraw clips to the
 * first pullHeight rows, so at half the view height only the upper half of the circle shows.
 * Nothing is drawn while pullHeight is 0 or less.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * 随下拉高度逐渐显示的圆形
 */

public class CricleDrawable1 extends View {

    private Paint paint;
    private int strokeWidth;
    /**
     * Number of rows revealed from the top. A repaint is requested only when the value changes.
     */
    private int pullHeight;

    public CricleDrawable1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CricleDrawable1(Context context) {
        super(context);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pullHeight > 0) {
            // At or beyond the view height no clip is applied and the whole circle shows.
            if (pullHeight < getHeight()) {
                canvas.clipRect(0, 0, getWidth(), pullHeight);
            }
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            // The radius uses the smaller of the two half-sides minus twice the stroke width, so
            // the stroke fits inside the view. For example, a 40x60 view with a 1 px stroke gives
            // centre 20,30, halfSide 20 and radius 18.
            int halfSide = centerX;
            if (centerX < centerY) {
                halfSide = centerX;
            } else {
                halfSide = centerY;
            }
            canvas.drawCircle(centerX, centerY, halfSide - strokeWidth * 2, paint);
        }
    }

    public void setPullHeight(int height) {
        if (height != pullHeight) {
            pullHeight = height;
            invalidate();
        }
    }

    private void initPaint() {
        // The 0.5 dp width is also used by onDraw to shrink the radius.
        strokeWidth = DisplayUtils.dip2px(getContext(), 0.5f);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(0xffa5a6a6);

    }
}
