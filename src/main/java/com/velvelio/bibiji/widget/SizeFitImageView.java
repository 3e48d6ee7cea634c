/*
 * ImageView whose height follows its width. The width comes from the parent's measure spec, and
 * the height is that width times aspectRatio, ignoring both the height spec and the drawable's
 * size.
 */
package com.velvelio.bibiji.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SizeFitImageView extends ImageView {
    private float aspectRatio = 1;//长宽比
    private int width;

    public SizeFitImageView(Context context) {
        super(context);
    }

    public SizeFitImageView(Context context, AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
    }

    public SizeFitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 根据比例以及已经拿到的View的宽度，计算出高度
     *
     */
    private int computeHeight() {
        // A width of 400 with a ratio of 0.75 gives a height of 300; the cast truncates any
        // fraction.
        return (int) (width * aspectRatio);
    }

    //设置size
    public void setRadiowh(float aspectRatio) {
        // Only stores the ratio. No relayout is requested, so the new ratio applies at the next
        // measure.
        this.aspectRatio = aspectRatio;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = resolveWidth(MeasureSpec.getMode(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        setMeasuredDimension(width, computeHeight());
    }

    /**
     * MeasureSpec::EXACTLY和MeasureSpec::AT_MOST模式下，返回size值，
     * <p/>
     * 其他模式下返回0
     */
    protected int resolveWidth(int mode, int size) {
        int result = 0;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;

            case MeasureSpec.UNSPECIFIED:
                // With no width limit the result stays 0, so the view measures as 0 by 0.
                break;

            case MeasureSpec.AT_MOST:
                // 包裹内容情况下使用，在这里等于MeasureSpec体现的值。
                result = size;
                break;
        }
        return result;
    }


}
