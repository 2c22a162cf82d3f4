// Stand-in for the outside ad SDK com.kwad.sdk.api: loads native ads (answered on the main looper) and content
// pages. A placement id of 0 or less fails: onError for native ads, IllegalArgumentException for pages.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class KsLoadManager {
    KsLoadManager() {
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> adList);
    }

    /**
     * Unlike the SDK, which requests ads from its server, this answers with fixed local ads after
     * one post to the main looper, and it gives at least one ad even when adNum is 0 or less.
     */
    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid posId " + scene.posId);
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(scene.adNum, 1); i++) {
                    ads.add(new KsNativeAd(i));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsContentPage(checked(scene), false, KsContentPage.VIDEOS);
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsFeedPage(checked(scene));
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(checked(scene), KsContentPage.MIXED);
    }

    public KsHorizontalFeedPage loadHorizontalPlayFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(checked(scene), KsContentPage.VIDEOS);
    }

    public KsHorizontalFeedPage loadHorizontalNewsFeedPage(KsScene scene) {
        return new KsHorizontalFeedPage(checked(scene), KsContentPage.ARTICLES);
    }

    private static long checked(KsScene scene) {
        if (scene.posId <= 0) {
            throw new IllegalArgumentException("invalid posId " + scene.posId);
        }
        return scene.posId;
    }
}
