/*
 * Lists past search terms, one text row per string, using a cached view holder so each recycled
 * row only has its text reset. updateData swaps the list and redraws, but keeps the current list
 * when handed null.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;

import java.util.List;

/**
 * 功能模块:搜索产品页的搜索记录列表适配器
 */

public class SearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public SearchHistoryAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<String> items) {
        if (items != null) {
            this.items = items;
            this.notifyDataSetChanged();
        }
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
        // Row ids are simply positions, so they change whenever the list is replaced.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryHolder holder;
        // The row is inflated without a parent, hence the suppressed lint warning, and its single
        // text view is cached in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.search_history_list_item, null);
            holder = new SearchHistoryHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryHolder) convertView.getTag();
        }

        String item = this.items.get(position);
        // Null and empty terms both show as blank text, so a reused row never keeps the previous
        // term.
        if (!TextUtils.isEmpty(item)) {
            holder.nameView.setText(item);
        } else {
            holder.nameView.setText("");
        }

        return convertView;
    }

    private class SearchHistoryHolder {
        TextView nameView;
    }
}
