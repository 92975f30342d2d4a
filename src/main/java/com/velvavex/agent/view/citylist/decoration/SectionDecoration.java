package com.velvavex.agent.view.citylist.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 按索引字母分组的标题：每组第一行上方留出标题高度，画出该组的字母；
 * 列表最上面的标题跟着滚动停在顶部（悬停）。表头行不画标题。
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {

    protected List<? extends IndexItem> data;
    protected int titleHeight = 60;
    protected int titleBgColor = 0xFFF3F4F5;
    protected int titleFontColor = 0xFF999999;
    protected int titleFontSize = 36;
    protected int headerViewCount = 0;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public SectionDecoration(List<? extends IndexItem> data) {
        this.data = data != null ? data : new ArrayList<IndexItem>();
    }

    private String tagAt(int dataPos) {
        return dataPos >= 0 && dataPos < data.size() ? data.get(dataPos).getIndexTag() : null;
    }

    /**
     * 数据中第 dataPos 项是否是一组的第一项
     */
    protected boolean isSectionStart(int dataPos) {
        String tag = tagAt(dataPos);
        if (tag == null) {
            return false;
        }
        return dataPos == 0 || !tag.equals(tagAt(dataPos - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int dataPos = parent.getChildAdapterPosition(view) - headerViewCount;
        if (isSectionStart(dataPos)) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int dataPos = parent.getChildAdapterPosition(child) - headerViewCount;
            if (isSectionStart(dataPos)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, bottom - titleHeight, right, bottom, tagAt(dataPos));
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int dataPos = parent.getChildAdapterPosition(first) - headerViewCount;
        String tag = tagAt(dataPos);
        if (tag == null) {
            return;
        }
        int top = parent.getPaddingTop();
        // The pinned title is pushed up by the next section's title.
        String next = tagAt(dataPos + 1);
        if (next != null && !next.equals(tag) && first.getBottom() < top + titleHeight) {
            top = first.getBottom() - titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, tag);
    }

    private void drawTitle(Canvas c, int left, int top, int right, int bottom, String tag) {
        paint.setColor(titleBgColor);
        c.drawRect(left, top, right, bottom, paint);
        paint.setColor(titleFontColor);
        paint.setTextSize(titleFontSize);
        paint.getTextBounds(tag, 0, tag.length(), bounds);
        c.drawText(tag, left + titleHeight / 2f, top + (titleHeight + bounds.height()) / 2f, paint);
    }
}
