/*
 * Runs the app under Robolectric as a user would, following each screen it starts: building it,
 * printing its visible texts and saving a PNG of it. When a permission screen appears it grants
 * everything asked and replays the result. On the language screen it picks English and saves. The
 * loop ends when no further screen starts or the next intent names no component, and main turns
 * the JUnit outcome into the process exit code.
 */
package media.audio.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.audio.musicplayer.language.LanguageSelectActivity;
import testutil.Device;

/**
 * The start command (`mvn -q test-compile exec:java@run-app [-Dexec.args=MUSIC_FOLDER]`): runs the app under
 * Robolectric as a user opens it, printing each screen's texts and saving its screenshot. Not a test itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class LaunchApp {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void launch() throws Exception {
        // Registers the androidx startup provider by hand so its initializers run as they would
        // when the app process starts.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "media.audio.musicplayer.androidx-startup");
        // The music folder comes from the music.dir property, which main can set, and defaults to
        // stubs/music.
        Device.install(new File(System.getProperty("music.dir", "stubs/music")));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // n numbers the screens for the printout and file names; an intent with no component means
        // the next start leaves the app.
        for (int n = 1; next != null && next.getComponent() != null; n++) {
            Activity screen = open(next);
            next = waitForNext();
            // The permission screen is handled before the current screen is captured, so the
            // screenshot reflects permissions already granted.
            if (next != null && next.getComponent().getClassName().equals(PermissionsActivity.class.getName())) {
                Activity ask = open(next);
                // The permission activity's own start of the system dialog is consumed so it is
                // not taken for the next app screen.
                shadowOf(app).getNextStartedActivity(); // the system's permission dialog it opened
                String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
                System.out.println("Permissions asked: " + Arrays.toString(asked) + " -> allowed");
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // The request code is read back from the shadow, so the result matches the request
                // that was really made.
                ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, granted);
                next = waitForNext();
            }
            show(screen, n);
            if (screen instanceof LanguageSelectActivity) {
                TextView english = find(screen.getWindow().getDecorView(), "English");
                System.out.println("Taps \"English\", then Save");
                ((View) english.getParent()).performClick();
                screen.findViewById(R.id.iv_save).performClick();
                next = waitForNext();
            }
        }
        if (next != null) System.out.println("Leaves the app: " + next);
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        // setup() runs the full create, start and resume cycle with the given intent.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Runs the main looper (up to 5 s of clock) until a next screen is started. */
    private Intent waitForNext() {
        // Up to 50 steps of 100 ms of looper clock; peek leaves the intent queued, and the get
        // below removes it.
        for (int i = 0; i < 50 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static void show(Activity screen, int n) throws Exception {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("Screen " + n + " " + screen.getClass().getSimpleName() + ": " + texts);
        // Draws the decor view at its laid-out size; the class-level native graphics mode makes
        // the drawing real pixels.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // Files land in screens.dir (default target/screens) named by number and class, for
        // example 1-MainActivity.png.
        File out = new File(System.getProperty("screens.dir", "target/screens"), n + "-" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("  screenshot: " + out);
    }

    private static void texts(View v, List<String> out) {
        // Keeps only TextViews that are shown, at least partly on screen and non-empty, in
        // depth-first order.
        if (v instanceof TextView && v.isShown() && v.getGlobalVisibleRect(new Rect()) && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static TextView find(View v, String text) {
        // Depth-first; returns the first exact text match, or null if none.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void main(String[] args) {
        // The first argument overrides the music folder before the runner starts.
        if (args.length > 0) System.setProperty("music.dir", args[0]);
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.out.println(f.getTestHeader() + ": " + f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
