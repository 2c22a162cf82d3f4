/*
 * Walks one start of the app in a single test. ScreenDriver brings up the local servers, the
 * splash activity's consent dialog is agreed to, and the intent the splash starts is used to build
 * the main activity. Each step waits by polling the main looper against real time. Texts are
 * printed at the consent dialog, at the version notice, at the filled home screen and once for
 * each later tab, and the home screen is also drawn to a PNG.
 */
package com.ixsario.duomi;

import static com.ixsario.duomi.ScreenDriver.texts;
import static com.ixsario.duomi.ScreenDriver.versionNotice;
import static com.ixsario.duomi.ScreenDriver.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's start, as a user goes through it: the launcher with its consent dialog, agree, then
 * the main screen with its version notice (closed with 以后再说) and its tabs, against the stand-in
 * servers. Prints the screens' texts and writes target/start-screen.png. Run with: mvn -B test -Dtest=StartApp (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        // Building the driver sets the shop.host and dsp.server properties, so it comes before any
        // activity is built.
        ScreenDriver driver = new ScreenDriver();
        try {
            // Granted before the splash activity is built, so its setup already sees them as held.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Dialog consent = ShadowDialog.getLatestDialog();
            print(splash, consent.getWindow().getDecorView());
            consent.findViewById(R.id.tvSubmit).performClick();
            // peek leaves the intent queued, so the following getNextStartedActivity can still
            // take it and hand it to MainActivity.
            waitUntil("the main screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
            Intent next = shadowOf(splash).getNextStartedActivity();
            final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            waitUntil("the version notice", () -> versionNotice() != null);
            print(main, versionNotice().getWindow().getDecorView());
            // versionNotice() is looked up again instead of kept, because it returns whichever
            // matching dialog is showing at that moment.
            versionNotice().findViewById(R.id.tvCancel).performClick();
            final RecyclerView goods = main.findViewById(R.id.mRecyclerView);
            waitUntil("the home screen's goods", () -> goods.getAdapter().getItemCount() > 0 && goods.getChildCount() > 0);
            // The condition never holds, so this only runs the looper for 2 s of real time to let
            // pictures arrive; the false result is ignored.
            ScreenDriver.waitUntil("pictures", () -> false, 2000);
            View screen = main.getWindow().getDecorView();
            print(main, screen);
            // Sized to the decor view as laid out; the class's native graphics mode is what gives
            // the drawn bitmap real pixels.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File png = new File("target/start-screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            ViewGroup tabs = main.findViewById(R.id.llTab);
            // Tab 0 is the home screen already printed, so clicks start at index 1; each tab gets
            // 1.5 s of looper time before its texts are read from the whole decor view.
            for (int tab = 1; tab < tabs.getChildCount(); tab++) {
                tabs.getChildAt(tab).performClick();
                ScreenDriver.waitUntil("tab", () -> false, 1500);
                System.out.println("Tab " + tab + ": " + texts(screen));
            }
        } finally {
            // Stopping in finally frees both servers' ports even when a wait fails the test.
            driver.stop();
        }
    }

    private static void print(Activity top, View screen) {
        System.out.println("Top activity: " + top.getClass().getName());
        System.out.println("Visible texts: " + texts(screen));
    }
}
