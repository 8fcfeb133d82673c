// Stand-in for Facebook Audience Network (com.facebook.ads.AdSize), which is not served here.
package com.facebook.ads;

/**
 * Banner size in dp; -1 width means full width.
 */
public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
