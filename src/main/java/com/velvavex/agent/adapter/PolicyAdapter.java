/*
 * A ListView adapter that lists insurance policies from PolicyEntity items, showing each policy's
 * name and a status text colored by its status code. Rows recycle through a holder kept in the
 * view tag. setPolicies only swaps the stored list; the list view shows the new data once
 * notifyDataSetChanged is called on this adapter.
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
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

/**
 * 保单适配器
 */
public class PolicyAdapter extends BaseAdapter {

    private Context context;
    private List<PolicyEntity> policies;

    public PolicyAdapter(Context context, List<PolicyEntity> policies) {
        this.context = context;
        this.policies = policies;
    }

    public void setPolicies(List<PolicyEntity> policies) {
        // Stores whatever it is given, null included; getCount then reads this field directly.
        this.policies = policies;
    }

    @Override
    public int getCount() {
        // Relies on a non-null list in the field.
        return policies.size();
    }

    @Override
    public Object getItem(int i) {
        return policies.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PolicyViewHolder policyViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.insurance_policy_list_item, null);
            policyViewHolder = new PolicyViewHolder();
            policyViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            policyViewHolder.statusView = (TextView) view.findViewById(R.id.tv_status);
            view.setTag(policyViewHolder);
        } else {
            policyViewHolder = (PolicyViewHolder) view.getTag();
        }
        PolicyEntity policy = policies.get(i);
        policyViewHolder.statusView.setText(policy.getStatusCn());
        // Codes 2 and 4 give red, 1 and 3 give green, 8 gives gray2, and every other code gives
        // orange. Every bind therefore sets a color, and recycled rows never keep an old one. For
        // example, status 5 falls through to orange.
        if (policy.getStatus() == 2 || policy.getStatus() == 4) {
            policyViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_red));
        } else if (policy.getStatus() == 1 || policy.getStatus() == 3) {
            policyViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_green));
        } else if (policy.getStatus() == 8) {
            policyViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_gray2));
        } else {
            policyViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_orange));
        }
        // A name that StringUtil.isBlank rejects is shown as empty text, so nothing is left over
        // from the row this view showed before.
        if (!StringUtil.isBlank(policy.getName())) {
            policyViewHolder.nameView.setText(policy.getName());
        } else {
            policyViewHolder.nameView.setText("");
        }
        return view;
    }

    private class PolicyViewHolder {
        TextView nameView, statusView;
    }
}
