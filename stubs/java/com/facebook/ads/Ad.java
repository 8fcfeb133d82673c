// Stand-in for Facebook Audience Network (com.facebook.ads.Ad), which is not served here.
package com.facebook.ads;

/**
 * Any ad object; passed back to the listeners.
 */
public interface Ad {
}
