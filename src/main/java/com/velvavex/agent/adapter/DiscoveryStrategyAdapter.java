/*
 * Renders theme entries as cells of an AbsListView showing a center-cropped cover image loaded
 * with Glide, the theme name, a count whose unit suffix depends on the theme type, a new-content
 * badge and a course icon. setThemes replaces the list read by getCount, getItem and getView, then
 * refreshes. Cells are inflated once and reused through the ViewHolder kept in the tag.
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
import com.velvavex.agent.entity.ThemeListEntity;
import com.velvavex.agent.view.RoundedCornersTransformCopy;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class DiscoveryStrategyAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeListEntity> themes;

    public DiscoveryStrategyAdapter(Context context, List<ThemeListEntity> themes) {
        this.context = context;
        this.themes = themes;
    }

    /**
     * A null list is ignored; otherwise the list is replaced and visible cells are rebound.
     */
    public void setThemes(List<ThemeListEntity> themes) {
        if (themes != null) {
            this.themes = themes;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return themes.size();
    }

    @Override
    public Object getItem(int position) {
        return themes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final ThemeListEntity bean = themes.get(position);

        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.discovery_strategy_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.countView = (TextView) view.findViewById(R.id.count);
            holder.newRedView = (ImageView) view.findViewById(R.id.new_red);
            holder.courseView = (ImageView) view.findViewById(R.id.kecheng);
            // Inflating with a null parent drops the layout root's own layout params, so the cell
            // is given AbsListView params that match the parent in both width and height.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Glide applies CenterCrop first and then RoundedCornersTransformCopy with argument 4 to
        // the cropped bitmap; DiskCacheStrategy.SOURCE keeps the downloaded source on disk rather
        // than the transformed result.
        Glide.with(context)
                .load(bean.getHeadImg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .transform(new CenterCrop(context), new RoundedCornersTransformCopy(context, 4))
                .into(holder.imageView);

        holder.titleView.setText(bean.getName());

        // The badge shows only when getIdUpdate equals 1 and any other value hides it, so a reused
        // cell never keeps the previous theme's badge.
        if (bean.getIdUpdate()==1) {
            holder.newRedView.setVisibility(View.VISIBLE);
        }else {
            holder.newRedView.setVisibility(View.GONE);
        }

        // The type picks the unit after the count: 0 articles, 1 audio items, 2 and 3 videos. Only
        // type 3 also shows the course icon, so type 3 with count 5 shows "5个视频" plus the icon.
        if (bean.getType() == 0) {
            holder.countView.setText(bean.getCount() + "篇文章");
            holder.courseView.setVisibility(View.GONE);
        } else if (bean.getType() == 1) {
            holder.countView.setText(bean.getCount() + "个语音");
            holder.courseView.setVisibility(View.GONE);
        } else if (bean.getType() == 2) {
            holder.countView.setText(bean.getCount() + "个视频");
            holder.courseView.setVisibility(View.GONE);
        } else if (bean.getType() == 3) {
            holder.countView.setText(bean.getCount() + "个视频");
            holder.courseView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class ViewHolder {
        public ImageView imageView;
        public TextView titleView;
        public TextView countView;
        public ImageView newRedView;
        public ImageView courseView;
    }
}
