/*
 * Multiplies dp by the screen density and rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5, so
 * 5 px.
 */
package com.velvelio.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
