/*
 * Draws a flat horizontal bar made of a rounded track across the full measured width, a rounded
 * filled part from the left up to progressX, and a text label. animateProgress stores the target
 * and starts a short linear ValueAnimator. On each update the animator reads the animated value as
 * a percentage, turns it into progressX, moves the label, notifies the listener and requests a
 * redraw. Sizes are converted from dp and sp once in the constructor, and the default height
 * derived from them applies unless the height is exact; the width comes only from an exact measure
 * spec.
 */
package com.velvavex.agent.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.text.DecimalFormat;

/**
 * Description  产品进度条
 */
public class ProductProgressBar extends View {
    // 轨道颜色 // 进度条颜色
    private int trackColor = 0xffeaeef0, progressColor = 0xfff66b12;

    // 动画开始值 结束值 动画时长 动画延迟时间
    private float startValue = 0, targetValue;
    /**
     * Both values are in milliseconds: the animation runs for 10 ms after a 5 ms delay.
     */
    private int animDuration = 10, animDelay = 5;

    private int maxValue, minValue;

    // 画笔
    private Paint trackPaint, progressPaint, textPaint;
    // 尺寸
    private int strokeWidth, barHeight, barTop , textSize, cornerRadius;
    private float trackTop;
    /**
     * Right end of the filled part, in pixels from the left edge; the animator sets it and
     * drawProgress reads it.
     */
    private float progressX;
    // 文字位置 文字大小 进度条动画
    private float textOffsetX,textWidth;
    private Rect textBounds = new Rect();
    private String label = "";
    private ValueAnimator animator;
    // 渐变颜色
    private static final int[] GRADIENT_COLORS = {0xff123b9d, 0xff85f4fb};
    private RectF trackRect = new RectF(), progressRect = new RectF();
    private OnProgressListener listener;
    // 默认高度 测量后高度 测量后宽度
    private int defaultHeight, measuredHeight, progressWidth;

    public ProductProgressBar(Context context) {
        this(context, null);
    }

    public ProductProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
        initPaints();
        initTextPaint();
    }

    /**
     * 测量宽、高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measureWidth(widthMode, widthSize), measureHeight(heightMode, heightSize));
    }

    /**
     * Determine the measured height of the view
     *
     * @param height        the measure mode for the height
     * @param specSize      a specific size for the height
     * @return The height needed by the control
     */
    private int measureHeight(int height, int specSize) {
        switch (height) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // Wrap-content and unbounded heights both use defaultHeight; an exact height uses
                // the spec size as given.
                measuredHeight = defaultHeight;
                break;
            case MeasureSpec.EXACTLY:
                measuredHeight = specSize;
                break;
        }
        return measuredHeight;
    }
    /**
     * Determine the measured width of the view
     *
     * @param width         the measure mode for the width
     * @param specSize      a specific size for the width
     * @return The width needed by the control
     */
    private int measureWidth(int width, int specSize) {
        // Only an exact width is stored; in other modes the previously stored progressWidth is
        // returned, which is 0 until an exact spec has been seen.
        switch (width) {
            case MeasureSpec.EXACTLY:
                progressWidth = specSize;
                break;
        }
        return progressWidth;
    }

    /**
     * 设置动画目标值
     */
    public ProductProgressBar animateProgress(float targetValue, int minValue, int maxValue) {
        this.targetValue = targetValue;
        this.startValue = targetValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
        startAnimation();
        return this;
    }

    public interface OnProgressListener {
        void onProgress(float progressValue);
    }

    public ProductProgressBar setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
        return this;
    }

    private void startAnimation() {
        // 动画初始化
        animator = ValueAnimator.ofFloat(startValue, targetValue);
        animator.setDuration(animDuration);
        animator.setStartDelay(animDelay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                label = formatPercent((int) value) + "%";
                label = "";
                textWidth = textPaint.measureText(label);
                // The value is read as a percentage of progressWidth: a width of 600 and a value
                // of 40 give 240 pixels.
                progressX = progressWidth * value / 100;//直接根据百分比计算进度条的值！//维护文字的长度
                if (listener != null) {
                    listener.onProgress(value);
                }
                // The label is right-aligned to the filled end only when that end is at least one
                // label width from the left and not past the bar. Otherwise the last offset is
                // kept, so the label never starts left of 0.
                if (progressX >= textWidth && progressX <= progressWidth) {//手动修正文字的位置！
                    textOffsetX = progressX - textWidth;
                }
                invalidate();
            }
        });

        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private void initDimensions() {
        //静态资源
        strokeWidth = dpToPx(1);
        barHeight = dpToPx(7);
        cornerRadius = dpToPx(25);
        textSize = spToPx(12);
        trackTop = dpToPx(0);
        barTop = dpToPx(5);
        // Example at density 2: 0 + 10 + 2 * 2 + 14 = 28 pixels.
        defaultHeight = (int) (trackTop + barTop + strokeWidth * 2 + barHeight);

    }

    protected int spToPx(int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, getResources().getDisplayMetrics());
    }

    /**
     * The int cast truncates: 7 dp at density 1.5 is 10.5, returned as 10.
     */
    protected int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private void initPaints() {
        trackPaint = createPaint(strokeWidth, trackColor, Paint.Style.FILL);
        progressPaint = createPaint(strokeWidth, progressColor, Paint.Style.FILL);
    }
    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setColor(progressColor);
        // Centre alignment makes drawText treat x as the middle of the text, and drawLabel
        // supplies the box centre as x.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
    }
    private Paint createPaint(int strokeWidth, int color, Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The label is drawn first, so the track and the filled part paint over it wherever they
        // overlap.
        super.onDraw(canvas);
        drawLabel(canvas, label);
        drawTrack(canvas);
        drawProgress(canvas);
    }

    /**
     * 绘制标签
     */
    private void drawLabel(Canvas canvas, String text) {
        textBounds.left = (int) textOffsetX;//文字框的left，固定文字显示的位置。
        textBounds.top = 0;//文字框的top，text在y轴的位置。
        textBounds.right = (int) (textOffsetX + textPaint.measureText(text));//文字框的right，文字框的宽度
        textBounds.bottom = (int) trackTop;//文字框的bottom，文字框的高度
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // This baseline centres the text vertically in the box: it lies halfway between the box's
        // top and bottom, shifted by the font's top and bottom metrics.
        int baseLine = (textBounds.bottom + textBounds.top - metricsInt.bottom - metricsInt.top) / 2;//基线的y坐标
        canvas.drawText(text, textBounds.centerX(), baseLine, textPaint);
    }

    /**
     * 轨道：填充底色
     */
    private void drawTrack(Canvas canvas) {
        // 绘制轨道背景【底色】
        trackRect.left = 0;
        // The track and the filled part share the same vertical band, which starts barTop below
        // trackTop and is barHeight tall.
        trackRect.top = trackTop + barTop;
        trackRect.right = getMeasuredWidth();
        trackRect.bottom = trackRect.top + barHeight;//高度
        canvas.drawRoundRect(trackRect, cornerRadius, cornerRadius, trackPaint);
    }

    /**
     * 绘制进度
     */
    private void drawProgress(Canvas canvas) {
        // 根据当前进度绘制已完成部分
        progressRect.left = 0;
        progressRect.top = trackTop + barTop;
        // At a progressX of 0 the rectangle has no width.
        progressRect.right = progressX;
        progressRect.bottom = progressRect.top + barHeight;
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }

    public static String formatPercent(int percent) {
        // The pattern "0" writes the whole number with no grouping separators, so 1234 becomes
        // "1234".
        return new DecimalFormat("0").format(percent);
    }
}
