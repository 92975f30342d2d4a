/*
 * Renders insurance orders as rows with a product name, an order time and a status text whose
 * colour depends on a numeric status. setOrders only replaces the list reference and does not
 * notify observers, so the caller has to call notifyDataSetChanged for the change to appear. The
 * orders list must be non-null, because count and row lookups use it directly.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

/**
 * 保险订单列表适配器
 */

public class InsuranceOrderAdapter extends BaseAdapter {

    private Context context;

    private List<InsuranceOrderEntity> orders;

    public InsuranceOrderAdapter(Context context, List<InsuranceOrderEntity> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOrders(List<InsuranceOrderEntity> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating without a parent drops the layout root's own layout params, which the
        // SuppressLint annotation acknowledges; the row's TextViews are cached in a holder on the
        // tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.appointment_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        InsuranceOrderEntity order = this.orders.get(position);
        // Each text field is set in both branches, and a blank value becomes an empty string, so a
        // recycled row never shows the previous order's name, time or status.
        if(!StringUtil.isBlank(order.getProductName())) {
            holder.nameView.setText(order.getProductName());
        } else {
            holder.nameView.setText("");
        }
        if(!StringUtil.isBlank(order.getOrderTime())) {
            holder.timeView.setText(order.getOrderTime());
        } else {
            holder.timeView.setText("");
        }
        if(!StringUtil.isBlank(order.getStatusStrCn())) {
            holder.statusView.setText(order.getStatusStrCn());
        } else {
            holder.statusView.setText("");
        }
        // Status 4 or 2 selects the gray colour and any other value selects red; status 1, for
        // example, gives red. Both branches set a colour because a recycled row keeps the last
        // colour applied to it.
        if(order.getStatus() == 4 || order.getStatus() == 2) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_gray));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_red));
        }
        return convertView;
    }

    private class ViewHolder {

        TextView nameView;
        TextView timeView;
        TextView statusView;

    }
}
