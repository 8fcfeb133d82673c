package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part around the app under Robolectric, for the tests and the launcher. Android
 * names an app's main process after its package, and BaseApplication reads that name from
 * /proc/<pid>/cmdline: a real process whose command line is the package name stands in for it,
 * and its pid goes to ShadowProcess before App is created for each test. The device's media
 * decoder is played by ShadowMediaPlayer, which is told a duration for each source, and the
 * stand-in server is started once on this machine.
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

        public static void prepare(int pid) throws Exception {
            ShadowProcess.setPid(pid);
            // A new process has a new default EventBus: no subscribers or sticky events of the last test.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, 0));
            StubServer.start(StubServer.PORT);
        }
    }
}
