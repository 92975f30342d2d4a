package com.velvavex.agent.utils;

import android.graphics.Bitmap;

/**
 * Image helpers of the share and web-page code, on top of util.ImageUtils.
 */
public class ImageUtils {

    /** Decodes bytes into a bitmap; null for empty or undecodable bytes. */
    public static Bitmap bytes2Bitmap(byte[] bytes) {
        return com.velvavex.agent.util.ImageUtils.bytesToBitmap(bytes);
    }

    /**
     * JPEG bytes of image, lowered in quality until they are at most maxLen KB (or quality 0).
     * The source bitmap is kept.
     */
    public static byte[] compressByQuality(Bitmap image, int maxLen) {
        return com.velvavex.agent.util.ImageUtils.compressByQuality(image, maxLen, false);
    }

    /** As compressByQuality(image, maxLen), recycling the source when releaseSource is true. */
    public static byte[] compressByQuality(Bitmap image, int maxLen, boolean releaseSource) {
        return com.velvavex.agent.util.ImageUtils.compressByQuality(image, maxLen, releaseSource);
    }

    /**
     * Writes an image's bytes to the app's image storage under fileName and returns the file path,
     * or "" when no storage is available.
     */
    public static String iCache(String fileName, byte[] bytes) {
        return com.velvavex.agent.util.ImageUtils.writeBytesToFile(fileName, bytes);
    }
}
