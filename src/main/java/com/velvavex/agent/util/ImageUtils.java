/*
 * Static helpers for Android images: decoding files with a sample size to bound memory, turning
 * photos upright from their EXIF orientation, encoding bitmaps to PNG or JPEG bytes, writing bytes
 * or bitmaps to files, grabbing a video frame, recycling bitmaps, and building Universal Image
 * Loader display options. The only shared state is the ImageLoader singleton, which the
 * initLoader* methods initialise with a default configuration before returning options. Several
 * methods recycle the bitmap they are given (rotateByExif when it rotates, compressBitmapToBytes),
 * so callers must not draw or reuse that argument afterwards. The methods at the end are
 * alternative names that delegate to the ones above.
 */
package com.velvavex.agent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.ui.extension.ImageDisplayer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 图片处理工具类
 */
public class ImageUtils {

    private static final String TAG = "ImageUtils";

    /**
     * 根据drawable图片名字取得图片ID
     */
    public static int getDrawableId(Context context, String name) {
        // getIdentifier returns 0 when the app package has no drawable with that name, so callers
        // should test for 0 before using the id.
        return context.getResources().getIdentifier(name, "drawable",
                context.getPackageName());
    }

    /**
     * 将流写入文件
     */
    public static String writeBytesToFile(String fName, byte[] inBytes) {

        // getStorageFile returns null when external storage is not mounted, and that case yields
        // an empty string rather than a path.
        File file = getStorageFile(fName);
        if (file == null) {
            return "";
        }

        ByteArrayInputStream in = new ByteArrayInputStream(inBytes);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Copies the bytes in 1 KB chunks until read reports -1 at the end of the array.
            byte[] bytes = new byte[1024];
            int number;
            while ((number = in.read(bytes)) != -1) {
                out.write(bytes, 0, number);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                }
            }
        }

        // An empty string is also returned when opening or writing the file fails.
        return file.getPath();
    }

    /**
     * 将view转为bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            // The cache has to be enabled and built before getDrawingCache returns the rendered
            // view; a null view skips all of this and returns null.
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            //拷贝一个副本，否则再学bitmap与缓存绑定了
            bitmap = Bitmap.createBitmap(view.getDrawingCache());
            // Disabling the cache again releases the cached bitmap, which is why the copy above is
            // taken first.
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * 释放bitmap占用的内存
     */
    public static void recycleBitmap(Bitmap bitmap){
        // The isRecycled check makes repeated calls harmless; System.gc only asks the runtime to
        // collect and returns without waiting.
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
            System.gc();
        }
    }

    /**
     * 释放VIew内ImageView的内存
     */
    public static void releaseView(View view){
        if(view == null){
            return;
        }
        // Walks the hierarchy depth-first and recycles only bitmaps held by BitmapDrawable-backed
        // ImageViews; other drawable types are left alone. The recycled bitmap stays attached to
        // the ImageView, so the view must not be drawn afterwards.
        if(view instanceof ImageView){
            Drawable drawable = ((ImageView) view).getDrawable();
            if(drawable != null){
                if(drawable instanceof BitmapDrawable){
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if(bitmap != null && !bitmap.isRecycled()){
                        bitmap.recycle();
                        Log.i(TAG, "ImageView released...");
                    }
                }
            }
        }else if(view instanceof ViewGroup){
            ViewGroup parent = (ViewGroup)view;
            for(int i = 0;i < parent.getChildCount();i++){
                View child = parent.getChildAt(i);
                releaseView(child);
            }
        }
    }

    /**
     * 根据EXIF旋转图片
     *
     * @param file 图片文件
     */
    public static Bitmap rotateByExif(String file, Bitmap bitmap) {

        try {
            // Any Throwable here, such as an unreadable file or a null bitmap, is logged and the
            // input bitmap is returned unchanged.
            ExifInterface srcExif = new ExifInterface(file);
            int orientation = srcExif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            int rotate = 0;
            // Only the three pure rotations map to an angle; mirrored or transposed orientations
            // keep rotate at 0, and the original bitmap is returned.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
            if (rotate != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotate);
                // For 90 and 270 degrees the width and height swap, e.g. a 4000x3000 bitmap
                // becomes 3000x4000; passing true filters the rotated pixels.
                Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), matrix, true);

                //原图强制回收内存
                recycleBitmap(bitmap);
                return newBitmap;
            }
        } catch (Throwable e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return bitmap;
    }

    /**
     * 把bitmap转换成png格式的字节流
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        // PNG is lossless, so the quality argument does not change the output; a null bitmap would
        // throw here.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //100表示不压缩的意思
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * 将bitmap图片转换成文件形式保存
     */
    public static File saveBitmapToFile(Bitmap bitmap, String fName) {
        File file = null;
        FileOutputStream out = null;
        // Both a bitmap and a non-empty name are required, otherwise nothing is written and null
        // is returned.
        if (bitmap != null && !TextUtils.isEmpty(fName)) {
            try {
                // fName is used as a full path as given, unlike writeBytesToFile, which places its
                // file in the app storage directory.
                file = new File(fName);
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Log.e(TAG, "'bitmap2File':" + e.getMessage(), e);
                // A failure is reported as null even though a partly written file may remain on
                // disk.
                file = null;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Log.e(TAG, "bitmap2File0:" + e.getMessage(), e);
                    }
                }
            }
        }
        // The result is null when opening or compressing throws, and for a null bitmap or an
        // empty name.
        return file;
    }

    /**
     * 把字节数据解码成bitMap
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        // Null or empty input gives null without calling the decoder; decodeByteArray also returns
        // null for data it cannot decode.
        if (bytes != null && bytes.length > 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    /**
     * 通过压缩图片的质量,使图片大小达到要求.<br/>
     *
     * @param image  源图片
     * @param maxLen 生成的图片大小(KB)要<=maxLen
     * @return 压缩后的图片字节
     */
    public static byte[] compressBitmapToBytes(Bitmap image, int maxLen) {
        // Passes true, so the source bitmap is recycled once the bytes are produced.
        return compressByQuality(image, maxLen, true);
    }

    /**
     * 通过压缩图片的质量,使图片大小达到要求.<br/>
     *
     * @param image         源图片
     * @param maxLen        生成的图片大小(KB)要<=maxLen
     * @param releaseSource 是否release源图片
     * @return 压缩后的图片字节
     */
    public static byte[] compressByQuality(Bitmap image, int maxLen, boolean releaseSource) {
        // Starts at quality 100 and drops by 10 while the size in whole KB exceeds maxLen. For
        // maxLen 100 and a 350 KB first encoding, it re-encodes at 90, 80 and so on until the
        // result is at most 100 KB. Because of the integer division, 100*1024+1023 bytes counts as
        // 100 KB and is accepted.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > maxLen) { // 循环判断如果压缩后图片是否大于maxLen,大于继续压缩
            // After the pass at quality 0 the loop stops even if the output is still over maxLen,
            // and those larger bytes are returned; at most 11 encodings run.
            if (options == 0) {
                break;// 已经不能再小了，break
            }
            options -= 10;// 每次都减少10
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // Recycling has to wait until here because every loop pass compresses the image again.
        if (releaseSource) {
            //原图强制回收内存
            recycleBitmap(image);
        }
        try {
            // The byte array is taken before the finally block closes the stream, so closing
            // cannot affect the result.
            return baos.toByteArray();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                Log.e(TAG, "'compressByQuality':" + e.getMessage(), e);
            }
        }
    }

    /**
     * 以inSampleSize作为压缩比例，解码图片文件
     */
    public static Bitmap decodeSampledFile(String file, int inSampleSize) {
        // The decoder rounds inSampleSize down to a power of two, and RGB_565 uses 2 bytes per
        // pixel instead of 4, which halves memory compared with ARGB_8888.
        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // Returns null for a missing or undecodable file, and also when decoding runs out of
            // memory, because that error is caught and ignored.
            result = BitmapFactory.decodeFile(file, options);
        } catch (OutOfMemoryError e) {
        }

        return result;
    }

    /**
     * 计算inSampleSize的方式解码缩小图像
     * 解码缩小图像指定大小文件
     *
     * @param path     路径
     * @param reqWidth 长边尺寸
     * @param height   短边尺寸
     */
    public static Bitmap decodeScaledFile(String path, int reqWidth, int height) {

        // First pass reads only the dimensions into options without allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            // First decode with inJustDecodeBounds=true to check dimensions
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            // The ratios compare the long edge with reqWidth and the short edge with height. For a
            // 4000x3000 file at 1920 and 1080: 4000/1920 = 2 and 3000/1080 = 2, so the sample size
            // is 2 and the bitmap is about 2000x1500.
            int size1 = options.outWidth > options.outHeight ? options.outHeight : options.outWidth;
            int reqSizeLong = options.outWidth > options.outHeight ? options.outWidth : options.outHeight;
            int size2 = reqSizeLong / reqWidth;
            int size3 = size1 / height;
            // Taking the smaller ratio keeps both edges at or above their requested sizes.
            if (size2 > size3) {
                options.inSampleSize = size3;
            } else {
                options.inSampleSize = size2;
            }
            // A ratio of 0 or 1 means the image is already no larger than requested, so it is
            // decoded at full size.
            if (options.inSampleSize < 2) {
                options.inSampleSize = 1;
            }
            options.inJustDecodeBounds = false;
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // Retries at double the sample size, e.g. 2 becomes 4; if that decode also runs out of
            // memory, decodeSampledFile returns null.
            int sampleSize = options.inSampleSize * 2;
            return decodeSampledFile(path, sampleSize);
        }
    }

    /**
     * 加载用于显示的原图，大小不大于1920*1080
     */
    public static Bitmap decodeFileForDisplay(String fileName) {
        // 1920 is the limit for the long edge and 1080 for the short edge, so portrait images are
        // bounded the same way.
        return ImageUtils.decodeScaledFile(fileName, 1920, 1080);
    }

    /**
     * 转换为BitmapDrawable
     */
    public static Drawable toDrawable(Bitmap bmp) {
        return new BitmapDrawable(bmp);
    }

    /**
     * 从时频文件提取一帧bitmap
     *
     * @param videoPath 视频文件路径
     * @return 提取出来的bitmap
     */
    public static Bitmap extractVideoFrame(String videoPath, int type) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Remote http, https and widevine sources go through the overload that takes a header
            // map; anything else is treated as a local path.
            if (videoPath.startsWith("http://") || videoPath.startsWith("https://")
                    || videoPath.startsWith("widevine://")) {
                retriever.setDataSource(videoPath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(videoPath);
            }
            // Takes the sync frame closest to time 0; any failure while opening or reading leaves
            // bitmap null, and the method returns null.
            bitmap = retriever.getFrameAtTime(0,
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released whether or not extraction succeeded.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        if (bitmap == null) {
            return null;
        }
        // Type 1 shrinks the longest edge to 512 and keeps the aspect ratio, e.g. 1920x1080 gives
        // scale 0.2667 and a 512x288 bitmap. Type 3 makes a 96x96 thumbnail; any other type
        // returns the frame at its decoded size.
        if (type == 1) {
            //压缩到最大宽度为512，最大高度为512
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = Math.max(width, height);
            int MAX_SIZE = 512;
            if (max > MAX_SIZE) {
                float scale = (float) MAX_SIZE / max;
                int caledWidth = Math.round(scale * width);
                int caledHeight = Math.round(scale * height);
                bitmap = Bitmap.createScaledBitmap(bitmap, caledWidth, caledHeight, true);
            }
        } else if (type == 3) //生成微缩图
        {
            // extractThumbnail centre-crops to 96x96, and OPTIONS_RECYCLE_INPUT recycles the
            // full-size frame.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 显示drawable中的图片
     */
    public static void displayDrawableRes(int resourceId, ImageView imageView) {
        ImageLoader.getInstance().displayImage("drawable://" + resourceId, imageView);
    }

    /**
     * 加载图片，加载之前确认文件是否存在，不存在返回null
     */
    public static Bitmap decodeFileIfExists(String fName) {
        // An empty name or a missing file gives null; decodeFile can still return null for a file
        // it cannot decode.
        if (!TextUtils.isEmpty(fName)) {
            if (new File(fName).exists()) {
                return BitmapFactory.decodeFile(fName);
            }
        }
        return null;
    }

    /**
     * 用户头像显示选项
     */
    public static DisplayImageOptions avatarDisplayOptions() {
        // The same default head drawable is shown while loading, for an empty URI and on failure;
        // results are cached in memory and on disk, and the EXIF orientation is applied.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_head_default)
                .showImageForEmptyUri(R.drawable.icons_head_default)
                .showImageOnFail(R.drawable.icons_head_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new ImageDisplayer()).build();
        return options;
    }

    /**
     * 初始化Loader配置并返回显示选项
     */
    public static DisplayImageOptions initLoaderForIcons(Context context) {
        //初始化图片加载器
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();

        // Universal Image Loader keeps its first configuration, so later init calls from this or
        // the other initLoader methods leave that configuration in place.
        ImageLoader.getInstance().init(config);

        // showStubImage and cacheOnDisc are the library's older names for the loading placeholder
        // and disk caching; EXACTLY scales the image to the exact target size.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_lie)
                .showImageForEmptyUri(R.drawable.icon_lie)
                .showImageOnFail(R.drawable.icon_lie)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        return options;
    }

    /**
     * 头像显示选项
     */
    public static DisplayImageOptions headDisplayOptions() {
        // Builds the same options as avatarDisplayOptions.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_head_default)
                .showImageForEmptyUri(R.drawable.icons_head_default)
                .showImageOnFail(R.drawable.icons_head_default).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new ImageDisplayer()).build();
        return options;
    }

    /**
     * 医生头像显示选项
     */
    public static DisplayImageOptions doctorAvatarOptions() {
        // Same settings as the user avatar options, with the doctor placeholder drawable.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.icon_doctor_default)
            .showImageForEmptyUri(R.drawable.icon_doctor_default)
            .showImageOnFail(R.drawable.icon_doctor_default).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .displayer(new ImageDisplayer()).build();
        return options;
    }

    /**
     * 初始化Loader配置并返回显示选项
     */
    public static DisplayImageOptions initLoaderForPadding(Context context) {
        //初始化图片加载器
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();

        // Same steps as initLoaderForIcons, with the padding drawable as placeholder.
        ImageLoader.getInstance().init(config);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icons_padding)
                .showImageForEmptyUri(R.drawable.icons_padding)
                .showImageOnFail(R.drawable.icons_padding)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        return options;
    }

    /**
     * 用户未登录显示选项
     */
    public static DisplayImageOptions unloginAvatarOptions() {
        // Same settings as the avatar options, with the placeholder used for users who are not
        // logged in.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.touxiang_weidenglu2)
                .showImageForEmptyUri(R.drawable.touxiang_weidenglu2)
                .showImageOnFail(R.drawable.touxiang_weidenglu2).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new ImageDisplayer()).build();
        return options;
    }

    /**
     * 用于list上显示的头像
     */
    public static DisplayImageOptions listPaddingOptions() {
        // This is identical to listPaddingSmallOptions except for the value passed to
        // RoundedBitmapDisplayer, 44 here and 12 there.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_list)
                .showImageForEmptyUri(R.drawable.icons_padding_list)
                .showImageOnFail(R.drawable.icons_padding_list).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(44)).build();
    }

    /**
     * RoundedBitmapDisplayer rounds the corners with the given radius in pixels, 12 here.
     */
    public static DisplayImageOptions listPaddingSmallOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_list)
                .showImageForEmptyUri(R.drawable.icons_padding_list)
                .showImageOnFail(R.drawable.icons_padding_list).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(12)).build();
    }
    public static DisplayImageOptions roundAvatarOptions() {
        // Same settings as the head options, with a round head placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_head_yuan)
                .showImageForEmptyUri(R.drawable.icons_head_yuan)
                .showImageOnFail(R.drawable.icons_head_yuan).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new ImageDisplayer()).build();
        return options;
    }

    public static DisplayImageOptions iconOptions() {
        // Same settings as the head options, with an icon placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_meng)
                .showImageForEmptyUri(R.drawable.icon_meng)
                .showImageOnFail(R.drawable.icon_meng).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new ImageDisplayer()).build();
        return options;
    }

    /**
     * Like the other initLoader methods, but the caller chooses the placeholder resource.
     */
    public static DisplayImageOptions initLoaderWithResource(Context context, int resId) {
        //初始化图片加载器
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();

        ImageLoader.getInstance().init(config);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();

        return options;
    }

    // 获取存储文件
    private static File getStorageFile(String fName) {
        // Returns null when external storage is not mounted or an exception occurs; otherwise it
        // creates the storage directory if needed and returns the child file without creating the
        // file itself.
        File file = null;
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                File dir = new File(AppConstants.STORAGE_DIR);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file = new File(dir, fName);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return file;
    }

    /**
     * Landscape images wider than 768 and portrait images taller than 1024 are sampled down, e.g.
     * 2000x1500 gives 2000/768 = 2. Square images match neither strict comparison and stay at full
     * size.
     */
    public static Bitmap decodeFileScaledToLimit(String fileName) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, opts);
        opts.inJustDecodeBounds = false;
        // 横图宽超过768或竖图高超过1024时按比例缩小
        int count = 1;
        if ((float) opts.outWidth > (float) opts.outHeight
                && (float) opts.outWidth > (float) 768) {
            count = (int) (((float) opts.outWidth) / (float) 768);
        } else if ((float) opts.outWidth < (float) opts.outHeight
                && (float) opts.outHeight > (float) 1024) {
            count = (int) (((float) opts.outHeight) / (float) 1024);
        }
        // count is always at least 1 here; the guard keeps a sample size of 0 from reaching the
        // decoder.
        opts.inSampleSize = count > 0 ? count : 1;

        return BitmapFactory.decodeFile(fileName, opts);
    }


    public static DisplayImageOptions plainDisplayOptions(Context context, int defaultRes) {
        // Nothing is cached in memory or on disk, and ImageScaleType.NONE leaves the image
        // unscaled.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(defaultRes).showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.NONE).build();

        return options;
    }

    // ---- The names other screens call these helpers by ----

    public static DisplayImageOptions getAvatarOptions() {
        // These delegate unchanged; getAvatarOptions and createAvatarOptions return the same
        // settings as the head variants below.
        return avatarDisplayOptions();
    }

    public static DisplayImageOptions createAvatarOptions() {
        return avatarDisplayOptions();
    }

    public static DisplayImageOptions getHeadImageOptions() {
        return headDisplayOptions();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return headDisplayOptions();
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        return headDisplayOptions();
    }

    public static DisplayImageOptions createThumbnailOptions() {
        return listPaddingSmallOptions();
    }

    public static DisplayImageOptions createImageOptions(Context context) {
        // Each of these context variants initialises the loader singleton before returning the
        // padding options.
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getDefaultOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getDisplayOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getDisplayImageOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getImageOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getListImageOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getProductImageOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getArticleImageOptions(Context context) {
        return initLoaderForPadding(context);
    }

    public static DisplayImageOptions getDisplayOptions(Context context, int defaultRes) {
        // Delegates to initLoaderWithResource with defaultRes as the placeholder, unlike
        // plainDisplayOptions, which takes the same arguments but disables caching.
        return initLoaderWithResource(context, defaultRes);
    }

    public static void displayResource(int resourceId, ImageView imageView) {
        displayDrawableRes(resourceId, imageView);
    }

    public static Bitmap decodeBitmap(String fileName) {
        return decodeFileForDisplay(fileName);
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        return decodeScaledFile(path, reqWidth, reqHeight);
    }

    public static Bitmap createVideoThumbnail(String videoPath, int type) {
        return extractVideoFrame(videoPath, type);
    }

    public static byte[] compressToBytes(Bitmap image, int maxLen, boolean releaseSource) {
        return compressByQuality(image, maxLen, releaseSource);
    }

    public static Bitmap rotateBitmap(String file, Bitmap bitmap) {
        // The four rotation names all delegate to rotateByExif, so the argument bitmap is recycled
        // whenever a rotation happens.
        return rotateByExif(file, bitmap);
    }

    public static Bitmap fixOrientation(String file, Bitmap bitmap) {
        return rotateByExif(file, bitmap);
    }

    public static Bitmap processBitmap(String file, Bitmap bitmap) {
        return rotateByExif(file, bitmap);
    }

    public static Bitmap rotateImageFromExit(String file, Bitmap bitmap) {
        return rotateByExif(file, bitmap);
    }

}
