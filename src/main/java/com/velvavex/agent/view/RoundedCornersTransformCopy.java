/*
 * Paints each bitmap Glide loads into a same-size bitmap with rounded corners, using a radius
 * fixed at construction. The dp radius is converted to pixels once, and transform delegates to
 * roundBitmap. getId combines this class's name with the rounded radius, so its cached results
 * stay separate from those of other transformation classes with the same radius.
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
public class RoundedCornersTransformCopy extends BitmapTransformation {
    private float cornerRadius; // 圆角半径

    public RoundedCornersTransformCopy(Context context) {
        this(context, 4);
    }

    public RoundedCornersTransformCopy(Context context, int dp) {
        super(context);
        // Uses the system display density; for example, the default 4 dp at density 2 gives 8 px.
        this.cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        // Takes a same-size ARGB_8888 bitmap from the pool when available and allocates one
        // otherwise.
        Bitmap result = pool.get(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        // Drawing the full-size rounded rectangle through the bitmap shader copies the source and
        // leaves the corners beyond the radius undrawn.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int
            outWidth, int outHeight) {
        // The requested output size is ignored; the result keeps the source width and height.
        return roundBitmap(pool, toTransform);
    }

    @Override
    public String getId() {
        return getClass().getName() + Math.round(cornerRadius);
    }
}
