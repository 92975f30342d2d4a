/*
 * Shows product analysis rows with product and company names and forwards row taps to an optional
 * listener as the tapped position. setItems ignores null and otherwise swaps the list and redraws.
 * setOnItemClickListener can be called at any time, because the click handler reads the listener
 * field when the tap happens rather than when the row is bound.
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
 * 产品列表适配器
 */
public class ProductAdapter extends BaseAdapter {

    private Context context;
    private List<ProductAttributeEntity> items;
    /**
     * Null until setOnItemClickListener is called; until then, taps are dropped silently.
     */
    private OnItemClickListener listener;

    public ProductAdapter(Context context, List<ProductAttributeEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ProductAttributeEntity> items) {
        if (items != null) {
            this.items = items;
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final ProductAttributeEntity item = items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.product_analysis_list_item, null);
            holder.productNameView = (TextView) convertView.findViewById(R.id.product_name);
            holder.companyNameView = (TextView) convertView.findViewById(R.id.product_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.productNameView.setText(item.getProductName());
        holder.companyNameView.setText(item.getCompanyName());
        // A new click handler is attached on every bind, so a recycled row reports its current
        // position and not the one it was first created for. The position is final so that the
        // anonymous class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView productNameView;
        TextView companyNameView;
    }

    /**
     * Receives the adapter position of the tapped row, which the caller can pass to getItem.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
