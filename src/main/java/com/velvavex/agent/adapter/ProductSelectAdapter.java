package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.view.ProductBiyiBiViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 对比产品的选择列表, 每行一个 ProductBiyiBiViewItem. context 须为 ProductPKSelectionActivity
 * (行据其已选集合显示勾选).
 */
public class ProductSelectAdapter extends BaseAdapter {

    private final Context context;
    private List<ProductEntity> products = new ArrayList<>();

    public ProductSelectAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ProductEntity> products) {
        this.products = products == null ? new ArrayList<ProductEntity>() : products;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductBiyiBiViewItem item = (ProductBiyiBiViewItem) convertView;
        if (item == null) {
            item = (ProductBiyiBiViewItem) LayoutInflater.from(context).inflate(R.layout.product_biyibi_list_item, parent, false);
        }
        item.bind(products.get(position), position);
        return item;
    }
}
