/*
 * Shows a history of service requests on a policy: type label, creation time and status text, plus
 * an optional description block and an optional result block. Each row is recycled through a
 * holder in its tag, and getView reapplies visibility for both blocks on every call. updateData
 * replaces the list and refreshes, ignoring null.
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
import com.velvavex.agent.entity.PolicyServiceRecordEntity;

import java.util.List;

public class PolicyServiceRecordAdapter extends BaseAdapter {
    private Context context;
    private List<PolicyServiceRecordEntity> items;

    public PolicyServiceRecordAdapter(Context context, List<PolicyServiceRecordEntity> items) {
        this.context = context;
        this.items = items;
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
        // Ids are positions, not record ids, and change when the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PolicyServiceRecordEntity entity = items.get(position);
        PolicyServiceRecordHolder holder;
        if (convertView == null) {
            holder = new PolicyServiceRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.policy_service_record_item, null);
            holder.serviceTypeText = (TextView) convertView.findViewById(R.id.service_type);
            holder.applyTimeText = (TextView) convertView.findViewById(R.id.apply_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            holder.descText = (TextView) convertView.findViewById(R.id.desc);
            holder.resultText = (TextView) convertView.findViewById(R.id.result);
            holder.descLabelText = (TextView) convertView.findViewById(R.id.desc_text);
            holder.resultLayout = convertView.findViewById(R.id.result_layout);
            holder.descLayout = convertView.findViewById(R.id.desc_layout);
            convertView.setTag(holder);
        } else {
            holder = (PolicyServiceRecordHolder) convertView.getTag();
        }
        // Type, time and status come straight from the entity as display strings; no formatting
        // happens here.
        holder.serviceTypeText.setText(entity.getTypeCn());
        holder.applyTimeText.setText(entity.getCreateTime());
        holder.statusText.setText(entity.getStatusCn());

        // TextUtils.isEmpty treats null and "" alike, so either one hides the description block.
        if (!TextUtils.isEmpty(entity.getApplyDescribe())) {
            // Type 0 and type 2 each get their own fixed caption. For any other type the caption
            // is left alone, so it shows the layout's text or the text from the row this view last
            // displayed.
            if (entity.getType() == 0) {
                holder.descLabelText.setText("变更描述");
            } else if (entity.getType() == 2) {
                holder.descLabelText.setText("理赔描述");
            }
            // Visibility is set in both branches because a recycled row may have had the block
            // hidden or shown for a different record.
            holder.descLayout.setVisibility(View.VISIBLE);
            holder.descText.setText(entity.getApplyDescribe());
        } else {
            holder.descLayout.setVisibility(View.GONE);
        }
        // The result block is shown only for a non-empty result. In this method, each block is
        // hidden when its content is empty.
        if (!TextUtils.isEmpty(entity.getResult())) {
            holder.resultLayout.setVisibility(View.VISIBLE);
            holder.resultText.setText(entity.getResult());
        } else {
            holder.resultLayout.setVisibility(View.GONE);
        }




        return convertView;
    }

    public void updateData(List<PolicyServiceRecordEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class PolicyServiceRecordHolder {
        TextView serviceTypeText;
        TextView applyTimeText;
        TextView statusText;
        TextView descText;
        TextView resultText;
        TextView descLabelText;
        View descLayout;
        View resultLayout;
    }
}
