package com.velvavex.agent.view;

import java.util.ArrayList;
import java.util.List;

/**
 * The item binders of a multi-type list. An item's view type is the index of the first binder
 * that matches it, so binders are asked in the order they were added.
 */
public class ItemTypeManager<T> {

    private final List<ItemBinder<T>> binders = new ArrayList<>();

    public void addItemBinder(ItemBinder<T> binder) {
        if (binder != null) {
            binders.add(binder);
        }
    }

    public int getItemBinderCount() {
        return binders.size();
    }

    /** Index of the first binder matching the item at {@code position}. */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < binders.size(); i++) {
            if (binders.get(i).matches(item, position)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemBinder matches the item at position " + position);
    }

    public ItemBinder<T> getItemBinder(T item, int position) {
        return binders.get(getItemViewType(item, position));
    }

    public void convert(ViewHolder holder, T item, int position) {
        getItemBinder(item, position).bindView(holder, item, position);
    }
}
