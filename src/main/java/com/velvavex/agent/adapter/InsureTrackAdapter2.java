/*
 * Shows a policy-tracking list. Each row displays product name, submission time, holder, name,
 * order status, final price and, only when present, the policy number. Rows reuse a cached view
 * holder, and each field it fills is written on every call, with missing values as empty text, so
 * a recycled row never keeps the previous entry's data. setData replaces the list and redraws.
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
import com.velvavex.agent.entity.ChatInsureTrackInfoArkEntity;

import java.util.List;

/**
 * 功能模块:保单跟踪适配器
 */

public class InsureTrackAdapter2 extends BaseAdapter {

    private Context context;
    private List<ChatInsureTrackInfoArkEntity> items;

    public InsureTrackAdapter2(Context context, List<ChatInsureTrackInfoArkEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list is held by reference, so changes the caller makes to it show up after the next
     * notifyDataSetChanged.
     */
    public void setData(List<ChatInsureTrackInfoArkEntity> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatInsureTrackInfoArkEntity item = this.items.get(position);
        InsureTrackHolder holder;
        // Inflates the row only when nothing is recycled, looks up its ten child views once and
        // keeps them in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.chat_insure_track_item_ark, null);
            holder = new InsureTrackHolder();
            holder.productNameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.saveTimeView = (TextView) convertView.findViewById(R.id.tv_save_order_time);
            holder.holderView = (TextView) convertView.findViewById(R.id.policy_holder);
            holder.insurerView = (TextView) convertView.findViewById(R.id.insurer);
            holder.orderStatusView = (TextView) convertView.findViewById(R.id.order_status);
            holder.policyStatusView = (TextView) convertView.findViewById(R.id.policy_status);
            holder.policyNumberView = (TextView) convertView.findViewById(R.id.policy_number);
            holder.policyAmountView = (TextView) convertView.findViewById(R.id.policy_amount);
            holder.policyNumberLayout = convertView.findViewById(R.id.policy_number_layout);
            holder.lineView = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (InsureTrackHolder) convertView.getTag();
        }

        // Null values become empty strings so a reused row does not show the old entry's text.
        holder.productNameView.setText(item.getProductName() != null ? item.getProductName() : "");
        holder.saveTimeView.setText(item.getSubmitTime() != null ? item.getSubmitTime() : "");
        holder.holderView.setText(item.getHolder() != null ? item.getHolder() : "");
        holder.insurerView.setText(item.getName() != null ? item.getName() : "");
        holder.orderStatusView.setText(item.getOrderStatus() != null ? item.getOrderStatus() : "");
        // The price gets a 元 suffix only when present, for example a price of 128 shows as 128元. A
        // null price clears the field.
        if (item.getUltimatePrice() != null)
            holder.policyAmountView.setText(item.getUltimatePrice() + "元");
        else
            holder.policyAmountView.setText("");

        // The whole policy-number layout is hidden, not just its text, when the id is null or
        // empty. Both branches set text and visibility so recycled rows are reset.
        if (!TextUtils.isEmpty(item.getPolicyId())) {
            holder.policyNumberView.setText(item.getPolicyId());
            holder.policyNumberLayout.setVisibility(View.VISIBLE);
        } else {
            holder.policyNumberView.setText("");
            holder.policyNumberLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class InsureTrackHolder {
        TextView productNameView, saveTimeView, holderView, insurerView, orderStatusView, policyStatusView, policyNumberView, policyAmountView;
        View policyNumberLayout, lineView;
    }
}
