/*
 * Lists choice rank entries, each row showing the icon and name of the entry's first factor. Glide
 * loads the icons into the recycled row's ImageView, caching the source image on disk. updateData
 * replaces the list reference and redraws.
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
import com.velvavex.agent.entity.LeaderboardEntity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class LeaderboardAdapter2 extends BaseAdapter {

    private Context context;
    private List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> entities;

    public LeaderboardAdapter2(Context context, List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * Keeps the reference without a null check; getCount reads it on the next layout pass.
     */
    public void updateData(List<LeaderboardEntity.GeneralRankChoiceBean.ListBean> data) {
        this.entities = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.age_item, null);
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_bg);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }


        // Only element 0 of the factor list is used, so each entry needs at least one factor or
        // get(0) throws IndexOutOfBoundsException.
        LeaderboardEntity.GeneralRankChoiceBean.ListBean listBean = entities.get(position);

        // Glide clears any earlier request on the target view before starting this one, so a
        // recycled row doesn't end up with the previous row's image. SOURCE caches the downloaded
        // original rather than resized copies.
        Glide.with(context)
                .load(listBean.getFactorList().get(0).getIcon())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.icon);

        viewHolder.name.setText(listBean.getFactorList().get(0).getFactorName());

        return view;
    }

    private class ViewHolder {

        ImageView icon;
        TextView name;
    }

}
