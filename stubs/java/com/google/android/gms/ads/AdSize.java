// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdSize), which is not served here.
package com.google.android.gms.ads;

/**
 * Banner size in dp; -1 width means full width, -2 height means chosen by screen height.
 */
public class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
