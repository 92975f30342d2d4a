/*
 * Displays past-medical-history entries as rows that pair a type label, suffixed with " : ", with
 * a name. setItems ignores null and otherwise swaps the list and redraws; the constructor's list
 * must be non-null, because count and row lookups read it directly.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.DiseasesContentEntity;

import java.util.List;

/**
 * 既往病史适配器
 */
public class DiseasesAdapter extends BaseAdapter {

    private List<DiseasesContentEntity> items;
    private Context context;

    public DiseasesAdapter(Context context, List<DiseasesContentEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null argument returns before notifyDataSetChanged, so the previous list and the rows on
     * screen stay as they were.
     */
    public void setItems(List<DiseasesContentEntity> items) {
        if (items != null) {
            this.items = items;
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row views are recycled through the holder stored in the view's tag, and both text fields are
     * rewritten on every bind.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        DiseasesContentEntity item = this.items.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.diseases_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.typeView = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(item.getName());
        // The colon separator is appended here, so a type of "A" is shown as "A : ".
        holder.typeView.setText(item.getType() + " : ");
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView typeView;
    }

}
