// Stand-in for the iFlytek ad SDK's banner listener: the callbacks that a banner load answers with.
package com.iflytek.voiceads;

public interface IFLYAdListener {
    void onAdReceive();

    void onAdFailed(AdError error);
}
