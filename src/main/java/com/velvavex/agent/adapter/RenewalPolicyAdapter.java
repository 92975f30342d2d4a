/*
 * Shows policies due for renewal in a ListView, one RenewalPolicyEntity per row with its name and
 * coverage period. Rows are reused through a ViewHolder tag, and updateData ignores a null list so
 * the current rows stay on screen.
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
import com.velvavex.agent.entity.RenewalPolicyEntity;

import java.util.List;

public class RenewalPolicyAdapter extends BaseAdapter {

    private Context context;

    private List<RenewalPolicyEntity> items;

    public RenewalPolicyAdapter(Context context, List<RenewalPolicyEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<RenewalPolicyEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RenewalPolicyEntity entity = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.renewal_insurance_list_item, null);
            holder.nameView = convertView.findViewById(R.id.product_name);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null name becomes empty text so a reused row does not show the previous name.
        holder.nameView.setText(entity.getName() == null ? "" : entity.getName());
        // The period is the effective date, then 至, then the expiry date, with no null check, so a
        // missing date shows as the word null.
        holder.timeView.setText(entity.getEffectiveDate() + "至"+entity.getExpireDate());

        return convertView;
    }

    /**
     * Holds the row's views after the first inflate so later binds skip findViewById.
     */
    private class ViewHolder {
        TextView nameView;
        TextView timeView;
    }

}
