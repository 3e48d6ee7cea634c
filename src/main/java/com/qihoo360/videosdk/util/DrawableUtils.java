package com.qihoo360.videosdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    // a rounded rectangle of color, with a 1 px border of strokeColor when stroke is set
    public static Drawable createRoundDrawable(Context context, int radius, int color, int strokeColor, boolean stroke) {
        GradientDrawable d = new GradientDrawable();
        // radius is used as pixels, not converted from dp.
        d.setCornerRadius(radius);
        d.setColor(color);
        if (stroke) {
            // The border is 1 px at any density.
            d.setStroke(1, strokeColor);
        }
        return d;
    }
}
