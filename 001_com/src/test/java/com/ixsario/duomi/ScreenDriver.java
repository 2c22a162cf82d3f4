package com.ixsario.duomi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;
import stub.server.DspAdServer;

/**
 * Runs the app's screens against the stand-in shop and ad servers on free 127.0.0.1 ports.
 */
public final class ScreenDriver {

    private final ShopServer mShop;
    private final DspAdServer mDsp;

    public ScreenDriver() throws IOException {
        mShop = new ShopServer(0);
        mShop.start();
        mDsp = new DspAdServer(0);
        System.setProperty("shop.host", mShop.getUrl());
        System.setProperty("dsp.server", mDsp.getUrl());
    }

    public void stop() {
        mShop.stop();
        mDsp.stop();
    }

    /** Runs the main looper, its clock kept with real time, until done holds; at most 15 s. */
    public static void waitUntil(String what, BooleanSupplier done) {
        if (!waitUntil(what, done, 15000)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Runs the main looper, its clock kept with real time, for at most millis or until done holds. */
    public static boolean waitUntil(String what, BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the text views under view that lie on its screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        View root = view.getRootView();
        texts(view, new Rect(0, 0, root.getWidth(), root.getHeight()), out);
        return out;
    }

    private static void texts(View view, Rect screen, List<String> out) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || !screen.intersects(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), screen, out);
            }
        }
    }
}
