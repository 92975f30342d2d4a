/*
 * Shows insurance policies with a product name, a status text and color, and, in edit mode, a
 * delete icon. updateData swaps the list and the edit flag and then refreshes. Tapping the icon
 * calls AgentApi.deletePolicy; when the response status is 1, the adapter shows the server
 * message, drops the policy from the same list object and refreshes again.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 保单列表适配器
 */
public class PolicyListAdapter2 extends BaseAdapter {

    private Context context;
    private List<PolicyEntity> policies;
    /**
     * Stays false until updateData sets it, so an adapter that only went through the constructor
     * never shows delete icons.
     */
    private boolean editable;

    public PolicyListAdapter2(Context context, List<PolicyEntity> policies) {
        this.context = context;
        this.policies = policies;
    }

    /**
     * 更新数据
     */
    public void updateData(List<PolicyEntity> policies, boolean editable) {
        // The list is stored by reference, so removals made by the delete flow also change the
        // caller's list.
        this.policies = policies;
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return policies.size();
    }

    @Override
    public Object getItem(int position) {
        return policies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PolicyViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_policy_list_item, null);
            holder = new PolicyViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (PolicyViewHolder) convertView.getTag();
        }
        final PolicyEntity policy = policies.get(position);

        holder.statusView.setText(policy.getStatusWordStr());
        // Status 7 gives gray, status 6 green, and every other status red.
        if (policy.getStatus() == 7) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_gray));
        } else {
            if (policy.getStatus() == 6) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_green));
            } else {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.txt_red));
            }
        }

        // A blank product name falls back to an empty string, so a recycled row drops the previous
        // name.
        if (!StringUtil.isBlank(policy.getMajorProductName())) {
            holder.nameView.setText(policy.getMajorProductName());
        } else {
            holder.nameView.setText("");
        }

        // The delete icon appears only in edit mode for status 7. Other rows hide it, so a
        // recycled row cannot keep a visible icon.
        if (editable && policy.getStatus() == 7) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured policy object, not the position, identifies what to remove. The
                    // right entry is dropped even if rows shift before the response arrives.
                    AgentApi.deletePolicy(policy.getPolicyId(), new ResponseCallback<SimpleJsonEntity<String>>() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                            // Any other response status leaves the list unchanged and shows
                            // nothing. The failure callback has an empty body, so a failed request
                            // changes nothing either.
                            if (response.getStatus() == 1) {
                                Toast.makeText(context, String.valueOf(response.getMessage()), Toast.LENGTH_SHORT).show();
                                // remove(Object) drops the first element equal to this policy;
                                // notifyDataSetChanged then rebinds the rows.
                                policies.remove(policy);
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable error, String errorMsg) {

                        }
                    });
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the row's views, so each bind only sets values.
     */
    private class PolicyViewHolder {
        TextView nameView;
        TextView statusView;
        ImageView deleteButton;
    }
}
