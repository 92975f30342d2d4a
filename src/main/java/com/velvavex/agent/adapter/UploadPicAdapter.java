/*
 * Shows uploaded-file images as rows, loading each entry's URL into a fixed-height row through the
 * image loader, with padding options from ImageUtils. setItems ignores null and otherwise swaps
 * the list and redraws; the constructor's list must be non-null, because count and item lookups
 * use it directly.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadPicAdapter extends BaseAdapter {

    private Context context;
    private List<UploadFileEntity> items;

    public UploadPicAdapter(Context context, List<UploadFileEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<UploadFileEntity> items) {
        if (items != null) {
            this.items = items;
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        UploadFileEntity item = null;
        if (position != items.size()) {
            item = items.get(position);
        }
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pic_item, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image_view);
            // Inflating with a null parent drops the layout root's own size params, so a height of
            // 76dp, converted to pixels for the screen density by DisplayUtil, is set here at full
            // width. This happens only on first inflation, and recycled rows keep it.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(this.context, 76.0F));
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // displayImage loads asynchronously into the cached ImageView, so a recycled row's view is
        // retargeted to this entry's URL.
        ImageLoader.getInstance().displayImage(item.getUrl(), holder.imageView, ImageUtils.initLoaderForPadding(context));
        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
    }

}
