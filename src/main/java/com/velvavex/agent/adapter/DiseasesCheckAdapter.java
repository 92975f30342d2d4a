/*
 * Lists medical-history options as rows with a name and a checkbox image whose drawable reflects a
 * separate checked list. The items list is set once in the constructor, and setCheckedItems
 * supplies the check state and redraws. Until a checked list is given, every row shows the
 * unchecked drawable.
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
import com.velvavex.agent.entity.DiseasesContentEntity;

import java.util.List;

/**
 * 既往病史适配器
 */
public class DiseasesCheckAdapter extends BaseAdapter {

    private List<DiseasesContentEntity> items;
    private Context context;
    /**
     * Read by position alongside items, so it must be at least as long as items and must hold the
     * entry for each position at the same index.
     */
    private List<DiseasesContentEntity> checkedItems;
    private int spare1 = 0;
    private int spare2 = 0;

    public DiseasesCheckAdapter(List<DiseasesContentEntity> diseasesContentEntities, Context context) {
        this.items = diseasesContentEntities;
        this.context = context;
    }

    public void setCheckedItems(List<DiseasesContentEntity> checkedItems) {
        this.checkedItems = checkedItems;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_goods_new, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.checkView = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DiseasesContentEntity item = this.items.get(position);
        holder.nameView.setText(item.getName());
        // A null checked list falls through to the unchecked drawable. For position 3, if
        // checkedItems.get(3).getCheck() is true the row gets choose_t; otherwise it gets
        // choose_f.
        if (checkedItems != null) {
            if (checkedItems.get(position).getCheck()) {
                // The state is shown by swapping the ImageView's background resource rather than
                // its image source.
                holder.checkView.setBackgroundResource(R.drawable.choose_t);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.choose_f);
            }
        } else {
            holder.checkView.setBackgroundResource(R.drawable.choose_f);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        ImageView checkView;
    }
}
