// Stand-in for the Facebook SDK's analytics (com.facebook.appevents.AppEventsLogger), served only in
// versions that need androidx.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Writes each event with its parameters to the log instead of sending it.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder(eventName);
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                sb.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, sb.toString());
    }
}
