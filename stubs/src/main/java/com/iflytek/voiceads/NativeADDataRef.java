// Stand-in for the iFlytek ad SDK: one loaded native ad, as the app uses it.
package com.iflytek.voiceads;

import android.view.View;

public interface NativeADDataRef {
    String getImage();

    boolean onExposured(View view);

    void onClicked(View view);
}
