/*
 * Checks for a connected active network and opens the dialer with a number filled in.
 * isNetworkAvailable is false when there is no active network at all. ACTION_DIAL only shows the
 * number, so no call permission is needed.
 */
package com.drarozo.jhy.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.drarozo.jhy.application.MinApplication;

public class SystemUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) MinApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }
}
