package com.velvelio.bibiji.ads;

import android.app.Activity;
import android.widget.ImageView;

import com.iflytek.voiceads.AdError;
import com.iflytek.voiceads.IFLYNativeAd;
import com.iflytek.voiceads.IFLYNativeListener;
import com.iflytek.voiceads.NativeADDataRef;
import com.velvelio.bibiji.helper.ImageLoader;

import java.util.List;

/**
 * Pops a native ad at a view: the ad's image is shown in it once the ad has loaded and its
 * exposure is reported. Without an ad the view stays as it is.
 */
public class AdLauncher {

    public static void showPopAd(Activity activity, final ImageView adView) {
        new IFLYNativeAd(activity, "YOUR_IFLYTEK_AD_UNIT_ID", new IFLYNativeListener() {
            @Override
            public void onADLoaded(List<NativeADDataRef> list) {
                // A null or empty list is treated like a failure: the view keeps what it showed.
                if (list != null && list.size() > 0) {
                    ImageLoader.display(adView, list.get(0).getImage());
                    // Exposure is reported against the same view that now shows the image.
                    list.get(0).onExposured(adView);
                }
            }

            @Override
            public void onAdFailed(AdError error) {
            }
        }).loadAd(1);
    }
}
