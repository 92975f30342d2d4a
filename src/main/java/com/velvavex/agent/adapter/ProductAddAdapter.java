package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表 (产品名, 类型和保险公司), 用于搜索结果和添加对比产品.
 */
public class ProductAddAdapter extends BaseAdapter {

    private final Context context;
    private List<ProductEntity> products = new ArrayList<>();

    public ProductAddAdapter(Context context) {
        this.context = context;
    }

    /** null 清空列表 */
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_add_list_item, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_product_type);
            holder.companyView = (TextView) convertView.findViewById(R.id.tv_product_company);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductEntity product = products.get(position);
        holder.nameView.setText(product.getName());
        holder.typeView.setText(TextUtils.isEmpty(product.getTypeName()) ? "" : product.getTypeName());
        holder.companyView.setText(TextUtils.isEmpty(product.getCompanyName()) ? "" : product.getCompanyName());
        return convertView;
    }

    private static class ViewHolder {
        TextView nameView;
        TextView typeView;
        TextView companyView;
    }
}
