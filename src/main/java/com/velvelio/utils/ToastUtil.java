/*
 * Wraps Toast.makeText: show uses the short duration, showRes first resolves a string resource
 * through the context, and showFor takes any Toast duration.
 */
package com.velvelio.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short-hand for toasts.
 */
public class ToastUtil {

    public static void show(Context context, String text) {
        showFor(context, text, Toast.LENGTH_SHORT);
    }

    public static void showRes(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showFor(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
