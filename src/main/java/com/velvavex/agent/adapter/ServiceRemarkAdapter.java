/*
 * Lists chat service remarks showing update time, creator and content, with a divider between rows
 * but none after the last. Rows are recycled through a holder cached in the tag and filled once at
 * inflation. updateData assigns the list without a null check and refreshes.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatServiceRemarkEntity;

import java.util.List;

public class ServiceRemarkAdapter extends BaseAdapter {
    private Context context;
    private List<ChatServiceRemarkEntity> items;

    public ServiceRemarkAdapter(Context context, List<ChatServiceRemarkEntity> items) {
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
        final ChatServiceRemarkEntity entity = items.get(position);
        ServiceRemarkHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.service_remark_item, null);
            holder = new ServiceRemarkHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.creatorText = (TextView) convertView.findViewById(R.id.tv_add_the_who);
            holder.remarkText = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ServiceRemarkHolder) convertView.getTag();
        }
        // The time shown is the entity's update time, not a creation time.
        holder.timeText.setText(entity.getUpdateTime());
        holder.creatorText.setText(entity.getCreateBy());
        holder.remarkText.setText(entity.getContent());
        // Only the row at size - 1 hides its divider. With a single item, position 0 is also the
        // last, so no divider shows at all.
        if(position == items.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            // Setting the divider visible here resets a recycled view that last held the final
            // row.
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void updateData(List<ChatServiceRemarkEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Holds the views looked up once per inflated row and reused on every later bind.
     */
    private class ServiceRemarkHolder {
        TextView timeText;
        TextView creatorText;
        TextView remarkText;
        View divider;
    }
}
