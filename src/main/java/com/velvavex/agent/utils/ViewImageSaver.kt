package com.velvavex.agent.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.view.View
import android.widget.Toast

/**
 * Saves what a view shows as an image in the gallery.
 */
object ViewImageSaver {
    /**
     * Draws view into a bitmap of its size and inserts it into MediaStore. Returns false (with a
     * toast) when the view has no size yet or the gallery refuses the image.
     */
    fun saveToGallery(view: View): Boolean {
        val context = view.context
        if (view.width <= 0 || view.height <= 0) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show()
            return false
        }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val uri = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap,
                "img_" + System.currentTimeMillis(), null)
        val saved = uri != null
        Toast.makeText(context, if (saved) "已保存到相册" else "保存失败", Toast.LENGTH_SHORT).show()
        return saved
    }
}
