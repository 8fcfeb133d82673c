package com.android.support.link;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Checks of the device and of the install referrer, and keeping the update notice.
 */
public class Utils {

    /** Files that only a rooted device has. */
    private static final String[] ROOT_FILES = {"/system/bin/su", "/system/xbin/su", "/system/app/Superuser.apk"};
    /** Countries (ISO codes) where the extra search sources stay off. */
    private static final String[] BLOCKED_COUNTRIES = {"in"};
    /** utm_source values of ad networks. */
    private static final String[] AD_SOURCES = {"facebook", "fb", "admob", "adwords", "googleads"};
    /** utm_medium values of paid traffic. */
    private static final Pattern PAID_MEDIUM = Pattern.compile("(^|&)utm_medium=(cpc|cpm|cpi|paid|ads?)(&|$)");
    /** Parameters that only ad clicks carry. */
    private static final String[] AD_MARKS = {"gclid=", "fbclid=", "campaign_id=", "adgroup_id="};

    /** The device is rooted. */
    public static boolean isUnsafeEnvironment() {
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The SIM's country, or else the locale's, is a blocked one. */
    public static boolean isCountryBlocked(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm != null ? tm.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        for (String blocked : BLOCKED_COUNTRIES) {
            if (blocked.equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    public static void saveFacebookBean(FacebookBean bean) {
        SharedPreferences prefs = Facebook.prefs();
        if (prefs != null) {
            prefs.edit().putString(Facebook.KEY_BEAN, Facebook.GSON.toJson(bean)).apply();
        }
    }

    /** The referrer's utm_source is an ad network. */
    public static boolean hasAdSource(String referrer) {
        for (String param : decode(referrer).split("&")) {
            if (param.startsWith("utm_source=")) {
                String source = param.substring("utm_source=".length());
                for (String network : AD_SOURCES) {
                    if (network.equals(source)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The referrer's utm_medium is paid traffic. */
    public static boolean hasPaidMedium(String referrer) {
        return PAID_MEDIUM.matcher(decode(referrer)).find();
    }

    /** The referrer carries an ad click's parameter. */
    public static boolean hasAdClickMark(String referrer) {
        String text = decode(referrer);
        for (String mark : AD_MARKS) {
            if (text.startsWith(mark) || text.contains("&" + mark)) {
                return true;
            }
        }
        return false;
    }

    /** Lower case, with %-escapes undone; the text as it is when it can't be decoded. */
    private static String decode(String referrer) {
        String text = referrer == null ? "" : referrer.toLowerCase(Locale.ROOT);
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
