// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdRequest), which is not served here.
package com.google.android.gms.ads;

/**
 * A request carries nothing; every load with it ends in {@link #ERROR_CODE_NO_FILL}.
 */
public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
