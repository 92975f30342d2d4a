package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.FavorEntity;
import com.velvavex.agent.view.StarProductItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险收藏列表, 每行一个 StarProductItem. context 须为 ProductFavoriteActivity (行据其编辑状态显示删除按钮).
 */
public class FavorAdapter extends BaseAdapter {

    private final Context context;
    private List<FavorEntity> favors = new ArrayList<>();

    public FavorAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<FavorEntity> favors) {
        this.favors = favors == null ? new ArrayList<FavorEntity>() : favors;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return favors.size();
    }

    @Override
    public Object getItem(int position) {
        return favors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StarProductItem item = (StarProductItem) convertView;
        if (item == null) {
            item = (StarProductItem) LayoutInflater.from(context).inflate(R.layout.star_product_item, parent, false);
        }
        item.bind(favors.get(position), position, context);
        return item;
    }
}
