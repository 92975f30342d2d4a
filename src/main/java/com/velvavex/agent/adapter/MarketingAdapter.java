package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.entity.MarketingEntity;

import java.util.List;

/**
 * 获得的保障列表 (CommonDialogActivity 类型 4): 每行一份保障的名称.
 */
public class MarketingAdapter extends BaseAdapter {
    private Context context;
    private List<MarketingEntity> marketings;

    public MarketingAdapter(Context context, List<MarketingEntity> marketings) {
        this.context = context;
        this.marketings = marketings;
    }

    @Override
    public int getCount() {
        return marketings == null ? 0 : marketings.size();
    }

    @Override
    public Object getItem(int position) {
        return marketings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(android.R.id.text1);
        nameText.setText(marketings.get(position).getName());
        return convertView;
    }
}
