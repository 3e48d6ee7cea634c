// Stand-in for the iFlytek native ad: there is no ad network here, so each load answers "no ad"
// through the listener, asynchronously on the main looper, as the service does when it has none.
package com.iflytek.voiceads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class IFLYNativeAd {
    public static final int NO_AD = 70200;

    private final IFLYNativeListener listener;

    public IFLYNativeAd(Context context, String adUnitId, IFLYNativeListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed(new AdError(NO_AD));
            }
        });
    }

    /** Click positions that the service would report with a click; no service, so unused. */
    public void setParameter(String key, String value) {
    }
}
