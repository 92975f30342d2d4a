/*
 * Binds article entities to list rows showing a title, a duration text, a head image loaded
 * through Universal Image Loader, and a marker that shows only for items flagged newest.
 * setArticles replaces the backing list and triggers a rebind. getView inflates a row once, caches
 * its four views in a holder kept in the view tag, and rebinds every field on each call so
 * recycled rows show current data.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.DaMengMengArticle;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DaMengMengAdapter extends BaseAdapter {
    private Context context;
    private List<DaMengMengArticle> articles;

    public DaMengMengAdapter(Context context, List<DaMengMengArticle> articles) {
        this.context = context;
        this.articles = articles;
    }

    /**
     * A null list is ignored, leaving the previous list and display unchanged.
     */
    public void setArticles(List<DaMengMengArticle> articles) {
        if (articles != null) {
            this.articles = articles;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DaMengMengArticle article = articles.get(position);

        DaMengMengViewHolder holder;
        // Views are looked up only when a fresh row is inflated; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            holder = new DaMengMengViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.da_meng_meng_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.newIcon = (ImageView) convertView.findViewById(R.id.new_image);
            convertView.setTag(holder);
        } else {
            holder = (DaMengMengViewHolder) convertView.getTag();
        }
        //文字
        holder.titleView.setText(article.getTitleStr());
        holder.timeView.setText(article.getDuration());
        //图片
        ImageLoader.getInstance().displayImage(article.getHeadImg(), holder.imageView, ImageUtils.headDisplayOptions());
        //new
        if (article.getIsnewest() == 1) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class DaMengMengViewHolder {
        public TextView titleView;
        public TextView timeView;
        public ImageView imageView;
        public ImageView newIcon;
    }
}
