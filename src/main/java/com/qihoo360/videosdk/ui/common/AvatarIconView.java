/*
 * Shows an image cropped to a circle with a stroked ring on top. setImageBitmap draws the source
 * into the reusable off-screen circleBitmap through maskCanvas in three steps: a filled circle as
 * a mask, the scaled source with SRC_IN so only pixels inside the circle survive, then the ring.
 * The result is handed to ImageView. The size comes from the measured size, or from defaultSize
 * when the view is not measured yet, so setDefaultMeasurement must be called before setting a
 * bitmap on an unmeasured view. imageSource and forceRedraw decide whether an incoming bitmap is
 * rendered again.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * 专供给头像使用的view
 *
 */
public class AvatarIconView extends ImageView {

    /**
     * Render target reused across calls. drawCircleBitmap allocates it only while it is null, so
     * its size stays the one from the first render until clearCache drops it.
     */
    private Bitmap circleBitmap;
    /**
     * Turns on anti-aliasing and bitmap filtering. It is set on maskCanvas, and onDraw applies it
     * to the view canvas only for the duration of the draw.
     */
    private final PaintFlagsDrawFilter drawFilter;
    private final Rect destRect;
    private final Rect srcRect;
    private final Paint circlePaint;
    private final Paint borderPaint;
    /**
     * Side length used while the measured size is 0. If this is also 0, drawCircleBitmap draws
     * nothing.
     */
    private int defaultSize;
    /**
     * Last source that was rendered. It is compared by reference, so setting the same Bitmap
     * object again does not render it again.
     */
    private Object imageSource;
    private int borderSize;
    /**
     * Canvas that draws into circleBitmap. It is also the lock held for the whole of
     * drawCircleBitmap.
     */
    private final Canvas maskCanvas;
    /**
     * Set by setImageResource so that the next setImageBitmap renders even when given the same
     * object as imageSource.
     */
    private boolean forceRedraw;

    public AvatarIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.destRect = new Rect();
        this.srcRect = new Rect();
        this.circlePaint = new Paint();
        this.maskCanvas = new Canvas();
        this.borderPaint = new Paint();
        initPaints();
    }

    public AvatarIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.destRect = new Rect();
        this.srcRect = new Rect();
        this.circlePaint = new Paint();
        this.maskCanvas = new Canvas();
        this.borderPaint = new Paint();
        initPaints();
    }

    public AvatarIconView(Context context) {
        super(context);
        this.drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        this.destRect = new Rect();
        this.srcRect = new Rect();
        this.circlePaint = new Paint();
        this.maskCanvas = new Canvas();
        this.borderPaint = new Paint();
        initPaints();
    }

    /**
     * 设置这个view的默认宽高
     * 
     * @param size 边长
     */
    public void setDefaultMeasurement(int size) {
        // Only read at the next render; setting it does not request a new layout.
        this.defaultSize = size;
    }

    public void setBorderSize(int borderSize) {
        // The width also insets the ring by half of it, so the stroke stays inside the bitmap. For
        // example, border 8 px on an 80 px view gives a ring rect of 4..76.
        this.borderSize = borderSize;
        this.borderPaint.setStrokeWidth(this.borderSize);
    }

    private void initPaints() {
        this.maskCanvas.setDrawFilter(this.drawFilter);
        this.circlePaint.setDither(true);
        this.circlePaint.setFilterBitmap(true);
        this.circlePaint.setAntiAlias(true);
        this.borderPaint.setColor(Color.WHITE);
        this.borderPaint.setDither(true);
        this.borderPaint.setFilterBitmap(true);
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // Default stroke of 4 dp. The borderSize field stays 0 until setBorderSize is called, so
        // the ring rect is not inset for this default width.
        this.borderPaint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 4.0f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Keeps the caller's filter and puts it back after drawing, so the anti-alias filter does
        // not carry over to whatever the parent draws next on the same canvas.
        final DrawFilter filter = canvas.getDrawFilter();
        canvas.setDrawFilter(this.drawFilter);
        super.onDraw(canvas);
        canvas.setDrawFilter(filter);
    }

    @Override
    public void setImageBitmap(Bitmap sourceBitmap) {
        // Renders when nothing has been rendered yet, when a different Bitmap object arrives, or
        // after setImageResource.
        if (this.imageSource == null || this.imageSource != sourceBitmap || forceRedraw) {
            forceRedraw = false;
            // An invalid source (null, recycled, zero width or height) skips rendering. If
            // circleBitmap still holds an earlier result, that result is shown again.
            if (isValidBitmap(sourceBitmap)) {
                drawCircleBitmap(getContext(), sourceBitmap);
            }
            // If no size was known or allocation failed, nothing is shown and imageSource is left
            // unchanged, so a later call with the same bitmap tries again.
            if (isValidBitmap(circleBitmap)) {
                imageSource = sourceBitmap;
                super.setImageBitmap(circleBitmap);
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        // After a resource image, the next bitmap must replace it even if it is the very object
        // already recorded in imageSource.
        forceRedraw = true;
    }

    public void clearCache() {
        // Drops the reference only. The next render allocates a new bitmap at the size current at
        // that time.
        circleBitmap = null;
    }

    private boolean isValidBitmap(Bitmap inputBitmap) {
        return (inputBitmap != null && !inputBitmap.isRecycled() && inputBitmap.getWidth() > 0 && inputBitmap
                .getHeight() > 0);
    }

    private void drawCircleBitmap(Context context, Bitmap inputBitmap) {
        synchronized (this.maskCanvas) {
            int viewSourceWidth = getMeasuredWidth();
            int viewSourceHeight = getMeasuredHeight();

            // The measured size is 0 before the first layout, so defaultSize is used for both
            // sides.
            if (viewSourceWidth <= 0 || viewSourceHeight <= 0) {
                viewSourceHeight = viewSourceWidth = defaultSize;
            }

            final int viewWidth = (viewSourceWidth > 0 && viewSourceHeight > 0) ? viewSourceWidth : defaultSize;
            final int viewHeight = (viewSourceWidth > 0 && viewSourceHeight > 0) ? viewSourceHeight : defaultSize;

            // Reached only when defaultSize is 0 as well.
            if (viewWidth <= 0 || viewHeight <= 0) {
                return;
            }
            this.destRect.set(0, 0, viewWidth, viewHeight);
            // The whole source maps onto the whole square target, so a non-square source is
            // stretched: 200x100 drawn into 80x80 squeezes the width more than the height.
            this.srcRect.set(0, 0, inputBitmap.getWidth(), inputBitmap.getHeight());
            if (this.circleBitmap == null) {
                this.circleBitmap = obtainBitmap(viewWidth, viewHeight);
            }
            if (this.circleBitmap != null) {
                this.maskCanvas.setBitmap(this.circleBitmap);
                // Draws the mask. The centre uses half the width for both coordinates and the
                // radius is 2 px less than half the width, so width 80 gives centre 40,40 and
                // radius 38.
                this.maskCanvas.drawCircle(viewWidth / 2, viewWidth / 2, viewWidth / 2 - 2, this.circlePaint);
                // SRC_IN keeps source pixels only where the mask circle already has alpha, which
                // crops the image to the circle.
                this.circlePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                this.maskCanvas.drawBitmap(inputBitmap, srcRect, this.destRect, this.circlePaint);
                // Cleared because circlePaint is shared; otherwise the next render's mask circle
                // would also be drawn with SRC_IN.
                this.circlePaint.setXfermode(null);
                // A stroke is centred on its path, so half its width is the inset that keeps the
                // stroke inside the bitmap.
                float leftTopOffset = this.borderSize / 2f;
                this.maskCanvas.drawArc(
                        new RectF(leftTopOffset, leftTopOffset, viewWidth - leftTopOffset, viewHeight - leftTopOffset), 0, 360,
                        false, this.borderPaint);
            }
        }
    }

    private Bitmap obtainBitmap(int width, int height) {
        if (this.circleBitmap != null) {
            // Same size: the bitmap is cleared to transparent and reused instead of being
            // allocated again.
            if (this.circleBitmap.getWidth() == width && this.circleBitmap.getHeight() == height) {
                this.circleBitmap.eraseColor(Color.TRANSPARENT);
            } else {
                // Wrong size: the old pixels are freed before a new bitmap is allocated.
                if (!this.circleBitmap.isRecycled()) {
                    this.circleBitmap.recycle();
                }
                this.circleBitmap = createBitmapSafely(width, height, Bitmap.Config.ARGB_8888);
            }
        } else {
            this.circleBitmap = createBitmapSafely(width, height, Bitmap.Config.ARGB_8888);
        }

        return this.circleBitmap;
    }

    /**
     * Allocates once. On OutOfMemoryError it requests a GC and retries once, and returns null if
     * the retry also fails; callers check for null.
     */
    private Bitmap createBitmapSafely(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            System.gc();
            try {
                return Bitmap.createBitmap(width, height, config);
            } catch (OutOfMemoryError t) {
                t.printStackTrace();
                return null;
            }
        }
    }
}
