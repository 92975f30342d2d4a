/*
 * Lists insurance products found by a search and highlights the search keyword inside each product
 * name. The name is rewritten as an HTML fragment with a font tag around the keyword and then
 * rendered through Html.fromHtml. setData replaces both the product list and the keyword used for
 * highlighting.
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
import com.velvavex.agent.entity.ProductAttributeEntity;

import java.util.List;

/**
 * 险种搜索adapter
 */
public class ProductSearchAdapter extends BaseAdapter
{

    private Context context;
    private String keyword;
    private List<ProductAttributeEntity> products;

    public ProductSearchAdapter(Context context, List<ProductAttributeEntity> products,String keyword)
    {
        this.context = context;
        this.products = products;
        this.keyword = keyword;
    }

    /**
     * When products is null, nothing changes, and the new keyword is dropped as well.
     */
    public void setData(List<ProductAttributeEntity> products,String keyword){
        if(products != null){
            this.products = products;
            notifyDataSetChanged();
            this.keyword = keyword;
        }
    }
    @Override
    public int getCount()
    {
        return products.size();
    }

    @Override
    public Object getItem(int position)
    {
        return products.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        ProductViewHolder holder = null;
        // The product is fetched before the view is prepared because only its name is needed, and
        // it is needed on both the new-view and recycled-view paths.
        ProductAttributeEntity product = products.get(position);
        if(view== null){
            holder = new ProductViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_search_item,null);
            holder.productName = (TextView) view.findViewById(R.id.product_name);
            view.setTag(holder);
        }else{
            holder = (ProductViewHolder) view.getTag();
        }

        String name = product.getProductName();
        // String.replace wraps every literal occurrence, so the name "abcab" with the keyword "ab"
        // gets two coloured "ab" pieces around a plain "c". The match is case-sensitive.
        String insertText = name.replace(keyword,"<font color=\"#17c3d2\">"+keyword+"</font>");
        holder.productName.setText(Html.fromHtml(insertText));

        return view;
    }

    private class ProductViewHolder{
        private TextView productName;
    }
}
