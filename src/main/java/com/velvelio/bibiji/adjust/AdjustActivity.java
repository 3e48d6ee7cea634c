/*
 * A wrapper screen titled with setting_title whose content is an AdjustFragment; start() launches
 * it from any context without extras.
 */
package com.velvelio.bibiji.adjust;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.ActivityWrapper;

public class AdjustActivity extends ActivityWrapper{

    public static void start(Context context){
        Intent intent = new Intent(context,AdjustActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.setting_title);
    }

    @Override
    protected Fragment createContentFragment() {
        return new AdjustFragment();
    }
}
