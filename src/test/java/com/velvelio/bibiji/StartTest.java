package com.velvelio.bibiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvelio.bibiji.ads.SplashActivity;
import com.velvelio.bibiji.widget.PagerSlidingTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The launcher intent reaches MainActivity, through the splash whose ads answer "no ad"; back leaves it. */
    @Test
    public void launcherReachesSettingsPage() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the splash's posted work; the next activity is started only during it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself, so back from MainActivity cannot return to it.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.night_mode).isShown());
        // EVENTS is a static list that grows over the whole run, so only membership is checked.
        assertTrue(MobclickAgent.EVENTS.contains("pageStart page_setting"));
        assertTrue(ImageLoader.getInstance().isInited());
        // Back goes to the video page first; with nothing there to close, the app's screen closes.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** A width mode the caller chooses holds; a tabs page whose view is made again shows its tabs. */
    @Test
    public void tabStripKeepsWidthModeAndTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PagerSlidingTab strip = (PagerSlidingTab) main.findViewById(R.id.tabs);
        // Child 0 of the strip holds the tab views; each tab's weight sits in its LinearLayout
        // params.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        // Two tabs fill the strip unless the caller says otherwise.
        assertEquals(1f, ((LinearLayout.LayoutParams) tabs.getChildAt(0).getLayoutParams()).weight, 0f);
        // Changing the mode updates tabs already added, not just later ones.
        strip.setShouldExpand(false);
        assertEquals(0f, ((LinearLayout.LayoutParams) tabs.getChildAt(0).getLayoutParams()).weight, 0f);

        // The tabs page's view is destroyed and made again, as when it comes back from the back stack.
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment page = manager.findFragmentById(android.R.id.content);
        // commitNow makes detach and attach happen here, so the view is destroyed and rebuilt
        // before the lookup below.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        PagerSlidingTab again = (PagerSlidingTab) main.findViewById(R.id.tabs);
        // Exactly one child: the rebuilt strip must not add a second tab row to the first.
        assertEquals(1, again.getChildCount());
        // Child 1 of the first tab is its title text.
        assertEquals(main.getString(R.string.main_tab_video), ((TextView) ((ViewGroup) again.getChildAt(0)).getChildAt(1)).getText().toString());
    }
}
