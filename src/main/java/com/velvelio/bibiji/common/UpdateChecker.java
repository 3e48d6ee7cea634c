/*
 * Runs a version check with the app's version name and shows the result as a toast.
 */
package com.velvelio.bibiji.common;

import android.app.Activity;

import com.velvelio.bibiji.R;
import com.velvelio.utils.DisplayUtil;
import com.velvelio.utils.ToastUtil;
import com.umeng.update.UpdateAgent;

/**
 * Asks the update service for a newer version and tells the user the answer.
 */
public class UpdateChecker {

    public static void check(final Activity activity) {
        UpdateAgent.check(activity, DisplayUtil.getVersionName(activity), new UpdateAgent.UpdateListener() {
            @Override
            public void onUpdateResult(String newVersion) {
                // A null answer means there is no newer version; otherwise the found version fills
                // the update_found format string, so that string must hold one placeholder.
                if (newVersion == null) {
                    ToastUtil.show(activity, activity.getString(R.string.update_none));
                } else {
                    ToastUtil.show(activity, String.format(activity.getString(R.string.update_found), newVersion));
                }
            }
        });
    }
}
