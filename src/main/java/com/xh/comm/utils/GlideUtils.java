package com.xh.comm.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads pictures as bitmaps at their full size; the caller gets the bitmap through the listener.
 */
public class GlideUtils {
    private static volatile GlideUtils instance;

    public static GlideUtils getInstance() {
        if (instance == null) {
            synchronized (GlideUtils.class) {
                if (instance == null) {
                    instance = new GlideUtils();
                }
            }
        }
        return instance;
    }

    private GlideUtils() {
    }

    /**
     * Must be called on the main thread. url may be a web address or a local path.
     */
    public void loadImage(String url, DiskCacheStrategy strategy, RequestListener<String, Bitmap> listener) {
        Glide.with(Utils.getContext())
                .load(url)
                .asBitmap()
                .diskCacheStrategy(strategy)
                .listener(listener)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    }
                });
    }
}
