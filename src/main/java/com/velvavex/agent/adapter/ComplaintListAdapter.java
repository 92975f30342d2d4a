/*
 * Shows one row per complaint entity: the complained-about object, the creation time, and a
 * progress area chosen by the work order status. getView recycles rows through a holder kept as
 * the row's tag, and updateData swaps the list and redraws it.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ComplaintCommitArkEntity;

import java.util.List;

public class ComplaintListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ComplaintCommitArkEntity> complaints;

    public ComplaintListAdapter(Context context, List<ComplaintCommitArkEntity> complaints){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.complaints = complaints;
    }

    @Override
    public ComplaintCommitArkEntity getItem(int position) {
        return complaints.get(position);
    }

    /**
     * A null argument is ignored and the current list stays; any other list replaces it and the
     * view refreshes at once.
     */
    public void updateData(List<ComplaintCommitArkEntity> complaints){
        if(complaints != null){
            this.complaints = complaints;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return complaints.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplaintViewHolder holder;
        if (convertView == null) {
            // Uses the inflater created once in the constructor. The null parent drops the item
            // root's layout parameters, and the lint warning for that is suppressed above.
            convertView = inflater.inflate(R.layout.complain_list_item, null);
            holder = new ComplaintViewHolder();
            holder.complaintText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.resultText = (TextView) convertView.findViewById(R.id.tv_result);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.ll_result);
            convertView.setTag(holder);
        } else {
            holder = (ComplaintViewHolder) convertView.getTag();
        }
        ComplaintCommitArkEntity bean = complaints.get(position);
        // 设置投诉内容
        holder.complaintText.setText("投诉：" + bean.getComplaintObject());
        // 设置投诉时间
        holder.timeText.setText(bean.getCreateTime());
        // Work order statuses 1 and 2 show the same in-progress text and hide the result area.
        // Status 3 hides the status text and shows the result area, appending the remark when
        // there is one and showing only the label when it is empty.
        if(bean.getWorkOrderStatus() == 1){
            holder.resultLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("核查中");
        }else if(bean.getWorkOrderStatus() == 2){
            holder.resultLayout.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText("核查中");
        }else if(bean.getWorkOrderStatus() == 3){
            // 已处理
            holder.resultLayout.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(bean.getResultRemark())) {
                holder.resultText.setText("处理结果：" + bean.getResultRemark());
            }else{
                holder.resultText.setText("处理结果：");
            }
            holder.statusText.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is created per inflated row.
     */
    static class ComplaintViewHolder {
        // 投诉
        TextView complaintText;
        // 投诉时间
        TextView timeText;
        // 处理状态
        TextView statusText;

        // 处理结果
        LinearLayout resultLayout;
        TextView resultText;
    }
}
