package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;

import com.android.support.ad.AdmobManager;
import com.android.support.link.Facebook;

import com.liulishuo.filedownloader.services.FileDownloadService;

import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import free.music.downloader.app.mp3.download.popular.songs.albums.popup.FloatWindowUtils;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app under Robolectric, for the tests and the launcher. Android
 * names an app's main process after its package, and BaseApplication reads that name from
 * /proc/<pid>/cmdline: a real process whose command line is the package name stands in for it,
 * and its pid goes to ShadowProcess before App is created for each test. The device's media
 * decoder is played by ShadowMediaPlayer, which is told a duration for each source, the device's
 * media store by MediaStoreProvider, and the stand-in server is started once on this machine.
 */
public class AppTestRunner extends RobolectricTestRunner {
    static final String PACKAGE = "free.music.downloader.app.mp3.download.popular.songs.albums";
    private static Process mainProcess;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.getRobolectricClassLoader().loadClass(Host.class.getName())
                .getMethod("prepare", int.class).invoke(null, mainProcessPid());
        super.beforeTest(sandbox, method, bootstrappedMethod);
        sandbox.getRobolectricClassLoader().loadClass(Host.class.getName()).getMethod("started").invoke(null);
    }

    private static synchronized int mainProcessPid() throws IOException, InterruptedException {
        if (mainProcess == null) {
            mainProcess = new ProcessBuilder("bash", "-c", "exec -a " + PACKAGE + " sleep 86400").start();
            Runtime.getRuntime().addShutdownHook(new Thread(mainProcess::destroy));
            // The name is the package's only once bash has made the exec.
            while (!new String(Files.readAllBytes(Paths.get("/proc/" + mainProcess.pid() + "/cmdline"))).startsWith(PACKAGE + "\0")) {
                Thread.sleep(10);
            }
        }
        return (int) mainProcess.pid();
    }

    /** Lets the main looper run, in steps, while the app's network threads answer, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** Creates and resumes, as Android would, the activity that the app started last. */
    public static <T extends Activity> T startNext(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Runs inside the sandbox, where the shadows of this test live. */
    public static class Host {
        /** Every source plays for this long, in ms. */
        public static final int MEDIA_DURATION = 30000;
        private static IBinder downloadService;

        public static void prepare(int pid) throws Exception {
            ShadowProcess.setPid(pid);
            newProcess();
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0));
            // Animations are off, as a device's "Animator duration scale" setting turns them off:
            // here each animation frame moves the clock on, so the player's turning cover, started
            // again with every song, would keep one idle() running through the whole play list.
            ValueAnimator.setDurationScale(0f);
            StubServer.start(StubServer.PORT);
        }

        /**
         * A new process has new statics: a new default EventBus (no subscribers or sticky events of
         * the last test) and the app's own singletons and flags as they start.
         */
        private static void newProcess() throws Exception {
            renew(EventBus.class, "defaultInstance", null);
            renew(AdmobManager.class, "instance", null);
            restartDownloads();
            renew(FloatWindowUtils.class, "floatView", null);
            MainActivity.instance = null;
            MainActivity.isStarted = false;
            MainActivity.isDestroyed = false;
            Constants.refreshRequired = true;
            Facebook fresh = new Facebook();
            for (Field field : Facebook.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(Facebook.getInstance(), field.get(fresh));
                }
            }
        }

        /** FileDownloadHelper as a new process has it: it reads its download history again from the preferences. */
        public static void restartDownloads() throws Exception {
            renew(FileDownloadHelper.class, "instance", null);
            renew(FileDownloadHelper.class, "beansByTaskId", new HashMap<>());
            renew(FileDownloadHelper.class, "activeDownloads", new ArrayList<>());
            renew(FileDownloadHelper.class, "downloadHistory", new ArrayList<>());
        }

        private static void renew(Class<?> type, String name, Object value) throws Exception {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }

        /** Once App has started: the download service and media store are there and the config it fetched has come. */
        public static void started() throws InterruptedException {
            startDownloadService();
            startMediaStore();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
            waitFor(() -> prefs.contains("link_config"));
        }

        /**
         * FileDownloader (no filedownloader.properties: separate-process mode) binds its
         * SeparateProcessService, which Android would create in the ":filedownloader" process. Here
         * the host creates it in this one and hands its binder to bindService. It is created once:
         * FileDownloader's state, which the two processes would hold apart, lives on from test to
         * test here, and keeps its binding. The device's external storage has 1 GiB free, which the
         * service checks before it writes.
         */
        private static void startDownloadService() {
            ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
            if (downloadService == null) {
                downloadService = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent);
            }
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, intent.getComponent(), downloadService);
        }

        /**
         * The device's media store, fed as Android's media scanner feeds it: each file that the app
         * asks it to scan becomes a music row, titled with the file's name as for a file without tags.
         */
        private static void startMediaStore() {
            MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
            IntentFilter scan = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scan.addDataScheme("file");
            RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    File file = new File(intent.getData().getPath());
                    String name = file.getName();
                    long now = System.currentTimeMillis() / 1000;
                    ContentValues row = new ContentValues();
                    row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                    row.put("artist", "<unknown>");
                    row.put("duration", MEDIA_DURATION);
                    row.put("_data", file.getPath());
                    row.put("date_added", now);
                    row.put("date_modified", now);
                    row.put("is_music", 1);
                    store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
                }
            }, scan);
        }
    }

    /** The device's media store: its audio and album tables, answered as MediaStore answers. */
    public static class MediaStoreProvider extends ContentProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, duration INTEGER,"
                    + " track INTEGER, artist_id INTEGER, album_id INTEGER, _data TEXT, date_modified INTEGER,"
                    + " date_added INTEGER, is_music INTEGER)");
            db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album_art TEXT)");
            return true;
        }

        private static boolean albums(Uri uri) {
            return uri.getPathSegments().contains("albums");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (albums(uri)) {
                return db.query("albums", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
            }
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, db.insert(albums(uri) ? "albums" : "audio", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
