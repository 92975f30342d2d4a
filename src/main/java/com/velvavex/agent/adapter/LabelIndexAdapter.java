/*
 * Renders a column of labels, each with its name, an optional count badge, and a background and
 * text color picked from two flags: isSelected, read as a field, and isSearchSelect. Recycled rows
 * keep their views in a holder in the tag. Each call resets badge visibility, text color and
 * background, so no state leaks from a reused row. updateData replaces the list and refreshes
 * unless given null.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.LabelIndexEntity;

import java.util.List;

public class LabelIndexAdapter extends BaseAdapter {
    private Context context;
    private List<LabelIndexEntity> items;

    public LabelIndexAdapter(Context context, List<LabelIndexEntity> items) {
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
        LabelIndexHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.health_info_question_item1, null);
            holder = new LabelIndexHolder();
            holder.classNameText = (TextView) convertView.findViewById(R.id.tv_first_class);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.itemLayout = convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (LabelIndexHolder) convertView.getTag();
        }

        LabelIndexEntity entity = items.get(position);
        holder.classNameText.setText(entity.getLabelName());
        // The badge shows only for a count above zero; a count of 0 or below hides it.
        if (entity.getSelectedCount() > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(String.valueOf(entity.getSelectedCount()));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        // There are four cases. Selected and search-selected gets the highlighted drawable with
        // black text. Selected alone gets white with black text. Unselected gets gray text, with
        // the highlighted drawable when search-selected and a gray background otherwise.
        if (entity.isSelected && entity.isSearchSelect()) {
            convertView.setBackgroundResource(R.drawable.bg_list_item_selected);
            holder.classNameText.setTextColor(context.getResources().getColor(R.color.ui_lib_common_black));
        } else if (entity.isSelected) {
            holder.classNameText.setTextColor(context.getResources().getColor(R.color.ui_lib_common_black));
            convertView.setBackgroundResource(R.color.ui_lib_common_white);
        } else {
            holder.classNameText.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray2));
            // The gray background set here is replaced by one of the two branches just below, so
            // the later call decides what is shown.
            convertView.setBackgroundResource(R.color.gray);
            if (entity.isSearchSelect()) {
                convertView.setBackgroundResource(R.drawable.bg_list_item_selected);
            } else {
                convertView.setBackgroundResource(R.color.gray);
            }
        }

        return convertView;
    }

    public void updateData(List<LabelIndexEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class LabelIndexHolder {
        TextView classNameText;
        TextView countText;
        View itemLayout;
    }
}
