/*
 * Title bar with a left icon, a title and a right icon, built from a layout file. inflateTitleBar
 * inflates it, and onFinishInflate binds the three children. The setters therefore only work on an
 * inflated instance, and they return this so calls can be chained.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.videosdk.R;

/**
 * 标题栏的样式
 * 
 */
public class NewsTitleBar extends LinearLayout {

    private ImageView leftImage;
    private TextView titleView;
    private ImageView rightImage;

    /**
     * Casts the inflated root, so the root element of that layout has to be this class.
     */
    public static NewsTitleBar inflateTitleBar(Context context) {
        return (NewsTitleBar) View.inflate(context, R.layout.videosdk_view_newstitle, null);
    }

    public NewsTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // Children are not bound in the layout editor, so calling the setters there would throw
        // NullPointerException.
        if (!isInEditMode()) {
            bindViews();
        }
        super.onFinishInflate();
    }

    private void bindViews() {
        leftImage = (ImageView) findViewById(R.id.title_leftimage);
        titleView = (TextView) findViewById(R.id.title_titlev);
        rightImage = (ImageView) findViewById(R.id.title_rightimg);
    }

    public NewsTitleBar setLeftImage(Drawable drawable, boolean visible) {
        if (visible) {
            leftImage.setVisibility(View.VISIBLE);
            leftImage.setImageDrawable(drawable);
        } else {
            // GONE removes the left image from the layout; its drawable is left unchanged.
            leftImage.setVisibility(View.GONE);
        }
        return this;
    }

    public NewsTitleBar setLeftClickListener(OnClickListener listener) {
        leftImage.setOnClickListener(listener);
        return this;
    }

    public NewsTitleBar setTitle(String title, boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // Text is set even when hidden, so it is already in place if the title is shown later.
        titleView.setText(title);
        return this;
    }

    public NewsTitleBar setRightImage(Drawable drawable, boolean visible) {
        if (visible) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageDrawable(drawable);
        } else {
            // INVISIBLE keeps the right image's space in the layout, unlike the left image, which
            // is hidden with GONE.
            rightImage.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
