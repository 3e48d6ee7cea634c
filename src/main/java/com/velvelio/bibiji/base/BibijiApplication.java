/*
 * Sets up process-wide services at start. attachBaseContext hands the base context to AppContext
 * before onCreate, so the initializers can use it. In every process, onCreate configures
 * analytics, runs the startup, service and push initializers and schedules the alarm. Only the
 * main process also sets up online config, the alarm scheduler and the video player, while other
 * processes start the ServiceManager with a default callback.
 */
package com.velvelio.bibiji.base;

import android.app.Application;
import android.content.Context;

import com.velvelio.bibiji.UI.video.player.VideoPlayerInitializer;
import com.velvelio.bibiji.alarm.AlarmHelper;
import com.velvelio.bibiji.core.AlarmScheduler;
import com.velvelio.bibiji.helper.ServiceInitializer;
import com.velvelio.bibiji.data.service.DefaultServiceCallback;
import com.velvelio.bibiji.data.service.ServiceManager;
import com.velvelio.bibiji.server.support.PushServiceInitializer;
import com.velvelio.bibiji.startup.StartupInitializer;
import com.velvelio.utils.AppContext;
import com.velvelio.utils.DebugUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

public class BibijiApplication extends Application {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppContext.attach(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(false);
        // Automatic activity timing is off because BaseActivity and BaseFragment report page
        // starts and ends themselves.
        MobclickAgent.openActivityDurationTrack(false);
        StartupInitializer.init(this);
        ServiceInitializer.init();
        PushServiceInitializer.init(this);
        AlarmHelper.schedule(this);
        if (DebugUtil.isMainProcess()) {
            OnlineConfigAgent.getInstance().setDebugMode(false);
            AlarmScheduler.init(this);
            VideoPlayerInitializer.init(this);
        } else {
            ServiceManager.getInstance().init(this.getApplicationContext(),new DefaultServiceCallback());
        }
    }
}
