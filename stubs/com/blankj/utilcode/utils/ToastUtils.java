/*
 * Stand-in for ToastUtils of the utilcode 1.x library (com.blankj.utilcode.utils), which can't be
 * had here. Only the call the app makes: a short Toast on the application context.
 */
package com.blankj.utilcode.utils;

import android.widget.Toast;

import com.drarozo.jhy.application.MinApplication;

public class ToastUtils {

    public static void showShortToast(CharSequence text) {
        Toast.makeText(MinApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
