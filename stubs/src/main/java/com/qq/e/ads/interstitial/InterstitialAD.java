// Stand-in for the GDT ad SDK's interstitial: with no ad service, every load answers "no ad".
package com.qq.e.ads.interstitial;

import android.app.Activity;

public class InterstitialAD {
    public static final int NO_AD = 1;

    private AbstractInterstitialADListener listener;

    public InterstitialAD(Activity activity, String appId, String posId) {
    }

    public void setADListener(AbstractInterstitialADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        if (listener != null) {
            listener.onNoAD(NO_AD);
        }
    }

    public void show() {
    }

    public void close() {
    }
}
