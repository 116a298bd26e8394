package com.cyrenix.project_base.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class GlideUtil {

    /**
     * Loads the image (a URL or path, or a drawable id) cropped to a circle; a destroyed
     * activity loads nothing.
     */
    public static void loadCircleImage(Context context, Object model, ImageView imageView) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) return;
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
