/*
 * A ListView adapter that lets rows of different layouts share one list. Each registered
 * ItemBinder is kept in an ItemTypeManager, which picks the view type, binder and binding for
 * every item. getView asks the manager for the item's binder to learn its layout. It inflates a
 * new ViewHolder only when no recycled view is given; otherwise it takes the holder from the
 * view's tag. Binding then goes through convertItem to the manager. getViewTypeCount reports how
 * many binders are registered, so register them before the adapter is attached to a list.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvavex.agent.view.ItemBinder;
import com.velvavex.agent.view.ItemTypeManager;
import com.velvavex.agent.view.ViewHolder;

import java.util.List;

/**
 * @Description: 多类型性adapter
 */

public class BaseMultiTypeAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> items;

    /**
     * Holds the registered binders. Type lookup, view-type counting and binding all share it.
     */
    private ItemTypeManager typeManager;

    public BaseMultiTypeAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        typeManager = new ItemTypeManager<T>();
    }

    /**
     * True once at least one binder is registered. With none, the two view-type methods fall back
     * to BaseAdapter's single type.
     */
    private boolean hasViewTypes() {
        return typeManager.getItemBinderCount() > 0;
    }

    /**
     * Returns this so registrations can be chained. Each call adds one to the count that
     * getViewTypeCount reports.
     */
    public BaseMultiTypeAdapter registerItemType(ItemBinder<T> itemBinder) {
        typeManager.addItemBinder(itemBinder);
        return this;
    }

    /**
     * Subclasses may override this to change binding. By default it hands the holder, item and
     * position to the type manager.
     */
    protected void convertItem(ViewHolder mHolder, T item, int position) {
        typeManager.convert(mHolder, item, position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasViewTypes()) {
            return typeManager.getItemViewType(items.get(position), position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The binder chosen for this item and position supplies the layout id to inflate.
        ItemBinder itemBinder = typeManager.getItemBinder(items.get(position), position);
        int layoutId = itemBinder.getLayoutId();
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            // A new holder records its layout id and passes its root view to onItemViewCreated, so
            // per-view setup runs only when a row is created.
            viewHolder = new ViewHolder(context, convertView, parent, position);
            viewHolder.layoutId=layoutId;
            onItemViewCreated(viewHolder, viewHolder.getRootView());
        } else {
            // A recycled view returns its holder through the tag. Only the position is refreshed
            // before binding.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.position = position;
        }

        // Binding runs for new and recycled views alike.
        convertItem(viewHolder, getItem(position), position);
        return viewHolder.getRootView();
    }

    @Override
    public int getViewTypeCount() {
        if (hasViewTypes()) {
            return typeManager.getItemBinderCount();
        }
        return super.getViewTypeCount();
    }

    /**
     * Hook called once for each newly inflated row, before its first binding. It does nothing by
     * default.
     */
    public void onItemViewCreated(ViewHolder holder, View itemView) {};
}
