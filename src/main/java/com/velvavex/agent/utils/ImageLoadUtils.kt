package com.velvavex.agent.utils

import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoader
import com.velvavex.agent.util.ImageUtils

/**
 * Loads network images into image views through Universal Image Loader.
 */
object ImageLoadUtils {
    fun loadImage(imageView: ImageView, url: String?) {
        ImageLoader.getInstance().displayImage(url, imageView, ImageUtils.headDisplayOptions())
    }
}
