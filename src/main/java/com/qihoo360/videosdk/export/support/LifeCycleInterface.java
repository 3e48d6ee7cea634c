/*
 * Declares the callbacks a host forwards to an embedded component: activity create, resume, pause
 * and destroy, focus changes, back presses and new intents, plus int codes for activity status and
 * focus state.
 */
package com.qihoo360.videosdk.export.support;

public interface LifeCycleInterface {
    public static final int ACTIVITY_STATUS_INIT = 0;
    public static final int ACTIVITY_STATUS_CREATE = 1;
    public static final int ACTIVITY_STATUS_PAUSE = 2;
    public static final int ACTIVITY_STATUS_RESUME = 3;
    public static final int ACTIVITY_STATUS_DESTROY = 4;

    public static final int FOCUS_STATUS_ON = 0;
    public static final int FOCUS_STATUS_OFF = 1;

    public void callOnCreate();
    public void callOnResume();
    public void callOnPause();
    public void callOnDestroy();
    public void callOnFocus(boolean on);
    public boolean callOnBackPressed();
    public void callOnNewIntent();
}
