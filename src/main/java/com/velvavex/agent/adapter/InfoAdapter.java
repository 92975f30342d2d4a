/*
 * Shows InfoEntity items as rows with a cover image, a title and brief text. Unlike the sibling
 * adapters, it creates its LayoutInflater once in the constructor and has no method to replace the
 * list after construction. getItem is typed to return InfoEntity directly, so callers need no
 * cast. Covers load through Universal Image Loader with options built on each bind.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InfoEntity;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class InfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<InfoEntity> items;

    public InfoAdapter(Context context, List<InfoEntity> items) {
        this.context = context;
        // Cached here so that each new row inflation doesn't repeat the lookup.
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public InfoEntity getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        InfoViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.info_list_item, null);
            holder = new InfoViewHolder();
            holder.coverView = view.findViewById(R.id.iv_cover);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.briefView = view.findViewById(R.id.tv_brief);
            view.setTag(holder);
        } else
            holder = (InfoViewHolder) view.getTag();
        InfoEntity item = items.get(i);
        holder.titleView.setText(item.getTitle());
        holder.briefView.setText(item.getBrief());
        String coverUrl = item.getCoverUrl();
        // Stores the row position as the image view's own tag; the holder lives on the row view's
        // tag, so the two don't collide.
        holder.coverView.setTag(i);
        // 显示图片
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_banner)
                .showImageForEmptyUri(R.drawable.icons_padding_banner)
                .showImageOnFail(R.drawable.icons_padding_banner)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // The banner drawable is shown while loading, for an empty or null URL and on failure;
        // RGB_565 uses two bytes per pixel instead of four, and only memory caching is requested
        // here, not disk caching.
        ImageLoader.getInstance().displayImage(coverUrl, holder.coverView, options);
        return view;
    }

    /**
     * Static nested holder, so it carries no reference to the enclosing adapter.
     */
    static class InfoViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView briefView;
    }
}
