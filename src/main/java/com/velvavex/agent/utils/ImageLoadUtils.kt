package com.velvavex.agent.utils

import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.velvavex.agent.R

/**
 * Loads network images into image views through Universal Image Loader, with the list
 * placeholder while loading and on failure.
 */
object ImageLoadUtils {
    private val options: DisplayImageOptions by lazy {
        DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_list)
                .showImageForEmptyUri(R.drawable.icons_padding_list)
                .showImageOnFail(R.drawable.icons_padding_list)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build()
    }

    fun loadImage(imageView: ImageView, url: String?) {
        ImageLoader.getInstance().displayImage(url, imageView, options)
    }
}
