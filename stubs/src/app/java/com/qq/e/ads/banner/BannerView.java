// Stand-in for the GDT ad SDK's banner view (no ad service here). Its core is set up by
// BannerView$1 / BannerView$1$1; settings and loads asked for before that are kept and replayed.
// The core answers every load with "no ad". No anonymous class here: BannerView$1 is taken.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.BannerCore;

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
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new BannerView$1(this, activity, adSize, appId, posId));
    }

    static void access$2900(BannerView view, boolean ready) {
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
        ADListenerAdapter(byte unused) {
        }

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
}
