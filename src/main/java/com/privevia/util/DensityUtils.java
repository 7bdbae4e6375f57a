/*
 * Converts dp to px, rounding by adding 0.5 before the cast: 3 dp at density 1.5 gives 4.5, plus
 * 0.5 is 5.0, cast to 5.
 */
package com.privevia.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp to px with the screen density, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
