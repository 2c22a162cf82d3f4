// Stand-in for the outside ad SDK com.qq.e: events of a native ad's video.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoClicked();

    void onVideoCompleted();

    void onVideoError(AdError error);

    void onVideoStop();
}
