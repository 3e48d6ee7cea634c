package com.velvelio.bibiji.ads;

/**
 * Whether the last splash native ad was seen.
 */
public class AdExposureState {
    /**
     * Static, so it holds one value for the whole process.
     */
    private static boolean exposed;

    public static void setExposed(boolean value) {
        exposed = value;
    }
}
