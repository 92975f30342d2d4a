package com.velvavex.agent.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout 的数据：每一项由 getView 生成一个标签 View
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas != null ? datas : new ArrayList<T>();
    }

    @SafeVarargs
    public TagAdapter(T... datas) {
        this(new ArrayList<>(Arrays.asList(datas)));
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
