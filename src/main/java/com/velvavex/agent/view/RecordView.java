package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Press-and-hold record button. While held it draws a progress ring that fills up over maxTime
 * seconds and reports the upward drag distance (in pixels) through onVolumeChanged, which the
 * recorder screen turns into a zoom level. Releasing before MIN_RECORD_MS counts as too short;
 * reaching maxTime ends the recording with onFinish.
 */
public class RecordView extends View {

    public interface RecordListener {
        void onPressStart();

        void onVolumeChanged(double volume);

        void onPressEnd();

        void onRecordTooShort();

        void onFinish();
    }

    private static final long MIN_RECORD_MS = 1000;
    private static final long TICK_MS = 50;

    private final Paint buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private RecordListener recordListener;
    private int maxTime = 10;
    private int progressWidth = 10;
    private boolean pressed;
    private long startTime;
    private float downY;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!pressed) {
                return;
            }
            invalidate();
            if (SystemClock.uptimeMillis() - startTime >= maxTime * 1000L) {
                pressed = false;
                invalidate();
                if (recordListener != null) {
                    recordListener.onFinish();
                }
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonPaint.setColor(Color.parseColor("#17C3D2"));
        ringPaint.setColor(Color.parseColor("#DDDDDD"));
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.parseColor("#FF8C00"));
        progressPaint.setStyle(Paint.Style.STROKE);
    }

    /** Longest recording, in seconds. */
    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    /** Width of the progress ring, in pixels. */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int fallback = (int) (80 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float half = progressWidth / 2f;
        arcRect.set(half, half, size - half, size - half);
        ringPaint.setStrokeWidth(progressWidth);
        progressPaint.setStrokeWidth(progressWidth);
        canvas.drawArc(arcRect, 0, 360, false, ringPaint);
        float radius = size / 2f - progressWidth;
        canvas.drawCircle(size / 2f, size / 2f, pressed ? radius * 0.8f : radius, buttonPaint);
        if (pressed) {
            float fraction = Math.min(1f, (SystemClock.uptimeMillis() - startTime) / (maxTime * 1000f));
            canvas.drawArc(arcRect, -90, 360 * fraction, false, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                startTime = SystemClock.uptimeMillis();
                downY = event.getY();
                if (recordListener != null) {
                    recordListener.onPressStart();
                }
                handler.postDelayed(ticker, TICK_MS);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed && recordListener != null) {
                    recordListener.onVolumeChanged(Math.max(0, downY - event.getY()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pressed) {
                    return true;
                }
                pressed = false;
                handler.removeCallbacks(ticker);
                invalidate();
                if (recordListener != null) {
                    if (SystemClock.uptimeMillis() - startTime < MIN_RECORD_MS) {
                        recordListener.onRecordTooShort();
                    } else {
                        recordListener.onPressEnd();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
