// Stand-in for the GDT ad SDK's interstitial listener (no ad service here).
package com.qq.e.ads.interstitial;

public abstract class AbstractInterstitialADListener {
    public abstract void onNoAD(int errorCode);

    public abstract void onADReceive();

    public abstract void onADExposure();

    public abstract void onADClicked();

    public abstract void onADClosed();
}
