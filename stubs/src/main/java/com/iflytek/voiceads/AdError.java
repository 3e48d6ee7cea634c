// Stand-in for the iFlytek ad SDK's error type: an error code that the ad stand-ins report.
package com.iflytek.voiceads;

public class AdError {
    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
