/*
 * Redraws each bitmap Glide loads with rounded corners of a fixed radius. The constructor converts
 * a dp value to pixels once. transform passes the source to roundBitmap, which paints it through a
 * shader into a pooled or newly allocated bitmap of the same size. getId includes the radius, so
 * Glide can key its cache by it.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 图片圆角变换类
 */
public class RoundedCornersTransform extends BitmapTransformation {
    private float cornerRadius;

    public RoundedCornersTransform(Context context) {
        this(context, 4);
    }

    /**
     * The pixel radius is dp times the system display density; for example, the default 4 dp at
     * density 3 gives 12 px. The passed context plays no part in this.
     */
    public RoundedCornersTransform(Context context, int dp) {
        super(context);
        // 测得屏幕像素
        this.cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    /**
     * 根据像素点，创建圆角位图
     * @param pool 内存池
     * @param bitmap 位图
     * @return 圆角位图
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Reuses a pooled ARGB_8888 bitmap of the source size when the pool has one and allocates
        // one otherwise, so the output always matches the input size.
        Bitmap result = pool.get(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // The shader maps source pixels to the same positions, so the full-size rounded rectangle
        // copies the image and leaves the corners beyond the arcs undrawn.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int
            outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result keeps the source dimensions.
        return roundBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        // The radius is rounded; for example, 12.0 px gives the class name followed by "12", so
        // transforms with different radii get different cache ids.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
