package com.velvavex.agent.view.citylist.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * 给一个 RecyclerView.Adapter 加表头行。表头按 setHeaderView 的位置排列，
 * 用布局 id 作为 viewType；绑定表头时回调 onBindHeaderHolder。
 */
public abstract class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter innerAdapter;
    private final SparseArray<int[]> headerLayouts = new SparseArray<>();
    private final SparseArray<Object> headerData = new SparseArray<>();

    public HeaderAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 设置第 position 个表头的布局和数据
     */
    public HeaderAdapter setHeaderView(int position, int layoutId, Object data) {
        headerLayouts.put(position, new int[]{layoutId});
        headerData.put(position, data);
        notifyDataSetChanged();
        return this;
    }

    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    private boolean isHeader(int position) {
        return position < getHeaderViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return headerLayouts.valueAt(position)[0];
        }
        return innerAdapter.getItemViewType(position - getHeaderViewCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        for (int i = 0; i < headerLayouts.size(); i++) {
            if (headerLayouts.valueAt(i)[0] == viewType) {
                return ItemViewHolder.create(parent, viewType);
            }
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeader(position)) {
            onBindHeaderHolder((ItemViewHolder) holder, position, headerLayouts.valueAt(position)[0],
                    headerData.valueAt(position));
        } else {
            innerAdapter.onBindViewHolder(holder, position - getHeaderViewCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderViewCount() + innerAdapter.getItemCount();
    }

    /**
     * 绑定表头
     *
     * @param holder   表头的 ViewHolder
     * @param position 表头位置
     * @param layoutId 表头布局
     * @param data     setHeaderView 传入的数据
     */
    protected abstract void onBindHeaderHolder(ItemViewHolder holder, int position, int layoutId, Object data);
}
