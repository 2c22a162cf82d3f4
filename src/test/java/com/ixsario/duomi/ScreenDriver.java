package com.ixsario.duomi;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.shadows.ShadowDialog;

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

    /** The version notice on screen, or null. */
    public static Dialog versionNotice() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.llTip) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** The texts of the text views under view that show on its screen (not clipped away), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
