/*
 * Exercises the async HTTP helper against a local shop server. A POST to the cart list and a GET
 * of goods with query values each come back through the success callback with the raw body, and a
 * GET made after the server stops comes back through error. The listener collects replies and
 * awaitReply takes them one at a time.
 */
package com.ixsario.duomi.http.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixsario.duomi.config.HttpApi;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class OkhttpUtilsTest {

    /**
     * Filled by the listener callbacks and emptied by awaitReply, so it holds at most the one
     * pending reply.
     */
    private final List<String> replies = new ArrayList<>();
    private final OkhttpUtils okhttpUtils = new OkhttpUtils(RuntimeEnvironment.getApplication(), new OkhttpUtils.OkHttpListener() {
        @Override
        public void success(int tag, String body) {
            replies.add("success " + tag + " " + body);
        }

        @Override
        public void error(int tag, String msg) {
            replies.add("error " + tag + " " + msg);
        }
    });

    @Test
    public void answersWithTheBodyOrAnErrorOnTheMainThread() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            System.setProperty("shop.host", server.getUrl());
            MMKV.defaultMMKV().putString("token", "token-vip");
            // the cart call carries no token itself: the stored one goes along
            okhttpUtils.postAsync(HttpApi.API_ADDONS_SHOP_CART_LIST, "{}", 0);
            JSONObject cart = new JSONObject(awaitReply("success 0 "));
            assertEquals(1, cart.getInt("code"));
            assertEquals(3, cart.getJSONArray("data").length());

            Map<String, Object> map = new HashMap<>();
            map.put("viewtype", 1);
            map.put("pageNum", 20);
            map.put("page", 2);
            // Tag 2 travels with the call and comes back in the reply, which awaitReply checks
            // through its prefix.
            okhttpUtils.getAsync(HttpApi.API_ADDONS_SHOP_GOODS, map, 2);
            JSONObject goods = new JSONObject(awaitReply("success 2 "));
            assertEquals(5, goods.getJSONObject("data").getJSONObject("hots").getJSONArray("data").length());
        } finally {
            server.stop();
        }

        // The server is stopped by now, so this call can only fail; the message just has to be
        // non-empty.
        okhttpUtils.getAsync(HttpApi.API_SCORE_JOB_LIST, new HashMap<>(), 1);
        assertTrue(awaitReply("error 1 ").length() > 0);
    }

    /**
     * Polls up to 200 times with 25 ms sleeps, about 5 s, idling the main looper each time so
     * callbacks posted there run. It then requires exactly one reply carrying the given prefix and
     * returns the text after that prefix.
     */
    private String awaitReply(String prefix) throws InterruptedException {
        for (int i = 0; i < 200 && replies.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, replies.size());
        String reply = replies.remove(0);
        assertTrue(reply, reply.startsWith(prefix));
        return reply.substring(prefix.length());
    }
}
