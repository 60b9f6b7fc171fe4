/*
 * Converts dp to pixels with the system display density and rounds to the nearest pixel, e.g. 10
 * dp at density 2.75 gives 28.
 */
package com.yc.basis.utils;

import android.content.res.Resources;

public class DeviceUtils {

    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
