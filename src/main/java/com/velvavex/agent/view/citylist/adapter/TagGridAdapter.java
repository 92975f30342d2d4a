package com.velvavex.agent.view.citylist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格排列的标签（例如热门公司），每格一个名称
 */
public class TagGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> tags;

    public TagGridAdapter(Context context, List<String> tags) {
        this.context = context;
        this.tags = tags != null ? tags : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public String getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.meituan_item_select_city, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tvName);
        name.setText(tags.get(position));
        name.setTag(position);
        return convertView;
    }
}
