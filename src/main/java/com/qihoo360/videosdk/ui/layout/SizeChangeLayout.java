package com.qihoo360.videosdk.ui.layout;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Root layout of a page that tells its listener when its size changes (a rotation, the input
 * method). In portrait it can keep its content below the status bar.
 */
public class SizeChangeLayout extends FrameLayout {

    private OnSizeChangeListener changeListener;

    public SizeChangeLayout(Activity activity) {
        super(activity);
    }

    /**
     * belowStatusBar pads the top by the status bar's height, in portrait only.
     */
    public void setPortrait(boolean portrait, boolean belowStatusBar) {
        int top = 0;
        if (portrait && belowStatusBar) {
            // Uses the platform's status bar height dimen. Where it is missing, the top padding is
            // 0.
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        // Always resets the left, right and bottom padding to 0 and replaces the top.
        setPadding(0, top, 0, 0);
    }

    public void setChangeListener(OnSizeChangeListener listener) {
        this.changeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the superclass. It also runs on the first layout, when the old sizes are 0.
        if (changeListener != null) {
            changeListener.onSizeChanged(w, h);
        }
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int width, int height);
    }
}
