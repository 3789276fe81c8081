package com.renmerel.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The start (not a test; surefire's default pattern leaves it out): `mvn -q test -Dtest=AppLauncher` starts the
 * app's MAIN/LAUNCHER activity under Robolectric as Android does, with the stand-in server in this JVM, follows
 * each screen it opens, prints it and writes target/screens/N-Name.png. The user allows the permissions Splash asks
 * for and taps "跳过" on the login guide.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        launch();
    }

    /** Runs the app from its launcher activity; returns the screens reached, in order. */
    public List<String> launch() throws Exception {
        List<String> screens = new ArrayList<>();
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        int n = 0;
        while (intent != null && n < 5) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            String name = screen.getClass().getSimpleName();
            screens.add(name);
            System.out.println("screen " + (++n) + ": " + name);
            intent = null;
            for (int i = 0; i < 100 && intent == null; i++) {
                run(100);
                if (i == 15) {
                    shot(screen, n + "-" + name);
                    View skip = screen.findViewById(R.id.btn_jump);
                    if (name.equals("LoginGuideActivity") && skip != null) {
                        skip.performClick();
                    }
                }
                intent = shadowOf(app).getNextStartedActivity();
                if (intent != null && (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                    intent = null;
                }
            }
            if (intent == null) {
                shot(screen, n + "-" + name);
            }
        }
        return screens;
    }

    private static void run(long millis) throws InterruptedException {
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void shot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("  screenshot " + out);
    }
}
