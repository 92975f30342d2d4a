/*
 * Lists matched products as single-line rows showing each product's name. Rows reuse a ViewHolder
 * kept in the view tag, and updateData swaps in a new list and refreshes only when given a
 * non-null one.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.MatchProductEntity;

import java.util.List;

public class ProductSearchAdapter3 extends BaseAdapter {
    private Context context;
    private List<MatchProductEntity> products;

    public ProductSearchAdapter3(Context context,List<MatchProductEntity> products) {
        this.context = context;
        this.products = products;
    }

    /**
     * Ignoring null keeps the previous list, so getCount keeps working as long as the constructor
     * got a non-null list.
     */
    public void updateData(List<MatchProductEntity> products) {
        if (products != null) {
            this.products = products;
            notifyDataSetChanged();
        }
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MatchProductEntity p = products.get(i);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_product_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.product_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty name is shown as an empty string, so a recycled row never keeps the
        // previous product's name.
        holder.nameText.setText(TextUtils.isEmpty(p.getName()) ? "" : p.getName());

        return convertView;
    }


    private class ViewHolder {
        TextView nameText;
    }
}
