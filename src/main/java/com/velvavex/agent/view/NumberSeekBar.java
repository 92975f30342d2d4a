/*
 * Draws a seek bar whose position is marked by a bitmap drawn above the track. init loads the
 * default bitmap and prepares the text paint. It then reserves padding from the bitmap size,
 * giving the image room above the track and half its width on each side. Padding reaches the
 * superclass only while paddingEnabled is briefly set by applyPadding or setCustomPadding, so any
 * other setPadding call after construction is dropped. onDraw reads the current progress and max
 * on each frame to place the bitmap and the text point, and the offsets set through the setters
 * shift both.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velvavex.agent.R;

public class NumberSeekBar extends AppCompatSeekBar {
    /**
     * Decoded from resources; when decoding returns null, the width and height fields are set to 0
     * instead.
     */
    private Bitmap thumbBitmap;
    private Paint textPaint;
    private String progressText;
    private Resources resources;

    private float textWidth;
    private float bitmapWidth;
    private float bitmapHeight;

    /**
     * 整体偏移距离 （文字和图标）
     */
    private int offsetX;
    private int offsetY;
    /**
     * 文字偏移距离
     */
    private int textOffsetX;
    private int textOffsetY;

    /**
     * Passed straight to Paint.setTextSize, so it is a pixel size, not sp.
     */
    private int textSize = 13;
    /**
     * Gates the setPadding override; once init has run it is true only during the two internal
     * setPadding calls.
     */
    private boolean paddingEnabled = true;

    /**
     * Caller-supplied extra padding, kept apart from the bitmap-derived part so that applyPadding
     * can rebuild the total after the bitmap changes.
     */
    private int paddingTop;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;

    public NumberSeekBar(Context context) {
        super(context);
        init();
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the bitmap must be decoded before applyPadding, which sizes the padding from
     * its width and height.
     */
    private void init(){
        resources = getResources();
        initBitmap();
        initPaint();
        applyPadding();
    }

    /**
     * 初始化默认图片
     */
    private void initBitmap() {
        thumbBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_jiaoruo_bg);
        if (thumbBitmap != null) {
            bitmapWidth = thumbBitmap.getWidth();
            bitmapHeight = thumbBitmap.getHeight();
        } else {
            bitmapWidth = 0;
            bitmapHeight = 0;
        }
    }

    /**
     * 初始化画笔
     */
    private void initPaint(){
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTypeface(Typeface.DEFAULT);
        textPaint.setTextSize(textSize);
        textPaint.setColor(0xff23fc4f);
    }


    private float getTextHeight() {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Text height runs from the top of the font to its descent, rounded up, plus 2 pixels.
        return (float) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
    }

    private int getBitmapHeightPx() {
        return (int) Math.ceil(bitmapHeight);
    }

    private int getBitmapWidthPx() {
        return (int) Math.ceil(bitmapWidth);
    }

    /**
     * 应用已设置的padding值（加上图片宽高）
     */
    private void applyPadding() {
        // Example: a 40x30 bitmap with no custom padding gives left 20, top 30, right 20, bottom
        // 0, so at progress 0 the image spans from 0 to 40, centred on the track start at 20.
        int top = getBitmapHeightPx() + paddingTop;
        int left = getBitmapWidthPx() / 2 + paddingLeft;
        int right = getBitmapWidthPx() / 2 + paddingRight;
        int bottom = paddingBottom;
        // The gate is opened only around this one call, so the override forwards it to the
        // superclass.
        paddingEnabled = true;
        setPadding(left, top, right, bottom);
        paddingEnabled = false;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getTextOffsetX() {
        return textOffsetX;
    }

    public int getTextOffsetY() {
        return textOffsetY;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * 设置缩略图
     */
    public void setThumbResource(int resId) {
        // Same decoding as initBitmap, then the padding is recomputed so the new image size is
        // reserved.
        thumbBitmap = BitmapFactory.decodeResource(resources, resId);
        if (thumbBitmap != null) {
            bitmapWidth = thumbBitmap.getWidth();
            bitmapHeight = thumbBitmap.getHeight();
        } else {
            bitmapWidth = 0;
            bitmapHeight = 0;
        }
        applyPadding();
    }

    /**
     * 设置偏移距离
     *
     * @param x     上下偏移距离
     * @param y     左右偏移距离
     */
    public void setOffset(int x, int y) {
        // The first argument is stored as the vertical offset and the second as the horizontal
        // one, matching the parameter notes above.
        offsetX = y;
        offsetY = x;
    }


    /**
     * 设置边距(整体需要设置的padding距离未加上图片实际宽高数值)
     */
    public void setCustomPadding(int left, int top, int right, int bottom) {
        paddingTop = top;
        paddingLeft = left;
        paddingRight = right;
        paddingBottom = bottom;
        paddingEnabled = true;

        // Same formula as applyPadding, but using the new values directly.
        setPadding(left+getBitmapWidthPx()/2, top + getBitmapHeightPx(), right+getBitmapWidthPx()/2, bottom);
        paddingEnabled = false;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
            // Integer arithmetic: progress 37 with max 200 gives 3700 / 200 = 18, so "18%"; a max
            // of 0 throws, and the exception is caught below.
            progressText = (100 * getProgress() / getMax() + "%");
            textWidth = textPaint.measureText(progressText);

            final Rect _bounds = getProgressDrawable().getBounds();
            // 绘制时的左上角坐标
            final float _bitmapX = _bounds.width() * getProgress() / getMax()
                    + offsetX + paddingLeft;
            final float _bitmapY = offsetY + paddingTop;
            // 取得缩略图的中点坐标 + (- 图片文字)
            float dx = _bounds.width() * getProgress() / getMax()
                    + bitmapWidth / 2f - textWidth / 2f + textOffsetX + paddingLeft;

            // The baseline sits at the bitmap's vertical middle plus a quarter of the text height,
            // shifted by textOffsetY.
            float dy = textOffsetY + _bitmapY
                    + bitmapHeight / 2f + getTextHeight() / 4f;
            // The bitmap is drawn 10 pixels up and to the left of the computed corner.
            canvas.drawBitmap(thumbBitmap, _bitmapX-10, _bitmapY-10, textPaint);   //绘制图片

            canvas.drawText("", dx, dy, textPaint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * 设置文字偏移距离
     *
     * @param x     上下偏移
     * @param y     左右偏移
     */
    public void setTextOffset(int x, int y) {
        textOffsetY = x;
        textOffsetX = y;
    }

    /**
     * 设置文字大小
     */
    public void setTextSize(int size) {
        textSize = size;
        textPaint.setTextSize(textSize);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding is forwarded only while the gate is open; otherwise the call is ignored and the
        // current padding stays.
        if (paddingEnabled) {
            super.setPadding(left, top, right, bottom);
        }
    }

}
