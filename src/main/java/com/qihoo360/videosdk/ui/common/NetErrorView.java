/*
 * Network error placeholder: an icon, a message and a retry TextView styled as a button, stacked
 * in a container centred horizontally at the top. The click listener attaches only to the retry
 * text. setStyle switches the retry colors between a drawer variant and a normal one, and the
 * other setters return this for chaining.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.utils.DisplayUtils;

public class NetErrorView extends FrameLayout {
    private LinearLayout container;
    private ImageView icon;
    private TextView messageView;
    private TextView retryButton;

    public NetErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetErrorView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        container = new LinearLayout(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        container.setLayoutParams(lp);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(container);

        icon = new ImageView(getContext());
        icon.setImageResource(R.drawable.videosdk_neterror);
        LinearLayout.LayoutParams imgLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 18 dp gap between the icon and the message.
        imgLp.bottomMargin = (DisplayUtils.dip2px(getContext(), 18f));
        icon.setLayoutParams(imgLp);
        container.addView(icon);

        messageView = new TextView(getContext());
        messageView.setText(getResources().getString(R.string.tips_net_error));
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(getResources().getColor(R.color.net_error_text));
        messageView.setTextSize(14);
        container.addView(messageView);

        retryButton = new TextView(getContext());
        retryButton.setGravity(Gravity.CENTER);
        retryButton.setText(R.string.tips_retry);
        // Retry area is a fixed 79x35 dp, with 30 dp above and 20 dp below.
        LinearLayout.LayoutParams linLp = new LinearLayout.LayoutParams(DisplayUtils.dip2px(getContext(), 79f),
                DisplayUtils.dip2px(getContext(), 35f));
        linLp.topMargin = DisplayUtils.dip2px(getContext(), 30f);
        linLp.bottomMargin = DisplayUtils.dip2px(getContext(), 20f);
        retryButton.setTextSize(14);
        retryButton.setLayoutParams(linLp);
        // Starts in the normal style; call setStyle(true) afterwards for the drawer variant.
        setStyle(false);
        container.addView(retryButton);
    }

    public NetErrorView setRetryClickListener(OnClickListener listener) {
        retryButton.setOnClickListener(listener);
        return this;
    }

    public NetErrorView setContainerGravity(int gravity) {
        // The cast holds because initView gave the container FrameLayout.LayoutParams.
        LayoutParams lparams = (LayoutParams) container.getLayoutParams();
        lparams.gravity = gravity;
        container.setLayoutParams(lparams);
        return this;
    }

    public void setStyle(boolean isDrawerLayout) {
        // Each style pairs a background drawable with a text color; true selects the drawer
        // variant.
        if (isDrawerLayout) {
            retryButton.setBackgroundResource(R.drawable.videosdk_bg_rect_green_dark);
            retryButton.setTextColor(Color.parseColor("#547d4d"));
        } else {
            retryButton.setBackgroundResource(R.drawable.videosdk_bg_rect_green);
            retryButton.setTextColor(Color.parseColor("#29a600"));
        }
    }
}
