/*
 * Lists insurance types, each row showing the type's name and a checked or unchecked icon taken
 * from the entity's selected flag. The adapter only renders that flag and never changes it, so
 * whoever flips it must call updateData. updateData swaps in the list, ignoring null, and triggers
 * a redraw. Row views are recycled with a holder stored in the tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceTypeEntity;

import java.util.List;

public class InsuranceTypeAdapter extends BaseAdapter {
    private Context context;
    private List<InsuranceTypeEntity> items;

    public InsuranceTypeAdapter(Context context, List<InsuranceTypeEntity> items) {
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
        // Ids equal positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuranceTypeEntity entity = items.get(position);
        InsuranceTypeHolder holder;
        if (convertView == null) {
            holder = new InsuranceTypeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.selected_insure_type_item, null);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
            holder.typeNameText = (TextView) convertView.findViewById(R.id.tv_ins_type);
            convertView.setTag(holder);
        } else {
            holder = (InsuranceTypeHolder) convertView.getTag();
        }
        holder.typeNameText.setText(entity.getName());
        // Both branches set the image, so a recycled row never keeps the previous row's icon.
        if (entity.isSelected()) {
            holder.selectedIcon.setImageResource(R.drawable.icons_select_focused);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.icons_select_normal);
        }

        return convertView;
    }

    public void updateData(List<InsuranceTypeEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the two views found once at inflation; it is kept in the row's tag.
     */
    private class InsuranceTypeHolder {
        public TextView typeNameText;
        public ImageView selectedIcon;
    }
}
