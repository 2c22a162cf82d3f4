/*
 * Embeds the kwad horizontal feed fragment and counts visible time and entered items toward one
 * reward. Time adds up across pauses: each resume arms a timer for the time still owed, and each
 * pause stops it and banks what has elapsed. reward() sets its flag first, so the timer and the
 * item count cannot pay twice.
 */
package com.garlaren.ipdsdk.internal.ks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;


import com.garlaren.ipdsdk.internal.fragment.BaseFragmentLifeCycle;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsHorizontalFeedPage;
import com.kwad.sdk.api.KsScene;

/**
 * The news page of the kwad channel, run inside IF: the horizontal feed page of slot "9527". The
 * reward comes once, after "9528" seconds on the page or when "9529" items were entered.
 */
public class RewardAdActivity extends BaseFragmentLifeCycle implements KsContentPage.PageListener {
    /**
     * Static, so it is shared by all instances; if it is null when the reward comes, the flag is
     * still set and nothing is paid.
     */
    public static RewardCallback callback;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeUp = new Runnable() {
        @Override
        public void run() {
            reward();
        }
    };
    public long slotId;
    public long contentTime;
    public int contentPage;
    public int pages;
    public long shownTime;
    public long resumedAt;
    public boolean rewarded;

    public interface RewardCallback {
        void onReward();
    }

    @Override
    public void setArguments(Bundle arguments) {
        slotId = arguments.getLong("9527");
        // Seconds become milliseconds: 30 gives 30000.
        contentTime = arguments.getInt("9528") * 1000L;
        contentPage = arguments.getInt("9529");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        KsHorizontalFeedPage page = KsAdSDK.getLoadManager().loadHorizontalFeedPage(new KsScene.Builder(slotId).build());
        page.setPageListener(this);
        fragment.getChildFragmentManager().beginTransaction().replace(view.getId(), page.getFragment()).commitNow();
    }

    @Override
    public void onResume() {
        resumedAt = SystemClock.uptimeMillis();
        if (!rewarded) {
            // With 30000 ms needed and 12000 already shown, the timer is set for 18000; a negative
            // remainder is clamped to 0, so the timer fires at once.
            handler.postDelayed(timeUp, Math.max(contentTime - shownTime, 0));
        }
    }

    @Override
    public void onPause() {
        // Banks the time since the last resume before the timer is dropped.
        shownTime += SystemClock.uptimeMillis() - resumedAt;
        handler.removeCallbacks(timeUp);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(timeUp);
    }

    public void reward() {
        if (!rewarded) {
            rewarded = true;
            handler.removeCallbacks(timeUp);
            if (callback != null) {
                callback.onReward();
            }
        }
    }

    @Override
    public void onPageEnter(KsContentPage.ContentItem item) {
        // Repeated items count too; when the count is unset, getInt gives 0 and the first entry
        // rewards.
        if (++pages >= contentPage) {
            reward();
        }
    }

    @Override
    public void onPageResume(KsContentPage.ContentItem item) {
    }

    @Override
    public void onPagePause(KsContentPage.ContentItem item) {
    }

    @Override
    public void onPageLeave(KsContentPage.ContentItem item) {
    }
}
