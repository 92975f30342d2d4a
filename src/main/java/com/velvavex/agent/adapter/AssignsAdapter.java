/*
 * Lists chat transfer records, one row per AssignsEntity, showing the creation time, the creator,
 * the receiving system user and a remark. setRecords replaces the backing list and requests a
 * rebind. The list must be non-null because getCount and getView read it directly. Rows inflated
 * once are recycled through the AssignsViewHolder kept in the view's tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AssignsEntity;

import java.util.List;

public class AssignsAdapter extends BaseAdapter {
    private List<AssignsEntity> records;
    private Context context;

    public AssignsAdapter(Context context, List<AssignsEntity> records) {
        this.context = context;
        this.records = records;
    }

    public void setRecords(List<AssignsEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Fetched before the null check so that new and recycled rows are both filled from the
        // same record.
        AssignsEntity record = records.get(i);
        AssignsViewHolder holder;
        // Only a fresh inflate looks up the child views; recycled rows take the holder from the
        // tag set below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chat_through_connection_record_item_ark, null);
            holder = new AssignsViewHolder();
            holder.rollOutTimeView = view.findViewById(R.id.tv_roll_out_time);
            holder.rollOutExpertView = view.findViewById(R.id.tv_roll_out_expert);
            holder.shiftToExpertView = view.findViewById(R.id.tv_shift_to_expert);
            holder.remarkView = view.findViewById(R.id.tv_through_connection_remark);
            holder.zhuanView = view.findViewById(R.id.tv_zhuan);
            holder.lineView = view.findViewById(R.id.line);
            view.setTag(holder);
        } else
            holder = (AssignsViewHolder) view.getTag();
        // Every text field is set on each bind, so a recycled row never keeps the previous
        // record's values.
        holder.rollOutTimeView.setText(record.getCreateTime());
        // The creator handed the chat over and the system user took it, so zhuanView (the operator)
        // shows the creator as well.
        holder.rollOutExpertView.setText(record.getCreator());
        holder.shiftToExpertView.setText(record.getSysUserName());
        holder.zhuanView.setText( record.getCreator());
        holder.remarkView.setText(record.getRemark());
        return view;
    }

    /**
     * Private inner holder for the six child views of the record row layout, stored as the row's
     * tag.
     */
    private class AssignsViewHolder {
        TextView rollOutTimeView;
        TextView rollOutExpertView;
        TextView shiftToExpertView;
        TextView remarkView;
        TextView zhuanView;
        View lineView;
    }
}
