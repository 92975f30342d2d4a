/*
 * A ListView adapter over a list of strings. getView inflates a home_list_item row, or reuses a
 * recycled one through the holder in its tag, and returns it without changing its views. setItems
 * swaps in a non-null list and redraws.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvavex.agent.R;

import java.util.List;

/**
 *
 * @Description: 首页列表
 */
public class HomeListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;

    public HomeListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<String> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Relies on a non-null list from the constructor; setItems ignores null.
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HomeListViewHolder homeListViewHolder;
        if (view == null) {
            homeListViewHolder = new HomeListViewHolder();
            // The null parent on inflate is what the InflateParams suppression covers.
            view = LayoutInflater.from(context).inflate(R.layout.home_list_item, null);
            view.setTag(homeListViewHolder);
        } else {
            homeListViewHolder = (HomeListViewHolder) view.getTag();
        }

        return view;
    }

    private class HomeListViewHolder {

    }

}
