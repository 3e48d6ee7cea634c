// Stand-in for the iFlytek ad SDK: the callbacks of a native ad load.
package com.iflytek.voiceads;

import java.util.List;

public interface IFLYNativeListener {
    void onADLoaded(List<NativeADDataRef> list);

    void onAdFailed(AdError error);
}
