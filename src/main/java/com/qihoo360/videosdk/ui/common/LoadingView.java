/*
 * Loading indicator. It draws a background image centred in the view and, while loading, a
 * scan-light image sliding to the right, cut to the background's shape by SRC_IN in an off-screen
 * layer. Each onDraw in the loading state moves the light about 1 dp and calls invalidate, so the
 * animation runs frame by frame until stopLoading. onLayout positions both images, and touches are
 * never consumed.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * 带扫描光动画的加载view
 * 
 *
 */
public class LoadingView extends View {
    /**
     * 扫描光图片
     */
    private Bitmap scanBitmap;
    /**
     * 播放动画的背景图
     */
    private Bitmap backgroundBitmap;

    /**
     * Shared paint; its xfermode is set only around the scan-light draw.
     */
    private Paint paint;

    private PorterDuffXfermode xfermode;
    /**
     * 是否正在播放动画
     */
    private boolean loading;
    /**
     * 扫描光的起始x轴坐标
     */
    private int scanX;
    /**
     * 扫描光的起始y轴坐标
     */
    private int scanY;

    /**
     * 背景图的起始x轴坐标
     */
    private int backgroundX;
    /**
     * 背景图的起始y轴坐标
     */
    private int backgroundY;

    /**
     * 扫描光累计右移的偏移量
     */
    private int scanOffset;
    /**
     * 扫描光每次刷新右移的距离,约1dp
     */
    private int scanStep;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both bitmaps are decoded once, here. No other constructor exists, so the view must be
        // created with attributes, for example from XML.
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videosdk_listview_loading_bg);
        scanBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videosdk_listview_scan);
        paint = new Paint();
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        // Density rounded to whole pixels per frame: 1.5 gives 2 and 3.0 gives 3.
        scanStep = (int) (getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the background image in the view.
        backgroundX = (right - left - backgroundBitmap.getWidth()) / 2;
        backgroundY = (bottom - top - backgroundBitmap.getHeight()) / 2;
        // Aligns the scan image's right edge with the background's right edge. For example,
        // background 100 px at x 50 with a 140 px scan gives scanX 10, and 10 + 140 = 50 + 100.
        scanX = backgroundX - (scanBitmap.getWidth() - backgroundBitmap.getWidth());
        scanY = (bottom - top - scanBitmap.getHeight()) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, paint);
        if (loading) {
            // A separate layer is needed so SRC_IN sees only the background drawn into this layer,
            // not whatever is already on the view canvas.
            int saveLayer = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), paint, Canvas.MATRIX_SAVE_FLAG
                    | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                    | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            // Drawn again inside the layer as the mask. The earlier draw is what shows when not
            // loading.
            canvas.drawBitmap(backgroundBitmap, backgroundX, backgroundY, paint);

            paint.setXfermode(xfermode);
            canvas.drawBitmap(scanBitmap, scanX + scanOffset, scanY, paint);
            paint.setXfermode(null);
            canvas.restoreToCount(saveLayer);
            //扫描光越出 背景图50之后重置起始位置
            if (scanOffset > backgroundBitmap.getWidth() + DisplayUtils.dip2px(getContext(), 50.0f)) {
                scanOffset = 0;
            } else {
                scanOffset += scanStep;
            }
            // Schedules the next frame. The loop ends only when loading is false at the next draw.
            invalidate();
        }
    }

    public void startLoading() {
        if (!loading) {
            loading = true;
            // Starts the frame loop; a call while already loading does nothing.
            invalidate();
        }
    }

    public void stopLoading() {
        loading = false;
        // No invalidate here. The next onDraw sees loading false, draws only the background and
        // schedules no further frame.
        scanOffset = 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns false, so touch events go to the parent instead of being consumed here.
        return false;
    }
}
