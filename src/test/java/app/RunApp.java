/*
 * Command-line launcher built as one JUnit test: main forwards its arguments through a system
 * property, runs the test and exits with 0 only when it passed. The test seeds the first-run
 * preference, builds the start Intent, shows it, then advances the main looper while following any
 * screen that finishes after starting another, and draws the last screen's window to a PNG.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import appcore.utility.UserAppConst;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import stubserver.ApiServer;

/**
 * Starts the app as a device would, under Robolectric: the stand-in API server on the manifest's
 * port 8088, then an Activity (default the launcher, MainActivity; args or -Dapp.start=
 * "[--first-run] [class [key=value extras...]]"; without --first-run the guide counts as seen),
 * following the screens that a finishing one starts, and writes what shows after a few seconds
 * to a PNG (-Dout=..., default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    public static void main(String[] argv) {
        // Set before the Robolectric runner is created, so it applies to this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (argv.length > 0) System.setProperty("app.start", String.join(" ", argv));
        // peek prints each failure's trace while count tallies them; zero failures exits with 0.
        boolean ok = JUnitCore.runClasses(RunApp.class).getFailures().stream()
                .peek(f -> System.out.println(f.getTrace())).count() == 0;
        System.exit(ok ? 0 : 1);
    }

    /** As Android does, a screen that finishes in onCreate is not started or shown. */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
        // Otherwise the screen goes through start, postCreate, resume and visible, so its window
        // is attached and can be drawn.
        return screen.get().isFinishing() ? screen.get() : screen.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void run() throws Exception {
        String given = System.getProperty("app.start", "").trim();
        String[] args = given.isEmpty() ? new String[0] : given.split("\\s+");
        int at = 0;
        // Only a leading --first-run counts; the next argument, if any, names the Activity class.
        boolean firstRun = args.length > 0 && args[0].equals("--first-run");
        if (firstRun) at++;
        ApiServer server = new ApiServer(8088);
        server.start();
        try {
            RuntimeEnvironment.getApplication().getSharedPreferences(UserAppConst.APP_DATA, 0).edit()
                    .putBoolean("isFirstRunLead1", firstRun).commit();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName(args.length > at ? args[at++] : "module.home.activity.MainActivity"));
            for (; at < args.length; at++) {
                // Each extra is split at its first '=', so a value may itself hold '='; all extras
                // go in as strings.
                intent.putExtra(args[at].substring(0, args[at].indexOf('=')), args[at].substring(args[at].indexOf('=') + 1));
            }
            Activity shown = show(intent);
            // Forty steps of 100 ms, about four seconds both in real time and on the main looper,
            // so posted delays and replies from worker threads can land.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(shown).getNextStartedActivity();
                // A screen that is still open stays the one drawn, even if it started another on
                // top.
                if (shown.isFinishing() && next != null) {
                    shown = show(next);
                }
            }
            View root = shown.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File(System.getProperty("out", "target/screen.png"));
            out.getAbsoluteFile().getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println(shown.getClass().getName() + " -> " + out.getAbsolutePath());
        } finally {
            // Stopped even when a step throws, so the port is free for the next run.
            server.stop();
        }
    }
}
