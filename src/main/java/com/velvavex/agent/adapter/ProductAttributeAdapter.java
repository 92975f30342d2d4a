/*
 * Lists product names with their company and reports row taps by position to an optional
 * ItemClickListener. setItems ignores null, so the backing list stays in place.
 * setOnItemClickListener can be called at any time, because the listener field is read when a tap
 * happens, not when the row is bound.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ProductAttributeEntity;

import java.util.List;

public class ProductAttributeAdapter extends BaseAdapter {
    private Context context;
    private List<ProductAttributeEntity> items;
    private ItemClickListener itemClickListener;

    public ProductAttributeAdapter(Context context, List<ProductAttributeEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ProductAttributeEntity> items) {
        // A null list is ignored, and the current rows stay on screen.
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ProductAttributeEntity item = items.get(position);
        ProductAttributeViewHolder holder;
        if (view == null) {
            holder = new ProductAttributeViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.product_attribute_list_item, null);
            holder.nameView = view.findViewById(R.id.product_name);
            holder.companyView = view.findViewById(R.id.product_company);
            view.setTag(holder);
        } else
            holder = (ProductAttributeViewHolder) view.getTag();
        holder.nameView.setText(item.getProductName());
        holder.companyView.setText(item.getCompanyName());
        // A new click listener is attached on every bind so that a recycled row reports its
        // current position rather than the one it was first created for.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checked at tap time, so taps made before a listener is set do nothing.
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(position);
                        }
                    }
                }
        );
        return view;
    }

    private class ProductAttributeViewHolder {
        TextView nameView;
        TextView companyView;
    }

    /**
     * Receives the adapter position, which the caller can pass to getItem to reach the tapped
     * entity.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
