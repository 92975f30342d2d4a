/*
 * Lists themes. Each row shows a rounded head image, the theme name, a count with a content-type
 * label, a course image and a red dot driven by the update flag. Rows reuse a cached holder, and
 * setData replaces the list and redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.view.RoundedCornersTransformCopy;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 主题列表适配器
 */

public class ThemeListAdapter extends BaseAdapter {

    private Context context;
    private List<ThemeListEntity> items;

    public ThemeListAdapter(Context context, List<ThemeListEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds the given list by reference, and getCount reads it directly, so it must not be null.
     */
    public void setData(List<ThemeListEntity> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeHolder holder;
        // Inflates only when no row is recycled, caching the five child views in the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.activity_foundall_item, null);
            holder = new ThemeHolder();
            holder.photoImage = (ImageView) convertView.findViewById(R.id.photo);
            holder.redDotImage = (ImageView) convertView.findViewById(R.id.im_red);
            holder.courseImage = (ImageView) convertView.findViewById(R.id.kecheng);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ThemeHolder) convertView.getTag();
        }

        ThemeListEntity item = this.items.get(position);
        // A null entry leaves the recycled row showing whatever it held before.
        if (item != null) {
            // Besides the name, this branch sets the count label, loads the head image
            // center-cropped and then corner-rounded with a radius argument of 4, and toggles the
            // red dot.
            holder.nameView.setText(item.getName());
            // 各主题对应的个数及图标
            switch (item.getType()){    //0文章;1语音;2视频;3课程
                case 0: // 文章
                    holder.countView.setText(item.getCount() + "篇文章");
                    holder.courseImage.setVisibility(View.GONE);
                    break;
                case 1: // 语音
                    holder.countView.setText(item.getCount() + "个语音");
                    holder.courseImage.setVisibility(View.GONE);
                    break;
                case 2: // 视频
                    holder.countView.setText(item.getCount() + "个视频");
                    holder.courseImage.setVisibility(View.GONE);
                    break;
                case 3: // 课程
                    holder.countView.setText(item.getCount() + "个视频");
                    holder.courseImage.setVisibility(View.VISIBLE);
                    break;
            }
            // 头像
            Glide.with(context).load(item.getHeadImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .transform(new CenterCrop(context), new RoundedCornersTransformCopy(context, 4)).into(holder.photoImage);
            // 红点
            if (item.getIdUpdate() == 1) {
                // The red dot shows only when idUpdate is exactly 1, and both branches set
                // visibility so reuse resets it.
                holder.redDotImage.setVisibility(View.VISIBLE);
            } else {
                holder.redDotImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class ThemeHolder {
        ImageView photoImage, redDotImage, courseImage;
        TextView nameView, countView;
    }
}
