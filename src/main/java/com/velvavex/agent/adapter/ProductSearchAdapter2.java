/*
 * Lists product search results in a ListView and highlights the search keyword inside each product
 * name. Every occurrence of the keyword in the name is wrapped in a colored font tag, and the
 * result is rendered with Html.fromHtml. updateData replaces both the list and the keyword
 * together and ignores a null list.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.NewListEntity;

import java.util.List;

/**
 * 搜索结果
 */
public class ProductSearchAdapter2 extends BaseAdapter {

    private Context context;

    private String keyword;

    private List<NewListEntity> items;

    public ProductSearchAdapter2(Context context, List<NewListEntity> items,String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    /**
     * With a null list nothing changes, including the keyword.
     */
    public void updateData(List<NewListEntity> items,String keyword) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
            this.keyword = keyword;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NewListEntity entity = items.get(position);
        ViewHolder holder ;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_search_item, null);
            holder.productNameView = (TextView) convertView.findViewById(R.id.product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Example: the name "health plan" with keyword "plan" becomes "health <font
        // ...>plan</font>", so only the matched text is colored; with no match the name shows
        // unchanged.
        holder.productNameView.setText(Html.fromHtml(entity.getGoodsName().
                replace(keyword,"<font color=\"#17c3d2\">"+keyword+"</font>")));

        return convertView;
    }

    private class ViewHolder {
        private TextView productNameView;
    }

}
