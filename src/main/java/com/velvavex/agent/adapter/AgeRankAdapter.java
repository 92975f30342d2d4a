/*
 * Feeds a ListView with age-group rank entries, one row per element of the list it is given. Each
 * row shows the icon and name of the first factor of its entry, using a reused view holder.
 * setData swaps in a new list and asks the list to redraw.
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
import com.velvavex.agent.entity.LeaderSendEntity;
import com.velvavex.agent.entity.LeaderboardEntity;

import java.util.List;

/**
 * 功能模块:排行榜各年龄段排行适配器
 */

public class AgeRankAdapter extends BaseAdapter {

    private Context context;
    private List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> items;

    public AgeRankAdapter(Context context, List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setData(List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> items) {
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
        AgeHolder holder;
        // Inflates age_item only when no recycled row is offered, and caches its two child views
        // in the tag so later binds skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.age_item, null);
            holder = new AgeHolder();
            holder.backgroundImage = (ImageView) convertView.findViewById(R.id.iv_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (AgeHolder) convertView.getTag();
        }

        LeaderboardEntity.GeneralRankChoiceBean.ListBean item = this.items.get(position);
        // Only element 0 of the factor list is read and cast to LeaderSendEntity, so every entry
        // needs at least one factor of that type. Glide's SOURCE cache strategy keeps the
        // downloaded original on disk.
        com.bumptech.glide.Glide.with(context).load(((LeaderSendEntity) item.getFactorList().get(0)).getIcon()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(holder.backgroundImage);
        holder.nameView.setText(((LeaderSendEntity) item.getFactorList().get(0)).getFactorName());

        return convertView;
    }

    private class AgeHolder {
        ImageView backgroundImage;
        TextView nameView;
    }
}
