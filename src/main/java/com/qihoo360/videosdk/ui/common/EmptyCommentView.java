/*
 * Placeholder for an empty comment list: a FrameLayout holding one vertical container, centred
 * horizontally at the top, with a 200 dp wide tip text. The click listener attaches to the
 * container only, so only the area around the text responds. Both setters return this so they can
 * be chained.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.utils.DisplayUtils;

public class EmptyCommentView extends FrameLayout {
    private LinearLayout container;
    private TextView tipsView;

    public EmptyCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmptyCommentView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        container = new LinearLayout(getContext());
        // Wrap content keeps the container, and so the clickable area, the size of the text.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(container);

        tipsView = new TextView(getContext());
        tipsView.setText(getResources().getString(R.string.tips_nocomment));
        tipsView.setGravity(Gravity.CENTER);
        // Fixed 200 dp width, so longer tips wrap onto several lines.
        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 200f),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tipsView.setLayoutParams(linLp);
        tipsView.setTextColor(getResources().getColor(R.color.net_error_text));
        // The float overload of setTextSize takes sp.
        tipsView.setTextSize(14);
        container.addView(tipsView);
    }

    public EmptyCommentView setContainerClickListener(OnClickListener listener) {
        container.setOnClickListener(listener);
        return this;
    }

    public EmptyCommentView setContainerGravity(int gravity) {
        // Inside this FrameLayout subclass, LayoutParams means FrameLayout.LayoutParams, which is
        // the type initView assigned, so the cast holds. Gravity only moves the container within
        // this frame.
        LayoutParams lparams = (LayoutParams) container.getLayoutParams();
        lparams.gravity = gravity;
        container.setLayoutParams(lparams);
        return this;
    }
}
