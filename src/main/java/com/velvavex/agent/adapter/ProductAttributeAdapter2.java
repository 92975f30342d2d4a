/*
 * Lists product attribute entries by name and reports taps on a row to an optional
 * OnItemClickListener with the row position. setData replaces the list and refreshes. The listener
 * may be set before or after rows are bound, because it is read only at click time.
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

/**
 * 分类属性列表适配器
 */

public class ProductAttributeAdapter2 extends BaseAdapter {
    private Context context;
    private List<ProductAttributeEntity> products;
    private OnItemClickListener itemClickListener;

    public ProductAttributeAdapter2(Context context, List<ProductAttributeEntity> products) {
        this.context = context;
        this.products = products;

    }

    /**
     * A null list is ignored and the current list stays in place.
     */
    public void setData(List<ProductAttributeEntity> products) {
        if (products != null) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ProductAttributeEntity productAttribute = this.products.get(position);
        ProductViewHolder holder;
        // Only a new row inflates the layout; a recycled row takes the holder from its tag and
        // just gets a new name.
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.product_attribute_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        holder.nameView.setText(productAttribute.getProductName());
        // A new click listener is set on every bind, replacing the one a recycled row held, so the
        // reported position always belongs to the current row. With no listener set, taps do
        // nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    private class ProductViewHolder {
        TextView nameView;
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
