/*
 * Lists matching products by name and reports row taps to a caller-supplied listener along with
 * the tapped position. setProducts swaps the list and refreshes. setOnProductClickListener may be
 * called before or after rows are shown, because the listener field is read only when a tap
 * happens.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.MatchProductEntity;

import java.util.List;

/**
 * 匹配产品列表adapter
 */
public class MatchProductAdapter extends BaseAdapter {
    private Context context;
    private List<MatchProductEntity> products;
    private MatchProductItemClickListener listener;

    /**
     * Receives the position as bound in getView, which the caller can pass to getItem.
     */
    public interface MatchProductItemClickListener {
        void onItemClick(int position);
    }

    public MatchProductAdapter(Context context, List<MatchProductEntity> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Null is ignored and the old list stays in use.
     */
    public void setProducts(List<MatchProductEntity> products) {
        if (products != null) {
            this.products = products;
            notifyDataSetChanged();
        }
    }

    public void setOnProductClickListener(MatchProductItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MatchProductEntity entity = products.get(position);

        MatchProductViewHolder holder;
        if (convertView == null) {
            holder = new MatchProductViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.macth_product_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
            convertView.setTag(holder);
        } else {
            holder = (MatchProductViewHolder) convertView.getTag();
        }
        holder.nameView.setText(entity.getName());

        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was first inflated for. With no listener set, taps do nothing.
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

    private class MatchProductViewHolder {
        TextView nameView;
    }
}
