/*
 * Lists remarks with time, author, text and a remark-type label, drawing a divider under every row
 * except the last. Rows are recycled through a holder in the tag. updateData stores the given list
 * as is, with no null check, and requests a redraw.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.RemarksEntity;

import java.util.List;

public class RemarksAdapter extends BaseAdapter {
    private Context context;
    private List<RemarksEntity> items;

    public RemarksAdapter(Context context, List<RemarksEntity> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RemarksEntity entity = items.get(position);
        RemarksHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_remark_item_ark, null);
            holder = new RemarksHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.creatorText = (TextView) convertView.findViewById(R.id.tv_add_the_who);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (RemarksHolder) convertView.getTag();
        }
        holder.timeText.setText(entity.getCreateTime());
        holder.creatorText.setText(entity.getCreator());
        holder.remarkText.setText(entity.getRemark());
        holder.statusText.setText(entity.getRemarkTypeText());
        // The last-row test uses the current list size, so after updateData adds items, the row
        // that used to be last gets its divider back on its next bind. With 3 items, position 2
        // hides the divider; with 4, position 2 shows it and position 3 hides it.
        if(position == items.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            // Visibility is set on both paths because a recycled view may come from the former
            // last row, with its divider hidden.
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void updateData(List<RemarksEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private class RemarksHolder {
        TextView timeText;
        TextView creatorText;
        TextView remarkText;
        TextView statusText;
        View divider;
    }
}
