// Stand-in for the music player library's cache helpers (com.okhttp.musiclibrary.cache.CacheUtils), which no registry serves.
package com.okhttp.musiclibrary.cache;

import android.os.Environment;

public class CacheUtils {

    /**
     * The absolute path of the external storage root.
     */
    public static String getStorageDirectoryPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
