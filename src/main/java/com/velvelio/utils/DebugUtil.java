package com.velvelio.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Process checks used at application start.
 */
public class DebugUtil {

    /**
     * True in the process named after the package, false in the app's other processes.
     */
    public static boolean isMainProcess() {
        // Needs AppContext.attach first; a null context throws here.
        Context context = AppContext.get();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // With a null list, or no entry for this pid, the process counts as the main one.
        return true;
    }
}
