/*
 * Hosts a SelectRingFragment with R.string.setting_title as the screen title; the static start
 * method opens it through an explicit intent with no extras.
 */
package com.velvelio.bibiji.ring;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.ActivityWrapper;

public class SelectRingActivity extends ActivityWrapper {

    public static void start(Context context) {
        Intent intent = new Intent(context, SelectRingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.setting_title);
    }

    @Override
    protected Fragment createContentFragment() {
        return new SelectRingFragment();
    }
}
