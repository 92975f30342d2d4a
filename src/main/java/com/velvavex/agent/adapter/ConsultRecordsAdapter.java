/*
 * Renders consultation records as list rows showing the service level name, the broker user's
 * name, the order time, the register order number, the order status text and the order origin
 * text. setRecords swaps the list that getCount, getItem and getView read, then refreshes the
 * view. Rows are inflated once and reused through the ViewHolder stored in the tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ConsultRecordsEntity;

import java.util.List;

public class ConsultRecordsAdapter extends BaseAdapter {
    private Context context;
    private List<ConsultRecordsEntity> records;

    public ConsultRecordsAdapter(Context context, List<ConsultRecordsEntity> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Replaces the list without any check and asks the view to rebind; the new list is read
     * directly from then on.
     */
    public void setRecords(List<ConsultRecordsEntity> records) {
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
        ConsultRecordsEntity bean = records.get(position);

        // A row is inflated with a null parent only when there is no recycled row; the holder
        // caches the six text views so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_registration_record_item_ark, null);
            holder = new ViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
            holder.expertNameView = (TextView) convertView.findViewById(R.id.tv_expert_name);
            holder.registrationTimeView = (TextView) convertView.findViewById(R.id.tv_registration_time);
            holder.registrationStatusView = (TextView) convertView.findViewById(R.id.tv_registration_status);
            holder.orderStatusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.orderYuanView = (TextView) convertView.findViewById(R.id.tv_order_yuan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.typeView.setText(bean.getServerLevelName());
        holder.expertNameView.setText(bean.getBrokerSysUserName());
        holder.registrationTimeView.setText(bean.getConsultOrderAddTime());
        // The registration status view receives the register order number, not a status text.
        holder.registrationStatusView.setText(bean.getRegisterOrderSn());
        holder.orderStatusView.setText(bean.getConsultOrderStatusText());
        // A null origin text is shown as an empty string.
        if (bean.getConsultOrderOriginText() != null) {
            holder.orderYuanView.setText(bean.getConsultOrderOriginText());

        } else {
            holder.orderYuanView.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView typeView;
        TextView expertNameView;
        TextView registrationTimeView;
        TextView registrationStatusView;
        TextView orderStatusView;
        TextView orderYuanView;
    }
}
