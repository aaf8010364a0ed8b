package com.meiqia.meiqiasdk.util;

import android.content.Context;
import android.widget.Toast;

/**
 * STAND-IN for the Meiqia customer-service SDK's MQUtils (the SDK can't be had here): show() shows
 * the message as a short Toast.
 */
public class MQUtils {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
