// Stand-in for the GDT ad SDK's banner core: with no ad service, every fetch answers "no ad".
package com.qq.e.comm.pi;

import android.content.Context;
import android.view.View;

public class BannerCore {
    public static final int NO_AD = 1;

    private final View view;
    private Listener listener;

    BannerCore(Context context) {
        view = new View(context);
        view.setVisibility(View.GONE);
    }

    public void setAdListener(Listener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public void fetchAd() {
        if (listener != null) {
            listener.onNoAD(NO_AD);
        }
    }

    public interface Listener {
        void onNoAD(int errorCode);

        void onADReceiv();
    }
}
