/*
 * Renders policy service applications as rows with the type description, the product name and the
 * status description, coloring the status text by a numeric status code. setItems swaps the list
 * that getCount, getItem and getView read, then refreshes. Rows are inflated once and reused
 * through the ViewHolder in their tag.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyServiceApplyListEntity;

import java.util.List;

public class PolicyServiceApplyAdapter extends BaseAdapter {
    private class ViewHolder {
        TextView serviceTypeView;
        TextView productNameView;
        TextView statusView;
    }

    private Context context;
    private List<PolicyServiceApplyListEntity> items;

    public PolicyServiceApplyAdapter(Context context, List<PolicyServiceApplyListEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null list is ignored and the current rows stay; any other list replaces them and the view
     * rebinds.
     */
    public void setItems(List<PolicyServiceApplyListEntity> items) {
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
        ViewHolder holder;
        final PolicyServiceApplyListEntity bean = items.get(position);

        // The row layout is shared with PolicyApplyLiPeiListAdapter, so both adapters find the
        // same three views.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.policy_service_apply_list_item, null);
            holder = new ViewHolder();
            holder.serviceTypeView = (TextView) convertView.findViewById(R.id.service_type_textview);
            holder.productNameView = (TextView) convertView.findViewById(R.id.product_name_textview);
            holder.statusView = (TextView) convertView.findViewById(R.id.status_textview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null product name and an empty one are both mapped to "".
        String productName = (TextUtils.isEmpty(bean.getProductName())) ? "" : bean.getProductName();
        holder.productNameView.setText(productName);
        String statusName = (!TextUtils.isEmpty(bean.getStatusDesc())) ? bean.getStatusDesc() : "";
        holder.statusView.setText(statusName);// 当前状态
        // The type text is set without that mapping, unlike the two fields above.
        holder.serviceTypeView.setText(bean.getTypeDesc());
        TextUtils.isEmpty(bean.getStatusCn());
        // Codes 0, 1 and 2 color the status orange, 3 colors it green and any other value gray;
        // for example, status 3 shows the description in green.
        if (bean.getStatus() == 0 || bean.getStatus() == 1 || bean.getStatus() == 2) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_orange));
        } else if (bean.getStatus() == 3) {
            holder.statusView.setTextColor(context.getResources()
                    .getColor(R.color.ui_lib_common_green));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray3));
        }
        return convertView;
    }
}
