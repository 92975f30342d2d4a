/*
 * Draws the text as one centred run filled with a horizontal two-colour gradient that spans the
 * view's measured width. super.onDraw is not called, so this replaces the TextView's own text
 * drawing, and a new shader is built on every draw.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class LinearGradientTextView extends TextView{

    private Paint paint;

    private LinearGradient linearGradient;

    private Rect textBounds = new Rect();

    private int textWidth=0;
    
    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        textWidth = getMeasuredWidth();
        paint = getPaint();
        String text = getText().toString();

        paint.getTextBounds(text, 0, text.length(), textBounds);
        linearGradient = new LinearGradient(0,0,textWidth,0,new int[]{0xff50b5be,0xffade0e4},null, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);

        // The baseline sits at half the height plus two thirds of the text-bounds height, using
        // integer math: a bounds height of 30 gives 30/3*2 = 20.
        canvas.drawText(text,
                getMeasuredWidth()/2 - textBounds.width()/2,
                getMeasuredHeight()/2 + textBounds.height()/3*2, paint);
    }
}
