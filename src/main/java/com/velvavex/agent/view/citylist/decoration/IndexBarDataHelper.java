package com.velvavex.agent.view.citylist.decoration;

import android.content.Context;

import com.velvavex.agent.view.citylist.adapter.bean.IndexItem;

import java.util.List;

/**
 * 索引列表的分组标题：在 SectionDecoration 上加链式设置，数据变化后用 setSourceData 换上新数据
 */
public class IndexBarDataHelper extends SectionDecoration {

    private final Context context;

    public IndexBarDataHelper(Context context, List<? extends IndexItem> data) {
        super(data);
        this.context = context;
    }

    public IndexBarDataHelper setSourceData(List<? extends IndexItem> data) {
        if (data != null) {
            this.data = data;
        }
        return this;
    }

    public IndexBarDataHelper setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
        return this;
    }

    public IndexBarDataHelper setTitleBgColor(int color) {
        this.titleBgColor = color;
        return this;
    }

    public IndexBarDataHelper setTitleFontSize(int size) {
        this.titleFontSize = size;
        return this;
    }

    public IndexBarDataHelper setTitleFontColor(int color) {
        this.titleFontColor = color;
        return this;
    }

    public IndexBarDataHelper setHeaderViewCount(int count) {
        this.headerViewCount = count;
        return this;
    }
}
