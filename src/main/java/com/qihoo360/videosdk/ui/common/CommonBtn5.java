/*
 * Rounded button with a fixed look: centred text, a drawable background, 14 dp horizontal padding,
 * 30 dp height, 15 px text and an 8 dp corner radius. The pixel values are computed on the first
 * instance and stored in static fields shared by every later instance.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.qihoo360.videosdk.R;
import com.qihoo360.videosdk.utils.DisplayUtils;

public class CommonBtn5 extends RoundButton {

    /**
     * Static values, converted with the display density of the first instance's context and reused
     * afterwards.
     */
    private static int buttonHeight;
    protected static int paddingH;
    private static float textSize;
    private static float roundRadius;

    public CommonBtn5(Context context) {
        this(context, null);
    }

    public CommonBtn5(Context context, AttributeSet attrs) {
        // Passes -1 as the style argument of RoundButton.
        super(context, attrs, -1);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setClickable(true);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.videosdk_common_btn_5);
        if (paddingH == 0) {
            paddingH = DisplayUtils.dip2px(getContext(), 14.0f);
        }
        setPadding(paddingH, 0, paddingH, 0);
        if (buttonHeight == 0) {
            buttonHeight = DisplayUtils.dip2px(getContext(), 30.0f);
        }
        setHeight(buttonHeight);
        if (textSize == 0) {
            // Applied as raw pixels below, not as sp, so it does not scale with density or font
            // settings.
            textSize = 15.0f;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (roundRadius == 0) {
            roundRadius = DisplayUtils.dip2px(getContext(), 8.0f);
        }
        setRoundRadius(roundRadius);
        setPadding(paddingH, 0, paddingH, 0);
    }
}
