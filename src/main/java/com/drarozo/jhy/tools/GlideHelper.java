/*
 * Loads an image URL into an ImageView with Glide, bound to the application context rather than
 * the view's activity.
 */
package com.drarozo.jhy.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideHelper {

    public static void setImg(String url, ImageView imageView) {
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }
}
