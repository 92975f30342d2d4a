/*
 * Matches an item and type, names a row layout, and binds items into a ViewHolder.
 */
package com.velvavex.agent.view;

public interface ItemBinder<T> {
    boolean matches(T item, int type);
    int getLayoutId();
    void bindView(ViewHolder holder, T item, int index);
}
