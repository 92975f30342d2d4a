/*
 * Shows transfer records as list rows, each with a creation time, two expert names and a message,
 * plus a divider line below every row except the last. Records come from the constructor or from
 * setRecords, which triggers a redraw; the list must not be null, because every adapter method
 * reads it. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatThroughConnectionRecordEntity;

import java.util.List;

/**
 * 转接记录适配器
 */
public class ConnectionRecordAdapter extends BaseAdapter {

    private Context context;
    private List<ChatThroughConnectionRecordEntity> records;
    public ConnectionRecordAdapter(Context context, List<ChatThroughConnectionRecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    public void setRecords(List<ChatThroughConnectionRecordEntity> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is fetched before the recycling branch, and both branches then write the same
        // four text fields, so a reused row never keeps another record's text.
        ChatThroughConnectionRecordEntity item = records.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_through_connection_record_item, null);
            holder.rollOutTimeView = (TextView) convertView.findViewById(R.id.tv_roll_out_time);
            holder.rollOutExpertView = (TextView) convertView.findViewById(R.id.tv_roll_out_expert);
            holder.shiftToExpertView = (TextView) convertView.findViewById(R.id.tv_shift_to_expert);
            holder.remarkView = (TextView) convertView.findViewById(R.id.tv_through_connection_remark);
            holder.dividerView = (View) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rollOutTimeView.setText(item.getCreateTime());
        holder.rollOutExpertView.setText(item.getKname());
        holder.shiftToExpertView.setText(item.getOldkname());
        holder.remarkView.setText(item.getMsg());
        // The divider is hidden only at the final position: with 3 records, position 2 hides it
        // while positions 0 and 1 show it. The explicit VISIBLE branch restores it on a recycled
        // row that was last shown at the end.
        if(position == records.size()-1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView rollOutTimeView;
        TextView rollOutExpertView;
        TextView shiftToExpertView;
        TextView remarkView;
        View dividerView;
    }

}
