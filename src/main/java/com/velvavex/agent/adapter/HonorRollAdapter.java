/*
 * Shows honour roll rows of rank, name and count, recycling row views through a ViewHolder kept in
 * the view tag. updateData ignores null, so the previous rows stay on screen; otherwise it
 * replaces the list reference and redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.GuardiansHonorRollEntity;

import java.util.List;

/**
 * 【荣誉榜】列表适配器
 */
public class HonorRollAdapter extends BaseAdapter {

    private Context context;
    private List<GuardiansHonorRollEntity> entities;


    public HonorRollAdapter(Context context, List<GuardiansHonorRollEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Null data is ignored, so a failed load leaves the old rows showing rather than clearing the
     * list.
     */
    public void updateData(List<GuardiansHonorRollEntity> data) {
        if (data != null) {
            this.entities = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Fetched before the view check so both the new and the recycled paths bind the same
        // entity.
        final GuardiansHonorRollEntity entity = entities.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.guardians_honor_roll_list_item, null);
            viewHolder.rank = (TextView) view.findViewById(R.id.teammate_rank);
            viewHolder.name = (TextView) view.findViewById(R.id.teammate_name);
            viewHolder.count = (TextView) view.findViewById(R.id.count);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // String.valueOf turns the rank into text before it is shown.
        viewHolder.rank.setText(String.valueOf(entity.getRank()));
        // Falls back to the phone number when the user name is null or empty.
        if (TextUtils.isEmpty(entity.getUserName())) {
            viewHolder.name.setText(entity.getPhone());
        } else {
            viewHolder.name.setText(entity.getUserName());
        }
        // The count is passed to setText exactly as the entity returns it.
        viewHolder.count.setText(entity.getCount());

        return view;
    }

    private class ViewHolder {

        TextView rank;
        TextView name;
        TextView count;
    }

}
