/*
 * Lays out radio buttons in rows that wrap when the next child would overflow the width, and can
 * limit its own height to the rows above the third. onMeasure measures the children, counts row
 * breaks into lineCount and records twoLineHeight. setWrapContent switches between full and
 * limited height and requests a new layout. onLayout then places the children with the same break
 * test, so both passes must read the same widths, margins and padding. Child layout params are
 * cast to MarginLayoutParams.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

public class LineWrapRadioGroup extends RadioGroup {
    private static final String TAG = "RadioGroup";
    private boolean firstRow = true;
    private int totalHeight;
    private static final int MAX_LINES = 2;
    /**
     * Number of row breaks found in the last measure, so the row count is lineCount + 1 when there
     * are children.
     */
    private int lineCount = 0;
    /**
     * Height of the rows above the latest break, recorded while lineCount is at most MAX_LINES; it
     * stays zero when everything fits in one row.
     */
    private int twoLineHeight = 0;
    private boolean wrapContent = false;

    public boolean isMultiLine() {
        // True after two or more breaks, that is, with three or more rows.
        return lineCount >= MAX_LINES;
    }

    public LineWrapRadioGroup(Context context) {
        super(context);
    }

    public LineWrapRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int childCount = getChildCount();
        int paddingLeft = getPaddingLeft();
        int currentX = paddingLeft;
        int currentY = getPaddingTop();
        firstRow = true;
        int lineHeight = 0;
        int addTop = 0;
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childLeft = currentX;
            /* 如果换行 */
            if (currentX + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin +
                    getPaddingRight() > width) {
                currentX = paddingLeft;
                childLeft = currentX;
                currentY += lineHeight;
                // The new row's height starts from this child alone instead of the running
                // maximum.
                lineHeight = getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                // Each breaking child's top margin is added to addTop, which shifts this row and
                // every later row down.
                addTop += lp.topMargin;
                firstRow = false;
            } else {
                lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin +
                        lp.bottomMargin);
                /* 第一行的子View加上左边距 */
                if (firstRow) {
                    // Only children on the first row get their left margin added; children on
                    // later rows start at the left padding.
                    childLeft = currentX + lp.leftMargin;
                }
            }
            child.layout(childLeft, currentY + addTop, childLeft + child.getMeasuredWidth(),
                    currentY + addTop + child.getMeasuredHeight());
            // currentX advances by the full width including margins, even where the left margin
            // was not applied to the position.
            currentX += lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec); // 宽度模式
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec); // 父容器中为此控件所分配的可用高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec); // 高度模式
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        //获取子view的个数
        int count = getChildCount();
        int lineWidth = 0; //当前行的宽度
        int lineHeight = 0;//行的高度
        int maxWidth = 0;//最大行宽
        int sumHeight = 0;//总的高度
        lineCount = 0;
        twoLineHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int lineWidthQuickEscape = lineWidth + childWidth;/* 行临时宽度 */
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same break test as in onLayout, since paddingLeft + lineWidth equals
            // onLayout's currentX.
            if (getPaddingLeft() + lineWidthQuickEscape + getPaddingRight() > parentWidth) {
                //表示换行
                maxWidth = Math.max(lineWidth, maxWidth);
                sumHeight += lineHeight;
                int addTop = lp.topMargin;/* 换行时额外加上上边距 */
                // The top margin is counted twice for a row started by a break, which matches the
                // addTop shift in onLayout.
                lineHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin + addTop;
                lineWidth = childWidth;//换行后重新计算
                lineCount++;
                if (lineCount <= MAX_LINES) {
                    // Example with three 40-px rows and no margins: the first break records 40,
                    // the second records 80, and the final sum is 120, so twoLineHeight ends at
                    // 80.
                    twoLineHeight = sumHeight;
                }

            } else {

                lineWidth = lineWidthQuickEscape;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // The last row is added only here, because no break ever closes it.
            if (i == count - 1) {
                sumHeight += lineHeight;
                maxWidth = Math.max(lineWidth, maxWidth);
            }
        }


        int actualWidth = maxWidth + getPaddingLeft() + getPaddingRight();
        int actualHeight = sumHeight + getPaddingTop() + getPaddingBottom();

        totalHeight = actualHeight;
        if (wrapContent) {
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? parentWidth : actualWidth,
                    heightMode == MeasureSpec.EXACTLY ? parentHeight : actualHeight);
            Log.d("abcdefg", "onMeasure:111 ");
        } else {
            // Without wrapContent and without an exact height, the measured height is
            // twoLineHeight once any break happened, and that value excludes padding. Otherwise
            // the full height including padding is used.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? parentWidth : actualWidth,
                    heightMode == MeasureSpec.EXACTLY ? parentHeight :
                            (twoLineHeight > 0 ? twoLineHeight : actualHeight));
            Log.d("abcdefg", "onMeasure: ");
        }


    }
}
