/*
 * Converts dp to pixels by multiplying by the display density; for example, 50 dp at density 3
 * gives 150 px.
 */
package com.garlaren.dsp.internal.util;

public class DensityUtil {

    public static float dpToPx(float density, float dp) {
        return dp * density;
    }
}
