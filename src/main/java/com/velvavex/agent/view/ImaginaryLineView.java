/*
 * Draws a single dashed line along the view's longer side, starting from its top-left corner. The
 * paint, path and a default dash pattern are set up once at construction. setLineStyle replaces
 * the colour, width and pattern and then redraws, and onSizeChanged records the size that onDraw
 * uses to choose the direction.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 虚线View
 */
public class ImaginaryLineView extends View {

    private Context context;
    private Paint paint;
    private PathEffect dashEffect;
    private Path path;
    /**
     * Default colour, used by initPaint and as the fallback in setLineStyle when 0 is passed.
     */
    private int lineColor = Color.parseColor("#E8E8E8");
    private int viewWidth;
    private int viewHeight;

    public ImaginaryLineView(Context context) {
        this(context, null);
    }

    public ImaginaryLineView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImaginaryLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        /* 初始化画笔 */
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(lineColor);
        paint.setStrokeWidth(dpToPx(context, 2));
        /* 路径 */
        path = new Path();
        /* 设置虚线属性 */
        dashEffect = new DashPathEffect(new float[]{4, 2}, 0);
    }

    /**
     * A colour of zero keeps the default, a width of zero becomes 1 dp, and a null array restores
     * the 4-on, 2-off pattern. The width is given in dp. The lineColor field itself is never
     * changed, so a later zero falls back to the original default.
     */
    public void setLineStyle(int lineColor, float lineWidth, float[] array) {
        lineColor = lineColor == 0 ? this.lineColor : lineColor;
        lineWidth = lineWidth == 0 ? 1f : lineWidth;
        array = array == null ? new float[]{4, 2} : array;
        dashEffect = new DashPathEffect(array, 0);
        paint.setStrokeWidth(dpToPx(context, lineWidth));
        paint.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        path.moveTo(0, 0);
        // A view wider than it is tall gets a horizontal line across the top; a square or taller
        // view gets a vertical line down the left edge.
        if (viewWidth > viewHeight) {
            path.lineTo(viewWidth, 0);
        } else {
            path.lineTo(0, viewHeight);
        }
        paint.setPathEffect(dashEffect);
        canvas.drawPath(path, paint);
    }


    private static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 2 dp at density 1.5 gives 3.0 + 0.5 = 3.5, which is
        // truncated to 3 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
