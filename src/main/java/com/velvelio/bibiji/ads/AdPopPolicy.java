package com.velvelio.bibiji.ads;

/**
 * Rule for ads that pop by themselves: one may pop while pops are left in the count.
 */
public class AdPopPolicy {

    public static boolean canAutoPop(int popsLeft) {
        // A count of zero or below never allows a pop.
        return popsLeft > 0;
    }
}
