/*
 * Checks ShareUtils: that compressByQuality keeps its JPEG output within a byte limit, and that
 * getHtmlByteArray returns a page's bytes from a local ShopServer, or null when the path is
 * missing.
 */
package com.ixsario.duomi.utils;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.Random;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUtilsTest {

    @Test
    public void thumbnailStaysWithinEveryLimitBetweenTwoQualities() {
        Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                // Opaque random noise from a fixed seed gives repeatable JPEG sizes that change
                // with quality.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        ShareUtils share = new ShareUtils();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, stream);
        long smallest = stream.size();
        // Each limit falls just below one quality's output, where the search ends on a probe too large.
        for (int quality = 1; quality <= 100; quality++) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            long limit = stream.size() - 1;
            // Limits at or below the quality-0 size pass without a call; otherwise, if quality q
            // yields 900 bytes, the limit is 899 and compressByQuality must return at most 899
            // bytes.
            assertTrue("limit " + limit, limit <= smallest || share.compressByQuality(bitmap, limit, false).length <= limit);
        }
    }

    @Test
    public void pageBytesAreNullWhenThePageIsMissing() throws Exception {
        ShopServer server = new ShopServer(0);
        server.start();
        try {
            assertTrue(new ShareUtils().getHtmlByteArray(server.getUrl() + "/images/goods.png").length > 0);
            assertNull(new ShareUtils().getHtmlByteArray(server.getUrl() + "/missing"));
        } finally {
            server.stop();
        }
    }
}
