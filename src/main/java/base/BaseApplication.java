/*
 * Stores itself in a static field and sends startup to one of two hooks, chosen by comparing the
 * process name read from /proc/<pid>/cmdline with the package name. onCreate is final, so
 * subclasses extend startup only through onMainProcessCreate and onOtherProcessCreate. The storage
 * getters return internal folders when the platform returns null.
 */
package base;

import android.support.multidex.MultiDexApplication;

import base.util.ExternalStorageWrapper;
import base.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public abstract class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        if (isMainProcess()) {
            onMainProcessCreate();
        } else {
            onOtherProcessCreate();
        }
    }

    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String pkgName = getPackageName();
        boolean isMainProcess = false;
        FileInputStream input = null;
        InputStreamReader reader = null;
        // Any failure while reading leaves the flag false, so an unreadable cmdline is treated as
        // a non-main process.
        try {
            input = new FileInputStream("/proc/" + pid + "/cmdline");
            reader = new InputStreamReader(input);
            StringBuilder processName = new StringBuilder();
            int c;
            // cmdline ends with a zero byte, and read returns 0 for it or -1 at the end, so the
            // loop stops after the name; for example "pkg:remote" differs from "pkg" and counts as
            // another process.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            if (processName.toString().equals(pkgName)) {
                isMainProcess = true;
            }
        } catch (Exception e) {
        } finally {
            Utils.closeQuietly(reader);
            Utils.closeQuietly(input);
        }
        return isMainProcess;
    }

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

    protected void onMainProcessCreate() {
    }

    protected void onOtherProcessCreate() {
    }
}
