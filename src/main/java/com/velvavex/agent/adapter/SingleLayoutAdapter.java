/*
 * Adapts BaseMultiTypeAdapter to a single layout by registering, in the constructor, one
 * ItemBinder that matches every item and passes binding on to convertItem. Subclasses supply only
 * the layout id and convertItem.
 */
package com.velvavex.agent.adapter;

import android.content.Context;

import com.velvavex.agent.view.ItemBinder;
import com.velvavex.agent.view.ViewHolder;

import java.util.List;

/**
 * 单一类型的适配器（多种Item时请使用{@link com.velvavex.agent.adapter.BaseMultiTypeAdapter}）
 */
public abstract class SingleLayoutAdapter<T> extends BaseMultiTypeAdapter<T> {

    public SingleLayoutAdapter(final Context context, final int layoutId, List<T> data) {
        super(context, data);
        // Registered right after the super constructor, so the binder exists before any view is
        // requested; convertItem runs only at bind time, after the subclass is fully built.
        registerItemType(new ItemBinder<T>() {
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public boolean matches(T item, int position) {
                // Matching unconditionally makes this binder handle every position with the one
                // layout.
                return true;
            }

            @Override
            public void bindView(ViewHolder holder, T data, int position) {
                convertItem(holder, data, position);
            }
        });
    }

    /**
     * Redeclared abstract so every subclass must supply the per-item binding the registered binder
     * delegates to.
     */
    @Override
    protected abstract void convertItem(ViewHolder holder, T item, int position);

}
