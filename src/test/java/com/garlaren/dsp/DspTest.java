/*
 * Robolectric tests of the Dsp ad library against a stub ad server. Before each test the server
 * starts, its URL is published in the dsp.server property, and Dsp is initialised. Loads finish
 * asynchronously, so tests poll with waitFor while idling the main looper. Every listener callback
 * appends to the shared calls list, whose exact order the assertions check. The server records
 * tracking events as strings, and waitForEvent waits for one of them to appear.
 */
package com.garlaren.dsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garlaren.dsp.ad.DspBannerAd;
import com.garlaren.dsp.ad.DspNativeAd;
import com.garlaren.dsp.ad.DspRewardVideoAd;
import com.garlaren.dsp.ad.DspSplashAd;
import com.garlaren.dsp.api.DspLoadManager;
import com.garlaren.dsp.internal.action.AdAction;
import com.garlaren.dsp.internal.adapter.NativeAdImpl;
import com.garlaren.dsp.internal.model.AdData;
import com.garlaren.dsp.internal.view.SplashView;
import com.garlaren.dsp.open.AdWebViewActivity;
import com.garlaren.dsp.open.RewardActivity;
import com.garlaren.dsp.request.DspAdRequest;
import com.garlaren.dsp.request.DspNativeAdRequest;
import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.DspAdServer;

@RunWith(RobolectricTestRunner.class)
public class DspTest {

    private DspAdServer server;
    private Application app;
    /**
     * An ordered log of callback names and error codes. JUnit creates a new test object for each
     * test, so every test starts with an empty list.
     */
    private final List<Object> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new DspAdServer(0);
        // Set before Dsp.init runs and cleared in tearDown, so each test points only at its own
        // server.
        System.setProperty("dsp.server", server.getUrl());
        app = RuntimeEnvironment.getApplication();
        Dsp.init(app, "wx_open_id", true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("dsp.server");
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times, 10 ms apart, which is about 5 s. Each round idles the main looper
        // so posted callbacks run. The final assert fails the test if the condition never became
        // true.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private void waitForEvent(String event) throws Exception {
        waitFor(() -> server.getEvents().contains(event));
    }

    private void idleFor(int seconds) {
        // Advances Robolectric's main-looper clock and runs every delayed task that falls due
        // within that span, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Base for the load listeners. Subclasses store the loaded ad in ad, and any load error
     * appends its code to calls.
     */
    private abstract class Loaded<T> implements DspLoadManager.LoadListener {
        T ad;

        @Override
        public void onLoadError(int code, String message) {
            calls.add(code);
        }
    }

    @Test
    public void bannerShowsOpensItsPageOnClickAndCloses() throws Exception {
        BannerLoaded loaded = new BannerLoaded();
        Dsp.getLoadManager().loadBannerAd(new DspAdRequest("dsp_banner"), loaded);
        waitFor(() -> loaded.ad != null);
        loaded.ad.setInteractionListener(new DspBannerAd.InteractionListener() {
            public void onBannerAdShow() { calls.add("show"); }
            public void onBannerAdClick() { calls.add("click"); }
            public void onBannerAdClose() { calls.add("close"); }
            public void onBannerAdShowError(int code, String message) { calls.add(code); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        ViewGroup banner = (ViewGroup) loaded.ad.getBannerView(activity);
        container.addView(banner);
        // show is recorded as soon as the banner view is attached, before any idling. The matching
        // server event arrives asynchronously.
        assertEquals(Arrays.asList("show"), calls);
        waitForEvent("banner_h5 EVENT_SHOW onVisible");

        // The test treats child 0 as the ad body; clicking it opens the ad page.
        banner.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click starts AdWebViewActivity. Building that activity from the recorded intent
        // checks that it loads the stub server's page URL.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), page.getComponent().getClassName());
        AdWebViewActivity web = Robolectric.buildActivity(AdWebViewActivity.class, page).setup().get();
        String url = server.getUrl() + "/page/new-arrivals.html";
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        waitForEvent("banner_h5 EVENT_CLICK");
        waitForEvent("banner_h5 EVENT_PAGE_OPEN " + url);

        // The test treats child 2 as the close control. Clicking it removes the banner from its
        // parent and reports close after click.
        banner.getChildAt(2).performClick();
        assertNull(banner.getParent());
        assertEquals(Arrays.asList("show", "click", "close"), calls);
    }

    private class BannerLoaded extends Loaded<DspBannerAd> implements DspLoadManager.BannerAdListener {
        @Override
        public void onBannerAdLoad(DspBannerAd ad) {
            this.ad = ad;
        }
    }

    @Test
    public void rewardVideoPlaysInRewardActivityToVerifyAndClose() throws Exception {
        // Gives the stub video an 8000 ms duration with no prepare delay, so the shadow media
        // player can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/video/reward.mp4"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        RewardLoaded loaded = new RewardLoaded();
        Dsp.getLoadManager().loadRewardVideoAd(new DspAdRequest("dsp_reward"), loaded);
        waitFor(() -> loaded.ad != null);
        loaded.ad.setInteractionListener(rewardListener());
        loaded.ad.showRewardVideo(app);
        // Showing uses up the ad, so isValid turns false at once.
        assertFalse(loaded.ad.isValid());
        Intent intent = shadowOf(app).getNextStartedActivity();
        RewardActivity activity = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        idleFor(1);
        assertEquals(Arrays.asList("show"), calls);
        // The test treats child 2 of the reward view as the close button, which starts hidden.
        View close = activity.rewardView.getChildAt(2);
        assertEquals(View.GONE, close.getVisibility());

        // At 4 s in total, the close button is visible but no reward has been given yet.
        idleFor(3);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(Arrays.asList("show"), calls);
        // By 7 s verify has been recorded, while complete has not, even though the video lasts 8
        // s.
        idleFor(3);
        assertEquals(Arrays.asList("show", "verify"), calls);
        // The close click reports close and finishes the reward screen.
        close.performClick();
        assertEquals(Arrays.asList("show", "verify", "close"), calls);
        assertTrue(activity.isFinishing());
        waitForEvent("reward_h5 EVENT_FINISH onRewardVideoAdReward");
    }

    private DspRewardVideoAd.InteractionListener rewardListener() {
        return new DspRewardVideoAd.InteractionListener() {
            public void onRewardVideoShow() { calls.add("show"); }
            public void onRewardVideoVerify() { calls.add("verify"); }
            public void onRewardVideoComplete() { calls.add("complete"); }
            public void onRewardVideoClose() { calls.add("close"); }
            public void onRewardVideoClick() { calls.add("click"); }
            public void onRewardVideoError(int code, String message) { calls.add(code); }
        };
    }

    @Test
    public void rewardScreenKeepsTheNewerAdAndStaysPausedInTheBackground() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getUrl() + "/video/reward.mp4"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        RewardLoaded first = new RewardLoaded();
        // Both ads load from the same slot. Only the second ad gets a listener, so every recorded
        // call comes from it.
        RewardLoaded second = new RewardLoaded();
        Dsp.getLoadManager().loadRewardVideoAd(new DspAdRequest("dsp_reward"), first);
        Dsp.getLoadManager().loadRewardVideoAd(new DspAdRequest("dsp_reward"), second);
        waitFor(() -> first.ad != null && second.ad != null);
        second.ad.setInteractionListener(rewardListener());
        first.ad.showRewardVideo(app);
        RewardActivity firstScreen = Robolectric.buildActivity(RewardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        second.ad.showRewardVideo(app);
        Intent secondScreen = shadowOf(app).getNextStartedActivity();
        // Closing the first screen after the second one has started must not stop or change the
        // second ad.
        firstScreen.onClose();

        // The second screen is left within 200 ms of coming back, and stays in the background.
        ActivityController<RewardActivity> screen = Robolectric.buildActivity(RewardActivity.class, secondScreen).setup();
        idleFor(1);
        // Pause, resume and pause again happen within the first second. After 10 more idled
        // seconds in the background, still only show is recorded: no verify, complete or close.
        screen.pause().resume().pause();
        idleFor(10);
        assertEquals(Arrays.asList("show"), calls);
    }

    private class RewardLoaded extends Loaded<DspRewardVideoAd> implements DspLoadManager.RewardVideoAdListener {
        @Override
        public void onRewardVideoAdLoad(DspRewardVideoAd ad) {
            this.ad = ad;
        }
    }

    @Test
    public void splashCountsDownAndDismisses() throws Exception {
        SplashLoaded loaded = new SplashLoaded();
        Dsp.getLoadManager().loadSplashAd(new DspAdRequest("dsp_splash"), loaded);
        waitFor(() -> loaded.ad != null);
        loaded.ad.setInteractionListener(new DspSplashAd.InteractionListener() {
            public void onSplashAdShow() { calls.add("show"); }
            public void onSplashAdClick() { calls.add("click"); }
            public void onSplashAdSkip() { calls.add("skip"); }
            public void onSplashAdDismiss() { calls.add("dismiss"); }
            public void onSplashAdShowError(int code, String message) { calls.add(code); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Two show calls with the same container.
        loaded.ad.show(activity, container);
        // A second show moves the same view instead of adding it twice.
        loaded.ad.show(activity, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        SplashView splash = (SplashView) container.getChildAt(0);
        // The countdown starts at 5 and drops by one each second, so after 2 s the button reads 跳过
        // 3s.
        assertEquals("跳过 5s", splash.getSkipBtn().getText().toString());
        idleFor(2);
        assertEquals("跳过 3s", splash.getSkipBtn().getText().toString());
        assertEquals(Arrays.asList("show"), calls);
        // At 5 s in total the countdown runs out and dismiss is reported, with no skip.
        idleFor(3);
        assertEquals(Arrays.asList("show", "dismiss"), calls);
        waitForEvent("splash_h5 EVENT_FINISH TickOver");
    }

    private class SplashLoaded extends Loaded<DspSplashAd> implements DspLoadManager.SplashAdListener {
        @Override
        public void onSplashAdLoad(DspSplashAd ad) {
            this.ad = ad;
        }
    }

    @Test
    public void appAdClickDownloadsTheFileAndReachesInstall() throws Exception {
        NativeLoaded loaded = new NativeLoaded();
        DspNativeAdRequest request = new DspNativeAdRequest("dsp_native");
        // The user id is set on the native request before loading.
        request.setUserId("user-1");
        Dsp.getLoadManager().loadNativeAd(request, loaded);
        waitFor(() -> loaded.ad != null);
        DspNativeAd ad = loaded.ad.get(0);
        // The stub returns at least two native ads: the first is an app ad and the second is not.
        assertTrue(ad.isAppAd());
        assertFalse(loaded.ad.get(1).isAppAd());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout group = new FrameLayout(activity);
        Button button = new Button(activity);
        group.addView(button);
        activity.setContentView(group);
        ad.bindAdView(group, Arrays.asList(button));
        // The click handler bound to the button is an AdAction, and its button text before any
        // download is 下载.
        AdAction action = ((NativeAdImpl) ad).clickHandler;
        assertEquals("下载", action.getButtonText());
        // A device creates the download library's provider at start; Robolectric only on request.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // Each state text the action reports is appended to calls, which gives the sequence 下载中
        // then 安装.
        action.listener = calls::add;

        button.performClick();
        waitFor(() -> calls.contains("安装"));
        assertEquals(Arrays.asList("下载中", "安装"), calls);
        // The downloaded file ends up alone under files/dsp_download, at 100 * 1024 = 102400
        // bytes.
        File[] files = new File(app.getFilesDir(), "dsp_download").listFiles();
        assertEquals(1, files.length);
        assertEquals(100 * 1024, files[0].length());
        // Reaching 安装 starts a VIEW intent with the APK mime type.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        waitForEvent("native_app EVENT_CLICK");
    }

    private class NativeLoaded extends Loaded<List<DspNativeAd>> implements DspLoadManager.NativeAdListener {
        @Override
        public void onNativeAdLoad(List<DspNativeAd> ads) {
            this.ad = ads;
        }
    }

    @Test
    public void failedLoadsReportTheirCode() throws Exception {
        DspLoadManager manager = Dsp.getLoadManager();
        // Each failure adds its code, and waiting for the list size keeps the three codes in
        // order. An unknown slot id gives 40001.
        manager.loadBannerAd(new DspAdRequest("unknown"), new BannerLoaded());
        waitFor(() -> calls.size() == 1);
        // A splash load on the banner slot gives 40002.
        manager.loadSplashAd(new DspAdRequest("dsp_banner"), new SplashLoaded());
        waitFor(() -> calls.size() == 2);
        server.stop();
        // With the server stopped the request cannot connect, which gives 2001.
        manager.loadBannerAd(new DspAdRequest("dsp_banner"), new BannerLoaded());
        waitFor(() -> calls.size() == 3);
        assertEquals(Arrays.asList(40001, 40002, 2001), calls);
    }

    @Test
    public void actionIsPickedByMaterialType() {
        AdData data = new AdData();
        data.material = new AdData.Material();
        data.material.type = "H5";
        assertTrue(AdAction.create(data) instanceof AdAction.H5Action);
        data.material.type = "Wechat_mini";
        assertTrue(AdAction.create(data) instanceof AdAction.WechatMiniAction);
        data.material.type = "App";
        assertTrue(AdAction.create(data) instanceof AdAction.AppAction);
        data.material.type = "app";
        assertNull(AdAction.create(data));
    }
}
