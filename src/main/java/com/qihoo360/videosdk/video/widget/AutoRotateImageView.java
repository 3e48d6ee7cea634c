/*
 * An ImageView that, while auto-rotation is on, turns its drawing about the view's centre by a
 * further step on each draw and then requests another draw, so it keeps spinning; when rotation is
 * off it draws unrotated. The enable and clockwise switches can come from XML attributes through
 * the two-argument constructor.
 */
package com.qihoo360.videosdk.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo360.videosdk.R;

public class AutoRotateImageView extends ImageView {

    private boolean autoRotateEnable = true;

    /**
     * Degrees per drawn frame, not per second; because draw itself calls invalidate, at 60 frames
     * a second this comes to 600 degrees a second.
     */
    private float rotateSpeed = 10;

    private boolean rotateClockwise = true;

    private float rotateAngle;

    public AutoRotateImageView(Context context) {
        super(context);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoRotate);
        autoRotateEnable = array.getBoolean(R.styleable.AutoRotate_newssdk_autoRotateEnable, autoRotateEnable);
        rotateClockwise = array.getBoolean(R.styleable.AutoRotate_newssdk_rotate_CW, rotateClockwise);
        array.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (autoRotateEnable) {
            if (rotateClockwise) {
                rotateAngle = rotateAngle + rotateSpeed;
            } else {
                rotateAngle = rotateAngle - rotateSpeed;
            }
            canvas.rotate(rotateAngle, getWidth() / 2, getHeight() / 2);
            invalidate();
        } else {
            canvas.rotate(0, getWidth() / 2, getHeight() / 2);
        }
        super.draw(canvas);
    }
}
