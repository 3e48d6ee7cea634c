// Stand-in part of the GDT ad SDK's banner (no ad service here): run on an executor by the
// stand-in BannerView, it gets the factory and hands the core's set-up (BannerView$1$1) to the
// main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.pi.POFactory;

class BannerView$1 implements Runnable {
    final BannerView bannerView;
    final Activity activity;
    final ADSize adSize;
    final String appId;
    final String posId;

    BannerView$1(BannerView bannerView, Activity activity, ADSize adSize, String appId, String posId) {
        this.bannerView = bannerView;
        this.activity = activity;
        this.adSize = adSize;
        this.appId = appId;
        this.posId = posId;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(new BannerView$1$1(this, new POFactory()));
    }
}
