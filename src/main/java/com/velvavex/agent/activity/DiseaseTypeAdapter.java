/*
 * Feeds a list view of disease type rows, one per DiseasesEntity, drawing the row whose type
 * matches a selected string in highlight colours and showing a per-row count badge. The
 * constructor fixes the row list. update() later swaps in the selection, the content list and the
 * count list, and triggers a rebind of every row through notifyDataSetChanged. getView recycles
 * rows through a holder kept in the view tag. Before any selection is set, the first row is drawn
 * as selected.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.DiseasesContentEntity;
import com.velvavex.agent.entity.DiseasesEntity;

import java.util.List;

public class DiseaseTypeAdapter extends BaseAdapter {

    private List<DiseasesEntity> entities;
    /**
     * Read by index alongside entities, so when set it must hold at least as many entries as
     * entities. It stays null until update() is called.
     */
    private List<DiseasesEntity> counts;
    private List<DiseasesContentEntity> contents;
    private Context context;
    /**
     * An empty string means no explicit selection, in which case getView highlights row 0.
     */
    private String selected = "";

    public DiseaseTypeAdapter(List<DiseasesEntity> entities, Context context) {
        this.entities = entities;
        this.context = context;
    }

    /**
     * All three values replace the previous ones together, so passing null counts stops getView
     * from touching the badges.
     */
    public void update(String selected, List<DiseasesContentEntity> contents, List<DiseasesEntity> counts) {
        this.selected = selected;
        this.contents = contents;
        this.counts = counts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder {
        TextView label;
        LinearLayout rowLayout;
        TextView countText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_goods, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rl_all);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.num_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        DiseasesEntity diseasesEntity = entities.get(position);
        viewHolder.label.setText(diseasesEntity.getType());
        // Example: with selected "A", only rows whose type equals "A" are highlighted. With
        // selected empty, only position 0 is highlighted. Both branches set both colours, so a
        // recycled row never keeps an old highlight.
        if (!selected.isEmpty()) {
            if (selected.equals(diseasesEntity.getType())) {
                viewHolder.label.setTextColor(Color.parseColor("#17C3D2"));//选中的类型
                viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));//修改类型选中的背景色
            } else {
                viewHolder.label.setTextColor(Color.parseColor("#666666"));//未选中的类型
                viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));//修改类型未选中的背景色
            }
        } else {
            if (selected.isEmpty() && position == 0) {
                viewHolder.label.setTextColor(Color.parseColor("#17C3D2"));//选中的类型
                viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));//修改类型选中的背景色
            } else {
                viewHolder.label.setTextColor(Color.parseColor("#666666"));//未选中的类型
                viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));//修改类型未选中的背景色
            }
        }
        // When counts is null, the badge keeps whatever visibility the recycled row had. A null or
        // zero count hides it, and a count of 3 shows "3".
        if (this.counts != null) {
            if (counts.get(position).getNum() != null && counts.get(position).getNum() > 0) {
                viewHolder.countText.setVisibility(View.VISIBLE);
                viewHolder.countText.setText("" + counts.get(position).getNum());
            } else {
                viewHolder.countText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

}
