// Stand-in for the outside ad SDK com.iBookStar: loads feed list native ads, answering on the main looper; an
// empty placement id fails.
package com.iBookStar;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class YmLoadManager {
    public interface FeedListNativeAdListener {
        void onError(int code, String msg);

        void onFeedListNativeAdLoad(List<YmFeedListNativeAd> ads);
    }

    public void loadFeedListNativeAd(final YmScene scene, final FeedListNativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(scene.posId)) {
                    listener.onError(1001, "posId is empty");
                    return;
                }
                List<YmFeedListNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(scene.adCount, 1); i++) {
                    ads.add(new YmFeedListNativeAd(i));
                }
                listener.onFeedListNativeAdLoad(ads);
            }
        });
    }
}
