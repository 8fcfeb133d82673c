/*
 * Gives services the same storage fallback as the other bases: a null external directory becomes
 * an internal one.
 */
package base;

import android.app.Service;

import base.util.ExternalStorageWrapper;

import java.io.File;

public abstract class BaseService extends Service {
    @Override
    public File getExternalCacheDir() {
        File result = super.getExternalCacheDir();
        return ExternalStorageWrapper.getCacheDirOrWrap(result, this);
    }

    @Override
    public File getExternalFilesDir(String type) {
        File result = super.getExternalFilesDir(type);
        return ExternalStorageWrapper.getFilesDirOrWrap(result, this);
    }
}
