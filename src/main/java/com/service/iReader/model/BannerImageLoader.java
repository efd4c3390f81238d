package com.service.iReader.model;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Loads banner pictures; the path is the picture's url.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        android.ImageLoader.getInstance().displayImage(imageView, path == null ? null : path.toString());
    }
}
