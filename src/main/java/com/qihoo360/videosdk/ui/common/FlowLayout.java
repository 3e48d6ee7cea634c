/*
 * onMeasure measures every child at the row height and counts the rows through place without
 * positioning anything. onLayout then runs the same place pass to position the children, so both
 * passes wrap at the same points. Children beyond maxLines get an empty rectangle.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * Lays children out left to right in rows of itemHeight, wrapping at the width, up to maxLines
 * rows; sizes are in dp. Subclasses set them in initParams, which runs from this constructor.
 */
public class FlowLayout extends ViewGroup {

    protected Context context;
    protected int itemHeight;
    protected int maxLines;
    protected int itemSpacing;
    protected int lineSpacing;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initParams();
    }

    protected void initParams() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child gets exactly the row height and at most the full width.
        int height = MeasureSpec.makeMeasureSpec(DisplayUtils.dip2px(context, itemHeight), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), height);
        }
        int lines = place(width, false);
        // The height is the rows times the row height, plus the gaps between rows; at density 2,
        // two rows of 30 dp with 8 dp line spacing give 2*60 + 16 = 136 px.
        setMeasuredDimension(width, lines == 0 ? 0
                : lines * DisplayUtils.dip2px(context, itemHeight) + (lines - 1) * DisplayUtils.dip2px(context, lineSpacing));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l, true);
    }

    // puts the children in rows; returns the number of rows used
    private int place(int width, boolean layout) {
        int x = 0, line = 0;
        int h = DisplayUtils.dip2px(context, itemHeight), gap = DisplayUtils.dip2px(context, itemSpacing);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // A row wraps only when it already holds something, so a child wider than the row
            // takes a row of its own instead of leaving an empty row before it.
            if (x > 0 && x + w > width) {
                x = 0;
                line++;
            }
            if (line >= maxLines) {
                // Overflowing children get an empty rectangle and do not advance x.
                child.layout(0, 0, 0, 0);
                continue;
            }
            if (layout) {
                int y = line * (h + DisplayUtils.dip2px(context, lineSpacing));
                child.layout(x, y, x + w, y + h);
            }
            x += w + gap;
        }
        // line counts from 0, hence the +1; the cap is needed because overflowing wraps push line
        // past maxLines.
        return getChildCount() == 0 ? 0 : Math.min(line + 1, maxLines);
    }
}
