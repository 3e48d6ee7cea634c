// Stand-in for the iFlytek ad SDK's ad sizes: only the banner size that the app asks for.
package com.iflytek.voiceads;

public enum IFLYAdSize {
    BANNER
}
