package com.velvavex.agent.view.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表右侧的字母索引条。按下或滑到某个字母时，在 pressedShowTextView 中显示该字母，
 * 并把列表滚到该组的第一行（加上表头行数）。setNeedRealIndex(true) 时只显示数据里出现的字母。
 */
public class IndexBar extends View {

    private static final String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private List<String> indexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
    private List<? extends IndexItem> sourceDatas = new ArrayList<>();
    private boolean needRealIndex;
    private TextView pressedShowTextView;
    private LinearLayoutManager layoutManager;
    private int headerViewCount;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private int pressedBackground = Color.TRANSPARENT;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        paint.setColor(0xFF666666);
    }

    public IndexBar setPressedShowTextView(TextView textView) {
        this.pressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        initIndexDatas();
        return this;
    }

    public IndexBar setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    /**
     * 设置列表数据，据此算出各字母对应的位置
     */
    public IndexBar setSourceData(List<? extends IndexItem> sourceDatas) {
        this.sourceDatas = sourceDatas != null ? sourceDatas : new ArrayList<IndexItem>();
        initIndexDatas();
        requestLayout();
        return this;
    }

    public List<String> getIndexDatas() {
        return indexDatas;
    }

    private void initIndexDatas() {
        if (!needRealIndex) {
            indexDatas = new ArrayList<>(Arrays.asList(INDEX_STRING));
            return;
        }
        List<String> tags = new ArrayList<>();
        for (String s : INDEX_STRING) {
            for (IndexItem item : sourceDatas) {
                if (s.equals(item.getIndexTag())) {
                    tags.add(s);
                    break;
                }
            }
        }
        indexDatas = tags;
    }

    /**
     * 该字母在列表（含表头）中的第一行，没有时为 -1
     */
    public int getPositionByTag(String tag) {
        for (int i = 0; i < sourceDatas.size(); i++) {
            if (tag.equals(sourceDatas.get(i).getIndexTag())) {
                return i + headerViewCount;
            }
        }
        return -1;
    }

    private float itemHeight() {
        int count = Math.max(indexDatas.size(), 1);
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantWidth = (int) paint.measureText("W") + getPaddingLeft() + getPaddingRight() + 16;
        int width = resolveSize(wantWidth, widthMeasureSpec);
        int wantHeight = (int) ((paint.descent() - paint.ascent()) * 1.4f * indexDatas.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(pressedBackground);
        float h = itemHeight();
        for (int i = 0; i < indexDatas.size(); i++) {
            String s = indexDatas.get(i);
            paint.getTextBounds(s, 0, s.length(), bounds);
            float x = (getWidth() - paint.measureText(s)) / 2f;
            float y = getPaddingTop() + h * i + (h + bounds.height()) / 2f;
            canvas.drawText(s, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexDatas.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
        index = Math.max(0, Math.min(index, indexDatas.size() - 1));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                pressedBackground = 0x39000000;
                String tag = indexDatas.get(index);
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.VISIBLE);
                    pressedShowTextView.setText(tag);
                }
                int position = getPositionByTag(tag);
                if (layoutManager != null && position != -1) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
                break;
            default:
                pressedBackground = Color.TRANSPARENT;
                if (pressedShowTextView != null) {
                    pressedShowTextView.setVisibility(View.GONE);
                }
                break;
        }
        invalidate();
        return true;
    }
}
