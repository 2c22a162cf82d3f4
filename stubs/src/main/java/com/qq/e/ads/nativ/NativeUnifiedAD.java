// Stand-in for the outside ad SDK com.qq.e: loads native ads for a placement id. The answer comes on the main
// looper: an empty placement id gets onNoAD, any other the fixed creatives of NativeUnifiedADData in turn.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String placementId;
    private final NativeADUnifiedListener listener;
    private int maxVideoDuration;

    public NativeUnifiedAD(Context context, String placementId, NativeADUnifiedListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** Seconds; longer video ads are left out of the answer (0: no limit). */
    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    listener.onNoAD(new AdError(4001, "placement id is empty"));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(count, 1); i++) {
                    NativeUnifiedADData ad = new NativeUnifiedADData(i);
                    if (maxVideoDuration <= 0 || ad.getVideoDuration() <= maxVideoDuration * 1000) {
                        ads.add(ad);
                    }
                }
                if (ads.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad"));
                } else {
                    listener.onADLoaded(ads);
                }
            }
        });
    }
}
