/*
 * Hosts a FeedbackFragment with R.string.setting_title as the screen title; the static start
 * method launches it through an explicit intent with no extras.
 */
package com.velvelio.bibiji.feedback;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.velvelio.bibiji.R;
import com.velvelio.bibiji.base.ActivityWrapper;

/**
 * 编辑反馈内容界面
 */
public class FeedbackActivity extends ActivityWrapper {

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected Fragment createContentFragment() {
        return new FeedbackFragment();
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.setting_title);
    }

}
