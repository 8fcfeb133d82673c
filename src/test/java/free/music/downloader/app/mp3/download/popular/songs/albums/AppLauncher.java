package free.music.downloader.app.mp3.download.popular.songs.albums;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches the app under Robolectric as Android would, the App application first, then
 * the launcher SplashActivity, then each activity that the app starts. It prints the texts visible
 * on each screen it reaches and saves a picture of it in screens/. The user's part is played by
 * -Dtaps: a comma-separated list of steps, each the text or id name of a visible view to tap,
 * "id=text" to type into a field, "back", or "allow" to allow what the app asks of the user.
 * Run: mvn -q test -Dtest=AppLauncher -Dtaps="Genres,rock"
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    private int shot = 0;
    private int toasts = 0;

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        screens.add(Robolectric.buildActivity(SplashActivity.class, launcher).setup());
        show();
        settle(8500);
        for (String step : System.getProperty("taps", "").split(",")) {
            if (step.trim().isEmpty()) continue;
            System.out.println("> " + step.trim());
            act(step.trim());
            settle(1500);
        }
    }

    private void act(String step) {
        View root = top().getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) root = dialog.getWindow().getDecorView();
        if (step.equals("back")) {
            if (root != top().getWindow().getDecorView()) dialog.dismiss();
            else top().onBackPressed();
        } else if (step.equals("allow")) {
            allow();
        } else if (step.contains("=")) {
            View v = find(root, step.substring(0, step.indexOf('=')));
            ((EditText) v).setText(step.substring(step.indexOf('=') + 1));
        } else {
            View v = find(root, step);
            while (v != null && !v.hasOnClickListeners() && !v.isClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v == null) throw new IllegalArgumentException("Nothing to tap: " + step);
            v.performClick();
        }
    }

    /**
     * What the user does by tapping Allow in Android's permission dialog: the last request's
     * permissions are granted and the answer goes to the activity that asked. And in Settings, the
     * user allows the app to display over other apps.
     */
    private void allow() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).get();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[request.requestedPermissions.length]);
                break;
            }
        }
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** The visible view whose text or id name is the given word. */
    private View find(View v, String word) {
        if (!visible(v)) return null;
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return v;
        if (v.getId() > 0 && word.equals(idName(v))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets time pass on the main looper while the app's network threads answer. */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !next.getComponent().getPackageName().equals(AppTestRunner.PACKAGE)) {
                System.out.println("  intent: " + next);
                continue;
            }
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screens.add(Robolectric.buildActivity(cls, next).setup());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        while (screens.size() > 1 && top().isFinishing()) {
            screens.remove(screens.size() - 1).pause().stop().destroy();
        }
        show();
    }

    private Activity top() {
        return screens.get(screens.size() - 1).get();
    }

    /** Prints the screen's visible texts, the new toasts, the open dialog and the overlay windows, and saves pictures. */
    private void show() throws Exception {
        System.out.println("=== " + top().getClass().getSimpleName());
        // Drawn first: a pager ends its scroll as it draws, as on a screen.
        save(top().getWindow().getDecorView(), top().getClass().getSimpleName());
        print(top().getWindow().getDecorView(), "  ");
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog:");
            print(dialog.getWindow().getDecorView(), "    ");
            save(dialog.getWindow().getDecorView(), "dialog");
        }
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                System.out.println("  overlay:");
                print(window, "    ");
            }
        }
    }

    private void print(View v, String indent) {
        if (!visible(v)) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }

    private static boolean visible(View v) {
        return v.isShown() && v.getGlobalVisibleRect(new Rect());
    }

    private String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void save(View v, String name) throws Exception {
        if (v.getWidth() == 0 || v.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        File dir = new File("screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  [" + file + "]");
    }
}
