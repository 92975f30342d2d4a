package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.RecommendProductEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;

/**
 * 推荐保险列表: 图片, 名称和简介. 列表由调用方持有, 改动后调 notifyDataSetChanged.
 */
public class RecommendProductAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecommendProductEntity> products;

    public RecommendProductAdapter(Context context, List<RecommendProductEntity> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products == null ? 0 : products.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.recommend_product_list_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_product_image);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.briefView = (TextView) convertView.findViewById(R.id.tv_product_brief);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RecommendProductEntity product = products.get(position);
        holder.nameView.setText(product.getName());
        holder.briefView.setText(TextUtils.isEmpty(product.getBrief()) ? "" : product.getBrief());
        ImageLoader.getInstance().displayImage(product.getImgUrl(), holder.imageView, ImageUtils.initLoaderForIcons(context));
        return convertView;
    }

    private static class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView briefView;
    }
}
