/*
 * Static helpers that read display sizes, convert dp to pixels and start browser or dialer
 * intents. Both starters go through one private method that adds the new-task flag when needed.
 */
package com.ixsario.duomi.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

public class AppUtils {

    /** Status bar height in pixels. */
    public static int getStatusBar(Context context) {
        // Looks up the platform dimen by name. getIdentifier returns 0 when the name is not found,
        // and 0 is then returned as the height.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Screen {width, height} in pixels. */
    public static int[] getScreenHW(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The values follow the current orientation, so width and height swap when the device
        // rotates.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10dp at density
        // 2.75 is 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Opens url in the device's browser. */
    public static void openBrowser(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens the dialer with phone filled in. */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number in the dialer; it does not place the call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        // A context that is not an activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
