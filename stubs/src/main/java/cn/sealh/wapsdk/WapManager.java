// Stand-in for the outside ad SDK cn.sealh.wapsdk: opens its web reward page (WapActivity) for a slot. An empty
// slot id fails on the main looper; detach() drops the listener and closes an open page.
package cn.sealh.wapsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.sealh.wapsdk.listener.WapRewardListener;

public class WapManager {
    private static final WapManager INSTANCE = new WapManager();
    WapRewardListener listener;
    WapActivity page;

    public static WapManager getInstance() {
        return INSTANCE;
    }

    public void openWebView(Activity activity, String extraInfo, String slotId, final WapRewardListener listener) {
        if (TextUtils.isEmpty(slotId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(1, "slot id is empty");
                }
            });
            return;
        }
        this.listener = listener;
        activity.startActivity(new Intent(activity, WapActivity.class)
                .putExtra(WapActivity.EXTRA_SLOT_ID, slotId)
                .putExtra(WapActivity.EXTRA_INFO, extraInfo));
    }

    public static void detach() {
        INSTANCE.listener = null;
        if (INSTANCE.page != null) {
            INSTANCE.page.finish();
            INSTANCE.page = null;
        }
    }
}
