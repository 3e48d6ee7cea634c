// Stand-in for the iFlytek banner ad view: there is no ad service here, so every load answers
// "no ad" (onAdFailed, posted to the main thread) and the view stays empty.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class IFLYBannerAd extends FrameLayout {
    private IFLYBannerAd(Context context) {
        super(context);
    }

    public static IFLYBannerAd createBannerAd(Context context, String adUnitId) {
        return new IFLYBannerAd(context);
    }

    public void setAdSize(IFLYAdSize size) {
    }

    public void loadAd(final IFLYAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new AdError(IFLYNativeAd.NO_AD));
            }
        });
    }

    public void showAd() {
    }
}
