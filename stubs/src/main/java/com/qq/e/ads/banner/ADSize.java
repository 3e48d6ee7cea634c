// Stand-in for the GDT ad SDK's banner size (no ad service here).
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
