/*
 * Channel tab item that inflates a layout holding a ColorTextView and a red-dot ImageView. Text,
 * color, highlight and theme calls are passed straight to the text view. It also keeps the red-dot
 * state and the ChannelInfo this tab stands for. Its own onDraw invalidates the text view so
 * highlight changes get painted.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.data.news.model.channel.ChannelInfo;
import com.qihoo360.videosdk.utils.DisplayUtils;

/**
 * 带小红点的ColorTextView
 *
 */
public class ColorTextRedDotView extends RelativeLayout {
    private ColorTextView textView;
    private ImageView redDotView;
    /**
     * Mirrors the dot view's visibility so callers can query it without inspecting the view.
     */
    private boolean redDotVisible;
    private ChannelInfo channel;

    public ColorTextRedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorTextRedDotView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflates with this view as the parent, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.videosdk_layout_textview_image, this);
        int paddingLeft = DisplayUtils.dip2px(getContext(), 16.3f);
        int paddingRight = DisplayUtils.dip2px(getContext(), 5.0f);
        // Only horizontal padding is set: 16.3 dp on the left and 5 dp on the right.
        setPadding(paddingLeft, 0, paddingRight, 0);
        textView = (ColorTextView) findViewById(R.id.ctv_scroll_title);
        redDotView = (ImageView) findViewById(R.id.iv_scroll_title_reddot);
    }

    public void setRedDotVisible(boolean visible) {
        if (visible) {
            redDotVisible = true;
            redDotView.setVisibility(VISIBLE);
        } else {
            redDotVisible = false;
            // GONE rather than INVISIBLE, so a hidden dot takes no space next to the text.
            redDotView.setVisibility(GONE);
        }
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public boolean isRedDotVisible() {
        return redDotVisible;
    }

    public void setHighlightRange(int startX, int endX) {
        textView.setHighlightRange(startX, endX);
    }

    public void setShowText(String text) {
        textView.setShowText(text);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setChannel(ChannelInfo channel) {
        this.channel = channel;
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every redraw of this layout also asks the text view to redraw, so a new range from
        // setHighlightRange is painted without the caller invalidating the child.
        textView.invalidate();
    }

    public void setTheme(int resId){
        textView.setTheme(resId);
    }
}
