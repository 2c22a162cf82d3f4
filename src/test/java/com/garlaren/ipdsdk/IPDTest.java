/*
 * Exercises the SDK from the app's side: setUp starts a DspAdServer on port 0, publishes its URL
 * in the dsp.server system property and re-runs IPD.init, then each test loads ads through
 * IPD.getLoadManager() and drives them in Robolectric activities. Every listener appends a string
 * or an Integer error code to the shared calls list, and load callbacks park the ad in loaded[0],
 * so each test asserts the exact order of events. Main-looper work only runs when a test calls
 * idle or waitFor. Some tests put entries straight into IPDImpl's adManager.slots to route a
 * position id to a chosen config.
 */
package com.garlaren.ipdsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garlaren.ipdsdk.ad.IPDBannerAd;
import com.garlaren.ipdsdk.ad.IPDContentAd;
import com.garlaren.ipdsdk.ad.IPDFullScreenAd;
import com.garlaren.ipdsdk.ad.IPDInterstitialAd;
import com.garlaren.ipdsdk.ad.IPDNativeAd;
import com.garlaren.ipdsdk.ad.IPDNewsAd;
import com.garlaren.ipdsdk.ad.IPDRewardVideo;
import com.garlaren.ipdsdk.api.IPDAdLoadManager;
import com.garlaren.ipdsdk.internal.config.AdConfig;
import com.garlaren.ipdsdk.internal.sdk.IPDImpl;
import com.garlaren.ipdsdk.open.IPDActivity;
import com.garlaren.ipdsdk.open.widget.IPDNativeContainer;
import com.garlaren.ipdsdk.request.IPDBannerAdRequest;
import com.garlaren.ipdsdk.request.IPDContentAdRequest;
import com.garlaren.ipdsdk.request.IPDFullScreenAdRequest;
import com.garlaren.ipdsdk.request.IPDInterstitialAdRequest;
import com.garlaren.ipdsdk.request.IPDNativeAdRequest;
import com.garlaren.ipdsdk.request.IPDNewsAdRequest;
import com.garlaren.ipdsdk.request.IPDRewardVideoRequest;
import com.garlaren.ipdsdk.request.IPDSplashAdRequest;
import com.garlaren.ipdsdk.sdk.ContentAdAdapter;
import com.garlaren.ipdsdk.sdk.NewsAdAdapter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.DspAdServer;

/**
 * The SDK through IPD.init and IPD.getLoadManager() as the app calls them; the stand-ins run
 * the channel loaders.
 */
@RunWith(RobolectricTestRunner.class)
public class IPDTest {

    /**
     * Event log for every listener in a test. Named events are Strings and error codes are boxed
     * Integers, so assertEquals checks both the type and the order. manager() clears it.
     */
    private final List<Object> calls = new ArrayList<>();
    /**
     * One-element holder because anonymous listeners can only capture effectively final variables.
     * Each load callback overwrites it, and tests read it after running the looper.
     */
    private final Object[] loaded = new Object[1];
    private Application app;
    private DspAdServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Port 0 leaves the port choice to the OS. getUrl() reads the real address back, and it
        // has to reach the system property before init runs, so these three steps stay in this
        // order.
        server = new DspAdServer(0);
        System.setProperty("dsp.server", server.getUrl());
        init(app);
    }

    @After
    public void tearDown() {
        // Stopping the server and clearing the property lets the next setUp publish its own fresh
        // URL.
        server.stop();
        System.clearProperty("dsp.server");
    }

    private void init(android.content.Context context) {
        // Reset before every init, so setUp and the retry test each start with the flag false;
        // failedInitIsReportedOnceAndRetried checks the flag after both failure and success.
        IPD.initialized.set(false);
        IPD.init(context, new IPDConfig.Builder().appId("app").initCallback(new IPDConfig.IPDInitCallback() {
            public void onSuccess() { calls.add("init"); }
            // Only the integer code is logged, which is what the failure assertion matches.
            public void onFail(int code, String msg, String tr) { calls.add(code); }
        }).build());
    }

    private IPDAdLoadManager manager() {
        // Callers' assertions see only what the following load produces. Tests that issue several
        // loads call IPD.getLoadManager() directly after the first so earlier entries survive.
        calls.clear();
        return IPD.getLoadManager();
    }

    private void idle(int seconds) {
        // Advances the paused main looper by simulated time, running every task due by then.
        // idle(0) runs only tasks already due, while idle(6) or idle(60) also fires tasks posted
        // with delays up to that long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times with 10 ms real sleeps (about 5 seconds) for results that need
        // real time, not just looper time. It drains the main looper after each sleep so posted
        // callbacks can run, and the final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string. The loop
     * condition also performs the ViewGroup check, so a leaf view skips the loop. Returns null on
     * no match, so a caller's performClick would throw NullPointerException.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private FragmentActivity fragmentActivity() {
        // setup() takes the activity through create, start and resume so it can host fragments
        // straight away.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The content and news tests pass 4711 as the container id to showAd and onShowAd, so it
        // must stay equal to theirs.
        container.setId(4711);
        activity.setContentView(container);
        return activity;
    }

    @Test
    public void failedInitIsReportedOnceAndRetried() {
        // Logged by the successful init that setUp already ran.
        assertEquals(Arrays.asList("init"), calls);
        assertNotNull(IPD.getLoadManager());
        calls.clear();
        // A context whose getAssets returns null makes init fail. The test expects exactly one
        // callback, code 70001, and the flag to stay false.
        init(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return null;
            }
        });
        assertEquals(Arrays.asList(70001), calls);
        assertFalse(IPD.initialized.get());
        ((IPDImpl) IPD.sdk).adManager.slots.clear();
        IPD.init(app, new IPDConfig.Builder().appId("app").initCallback(new IPDConfig.IPDInitCallback() {
            public void onSuccess() { calls.add("retry"); }
            public void onFail(int code, String msg, String tr) { calls.add(code); }
        }).build());
        // manager() clears the log first, dropping the retry's own "retry" entry, so only the load
        // result remains to assert.
        manager().loadRewardVideo(Robolectric.buildActivity(Activity.class).setup().get(), new IPDRewardVideoRequest.Builder("P6pg7028iww4").userId("123").build(), new IPDAdLoadManager.RewardVideoLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDRewardVideo rewardVideo) { calls.add(posId); }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        idle(0);
        assertEquals(Arrays.asList("P6pg7028iww4"), calls);
        assertTrue(IPD.initialized.get());
    }

    @Test
    public void rewardVideoShownVerifiesRewardAndClosesOnce() {
        // The app's position, then one served by the interstitial reward slot.
        ((IPDImpl) IPD.sdk).adManager.slots.put("Pinterreward01", Collections.singletonList(
                new AdConfig("-221", "ipd-interstitial-reward-01", new AdConfig.Settings(new JSONObject()))));
        // Each pass loads a fresh ad into a new activity. Both position ids must give the same
        // sequence: load, show, verify, close, then 73003 from the second show.
        for (String posId : new String[]{"P6pg7028iww4", "Pinterreward01"}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            manager().loadRewardVideo(activity, new IPDRewardVideoRequest.Builder(posId).userId("123").build(), new IPDAdLoadManager.RewardVideoLoadListener() {
                public void onIPDAdLoadSuccess(String posId, IPDRewardVideo rewardVideo) { loaded[0] = rewardVideo; calls.add(posId); }
                public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
            });
            idle(0);
            assertEquals(Arrays.asList(posId), calls);
            IPDRewardVideo rewardVideo = (IPDRewardVideo) loaded[0];
            rewardVideo.setInteractionListener(new IPDRewardVideo.InteractionListener() {
                public void onRewardVideoShow() { calls.add("show"); }
                public void onRewardVideoClick() { calls.add("click"); }
                public void onRewardVideoShowError(int code, String msg, String ext) { calls.add(code); }
                public void onRewardVideoComplete() { calls.add("complete"); }
                public void onRewardVerify(Map<String, Object> map) { calls.add("verify"); }
                public void onRewardVideoClose() { calls.add("close"); }
            });
            rewardVideo.showRewardVideo(activity);
            // Runs six simulated seconds of delayed main-thread tasks before looking for a view
            // labelled Close.
            idle(6);
            find(activity.getWindow().getDecorView(), "Close").performClick();
            // A closed ad is used up.
            rewardVideo.showRewardVideo(activity);
            idle(0);
            // No "complete" or "click" is expected, although the listener would log both. The
            // trailing 73003 comes from onRewardVideoShowError on the repeated show.
            assertEquals(Arrays.asList(posId, "show", "verify", "close", 73003), calls);
        }
    }

    @Test
    public void interstitialAndFullScreenShownReachClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager().loadInterstitialAd(activity, new IPDInterstitialAdRequest.Builder("Pinterstitial").build(), new IPDAdLoadManager.InterstitialAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDInterstitialAd interstitialAd) { loaded[0] = interstitialAd; }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        idle(0);
        ((IPDInterstitialAd) loaded[0]).setInteractionListener(new IPDInterstitialAd.InteractionListener() {
            public void onInterstitialAdShow() { calls.add("show"); }
            public void onInterstitialAdShowError(int code, String msg, String ext) { calls.add(code); }
            public void onInterstitialAdClose() { calls.add("close"); }
            public void onInterstitialAdClick() { calls.add("click"); }
        });
        ((IPDInterstitialAd) loaded[0]).showInterstitialAd(activity);
        // One simulated second is enough here before the Close label is searched for, while the
        // full-screen ad below is given six.
        idle(1);
        find(activity.getWindow().getDecorView(), "Close").performClick();
        ((IPDInterstitialAd) loaded[0]).showInterstitialAd(activity);
        idle(0);
        // No load entry is logged because this load listener only stores the ad. The repeated show
        // on the closed interstitial reports 73003 as a show error.
        assertEquals(Arrays.asList("show", "close", 73003), calls);

        manager().loadFullScreenAd(activity, new IPDFullScreenAdRequest.Builder("Pfullscreen01").build(), new IPDAdLoadManager.FullScreenAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDFullScreenAd fullScreenAd) { loaded[0] = fullScreenAd; }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        idle(0);
        IPDFullScreenAd fullScreenAd = (IPDFullScreenAd) loaded[0];
        fullScreenAd.setInteractionListener(new IPDFullScreenAd.InteractionListener() {
            public void onFullScreenAdShow() { calls.add("show"); }
            public void onFullScreenAdShowError(int code, String msg, String ext) { calls.add(code); }
            public void onFullScreenAdClose() { calls.add("close"); }
            public void onFullScreenAdClick() { calls.add("click"); }
            public void onFullScreenAdVideoComplete() { calls.add("complete"); }
        });
        // The reward listener is set apart from the interaction listener. The expected order puts
        // "reward" between "show" and "close", with no "complete".
        fullScreenAd.setRewardListener(() -> calls.add("reward"));
        fullScreenAd.showFullScreenAd(activity);
        idle(6);
        find(activity.getWindow().getDecorView(), "Close").performClick();
        fullScreenAd.showFullScreenAd(activity);
        idle(0);
        assertEquals(Arrays.asList("show", "reward", "close", 73003), calls);
    }

    @Test
    public void nativeListReturnsSeveralAdsAndSingleLoadsOne() throws Exception {
        // Asks for three ads in one list and logs the list size, which must be 3.
        manager().loadNativeAdList(new IPDNativeAdRequest.Builder("Pnativefeed01").adCount(3).build(), new IPDAdLoadManager.NativeAdListLoadListener() {
            public void onIPDAdLoadSuccess(String posId, List<IPDNativeAd> nativeAds) { calls.add(nativeAds.size()); }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add("fail " + code); }
        });
        // Both single loads also pass adCount(3) but receive one IPDNativeAd each. The callback
        // logs posId only when getTitle() is non-null and null otherwise, so an ad without a title
        // fails the assertion.
        for (String posId : new String[]{"Pnativefeed01", "Pdspnative001"}) {
            IPD.getLoadManager().loadNativeAd(new IPDNativeAdRequest.Builder(posId).adCount(3).build(), new IPDAdLoadManager.NativeAdLoadListener() {
                public void onIPDAdLoadSuccess(String posId, IPDNativeAd nativeAd) { calls.add(nativeAd.getTitle() != null ? posId : null); }
                public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add("fail " + code); }
            });
        }
        // The assertion fixes the order, so the list result must arrive before either single
        // result, and Pnativefeed01's single before Pdspnative001's.
        waitFor(() -> calls.size() == 3);
        assertEquals(Arrays.asList(3, "Pnativefeed01", "Pdspnative001"), calls);
    }

    @Test
    public void gdtNativeAdFindsItsContainerInsideTheHostContainer() {
        ((IPDImpl) IPD.sdk).adManager.slots.put("Pgdtnative001", Collections.singletonList(
                new AdConfig("-702", "ipd-native-02", new AdConfig.Settings(new JSONObject()))));
        // Routed by the slot seeded just above to the config with id -702.
        manager().loadNativeAd(new IPDNativeAdRequest.Builder("Pgdtnative001").build(), new IPDAdLoadManager.NativeAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDNativeAd nativeAd) { loaded[0] = nativeAd; }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        idle(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPDNativeContainer container = new IPDNativeContainer(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        activity.setContentView(container);
        IPDNativeAd nativeAd = (IPDNativeAd) loaded[0];
        nativeAd.setInteractionListener(new IPDNativeAd.InteractionListener() {
            public void onNativeAdShow() { calls.add("show"); }
            public void onNativeAdClick() { calls.add("click"); }
        });
        // The container holds the title directly, and the title is the only clickable view.
        // idle(0) lets "show" be logged before the click produces "click".
        nativeAd.registerViewForInteraction(activity, container, Collections.singletonList(title));
        idle(0);
        title.performClick();
        assertEquals(Arrays.asList("show", "click"), calls);
    }

    @Test
    public void contentAdShowsInFragmentActivityOnly() {
        manager().loadContentAd(new IPDContentAdRequest.Builder("Pmzpsh100ndh").userId("123").build(), new IPDAdLoadManager.ContentAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDContentAd contentAd) { loaded[0] = contentAd; }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        idle(0);
        IPDContentAd contentAd = (IPDContentAd) loaded[0];
        contentAd.setShowListener(new IPDContentAd.ShowListener() {
            public void onContentAdShow() { calls.add("show"); }
            public void onContentAdShowError(int code, String msg, String ext) { calls.add(code); }
        });
        contentAd.setPageListener(new IPDContentAd.PageListener() {
            public void onPageEnter(IPDContentAd.ContentItem item) { calls.add("enter"); }
            public void onPageResume(IPDContentAd.ContentItem item) { }
            public void onPagePause(IPDContentAd.ContentItem item) { }
            public void onPageLeave(IPDContentAd.ContentItem item) { }
        });
        ((ContentAdAdapter) contentAd).onShowAd(Robolectric.buildActivity(Activity.class).setup().get(), 4711, null);
        contentAd.showAd(fragmentActivity(), 4711);
        idle(0);
        assertEquals(Arrays.asList(73007, "enter", "show"), calls);
    }

    @Test
    public void newsAdShownPaysItsReward() {
        // The reward listener is attached inside the load callback, so it is in place before the
        // ad can pay out. The same listener object serves both loads below.
        IPDAdLoadManager.NewsAdLoadListener listener = new IPDAdLoadManager.NewsAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDNewsAd newsAd) {
                loaded[0] = newsAd;
                newsAd.setRewardListener(() -> calls.add("reward"));
            }

            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        };
        manager().loadNewsAd(new IPDNewsAdRequest.Builder("Pnewsreward01").build(), listener);
        // No looper run comes between load and read, so this depends on loadNewsAd calling back
        // synchronously; otherwise loaded[0] would be null here.
        IPDNewsAd newsAd = (IPDNewsAd) loaded[0];
        newsAd.setShowListener(new IPDNewsAd.ShowListener() {
            public void onNewsAdShow() { calls.add("show"); }
            public void onNewsAdTitleChanged(String ad) { }
            public void onNewsAdShowError(int code, String msg, String ad) { calls.add(code); }
        });
        ((NewsAdAdapter) newsAd).onShowAd(Robolectric.buildActivity(Activity.class).setup().get(), 4711, null);
        newsAd.showAd(fragmentActivity(), 4711);
        // After sixty simulated seconds the log must hold "show" followed by "reward", after the
        // 73007 from the plain-Activity attempt.
        idle(60);
        assertEquals(Arrays.asList(73007, "show", "reward"), calls);

        // The full-screen variant runs the same page in the SDK's host activity.
        manager().loadNewsAd(new IPDNewsAdRequest.Builder("Pnewsreward01").build(), listener);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((IPDNewsAd) loaded[0]).showAd(activity);
        // showAd(Activity) is expected to start IPDActivity. Robolectric only records started
        // activities, so the test reads the intent and builds that activity itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(IPDActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(IPDActivity.class, intent).setup();
        idle(60);
        // Only "reward" is expected because the show listener was set on the earlier ad object
        // alone, and manager() cleared the log.
        assertEquals(Arrays.asList("reward"), calls);
    }

    @Test
    public void bannerOfTheDspNetworkShowsAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager().loadBannerAd(activity, new IPDBannerAdRequest.Builder("Pbannerdsp001").build(), new IPDAdLoadManager.BannerAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDBannerAd bannerAd) { loaded[0] = bannerAd; }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        // This load needs real time to complete, so waitFor polls instead of idling the looper.
        waitFor(() -> loaded[0] != null);
        IPDBannerAd bannerAd = (IPDBannerAd) loaded[0];
        bannerAd.setInteractionListener(new IPDBannerAd.InteractionListener() {
            public void onBannerAdShow() { calls.add("show"); }
            public void onBannerAdClose() { calls.add("close"); }
            public void onBannerAdClick() { calls.add("click"); }
            public void onBannerAdShowError(int code, String msg, String ext) { calls.add(code); }
        });
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        bannerAd.showBannerAd(container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("show", "close"), calls);
    }

    @Test
    public void unknownPosIdAndAdTypesWithoutChannelFail() {
        IPDAdLoadManager.RewardVideoLoadListener rewardListener = new IPDAdLoadManager.RewardVideoLoadListener() {
            public void onIPDAdLoadSuccess(String posId, IPDRewardVideo rewardVideo) { calls.add(posId); }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        };
        // Null activities are passed because each request must fail at once and synchronously. An
        // unknown position id gives 72003, while known ids requested as a reward video or splash
        // ad give 72004.
        manager().loadRewardVideo(null, new IPDRewardVideoRequest.Builder("Punknown").build(), rewardListener);
        IPD.getLoadManager().loadRewardVideo(null, new IPDRewardVideoRequest.Builder("Pmzpsh100ndh").build(), rewardListener);
        IPD.getLoadManager().loadSplashAd(null, new IPDSplashAdRequest.Builder("P6pg7028iww4").build(), new IPDAdLoadManager.SplashAdLoadListener() {
            public void onIPDAdLoadSuccess(String posId, com.garlaren.ipdsdk.ad.IPDSplashAd splashAd) { calls.add(posId); }
            public void onIPDAdLoadFail(int code, String msg, String ext) { calls.add(code); }
        });
        assertEquals(Arrays.asList(72003, 72004, 72004), calls);
    }
}
