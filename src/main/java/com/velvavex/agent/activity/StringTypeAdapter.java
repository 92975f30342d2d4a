/*
 * Feeds a list of plain string rows, drawing the row whose text equals the selected value in
 * highlight colours and every other row in normal colours. setSelected stores the new value and
 * rebinds all rows through notifyDataSetChanged. getView recycles rows through a holder kept in
 * the view tag.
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

import java.util.List;

public class StringTypeAdapter extends BaseAdapter {

    private List<String> values;
    private Context context;
    /**
     * Starts empty, so no row is highlighted until setSelected is called, unless one of the values
     * is itself the empty string.
     */
    private String selected = "";

    public StringTypeAdapter(List<String> values, Context context) {
        this.values = values;
        this.context = context;
    }

    public void setSelected(String selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ItemViewHolder {
        TextView label;
        LinearLayout rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_type_goods, null);
            viewHolder.label = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.rowLayout = (LinearLayout) convertView.findViewById(R.id.rl_all);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        // Prefixing "" makes a null value display as the text "null".
        viewHolder.label.setText("" + values.get(position));


        // Both branches set both colours, so a recycled row never keeps the previous item's
        // highlight. Duplicates of the selected string are all highlighted.
        if (selected.equals(values.get(position))) {
            viewHolder.label.setTextColor(Color.parseColor("#17C3D2"));//选中的类型
            viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#ffffff"));//修改类型选中的背景色
        } else {
            viewHolder.label.setTextColor(Color.parseColor("#666666"));//未选中的类型
            viewHolder.rowLayout.setBackgroundColor(Color.parseColor("#F8F8F8"));//修改类型未选中的背景色
        }

        return convertView;
    }

}
