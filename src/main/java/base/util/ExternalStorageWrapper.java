/*
 * Supplies fallback directories for null external storage lookups: a non-null result passes
 * through unchanged, otherwise a fixed subfolder of the app's internal files or cache directory is
 * created if absent and returned.
 */
package base.util;

import android.content.Context;

import java.io.File;

public final class ExternalStorageWrapper {
    public static File getFilesDirOrWrap(File result, Context context) {
        if (result == null) {
            // The requested type is not used, so every type shares this one folder when external
            // storage is missing.
            File filesDir = new File(context.getFilesDir(), "filesDirInternalWrap");
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            return filesDir;
        } else {
            return result;
        }
    }

    public static File getCacheDirOrWrap(File result, Context context) {
        if (result == null) {
            File cacheDir = new File(context.getCacheDir(), "cacheDirInternalWrap");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            return cacheDir;
        } else {
            return result;
        }
    }
}
