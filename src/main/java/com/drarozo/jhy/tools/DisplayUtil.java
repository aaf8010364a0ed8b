/*
 * Reads the screen height in pixels from the context's display metrics.
 */
package com.drarozo.jhy.tools;

import android.content.Context;

public class DisplayUtil {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
