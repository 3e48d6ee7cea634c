// Stand-in for the iFlytek ad SDK's holder of the host's video-ad listener. There is no ad service
// here: a host that wants the end of play overrides onPlayEnd.
package com.iflytek.voiceads.listener;

import com.iflytek.voiceads.util.Logger;

public class AdListenerHolder {
    public void onPlayEnd() {
        Logger.debug("Ad_Android_SDK", "onPlayEnd");
    }
}
