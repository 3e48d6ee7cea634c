// Stand-in for the GDT ad SDK's factory of ad cores (no ad service here).
package com.qq.e.comm.pi;

import android.app.Activity;

import com.qq.e.ads.banner.ADSize;

public class POFactory {
    public BannerCore getBannerView(Activity activity, ADSize size, String appId, String posId) {
        return new BannerCore(activity);
    }
}
