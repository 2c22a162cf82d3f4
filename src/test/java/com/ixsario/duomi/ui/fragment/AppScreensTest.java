/*
 * Drives the app's activities and fragments under Robolectric against local shop and ad servers,
 * one user path per test. Each test builds activities through open, which records their
 * controllers so tearDown can run pending looper work, destroy them and stop the servers. The
 * signed-in state is chosen by the token written to MMKV before MainActivity is built, and waits
 * poll the main looper until a screen shows the expected data. WeChat is replaced by a shadow
 * whose API object records the last request it is sent.
 */
package com.ixsario.duomi.ui.fragment;

import static com.ixsario.duomi.ScreenDriver.fragment;
import static com.ixsario.duomi.ScreenDriver.versionNotice;
import static com.ixsario.duomi.ScreenDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.ixsario.duomi.R;
import com.ixsario.duomi.ScreenDriver;
import com.ixsario.duomi.config.AppConfig;
import com.ixsario.duomi.config.HtmlUrl;
import com.ixsario.duomi.config.HttpApi;
import com.ixsario.duomi.model.ClassfyBean;
import com.ixsario.duomi.ui.activity.BrowserActivity;
import com.ixsario.duomi.ui.activity.MainActivity;
import com.ixsario.duomi.ui.activity.SplashActivity;
import com.ixsario.duomi.ui.activity.TaskVidoActy;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** The app through its real screens against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppScreensTest.ShadowWXAPIFactory.class)
public class AppScreensTest {

    /**
     * Created fresh for each test in setUp; its constructor starts the servers and points the
     * app's host properties at them.
     */
    private ScreenDriver driver;
    /**
     * Every activity built through open, kept so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Permissions are granted before any activity is built.
     */
    @Before
    public void setUp() throws Exception {
        driver = new ScreenDriver();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        // Runs posted work left over from the test before the activities go through pause, stop
        // and destroy.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : controllers) {
            // Controllers are torn down in the order their activities were opened.
            controller.pause().stop().destroy();
        }
        driver.stop();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * The token goes into MMKV before the activity exists, so its fragments read it when they
     * load; an empty token is the signed-out state, the same one that logout leaves.
     */
    private MainActivity main(String token) {
        MMKV.defaultMMKV().putString("token", token);
        return open(MainActivity.class, null);
    }

    @Test
    public void startAgreeReachesMainAndDeclineLeaves() {
        SplashActivity splash = open(SplashActivity.class, null);
        // tvSubmit on the consent dialog agrees; idling then lets the splash start MainActivity
        // and finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSubmit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

        SplashActivity declined = open(SplashActivity.class, null);
        // tvCancel declines: the splash finishes and starts nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        assertTrue(declined.isFinishing());
        assertEquals(null, shadowOf(declined).getNextStartedActivity());
    }

    @Test
    public void homeLoadsBannersCategoriesAndNextGoodsPage() {
        final HomeFragment home = fragment(main(""), HomeFragment.class);
        // The first page holds 20 goods; the card view showing and the grid pager getting an
        // adapter mark the banner and category data as loaded.
        waitUntil("home data", () -> home.mRecyclerView.getAdapter().getItemCount() == 20
                && home.mCardView.getVisibility() == View.VISIBLE && home.mGridViewPager.getAdapter() != null);
        assertEquals(3, home.mBanner.getAdapter().getRealCount());
        // The grid pager's adapter has two pages.
        assertEquals(2, home.mGridViewPager.getAdapter().getCount());
        // Load-more takes the list from 20 to 25, refresh goes back to the first 20, and load-more
        // again reaches 25, so refresh must reset the page. Each step also waits for the refresh
        // layout to settle back to None.
        for (final int goods : new int[]{25, 20, 25}) {
            assertTrue(goods == 25 ? home.mSmartRefreshLayout.autoLoadMore() : home.mSmartRefreshLayout.autoRefresh());
            waitUntil(goods + " goods", () -> home.mRecyclerView.getAdapter().getItemCount() == goods
                    && home.mSmartRefreshLayout.getState() == RefreshState.None);
        }
    }

    @Test
    public void classifyShowsTheChosenCategoryAndTheEmptyView() {
        MainActivity main = main("");
        HomeFragment home = fragment(main, HomeFragment.class);
        ClassfyBean digital = new ClassfyBean();
        digital.id = "2";
        // Choosing category id 2 from home must switch the pager to the classify tab and show that
        // category.
        home.onItemClick(null, 1, digital);
        final ClassifyFragment classify = fragment(main, ClassifyFragment.class);
        // Category 2 has two products, and the wait also needs the left list to have laid out
        // position 6.
        waitUntil("category 2", () -> classify.rightRecyclerView.getAdapter().getItemCount() == 2
                && classify.leftRecyclerView.findViewHolderForAdapterPosition(6) != null);
        assertEquals(1, main.<ViewPager>findViewById(R.id.mViewPager).getCurrentItem());
        assertEquals("耳机", text(classify.rightRecyclerView, 0, R.id.mTextView));
        // The category at position 6 has no products, so the empty view replaces the right list.
        classify.leftRecyclerView.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(View.VISIBLE, classify.llEmpty.getVisibility());
        assertEquals(View.GONE, classify.rightRecyclerView.getVisibility());
    }

    @Test
    public void tasksCreditSignInAndRewardVideo() {
        final TaskListFragment tasks = fragment(main("token-vip"), TaskListFragment.class);
        // Clicking tab 2 brings the task list on screen so its rows get laid out.
        showTab(tasks, 2);
        waitUntil("tasks", () -> "0".equals(text(tasks.mRecyclerView, 0, R.id.tvNumber)));
        assertEquals("签到", text(tasks.mRecyclerView, 0, R.id.tvSign));
        // Signing in on row 0 raises its count from 0 to 1 and changes the button to 明日再来.
        row(tasks.mRecyclerView, 0).findViewById(R.id.tvSign).performClick();
        waitUntil("sign-in credit", () -> "1".equals(text(tasks.mRecyclerView, 0, R.id.tvNumber)));
        assertEquals("明日再来", text(tasks.mRecyclerView, 0, R.id.tvSign));
        // Row 1's button earns a reward video credit, which the wait sees as a count of 3.
        row(tasks.mRecyclerView, 1).findViewById(R.id.tvSign).performClick();
        waitUntil("reward video credit", () -> "3".equals(text(tasks.mRecyclerView, 1, R.id.tvNumber)));
        // Cleared so the next started activity read below is the one from row 2.
        shadowOf(tasks.getActivity()).clearNextStartedActivities();
        row(tasks.mRecyclerView, 2).findViewById(R.id.tvSign).performClick();
        // The intent row 2 starts is built into TaskVidoActy, which must put content into its
        // native frame layout.
        final TaskVidoActy video = open(TaskVidoActy.class, shadowOf(tasks.getActivity()).getNextStartedActivity());
        waitUntil("video content", () -> video.<ViewGroup>findViewById(R.id.main_frame_layout_native).getChildCount() > 0);
        row(tasks.mRecyclerView, 3).findViewById(R.id.tvSign).performClick();
        Intent search = shadowOf(tasks.getActivity()).getNextStartedActivity();
        // The row 3 intent is resolved through the package manager, so the check holds whether it
        // names BrowserActivity directly or not.
        assertEquals(BrowserActivity.class.getName(), tasks.getActivity().getPackageManager().resolveActivity(search, 0).activityInfo.name);
        RecyclerView.ViewHolder noticed = tasks.mRecyclerView.findViewHolderForAdapterPosition(1);
        // Rebinding the holder shown at position 1 with the item at position 2 must hide tvNotice,
        // so a reused holder does not keep the notice.
        tasks.mRecyclerView.getAdapter().bindViewHolder(noticed, 2);
        assertEquals(View.GONE, noticed.itemView.findViewById(R.id.tvNotice).getVisibility());
    }

    @Test
    public void cartChangesCountTotalsAndRemovesWithConfirm() {
        final CartFragment cart = fragment(main("token-vip"), CartFragment.class);
        showTab(cart, 3);
        waitUntil("cart", () -> "2".equals(text(cart.mRecyclerView, 0, R.id.tvNum)));
        // imgAdd raises row 0's count from 2 to 3; the change shows only after a wait.
        row(cart.mRecyclerView, 0).findViewById(R.id.imgAdd).performClick();
        waitUntil("count 3", () -> "3".equals(text(cart.mRecyclerView, 0, R.id.tvNum)));
        // tap idles the looper after each click so the next tap sees the result; the expected
        // total is for all rows selected with the raised count.
        tap(cart.getView().findViewById(R.id.selectAll));
        assertEquals("合计金额：¥375.90", cart.tvMoney.getText().toString());
        // rightAction and then btnAction ask to remove the selected rows, and confirming the
        // message dialog removes them all.
        tap(cart.rightAction);
        tap(cart.btnAction);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        // Empty means no adapter rows and the status layout showing 暂无数据.
        waitUntil("empty cart", () -> cart.mRecyclerView.getAdapter().getItemCount() == 0
                && ScreenDriver.texts(cart.mStatusLayout).contains("暂无数据"));
    }

    @Test
    public void cartReloadsOnEveryPull() throws Exception {
        final CartFragment cart = fragment(main("token-vip"), CartFragment.class);
        showTab(cart, 3);
        waitUntil("cart", () -> cart.mRecyclerView.getAdapter().getItemCount() == 3);
        // The cart has no load-more, so autoLoadMore must refuse.
        assertFalse(cart.mSmartRefreshLayout.autoLoadMore());
        for (final int left : new int[]{2, 1}) {
            // Deletes the row with id left + 1 on the server directly, ids 3 then 2, so only a
            // refresh can bring the list down to 2 and then 1 rows.
            new OkHttpClient().newCall(new Request.Builder().url(AppConfig.getUrl(HttpApi.API_ADDONS_SHOP_CART_DEL)).header("token", "token-vip")
                    .post(RequestBody.create(MediaType.get("application/json"), "{\"id\":\"" + (left + 1) + "\"}")).build()).execute().close();
            assertTrue(cart.mSmartRefreshLayout.autoRefresh());
            waitUntil(left + " rows", () -> cart.mRecyclerView.getAdapter().getItemCount() == left
                    && cart.mSmartRefreshLayout.getState() == RefreshState.None);
        }
    }

    @Test
    public void mineShowsTheUserAndLogoutClearsTheToken() {
        MainActivity main = main("token-vip");
        final ViewPager pager = main.findViewById(R.id.mViewPager);
        final MineFragment mine = fragment(main, MineFragment.class);
        showTab(mine, 4);
        // Signed in with token-vip, the name reads 会员小多 and the menu list has 11 children.
        waitUntil("user", () -> "会员小多".equals(mine.tvName.getText().toString()) && mine.mRecyclerView.getChildCount() == 11);
        assertEquals("绑定手机号：138****5678", mine.tvPhone.getText().toString());
        assertEquals(View.VISIBLE, mine.isVip.getVisibility());
        assertEquals("2", mine.tvNumber.getText().toString());
        // Row 10, the last, asks to log out; confirming returns the pager to tab 0 and leaves an
        // empty token in MMKV.
        row(mine.mRecyclerView, 10).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
        waitUntil("logout", () -> pager.getCurrentItem() == 0);
        assertEquals("", MMKV.defaultMMKV().getString("token", null));
    }

    @Test
    public void webPageOpensItsUrl() {
        MainActivity main = main("");
        // Cleared so the next started activity is the one from llAllOrder.
        shadowOf(main).clearNextStartedActivities();
        fragment(main, MineFragment.class).getView().findViewById(R.id.llAllOrder).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The order list URL is the host URL plus its path, and the browser's WebView must load
        // exactly that.
        assertEquals(AppConfig.getHostUrl() + HtmlUrl.URL_PAGE_ORDER_ORDERLIST, shadowOf(webView(open(BrowserActivity.class, intent))).getLastLoadedUrl());
    }

    @Test
    public void mainShowsTheVersionNoticeUntilNotAgainForThatVersion() {
        MainActivity main = main("");
        waitUntil("notice", () -> versionNotice() != null);
        assertEquals("1. 购物车支持一键结算\n2. 修复已知问题", ((TextView) versionNotice().findViewById(R.id.tvContent)).getText().toString());
        // tvSubmit starts an activity for the notice's 1.0.3 download address; it does not
        // suppress the notice, so a second MainActivity shows it again.
        versionNotice().findViewById(R.id.tvSubmit).performClick();
        assertEquals("https://www.example.com/duomi-1.0.3.apk", shadowOf(main).getNextStartedActivity().getDataString());
        open(MainActivity.class, null);
        waitUntil("notice again", () -> versionNotice() != null);
        // llTip then tvCancel stores 1.0.3 under VERSION_CODE, after which a third MainActivity
        // shows no notice.
        versionNotice().findViewById(R.id.llTip).performClick();
        versionNotice().findViewById(R.id.tvCancel).performClick();
        assertEquals("1.0.3", MMKV.defaultMMKV().getString("VERSION_CODE", null));
        final HomeFragment home = fragment(open(MainActivity.class, null), HomeFragment.class);
        waitUntil("home data", () -> home.mRecyclerView.getAdapter().getItemCount() == 20);
        // Gives the notice a full second to appear after the home data; the result is ignored and
        // the assertion below must find none.
        waitUntil("no notice", () -> versionNotice() != null, 1000);
        assertEquals(null, versionNotice());
    }

    @Test
    public void signInFromTheLoginPageReachesMineCartAndTasks() {
        MainActivity main = main("");
        final CartFragment cart = fragment(main, CartFragment.class);
        // Opens the login page, then calls its app interface directly, as the page's script would,
        // with a token and uid.
        BrowserActivity login = open(BrowserActivity.class, new Intent(main, BrowserActivity.class).putExtra("url", HtmlUrl.URL_LOGIN));
        ((BrowserActivity.ShopPageInterface) shadowOf(webView(login)).getJavascriptInterface("app")).login("token-vip", "1001");
        // Logging in must finish the login page and reload the cart, built while signed out, to
        // its 3 rows.
        waitUntil("cart reloaded", () -> login.isFinishing() && cart.mRecyclerView.getAdapter().getItemCount() == 3);
        final MineFragment mine = fragment(main, MineFragment.class);
        showTab(mine, 4);
        waitUntil("user", () -> "会员小多".equals(mine.tvName.getText().toString()));
        final TaskListFragment tasks = fragment(main, TaskListFragment.class);
        showTab(tasks, 2);
        waitUntil("tasks", () -> text(tasks.mRecyclerView, 3, R.id.tvSign) != null);
        row(tasks.mRecyclerView, 3).findViewById(R.id.tvSign).performClick();
        // The uid given at login reaches the row 3 intent as its uid query value.
        assertEquals("1001", shadowOf(main).getNextStartedActivity().getData().getQueryParameter("uid"));
    }

    @Test
    public void payFromTheConfirmOrderPageHandsTheResultBack() {
        BrowserActivity order = open(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("url", HtmlUrl.URL_PAGE_CATEGORIES_CONFIRMORDER));
        final WebView web = webView(order);
        BrowserActivity.ShopPageInterface page = (BrowserActivity.ShopPageInterface) shadowOf(web).getJavascriptInterface("app");
        // With PayTask's status as it starts, pay fails: the page gets onPayResult(false) and a
        // toast is shown.
        page.pay("app_id=1&biz_content={}");
        waitUntil("unpaid", () -> "onPayResult(false)".equals(shadowOf(web).getLastEvaluatedJavascript()));
        assertEquals("支付失败了", ShadowToast.getTextOfLatestToast());
        // A status of 9000 makes the same call report success; the finally puts 6001 back into the
        // shared static even if the wait fails.
        PayTask.setResultStatus("9000");
        try {
            page.pay("app_id=1&biz_content={}");
            waitUntil("paid", () -> "onPayResult(true)".equals(shadowOf(web).getLastEvaluatedJavascript()));
        } finally {
            PayTask.setResultStatus("6001");
        }
    }

    @Test
    public void qrCodeSharesToWeChatWithTheChosenScene() {
        MainActivity main = main("token-vip");
        final MineFragment mine = fragment(main, MineFragment.class);
        showTab(mine, 4);
        waitUntil("user", () -> "会员小多".equals(mine.tvName.getText().toString()));
        mine.imgQrcode.performClick();
        final Dialog qrCode = ShadowDialog.getLatestDialog();
        // Waits until the QR dialog's content has been laid out.
        waitUntil("QR code shown", () -> qrCode.findViewById(R.id.mLinearLayout).getWidth() > 0);
        int[] scenes = new int[2];
        for (int i = 0; i < 2; i++) {
            qrCode.findViewById(R.id.btnLeft).performClick();
            // The first share chooses llPyq and the second llWx; the recorded scenes must be 1
            // then 0.
            ShadowDialog.getLatestDialog().findViewById(i == 0 ? R.id.llPyq : R.id.llWx).performClick();
            scenes[i] = ((SendMessageToWX.Req) ShadowWXAPIFactory.sent).scene;
            // The thumbnail in each request is held to at most 32768 bytes.
            assertTrue(((SendMessageToWX.Req) ShadowWXAPIFactory.sent).message.thumbData.length <= 32768);
        }
        assertArrayEquals(new int[]{1, 0}, scenes);
    }

    /** Stands in for the WeChat app: the open SDK's API records the request it is given. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        /**
         * Last request passed to sendReq; it is static because the shadow's methods are static,
         * and each share overwrites it.
         */
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // The proxy answers every IWXAPI method, and sendReq also records its argument.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
                if (method.getName().equals("sendReq")) {
                    sent = (BaseReq) args[0];
                }
                // Boolean methods report true, others get null.
                return method.getReturnType() == boolean.class ? true : null;
            });
        }
    }

    /**
     * Takes the first child of the browser's content view, where the WebView sits.
     */
    private static WebView webView(Activity browser) {
        return (WebView) ((ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Clicks the tab at that index in the main activity's llTab bar; in these tests tab 2 is
     * tasks, 3 cart and 4 mine.
     */
    private static void showTab(Fragment fragment, int tab) {
        ((ViewGroup) fragment.getActivity().findViewById(R.id.llTab)).getChildAt(tab).performClick();
    }

    /** A tap, then the main looper runs as it would before the next tap. */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the row at that position is laid out.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null while the row isn't laid out, so waits can poll it before the list fills.
     */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
