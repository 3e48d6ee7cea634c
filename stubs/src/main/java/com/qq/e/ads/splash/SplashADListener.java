// Stand-in for the GDT splash ad SDK: the callbacks a splash ad reports to the app.
package com.qq.e.ads.splash;

public interface SplashADListener {
    void onADDismissed();

    void onNoAD(int errorCode);
}
