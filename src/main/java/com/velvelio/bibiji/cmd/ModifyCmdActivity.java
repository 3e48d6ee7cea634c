/*
 * Hosts a ModifyCmdFragment as its content and supplies R.string.setting_title as the screen
 * title; callers open it through the static start method, which launches it with an explicit
 * intent that carries no extras.
 */
package com.velvelio.bibiji.cmd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.ActivityWrapper;

public class ModifyCmdActivity extends ActivityWrapper {

    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyCmdActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.setting_title);
    }

    @Override
    protected Fragment createContentFragment() {
        return new ModifyCmdFragment();
    }
}
