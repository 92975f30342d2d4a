/*
 * Shows a read-only grid of already chosen or uploaded images, one fixed-height cell for each
 * entity. Each cell loads its image through ImageLoader, either from a web URL or from a local
 * file path turned into a file URI. There is no add cell, delete control or progress handling, and
 * setData simply swaps the list and redraws.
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
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.UploadFileEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadPicSimpleAdapter extends BaseAdapter {

    private Context context;
    private List<UploadFileEntity> entities;


    public UploadPicSimpleAdapter(Context context,List<UploadFileEntity> entities, int maxCount){
        this.context = context;
        this.entities = entities;
    }

    /**
     * A null list is ignored, so the grid keeps showing the previous images.
     */
    public void setData(List<UploadFileEntity> entities){
        if(entities != null){
            this.entities = entities;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {

            // Exactly one cell for each entity, so every position passed to getView has an entity.
            return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UploadSimpleViewHolder holder = null;
        UploadFileEntity entity = null;
        if(position != entities.size()){
            entity = entities.get(position);
        }

        if(convertView == null){
            holder = new UploadSimpleViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.upload_pic_item,null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image_view);
            holder.progressText = (TextView) convertView.findViewById(R.id.tv_progress);
            // The height is fixed at 76dp.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context,76));
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        }else{
            holder = (UploadSimpleViewHolder) convertView.getTag();
        }

        if(position != entities.size()){
            String url = entity.getUrl();
            if(url.contains("http:")||url.contains("https:")){
                url = entity.getUrl();
            }else{
                url = "file://"+entity.getUrl();
            }
            // 加载并显示图片
            ImageLoader.getInstance().displayImage(url, holder.image, ImageUtils.initLoaderForPadding(context));
        }
        return convertView;
    }

    /**
     * Cached child views of one inflated cell, fetched once and then reused through the view's
     * tag.
     */
    private class UploadSimpleViewHolder{
        ImageView image ;
        TextView progressText;
    }
}
