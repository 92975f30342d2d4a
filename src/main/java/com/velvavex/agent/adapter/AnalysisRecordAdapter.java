/*
 * Feeds a list view with one row per analysis record, showing the user's product name and a status
 * label colored by the record's numeric status. Rows are recycled: getView inflates the layout
 * only when no old view is offered, caches its two text views in a holder stored as the view's
 * tag, and on reuse reads the holder back instead of searching the view tree again. updateData
 * swaps in a new list and asks the list to redraw; a null list is ignored and the old one kept.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AnalysisRecordEntity;

import java.util.List;

public class AnalysisRecordAdapter extends BaseAdapter {
    private Context context;
    private List<AnalysisRecordEntity> items;

    public AnalysisRecordAdapter(Context context, List<AnalysisRecordEntity> items) {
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
        // The position doubles as the id, so ids are not stable across updateData calls; a row's
        // id changes when items are inserted before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AnalysisRecordEntity entity = items.get(position);
        AnalysisRecordHolder holder;
        if (convertView == null) {
            holder = new AnalysisRecordHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_analysis_record_list_item, null);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.status);
            convertView.setTag(holder);
        } else {
            holder = (AnalysisRecordHolder) convertView.getTag();
        }
        holder.productNameText.setText(entity.getUserProductName());
        // Statuses 0, 2 and 3 share orange, 1 is green and 4 is gray. Any other value leaves the
        // color as it was, which on a recycled view is whatever the previous row set.
        if (entity.getStatus() == 0 || entity.getStatus() == 3|| entity.getStatus() == 2) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.ui_lib_common_orange));
        } else if (entity.getStatus() == 1) {
            holder.statusText.setTextColor(context.getResources().getColor(R.color.ui_lib_common_green));
        } else if(entity.getStatus() == 4){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray3));
        }
        holder.statusText.setText(entity.getStatusCn());
        return convertView;
    }

    public void updateData(List<AnalysisRecordEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class AnalysisRecordHolder {
        TextView productNameText;
        TextView statusText;
    }
}
