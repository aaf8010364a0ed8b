/*
 * Sets the status bar colour and switches its icons to dark. The light flag is ORed in so the
 * other system UI flags stay. setStatusBarColor needs API 21 and the light-status-bar flag needs
 * API 23.
 */
package com.drarozo.jhy.tools;

import android.app.Activity;
import android.view.View;

public class StatusBarUtil {

    /**
     * Dark status bar icons, for a light status bar colour.
     */
    public static void StatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
