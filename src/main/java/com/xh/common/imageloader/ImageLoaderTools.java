/*
 * Lazily created singleton that loads a URL or a local path into an ImageView through Glide, with
 * placeholder images while loading and on failure.
 */
package com.xh.common.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.xh.ztkt.R;

/**
 * 图片加载（网络地址或本地路径），加载中和失败时显示占位图
 */
public class ImageLoaderTools {

    private static volatile ImageLoaderTools instance;

    public static ImageLoaderTools getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (ImageLoaderTools.class) {
                if (instance == null) {
                    instance = new ImageLoaderTools();
                }
            }
        }
        return instance;
    }

    public void loadImage(String url, ImageView imageView) {
        // A null view is skipped. The request is bound to the view's context, so Glide ties it to
        // that context's lifecycle.
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.image_loading_icon)
                .error(R.drawable.image_load_failed)
                .into(imageView);
    }
}
