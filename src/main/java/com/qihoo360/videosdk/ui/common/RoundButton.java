/*
 * Rounds the corners only when the background is a GradientDrawable; any other background is left
 * as it is.
 */
package com.qihoo360.videosdk.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text button whose shape background gets rounded corners.
 */
public class RoundButton extends TextView {

    public RoundButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setRoundRadius(float radius) {
        Drawable bg = getBackground();
        // mutate keeps the new radius on this button's drawable instead of the state shared with
        // other views.
        if (bg instanceof GradientDrawable) {
            ((GradientDrawable) bg.mutate()).setCornerRadius(radius);
        }
    }
}
