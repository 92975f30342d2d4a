/*
 * Renders service application records as rows with a fixed service-type label, the product name
 * and a status name whose text color follows the status code string. setItems replaces the list
 * read by getCount, getItem and getView, then refreshes. Rows reuse the ViewHolder cached in their
 * tag.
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
import com.velvavex.agent.entity.PolicyApplyLiPeiListEntity;

import java.util.List;

public class PolicyApplyLiPeiListAdapter extends BaseAdapter {
    /**
     * Caches the three text views of a row so that rebinding a recycled row skips the view
     * lookups.
     */
    private class ViewHolder {
        TextView serviceTypeView;
        TextView productNameView;
        TextView statusView;
    }

    private Context context;
    private List<PolicyApplyLiPeiListEntity> items;

    public PolicyApplyLiPeiListAdapter(Context context, List<PolicyApplyLiPeiListEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null list is ignored; otherwise the list is swapped in and visible rows are rebound.
     */
    public void setItems(List<PolicyApplyLiPeiListEntity> items) {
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
        PolicyApplyLiPeiListEntity bean = items.get(position);
        // Uses the same row layout as PolicyServiceApplyAdapter, so the same three view ids are
        // looked up.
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
        // TextUtils.isEmpty is true for both null and "", so a missing product name becomes "".
        String productName = (TextUtils.isEmpty(bean.getProductName())) ? "" : bean.getProductName();
        holder.productNameView.setText(productName);
        String statusName = (!TextUtils.isEmpty(bean.getStatusName())) ? bean.getStatusName() : "";
        holder.statusView.setText(statusName);// 当前状态
        // Every row gets the same fixed label, whatever the record holds.
        holder.serviceTypeView.setText("理赔协助");
        // The pending states TO_CONFIRM, REPORTED, SUBMITTED and AUDITING are colored orange, DONE
        // is green and every other code is gray. equals is called on getStatus(), so the status
        // must not be null.
        if (bean.getStatus().equals("TO_CONFIRM") || bean.getStatus().equals("TO_CONFIRM")
                || bean.getStatus().equals("REPORTED") || bean.getStatus().equals("SUBMITTED")
                || bean.getStatus().equals("AUDITING")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_orange));
        } else if (bean.getStatus().equals("DONE")) {// 办理完毕
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_green));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray3));
        }
        return convertView;
    }
}
