// Stand-in for the iFlytek ad SDK's video-ad state callback (VideoAdView reports 2 click,
// 5 play start, 6 play complete, and errors).
package com.iflytek.voiceads.videoad;

import com.iflytek.voiceads.AdError;

public interface AdStateListener {
    void onStateChanged(int state);

    void onError(int type, AdError error);
}
