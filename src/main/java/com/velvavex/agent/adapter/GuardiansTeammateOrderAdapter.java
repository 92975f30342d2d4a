/*
 * Lists a teammate's orders, one row per entry showing the creation time and the order name as
 * text from the entity. The list is swapped through setOrders, and rows are recycled with a holder
 * kept in the view tag, so each bind only sets the two texts.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.GuardiansTeammateDetailEntity;

import java.util.List;

public class GuardiansTeammateOrderAdapter extends BaseAdapter {
    private Context context;
    private List<GuardiansTeammateDetailEntity.OrderListEntivy> orders;

    public GuardiansTeammateOrderAdapter(Context context, List<GuardiansTeammateDetailEntity.OrderListEntivy> orders) {
        this.context = context;
        this.orders = orders;
    }

    /**
     * Ignores null, keeping the current orders; otherwise notifies so visible rows rebind against
     * the new list.
     */
    public void setOrders(List<GuardiansTeammateDetailEntity.OrderListEntivy> orders) {
        if (orders != null) {
            this.orders = orders;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GuardiansTeammateDetailEntity.OrderListEntivy entivy = orders.get(position);

        OrderViewHolder holder;
        // Only a fresh row needs inflating and view lookup. Both text views are set on every bind,
        // which keeps recycled rows from showing an old order.
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.guardians_teammate_detail_item, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.save_order_time);
            holder.orderNameView = (TextView) convertView.findViewById(R.id.order_name_and_price);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        holder.timeView.setText(entivy.getCreateTime());
        holder.orderNameView.setText(entivy.getOrderName());
        return convertView;
    }

    private class OrderViewHolder {
        TextView timeView;
        TextView orderNameView;
    }
}
