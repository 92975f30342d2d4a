/*
 * A ListView adapter for ChatRegistrationRecordEntity records. Each row copies a record's
 * getCnName, getName, getCreateTime and getProcessStatus values straight into four text views.
 * Rows are inflated from chat_registration_record_item once and then recycled, with the four views
 * cached in a holder stored as the row's tag. setRecords swaps in the list and redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatRegistrationRecordEntity;

import java.util.List;

public class RegistrationRecordAdapter2 extends BaseAdapter {

    private Context context;
    private List<ChatRegistrationRecordEntity> records;

    public RegistrationRecordAdapter2(Context context,
                                      List<ChatRegistrationRecordEntity> records) {
        this.context = context;
        this.records = records;
    }

    public void setRecords(List<ChatRegistrationRecordEntity> records) {
        // There is no null check here. A null list makes the next getCount throw
        // NullPointerException.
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
        // i must be a valid index; List.get throws otherwise, even when a recycled view is passed
        // in.
        ChatRegistrationRecordEntity record = records.get(i);

        RegistrationRecordViewHolder registrationRecordViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.chat_registration_record_item, null);
            registrationRecordViewHolder = new RegistrationRecordViewHolder();
            registrationRecordViewHolder.typeView = (TextView) view.findViewById(R.id.tv_type);
            registrationRecordViewHolder.expertNameView = (TextView) view.findViewById(R.id.tv_expert_name);
            registrationRecordViewHolder.timeView = (TextView) view.findViewById(R.id.tv_registration_time);
            registrationRecordViewHolder.statusView = (TextView) view.findViewById(R.id.tv_registration_status);
            // The holder goes into the tag so later binds skip the findViewById lookups.
            view.setTag(registrationRecordViewHolder);
        } else {
            registrationRecordViewHolder = (RegistrationRecordViewHolder) view.getTag();
        }
        // All four texts are set on every bind, so a recycled row shows only this record's values.
        registrationRecordViewHolder.typeView.setText(record.getCnName());
        registrationRecordViewHolder.expertNameView.setText(record.getName());
        registrationRecordViewHolder.timeView.setText(record.getCreateTime());
        registrationRecordViewHolder.statusView.setText(record.getProcessStatus());
        return view;
    }

    private class RegistrationRecordViewHolder {
        TextView typeView, expertNameView, timeView, statusView;
    }
}
