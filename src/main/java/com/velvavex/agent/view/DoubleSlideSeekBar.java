/*
 * Draws a horizontal range slider with two bitmap thumbs and optional value ticks, and turns thumb
 * pixel positions into values between minValue and maxValue. The constructor reads the XML
 * attributes, and loadThumbs scales the bitmaps and sets the height budget. measureWidth then
 * derives the track geometry (minX, maxX, trackLength) from the measured width, and onDraw derives
 * trackY from the view height. onTouchEvent hit-tests against those shared coordinates, moves a
 * thumb, and sends every change through updateValues, which stores the positions as pending,
 * converts them with toValue and notifies the listener; setRange places the thumbs from values
 * instead.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.velvavex.agent.R;

public class DoubleSlideSeekBar extends View {
    //属性的默认值
    //默认的Track的长度（不包括两边的空白）
    private int trackLength = 400;
    //默认的Track颜色
    private int trackColor = Color.BLUE;
    //默认的选中区域颜色
    private int selectedColor = Color.BLUE;
    //默认的刻度的颜色
    private int tickColor = Color.BLUE;
    //默认的刻度描述颜色
    private int labelColor = Color.BLUE;
    /**
     * Each paint is created on first use in onDraw or drawTicks and then reused, with its color,
     * width and text size set again on every draw.
     */
    private Paint trackPaint, thumbPaint, labelPaint, tickPaint;
    //左右滑块的圆心坐标
    private int leftThumbX;
    private int rightThumbX;
    //新的坐标
    private int pendingLeftX = -1;
    private int pendingRightX = -1;
    //track两边的空白
    private int paddingLeft = 100;
    private int paddingRight = 100;
    //高度和padding
    private int contentHeight = 50;
    private int paddingBottom = 10;
    //处于可移动范围的坐标，不在范围内则无法移动
    private int minX = 100;
    private int maxX = trackLength + 100;
    //线的y轴
    private int trackY;
    //刻度的顶部
    private int tickTop;
    //取值范围的最大值和最小值
    private int maxValue = 100;
    private int minValue = 0;
    //左右两个滑块的图片资源
    private Bitmap leftThumbBitmap;
    private Bitmap rightThumbBitmap;


    //变量，存储刻度的条数和描述刻度所代表的值的单位和文字
    private String startLabel = " ";
    private int tickCount = 20;
    private String unitText = " ";
    //刻度描述文字大小
    private int labelTextSize = 20;
    //刻度长度
    private int tickLength = 20;
    //描述滑动值的文字大小
    private int tickTextSize;
    //描述滑动值的文字颜色
    private int tickTextColor;
    //Track的线宽
    private int lineWidth;
    //滑块的目标大小
    private int targetThumbWidth;
    private int targetThumbHeight;
    //滑块的实际大小
    private int thumbHeight;
    private int thumbWidth;

    //判断是否拖动了的变量
    private boolean draggingLeft = false;
    private boolean draggingRight = false;

    /**
     * When true, drawTicks runs during onDraw and loadThumbs reserves extra height for the tick
     * marks and their labels.
     */
    private boolean showTicks = false;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Each case number is the attribute's position inside the DoubleSlideSeekBar1 styleable
        // array, as returned by getIndex; only attributes actually set are visited, so the field
        // defaults above remain for the rest.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DoubleSlideSeekBar1, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case 0:
                    maxValue = typedArray.getInteger(attr, 100);
                    break;
                case 1:
                    tickCount = typedArray.getInt(attr, 10);
                    break;
                case 2:
                    showTicks = typedArray.getBoolean(attr, false);
                    break;
                case 3:
                    rightThumbBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
                    break;
                case 4:
                    leftThumbBitmap = BitmapFactory.decodeResource(getResources(), typedArray.getResourceId(attr, 0));
                    break;
                case 5:
                    // A target size of 0, which is the field default, makes loadThumbs keep the
                    // bitmap's own size in that direction.
                    targetThumbHeight = (int) typedArray.getDimension(attr, dpToPx(getContext(), 20));
                    break;
                case 6:
                    targetThumbWidth = (int) typedArray.getDimension(attr, dpToPx(getContext(), 20));
                    break;
                case 7:
                    trackColor = typedArray.getColor(attr, 0xff000000);
                    break;
                case 8:
                    lineWidth = (int) typedArray.getDimension(attr, dpToPx(getContext(), 10));
                    break;
                case 9:
                    selectedColor = typedArray.getColor(attr, 0xffffff00);
                    break;
                case 10:
                    tickColor = typedArray.getColor(attr, Color.BLUE);
                    break;

                case 11:
                    tickLength = (int) typedArray.getDimension(attr, dpToPx(getContext(), 10));
                    break;
                case 12:
                    labelColor = typedArray.getColor(attr, Color.BLUE);
                    break;
                case 13:
                    labelTextSize = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    16, getResources().getDisplayMetrics()));
                    break;
                case 14:
                    unitText = typedArray.getString(attr);
                    break;
                case 15:
                    minValue = typedArray.getInteger(attr, 100);
                    break;
                case 16:
                    tickTextColor = typedArray.getColor(attr, Color.BLUE);
                    break;
                case 17:
                    tickTextSize = typedArray.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                    16, getResources().getDisplayMetrics()));
                    break;
                case 18:
                    startLabel = typedArray.getString(attr);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        // Runs after all attributes are read because it scales to targetThumbWidth and
        // targetThumbHeight and adds tickTextSize, tickLength and labelTextSize to contentHeight.
        loadThumbs();
    }

    /**
     * The int cast binds to (x - minX) only, so the rest is integer math that truncates. E.g. minX
     * 100, trackLength 400, range 0..1000, x 310: 210 * 1000 / 400 = 525, then 525 / 100 * 100 =
     * 500. With a 0..100 range every position below the right end yields 0.
     */
    private float toValue(float x) {
        //根据x的坐标计算出对应的值，取整到100的倍数
        int value = (int) (x - minX) * (maxValue - minValue) / trackLength + minValue;
        return value / 100 * 100;
    }

    /**
     * The needed height is paddingBottom + contentHeight + thumbHeight + 10; EXACTLY grows to that
     * minimum rather than shrinking, AT_MOST caps it at the spec size, and UNSPECIFIED uses it as
     * is.
     */
    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            // 当 layout_height 为具体值或 match_parent 时
            return Math.max(specSize, paddingBottom + contentHeight + thumbHeight + 10);
        } else { // AT_MOST 或 UNSPECIFIED
            // 当 layout_height 为 wrap_content 时
            return specMode == MeasureSpec.UNSPECIFIED ? paddingBottom + contentHeight + thumbHeight + 10
                    : Math.min(specSize, paddingBottom + contentHeight + thumbHeight + 10);
        }

    }

    /**
     * The width floor is both paddings plus two thumb widths, e.g. 100 + 100 + 2 * 40 = 280.
     * Unlike measureHeight, UNSPECIFIED also goes through Math.min here, so the spec size caps the
     * result in that mode too.
     */
    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int resultWidth;
        if (specMode == MeasureSpec.EXACTLY) {
            // 当 layout_width 为具体值或 match_parent 时
            resultWidth = Math.max(specSize, paddingLeft + paddingRight + thumbWidth * 2);
        } else { // AT_MOST 或 UNSPECIFIED
            // 当 layout_width 为 wrap_content 时
            resultWidth = Math.min(specSize, paddingLeft + paddingRight + thumbWidth * 2);
        }
        // Example: width 1080, paddings 100, thumbWidth 40 give trackLength 1080 - 200 - 40 = 840,
        // maxX 840 + 100 + 20 = 960 and minX 120. At minX the left thumb's bitmap starts exactly
        // at paddingLeft.
        trackLength = resultWidth - paddingLeft - paddingRight - thumbWidth;
        maxX = trackLength + paddingLeft + thumbWidth / 2;
        minX = paddingLeft + thumbWidth / 2;

        // -1 means neither setRange nor a touch has placed the thumb; then each measure resets
        // the thumbs to the track ends.
        if (pendingRightX != -1) {
            rightThumbX = pendingRightX;
        } else {
            rightThumbX = maxX;
        }
        if (pendingLeftX != -1) {
            leftThumbX = pendingLeftX;
        } else {
            leftThumbX = minX;
        }

        return resultWidth;
    }

    /**
     * Falls back to the icon_dian drawable for any thumb not set in XML, then scales both bitmaps
     * with one matrix built from the left bitmap's size, and the right bitmap is also read over
     * the left one's width and height. E.g. a 60x60 source with target width 40 and no target
     * height scales by 0.667 and 1, giving 40x60.
     */
    private void loadThumbs() {
        if (leftThumbBitmap == null) {
            leftThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dian);
        }
        if (rightThumbBitmap == null) {
            rightThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dian);
        }
        thumbHeight = leftThumbBitmap.getHeight();
        thumbWidth = leftThumbBitmap.getWidth();
        int newWidth = targetThumbWidth > 0 ? targetThumbWidth : thumbWidth;
        int newHeight = targetThumbHeight > 0 ? targetThumbHeight : thumbHeight;
        float scaleWidth = ((float) newWidth) / thumbWidth;
        float scaleHeight = ((float) newHeight) / thumbHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        leftThumbBitmap = Bitmap.createBitmap(leftThumbBitmap, 0, 0, thumbWidth, thumbHeight, matrix, true);
        rightThumbBitmap = Bitmap.createBitmap(rightThumbBitmap, 0, 0, thumbWidth, thumbHeight, matrix, true);
        // Read again after scaling because measuring, drawing and touch hit-testing all use the
        // scaled size.
        thumbHeight = leftThumbBitmap.getHeight();
        thumbWidth = leftThumbBitmap.getWidth();
        // These use the starting minX and maxX (100 and 500) and the XML value bounds;
        // measureWidth replaces the positions once the view is measured.
        leftThumbX = minX;
        rightThumbX = maxX;
        leftValue = minValue;
        rightValue = maxValue;
        // This adds to contentHeight, so it must run once per instance; here it runs only from the
        // constructor. With ticks shown, the room added is the larger of the value text size and
        // the tick length plus the label size.
        if (showTicks) {
            contentHeight += Math.max(tickTextSize, tickLength + labelTextSize);
        } else {
            contentHeight += tickTextSize;
        }

    }

    /**
     * Receives the rounded values after every updateValues call, including each ACTION_MOVE step
     * of a drag.
     */
    private OnRangeChangeListener rangeListener;

    public interface OnRangeChangeListener {
        void onRangeChanged(float leftValue, float rightValue);
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.rangeListener = listener;
    }

    /**
     * Maps the values min and max to thumb centers with the inverse of toValue before rounding,
     * using the display width as the view width so it works before measuring. E.g. range 0..1000,
     * minX 120, trackLength 840: min 250 gives 250 * 840 / 1000 + 120 = 330. Equal minValue and
     * maxValue make the integer division throw ArithmeticException.
     */
    public void setRange(int min, int max) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int specMode = MeasureSpec.getMode(screenWidth);
        int specSize = MeasureSpec.getSize(screenWidth);
        trackLength = specSize - paddingLeft - paddingRight - thumbWidth;
        maxX = trackLength + paddingLeft + thumbWidth / 2;
        minX = paddingLeft + thumbWidth / 2;
        leftThumbX = (min - minValue) * trackLength / (maxValue - minValue) + minX;
        rightThumbX = (max - minValue) * trackLength / (maxValue - minValue) + minX;
        // Stored as pending so the next measureWidth keeps these positions instead of resetting
        // the thumbs to the track ends.
        pendingLeftX = leftThumbX;
        pendingRightX = rightThumbX;
        updateValues();
        postInvalidate();
    }

    /**
     * Every position change goes through here. Saving the positions as pending lets them survive
     * later measure passes, and the listener receives toValue's rounded values, so a drag can
     * report the same pair several times.
     */
    private void updateValues() {
        pendingLeftX = leftThumbX;
        pendingRightX = rightThumbX;
        leftValue = toValue(leftThumbX);
        rightValue = toValue(rightThumbX);
        if (rangeListener != null) {
            rangeListener.onRangeChanged(leftValue, rightValue);
        }
    }

    private float leftValue;
    private float rightValue;

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 10dp at density 2.625 is
     * 26.25 + 0.5 = 26.75, giving 26.
     */
    public int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dpValue) * scale + 0.5f);
    }

    protected void drawTicks(Canvas canvas) {
        if (tickPaint == null) {
            tickPaint = new Paint();
        }
        tickPaint.setStrokeWidth(1);
        tickPaint.setTextSize(labelTextSize);

        tickPaint.setTextAlign(Paint.Align.CENTER);
        tickPaint.setAntiAlias(true);
        // The step is (maxValue - minValue) / tickCount in integers, at least 1; e.g. 0..100 with
        // 20 ticks steps by 5 and draws 21 marks. A tickCount of 0 throws ArithmeticException.
        for (int i = minValue; i <= maxValue; i += Math.max(1, (int) ((maxValue - minValue) / tickCount))) {
            // Same linear value-to-pixel map as setRange, so a mark sits where a thumb for that
            // value would.
            float startX = minX + (trackLength * (i - minValue) / (maxValue - minValue));
            float stopY = trackY - tickLength;
            tickPaint.setColor(tickColor);
            canvas.drawLine(startX, trackY, startX, stopY, tickPaint);
            tickPaint.setColor(labelColor);
            //显示的右侧加上文字描述
            canvas.drawText(String.valueOf(i) + unitText, startX, stopY, tickPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so the track lies half a thumb above paddingBottom from the
        // bottom edge, which is where the thumbs are centered.
        trackY = getHeight() - paddingBottom - thumbHeight / 2;
        tickTop = trackY - thumbHeight / 2 - 10;
        if (showTicks) {
            drawTicks(canvas);
        }
        if (trackPaint == null) {
            trackPaint = new Paint();
        }
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(lineWidth);
        trackPaint.setColor(trackColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The segment between the thumbs uses trackColor and the two outer segments, from minX and
        // up to maxX, use selectedColor.
        canvas.drawLine(leftThumbX, trackY, rightThumbX, trackY, trackPaint);
        trackPaint.setColor(selectedColor);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(minX, trackY, leftThumbX, trackY, trackPaint);
        canvas.drawLine(rightThumbX, trackY, maxX, trackY, trackPaint);
        if (thumbPaint == null) {
            thumbPaint = new Paint();
        }
        // Thumbs are drawn after the lines so they cover the segment ends; subtracting half the
        // bitmap size centers each one on its thumb x and trackY.
        canvas.drawBitmap(leftThumbBitmap, leftThumbX - thumbWidth / 2, trackY - thumbHeight / 2, thumbPaint);
        canvas.drawBitmap(rightThumbBitmap, rightThumbX - thumbWidth / 2, trackY - thumbHeight / 2, thumbPaint);
        if (labelPaint == null) {
            labelPaint = new Paint();
        }
        labelPaint.setColor(tickTextColor);
        labelPaint.setTextSize(tickTextSize);
        labelPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {


        int newWidth = measureWidth(widthMeasureSpec);
        int newHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(newWidth, newHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calls the default handling but always returns true, so the view keeps receiving the rest
        // of every gesture that starts on it.
        super.onTouchEvent(event);

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The hit box reaches half a thumb in each direction from a thumb center, with
                // strict less-than. The left thumb is tested first, so when the thumbs overlap a
                // press grabs the left one.
                boolean inYRange = Math.abs(y - trackY) < thumbHeight / 2;
                boolean inLeftXRange = Math.abs(x - leftThumbX) < thumbWidth / 2;
                boolean inRightXRange = Math.abs(x - rightThumbX) < thumbWidth / 2;

                if (inYRange && inLeftXRange) {
                    draggingLeft = true;
                } else if (inYRange && inRightXRange) {
                    draggingRight = true;
                } else if (x >= minX && x <= leftThumbX - thumbWidth / 2 && inYRange) { // 按下区域在线的范围内
                    leftThumbX = (int) x;
                    Log.d("abcdefg", "onTouchEvent: " + leftThumbX);
                    updateValues();
                    postInvalidate();
                } else if (x <= maxX && x >= rightThumbX + thumbWidth / 2 && inYRange) {
                    rightThumbX = (int) x;
                    Log.d("abcdefg", "onTouchEvent1: " + rightThumbX);
                    updateValues();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggingLeft) {
                    // Positions up to half a thumb before minX are accepted and clamped to minX;
                    // anything further out, or past the right thumb, is ignored and the thumb
                    // stays put, so the thumbs may meet but never cross.
                    if (x <= rightThumbX && x >= minX - thumbWidth / 2) {
                        leftThumbX = (int) x;
                        if (leftThumbX < minX) {
                            leftThumbX = minX;
                            Log.d("abcdefg", "onTouchEvent222: " + leftThumbX);
                        }
                        updateValues();
                        postInvalidate();
                    }
                } else if (draggingRight) {
                    // Mirror of the left case: x from leftThumbX up to maxX plus half a thumb is
                    // accepted and clamped to maxX.
                    if (x >= leftThumbX && x <= maxX + thumbWidth / 2) {
                        rightThumbX = (int) x;
                        if (rightThumbX > maxX) {
                            rightThumbX = maxX;
                            Log.d("abcdefg", "onTouchEvent111: " + rightThumbX);
                        }
                        updateValues();
                        postInvalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both flags ends the drag; the next gesture must hit a thumb on
                // ACTION_DOWN before it moves again.
                draggingLeft = false;
                draggingRight = false;
                break;
        }

        return true;
    }
}
