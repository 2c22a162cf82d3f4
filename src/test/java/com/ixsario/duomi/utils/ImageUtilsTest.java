/*
 * Checks ImageUtils under Robolectric native graphics, which draws real pixels: rendering a
 * laid-out view into a bitmap, and rotating a bitmap by 270 degrees.
 */
package com.ixsario.duomi.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    @Test
    public void drawsALaidOutViewOverWhite() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        CardView card = new CardView(activity);
        card.setCardBackgroundColor(Color.RED);
        root.addView(card, new FrameLayout.LayoutParams(40, 20));
        activity.setContentView(root);

        // The asserts expect a 100 by 50 bitmap with the 40 by 20 card at its top-left corner.
        ImageUtils.layoutView(root, 100, 50);
        Bitmap bitmap = ImageUtils.loadBitmapFromView(root, 100, 50);

        assertEquals(100, bitmap.getWidth());
        // (90, 40) lies outside the card, so the background there must come out white, not
        // transparent; (20, 10) is the card's centre.
        assertEquals(Color.WHITE, bitmap.getPixel(90, 40));
        assertEquals(Color.RED, bitmap.getPixel(20, 10));
    }

    @Test
    public void rotatesBy270IntoTheSwappedBitmap() {
        Bitmap source = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        source.setPixel(0, 0, Color.BLUE);

        Bitmap rotated = ImageUtils.adjustPhotoRotation(source, 270);

        assertEquals(50, rotated.getWidth());
        assertEquals(Color.RED, rotated.getPixel(25, 50));
        // The top-left pixel (0, 0) of the 100 by 50 source must land at the bottom-left, (0, 99),
        // of the 50 by 100 result.
        assertEquals(Color.BLUE, rotated.getPixel(0, 99));
    }
}
