package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar with ruler marks at the quarters of its range (25, 50, 75 of 100), the band limits of
 * the coverage bars. Until setTouchEnabled(true) it only shows its progress and ignores touches.
 */
public class RulerSeekBar extends SeekBar {

    private static final int RULER_PARTS = 4;

    private final Paint rulerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touchEnabled = false;

    public RulerSeekBar(Context context) {
        super(context);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RulerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        rulerPaint.setColor(Color.WHITE);
        rulerPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int trackWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        float halfTick = 4 * getResources().getDisplayMetrics().density;
        for (int i = 1; i < RULER_PARTS; i++) {
            float x = left + trackWidth * i / (float) RULER_PARTS;
            canvas.drawLine(x, centerY - halfTick, x, centerY + halfTick, rulerPaint);
        }
    }
}
