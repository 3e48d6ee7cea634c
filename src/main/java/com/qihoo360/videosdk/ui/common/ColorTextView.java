/*
 * Channel title that draws showText twice. The first pass draws the whole text in the normal
 * color. The second pass is clipped to the highlight band, draws in the select color, and adds a
 * rounded underline. Callers supply the text through setShowText and the band through
 * setHighlightRange; onDraw sets the band's bottom. setTheme replaces both colors from a typed
 * array resource.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * 频道标题文字，高亮区域内以选中色绘制并带下划线
 *
 */
public class ColorTextView extends TextView {
    /**
     * Band in view coordinates that receives the select color. Left and right come from
     * setHighlightRange, top is 0, and bottom is reset to the measured height on each draw.
     */
    private Rect highlightRect;
    private Paint textPaint;
    private Paint normalPaint;
    /**
     * Holds a color resource id until initView resolves it. After setTheme it holds a color value
     * instead.
     */
    private int selectColor = R.color.common_font_color_5;
    private int normalColor = 0xff2c2c2c;
    private String showText;
    private int titleTextSizeRes = R.dimen.news_portal_title_bar_text;
    /**
     * In dp until initView converts it to px.
     */
    private int underlineHeight = 3;
    /**
     * Amount by which the underline is shortened on each side; in dp until converted.
     */
    private int horizontalPadding = 5;

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorTextView(Context context) {
        super(context);
        initView();
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Converted in place, so initView must run only once per instance; each constructor calls
        // it exactly once.
        underlineHeight = DisplayUtils.dip2px(getContext(), underlineHeight);
        horizontalPadding = DisplayUtils.dip2px(getContext(), horizontalPadding);
        highlightRect = new Rect();
        textPaint = new Paint();
        textPaint.setTextSize(getResources().getDimension(titleTextSizeRes));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(selectColor));
        // The copy shares text size, style and anti-aliasing with textPaint, so the two passes
        // differ only in color.
        normalPaint = new Paint(textPaint);
        normalPaint.setColor(normalColor);
    }

    /**
     * Only the horizontal extent is set here; bottom is filled in by onDraw.
     */
    public void setHighlightRange(int startX, int endX) {
        highlightRect.left = startX;
        highlightRect.top = 0;
        highlightRect.right = endX;
    }

    public void setShowText(String text) {
        showText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        highlightRect.bottom = getMeasuredHeight();
        // First pass draws the full text in the normal color, so any text outside the band stays
        // normal.
        canvas.drawText(showText, getPaddingLeft(), getBaseline() + getPaddingTop(), normalPaint);
        canvas.save();
        // The clip limits both the colored text and the underline to the band; restore removes it
        // again.
        canvas.clipRect(highlightRect);
        canvas.drawText(showText, getPaddingLeft(), getBaseline() + getPaddingTop(), textPaint);
        float width = textPaint.measureText(showText);
        // The underline starts from the band's left edge, not the text's, and spans the text width
        // minus both insets. For example, band left 0, padding 10, inset 5 px and text width 60 px
        // give an underline from 15 to 65.
        float left = highlightRect.left + getPaddingLeft() + horizontalPadding;
        float right = highlightRect.left + getPaddingLeft() + width - horizontalPadding;
        // Rect is underlineHeight tall and ends 1 px above the bottom. A corner radius equal to
        // its height fully rounds both ends.
        RectF rectF = new RectF(left, highlightRect.bottom - underlineHeight - 1, right, highlightRect.bottom - 1);
        canvas.drawRoundRect(rectF, rectF.height(), rectF.height(), textPaint);
        canvas.restore();
    }

    public void setTheme(int resId) {
        TypedArray array = null;
        // -1 means no theme. A failed lookup leaves array null, and both colors stay as they were.
        if (resId != -1) {
            try {
                array = getContext().getResources().obtainTypedArray(resId);
            } catch (Exception e) {
            }
            if (array != null) {
                // Each color falls back to its default when the attribute is missing from the
                // array.
                normalColor = array.getColor(R.styleable.NewsSDKTheme_newssdk_title_font_normal_color, 0xff2c2c2c);
                selectColor = array.getColor(R.styleable.NewsSDKTheme_newssdk_title_font_select_color, 0xff29a600);
                textPaint.setColor(selectColor);
                normalPaint.setColor(normalColor);
                array.recycle();
            }
        }
    }
}
