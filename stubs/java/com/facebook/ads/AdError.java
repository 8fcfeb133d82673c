// Stand-in for Facebook Audience Network (com.facebook.ads.AdError), which is not served here.
package com.facebook.ads;

/**
 * Why a load failed. The stand-in ads only ever fail with {@link #NO_FILL}.
 */
public class AdError {

    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
