/*
 * A horizontal slider drawn on its own canvas, with a floating bubble window that follows the
 * thumb while the user drags. Progress is kept in the minValue..maxValue range: onDraw maps it to
 * a pixel thumbOffset across trackLength, and ACTION_MOVE maps the finger's x back to progress, so
 * both directions share thumbOffset. onMeasure must run before drawing or touch handling, because
 * it sets centerY and trackLength, and onLayout records the screen position that
 * updateBubblePosition uses to place the bubble. The bubble is a FrameLayout added straight to the
 * WindowManager in the constructor, faded in on touch down and faded out on release. It leaves the
 * window only through removeBubble, and a nested helper reads build.prop once to choose the
 * bubble's window type.
 */
package com.velvavex.agent.view;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.PlayerDetailActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class BubbleSeekBar extends View {

    public WindowManager windowManager;
    public FrameLayout bubbleLayout;
    /**
     * Window parameters of the bubble; gravity START|TOP makes x and y absolute offsets from the
     * screen's top-left, and sizes set through setLayoutWidth or setLayoutHeight reach the window
     * only at the next updateViewLayout call.
     */
    private WindowManager.LayoutParams layoutParams;

    private String text;
    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL; onTouchEvent returns it, so the
     * view keeps receiving the move events of a gesture it started.
     */
    private boolean touching = false;
    private OnProgressListener listener;
    /**
     * Set only by the one-argument constructor; inflation from XML goes through the two-argument
     * constructor and leaves it null.
     */
    PlayerDetailActivity activity;
    private Paint paint;
    /**
     * 轨道高度，中线
     */
    private int trackHeight, centerY;
    /**
     * 轨道的左右边距
     */
    private int paddingLeft, paddingRight;
    /**
     * 轨道包含左右的长度
     */
    private int trackLength;
    /**
     * 整条轨道的背景Drawable
     */
    private Drawable leftDrawable;
    /**
     * 轨道已滑过部分的Drawable
     */
    private Drawable rightDrawable;
    /**
     * Thumb image, drawn thumbWidth wide and barHeight tall; when it is null, neither the thumb
     * nor the label text is drawn.
     */
    private Drawable thumb;
    /**
     * 滑块长宽
     */
    private int thumbWidth, barHeight;
    /**
     * 距离进度条气泡偏移量
     */
    private int bubbleOffset;

    private int textSize;
    private int color;
    /**
     * 最新的进度
     */
    private float progress;
    /**
     * 控件在屏幕上的坐标
     */
    private int[] locationOnScreen = new int[2];
    /**
     * 指定的最小值-最大值
     */
    private float minValue, maxValue;
    /**
     * 滑块起始坐标
     */
    private int thumbOffset;

    /**
     * Runs the full three-argument setup first and casts the context afterwards, so this path
     * needs a PlayerDetailActivity context or throws ClassCastException.
     */
    public BubbleSeekBar(Context context) {
        this(context, null);
        activity = (PlayerDetailActivity) context;
    }

    public BubbleSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the styleable attributes by index with fallback defaults, then builds the hidden
     * bubble and adds it to the window immediately, so every constructed seek bar owns a bubble
     * window.
     */
    public BubbleSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DaXuBubbleSeekBar, defStyleAttr, 0);
        // 接收XML文件传入的参数
        minValue = ta.getFloat(6, 0);
        maxValue = ta.getFloat(5, 100);
        barHeight = ta.getDimensionPixelSize(9, 60);
        thumbWidth = ta.getDimensionPixelSize(12, 100);
        paddingLeft = ta.getDimensionPixelSize(14, 0);
        paddingRight = ta.getDimensionPixelSize(15, 0);
        color = ta.getColor(10, Color.BLACK);
        textSize = ta.getDimensionPixelSize(11, 14);
        trackHeight = ta.getDimensionPixelSize(0, 10);
        leftDrawable = ta.getDrawable(13);
        rightDrawable = ta.getDrawable(7);
        bubbleOffset = ta.getDimensionPixelOffset(3, 10);
        thumb = ta.getDrawable(8);


        // 初始化气泡
        bubbleLayout = new FrameLayout(getContext());
        // Starts GONE; it becomes visible only when a drag begins.
        bubbleLayout.setVisibility(GONE);
        bubbleLayout.setBackgroundDrawable(ta.getDrawable(1));
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.width = ta.getDimensionPixelSize(4, 150);
        layoutParams.height = ta.getDimensionPixelSize(2, 20);
        // The bubble background and size are read before recycle, because the TypedArray must not
        // be used after it.
        ta.recycle();
        addBubbleToWindow();


    }

    /**
     * 画气泡
     */
    private void showBubble() {
        // Moves the bubble over the thumb before the fade-in, so it does not appear at its
        // previous spot.
        updateBubblePosition();
        if (bubbleLayout == null) return;
        bubbleLayout.setAlpha(0f);
        bubbleLayout.animate().alpha(1).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The bubble is GONE until this point; making it visible when the animation starts
                // lets the alpha ramp from 0 to 1 be seen.
                bubbleLayout.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    private void hideBubble() {
        if (bubbleLayout == null) return;
        bubbleLayout.setAlpha(1f);
        bubbleLayout.animate().alpha(0).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The bubble is hidden only after the 200 ms fade reaches 0, and stays out of
                // layout until the next showBubble.
                bubbleLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).start();
    }

    /**
     * 跟随拖动更新气泡位置
     */
    private void updateBubblePosition() {
        // Centres the bubble over the thumb. For example, screen x 40, thumbOffset 200, bubble
        // width 150 and thumbWidth 100 give 40 + 200 - 25 = 215, so the bubble spans 215..365
        // around the thumb centre at 290.
        layoutParams.x = locationOnScreen[0] + (thumbOffset) - ((bubbleLayout.getWidth() - thumbWidth) / 2);
        // Places the bubble above the view. For example, screen y 500, bubble height 20, barHeight
        // 60 and bubbleOffset 10 give 500 - 20 - 30 - 10 = 440.
        layoutParams.y = locationOnScreen[1] - bubbleLayout.getHeight() - (barHeight >> 1) - bubbleOffset;
        // This call also applies any width or height stored earlier through setLayoutWidth or
        // setLayoutHeight.
        windowManager.updateViewLayout(bubbleLayout, layoutParams);
    }

    private void drawThumb(Canvas canvas) {
        // save and restoreToCount undo the translation, so later drawing on this canvas is not
        // shifted.
        int top = canvas.save();
        if (thumb != null) {
            // Moves the origin to the thumb's top-left corner: thumbOffset across, and half the
            // bar height above centerY, which centres the thumb vertically.
            canvas.translate(thumbOffset, centerY - barHeight / 2f);
            thumb.setBounds(0, 0, Math.round(thumbWidth), Math.round(barHeight));
            thumb.draw(canvas);
            if (text != null) {
                Rect baseRect = new Rect();
                paint.getTextBounds(text, 0, text.length(), baseRect);
                // The paint is centre-aligned, so x marks the text's centre; the expression
                // reduces to thumbWidth / 2. For example, thumbWidth 100 and text width 30 give 35
                // + 15 = 50.
                float textX = (thumbWidth - baseRect.width()) / 2f + baseRect.width() / 2f;
                // Puts the baseline half the text height below the bar's middle, which roughly
                // centres the glyphs vertically; barHeight 60 and text height 20 give 40.
                float textY = barHeight / 2f + baseRect.height() / 2f;
                canvas.drawText(text, textX, textY, paint);
            }
        }
        canvas.restoreToCount(top);
    }

    private void drawTrack(Canvas canvas) {
        int top = canvas.save();
        canvas.translate(0, centerY - trackHeight / 2f);
        if (leftDrawable != null) {
            // The background spans the whole width between the two insets, whatever the progress.
            leftDrawable.setBounds(paddingLeft, 0, getMeasuredWidth() - paddingRight, trackHeight);
            leftDrawable.draw(canvas);
        }
        if (rightDrawable != null) {
            // The filled part's right edge follows thumbOffset, so the fill grows as the thumb
            // moves right and is redrawn every frame.
            rightDrawable.setBounds(paddingLeft, 0, (thumbWidth / 2) + thumbOffset - paddingLeft - paddingRight, trackHeight);
            rightDrawable.draw(canvas);
        }
        canvas.restoreToCount(top);
    }


    /**
     * Changes only the label drawn on the thumb; the floating bubble's content is supplied
     * separately through addBubbleView.
     */
    public void setBubbleText(String text) {
        this.text = text;
        invalidate();
    }

    public void addBubbleView(View view) {
        bubbleLayout.addView(view);
    }

    public void removeBubble() {
        // The bubble is attached to the WindowManager rather than to this view's parent, so the
        // owner has to call this to take it off screen; removeViewImmediate removes it
        // synchronously.
        windowManager.removeViewImmediate(bubbleLayout);

    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getProgress() {
        return progress;
    }

    public void addBubbleToWindow() {
        // The text paint is created here, so drawThumb, setColor and setTextSize rely on this
        // method having run, which the constructor ensures.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);

        layoutParams.format = PixelFormat.TRANSLUCENT;
        // The bubble never takes focus, and touches outside it go to the windows behind, so the
        // drag on the seek bar itself continues undisturbed.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //根据当前平台选择不同的层级
        if (!MiuiUtils.isMiui() && Build.VERSION.SDK_INT < 25) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        }
        // The bubble is added while still GONE, so it exists in the window but shows nothing until
        // a drag starts.
        windowManager.addView(bubbleLayout, layoutParams);
    }

    public void setTrackHeight(int trackHeight) {
        this.trackHeight = trackHeight;
        invalidate();
    }

    /**
     * Like setLayoutWidth, this changes only the stored parameters; the window picks up the new
     * size at the next updateBubblePosition.
     */
    public void setLayoutHeight(int height) {
        layoutParams.height = height;

    }

    /**
     * Takes effect the next time the bubble is positioned; no redraw is requested.
     */
    public void setBubbleOffset(int bubbleOffset) {
        this.bubbleOffset = bubbleOffset;
    }

    public void setLayoutWidth(int width) {
        layoutParams.width = width;
    }

    /**
     * Neither this nor setMinValue clamps progress or requests a redraw; the new range applies at
     * the next onDraw or drag.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("abcd", "onDetachedFromWindow: ");

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Maps progress to pixels on every frame, so setProgress moves the thumb. For example,
        // trackLength 500, range 0..100 and progress 40 give 200.
        thumbOffset = (int) (trackLength * (progress - minValue) / (maxValue - minValue));//视图坐标+百分比=位置
        drawTrack(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Records the view's screen coordinates for updateBubblePosition; they are refreshed only
        // when a layout pass runs.
        getLocationOnScreen(locationOnScreen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reads the requested size from the layout params, so the view must have a parent that
        // assigned layout params before it is measured.
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Wrap content takes the taller of the thumb and the track.
            height = barHeight <= trackHeight ? trackHeight : barHeight;
        }
        if (width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            width = thumbWidth;
        }
        // An EXACTLY spec overrides the wanted size and an AT_MOST spec caps it.
        width = View.resolveSize(width, widthMeasureSpec);
        height = View.resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
        centerY = height >> 1;
        // The thumb's left edge ranges from 0 to trackLength, so the thumb stays inside the view;
        // width 600 and thumbWidth 100 give 500. setThumbWidth does not remeasure, so trackLength
        // keeps its old value until the next measure pass.
        trackLength = width - thumbWidth;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touch down only starts tracking and shows the bubble; the thumb does not jump
                // until the first move.
                performClick();
                touching = true;
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                showBubble();
                break;
            case MotionEvent.ACTION_MOVE:
                // 获取左边界偏移量
                thumbOffset = (int) event.getX() - thumbWidth / 2;
                if (thumbOffset < 0) {
                    thumbOffset = 0;
                } else if (thumbOffset > trackLength) {
                    thumbOffset = trackLength;
                }
                if (trackLength != 0) {
                    // Linear map from pixels to progress. For example, trackLength 500 and a
                    // finger at x 300 give offset 250, which yields 50 in a 0..100 range; a
                    // zero-length track pins progress to minValue.
                    progress = minValue + (maxValue - minValue) * thumbOffset / trackLength;
                } else {
                    progress = minValue;
                }

                updateBubblePosition();
                // onDraw recomputes thumbOffset from the new progress, which gives back the
                // clamped offset up to int truncation.
                postInvalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                touching = false;
                hideBubble();
                break;
        }
        // The non-short-circuit | always runs super.onTouchEvent, so click handling still sees
        // every event.
        return touching | super.onTouchEvent(event);

    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    /**
     * fromUser is false here; the value is not clamped to minValue..maxValue, and the listener is
     * called even when the value is unchanged.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
        postInvalidate();
    }


    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        invalidate();
    }

    public void setThumb(Drawable thumb) {
        this.thumb = thumb;
        invalidate();
    }

    public void setBarHeight(int barHeight) {
        this.barHeight = barHeight;
        invalidate();
    }

    /**
     * Depends on paint, which the constructor creates through addBubbleToWindow.
     */
    public void setColor(@ColorInt int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        paint.setTextSize(textSize);
        invalidate();
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
        invalidate();
    }

    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        invalidate();
    }

    /**
     * Only the track drawables are inset; the thumb still moves across 0..trackLength.
     */
    public void setTrackInsets(int insetLeft, int insetRight) {
        this.paddingLeft = insetLeft;
        this.paddingRight = insetRight;
        invalidate();
    }


    /**
     * A drag reports onStartTrackingTouch, then onProgressChanged with fromUser true on each move,
     * then onStopTrackingTouch; setProgress reports onProgressChanged with fromUser false.
     */
    public interface OnProgressListener {

        void onProgressChanged(BubbleSeekBar seekBar, float progress, boolean fromUser);

        void onStartTrackingTouch(BubbleSeekBar seekBar);

        void onStopTrackingTouch(BubbleSeekBar seekBar);

    }


    /**
     * Decides whether the device runs MIUI by checking whether the ro.miui.ui.version.name key is
     * present in the system build.prop.
     */
    public static class MiuiUtils {

        private static final File buildPropFile = new File(Environment.getRootDirectory(), "build.prop");
        private static final Object lock = new Object();
        private static Properties props;

        /**
         * Reads build.prop from the system root directory once under the lock and caches it. After
         * an IOException the empty Properties is still cached, so later calls never retry and
         * isMiui returns false.
         */
        private static Properties loadBuildProps() {
            synchronized (lock) {
                if (props == null) {
                    props = new Properties();
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(buildPropFile);
                        props.load(fis);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return props;
            }
        }

        static boolean isMiui() {
            return loadBuildProps().containsKey("ro.miui.ui.version.name");
        }

    }
}
