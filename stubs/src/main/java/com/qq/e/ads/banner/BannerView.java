// Stand-in for the GDT ad SDK's banner view (no ad service here). Its core is fetched on an executor
// (CoreLoader) and set up on the main thread by CoreSetup, the SDK's own set-up code that came with
// the app; settings and loads asked for before that are kept and replayed. The core answers every
// load with "no ad".
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.BannerCore;
import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

public class BannerView extends FrameLayout {
    BannerCore bannerCore;
    Integer downConfirmPolicy;
    Integer refresh;
    Integer rollAnimation;
    Boolean showClose;
    int pendingLoadCount;
    private boolean ready;
    private AbstractBannerADListener adListener;

    public BannerView(Activity activity, ADSize adSize, String appId, String posId) {
        super(activity);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new CoreLoader(this, activity, adSize, appId, posId));
    }

    static void setReady(BannerView view, boolean ready) {
        view.ready = ready;
    }

    public void setADListener(AbstractBannerADListener listener) {
        adListener = listener;
    }

    public void setDownConfirmPilicy(Integer policy) {
        downConfirmPolicy = policy;
    }

    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void setRollAnimation(Integer animation) {
        rollAnimation = animation;
    }

    public void setShowClose(boolean show) {
        showClose = show;
    }

    public void loadAD() {
        if (ready) {
            bannerCore.fetchAd();
        } else {
            pendingLoadCount++;
        }
    }

    class ADListenerAdapter implements BannerCore.Listener {
        @Override
        public void onNoAD(int errorCode) {
            if (adListener != null) {
                adListener.onNoAD(errorCode);
            }
        }

        @Override
        public void onADReceiv() {
            if (adListener != null) {
                adListener.onADReceiv();
            }
        }
    }

    /** Runs on the executor: gets the factory and hands the core's set-up to the main thread. */
    static class CoreLoader implements Runnable {
        final BannerView bannerView;
        final Activity activity;
        final ADSize adSize;
        final String appId;
        final String posId;

        CoreLoader(BannerView bannerView, Activity activity, ADSize adSize, String appId, String posId) {
            this.bannerView = bannerView;
            this.activity = activity;
            this.adSize = adSize;
            this.appId = appId;
            this.posId = posId;
        }

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new CoreSetup(this, new POFactory()));
        }
    }

    static class CoreSetup implements Runnable {
        private POFactory factory;
        private CoreLoader parent;

        CoreSetup(CoreLoader parent, POFactory factory) {
            this.parent = parent;
            this.factory = factory;
        }

        @Override
        public void run() {
            try {
                if(this.factory != null) {
                    this.parent.bannerView.bannerCore = this.factory.getBannerView(this.parent.activity, this.parent.adSize, this.parent.appId, this.parent.posId);
                    this.parent.bannerView.bannerCore.setAdListener(this.parent.bannerView.new ADListenerAdapter());
                    this.parent.bannerView.addView(this.parent.bannerView.bannerCore.getView());
                    BannerView.setReady(this.parent.bannerView, true);
                    // Apply settings that were requested before the core was ready
                    if(this.parent.bannerView.downConfirmPolicy != null) {
                        this.parent.bannerView.setDownConfirmPilicy(this.parent.bannerView.downConfirmPolicy);
                    }

                    if(this.parent.bannerView.refresh != null) {
                        this.parent.bannerView.setRefresh(this.parent.bannerView.refresh);
                    }

                    if(this.parent.bannerView.rollAnimation != null) {
                        this.parent.bannerView.setRollAnimation(this.parent.bannerView.rollAnimation);
                    }

                    if(this.parent.bannerView.showClose != null) {
                        this.parent.bannerView.setShowClose(this.parent.bannerView.showClose);
                    }

                    // Replay loads that were requested before the core was ready
                    while(this.parent.bannerView.pendingLoadCount-- > 0) {
                        // The post-decrement means a count of 2 calls loadAD twice and leaves
                        // pendingLoadCount at -1. A count of 0 makes no call and still leaves -1.
                        this.parent.bannerView.loadAD();
                    }
                }
            } catch (Throwable e) {
                // Any Throwable is logged and not rethrown, so run never throws.
                GDTLogger.e("Exception while init Banner Core", e);
            } finally {
                // This runs on every path, including a null factory or a caught error, so setReady
                // always gets true. On success it is called twice.
                BannerView.setReady(this.parent.bannerView, true);
            }

        }
    }
}
