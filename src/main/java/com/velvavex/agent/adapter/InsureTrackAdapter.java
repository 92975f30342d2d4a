/*
 * Shows insurance order tracking records in a ListView, one ChatInsureTrackInfoEntity per row,
 * reusing rows through a ViewHolder tag. Each bind writes every text field, turning null values
 * into empty text so no recycled value stays behind. The policy number row appears only when a
 * contract number exists, and the divider is hidden under the last row. updateData replaces the
 * list and tells the list view to redraw.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatInsureTrackInfoEntity;

import java.util.List;

public class InsureTrackAdapter extends BaseAdapter {

    private Context context;

    private List<ChatInsureTrackInfoEntity> items;

    public InsureTrackAdapter(Context context, List<ChatInsureTrackInfoEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Unlike the other adapters here, a null list is stored as given, which makes getCount throw
     * on the next layout.
     */
    public void updateData(List<ChatInsureTrackInfoEntity> items) {
        this.items = items;
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatInsureTrackInfoEntity entity = items.get(position);
        ViewHolder holder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_insure_track_item,null);
            holder = new ViewHolder();
            holder.productNameView = convertView.findViewById(R.id.tv_product_name);
            holder.saveTimeView = convertView.findViewById(R.id.tv_save_order_time);
            holder.holderView = convertView.findViewById(R.id.policy_holder);
            holder.insurerView = convertView.findViewById(R.id.insurer);
            holder.orderStatusView = convertView.findViewById(R.id.order_status);
            holder.policyStatusView = convertView.findViewById(R.id.policy_status);
            holder.policyNumberView = convertView.findViewById(R.id.policy_number);
            holder.amountView = convertView.findViewById(R.id.policy_amount);
            holder.policyNumberLayout = convertView.findViewById(R.id.policy_number_layout);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.productNameView.setText(entity.getProductName() != null ? entity.getProductName() : "");
        holder.saveTimeView.setText(entity.getCreateTime() != null ? entity.getCreateTime() : "");
        holder.holderView.setText(entity.getHolderName() != null ? entity.getHolderName() : "");
        holder.insurerView.setText(entity.getInsureName() != null ? entity.getInsureName() : "");
        holder.orderStatusView.setText(entity.getOrderStatus() != null ? entity.getOrderStatus() : "");
        holder.policyStatusView.setText(entity.getPolStatus() != null ? entity.getPolStatus() : "");
        // The amount is shown with a yuan suffix, for example 200 becomes "200元".
        if (entity.getAomount() != null) {
            holder.amountView.setText(entity.getAomount()+"元");
        } else {
            holder.amountView.setText("");
        }
        // The whole policy number layout is hidden when the contract number is null or empty, and
        // the text is cleared too so a reused row shows no stale number.
        if (!TextUtils.isEmpty(entity.getContractNumber())) {
            holder.policyNumberView.setText(entity.getContractNumber());
            holder.policyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            holder.policyNumberView.setText("");
            holder.policyNumberLayout.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; for example, with 3 items the row at position 2 has
        // none and positions 0 and 1 show it.
        if (position == items.size()-1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's views after the first inflate so later binds skip findViewById.
     */
    private class ViewHolder {
        TextView productNameView;
        TextView saveTimeView;
        TextView holderView;
        TextView insurerView;
        TextView orderStatusView;
        TextView policyStatusView;
        TextView policyNumberView;
        TextView amountView;
        View policyNumberLayout;
        View divider;
    }

}
