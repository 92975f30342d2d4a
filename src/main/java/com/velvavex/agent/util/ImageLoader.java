package com.velvavex.agent.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows banner images through Universal Image Loader, with the list placeholder while loading and
 * on failure.
 */
public class ImageLoader {
    public static final ImageLoader instance = new ImageLoader();

    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(com.velvavex.agent.R.drawable.icons_padding_banner)
            .showImageForEmptyUri(com.velvavex.agent.R.drawable.icons_padding_banner)
            .showImageOnFail(com.velvavex.agent.R.drawable.icons_padding_banner)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private ImageLoader() {
    }

    public void displayImage(ImageView imageView, String url) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
