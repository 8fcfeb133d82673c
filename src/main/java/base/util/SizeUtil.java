/*
 * Converts dp values to pixels with the application context's display metrics; init must run
 * before dp, or dp throws NullPointerException.
 */
package base.util;

import android.content.Context;
import android.util.TypedValue;

public class SizeUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static float dp(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                appContext.getResources().getDisplayMetrics());
    }
}
