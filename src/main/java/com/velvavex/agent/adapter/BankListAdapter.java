/*
 * Adapts a list of bank entities for a list view, one row per entry showing only the bank name.
 * Rows are inflated once and then recycled: a holder kept in the view tag carries the name view,
 * so later binds skip the lookup.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.BankInfoListListEntity;

import java.util.List;

public class BankListAdapter extends BaseAdapter{
    private Context context;
    private List<BankInfoListListEntity> banks;

    public BankListAdapter(Context context, List<BankInfoListListEntity> banks) {
        this.context = context;
        this.banks = banks;
    }
    /**
     * Replaces the list by reference, with no null check, then notifies so the attached list calls
     * getCount and getView again against it.
     */
    public void setBanks(List<BankInfoListListEntity> bankslist) {
            this.banks = bankslist;
            notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item ID, so IDs shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankInfoListListEntity entity = banks.get(position);

        BankViewHolder holder;
        // A null convertView means no recycled row is offered; the new row stores its holder in
        // its tag so the else branch can reuse the looked-up view.
        if (convertView == null) {
            holder = new BankViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.yinhang_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (BankViewHolder) convertView.getTag();
        }
        holder.nameView.setText(entity.getBankName());
        return convertView;
    }

    private class BankViewHolder {
        TextView nameView;
        TextView subtitleView;
        TextView extraView;
    }

}
