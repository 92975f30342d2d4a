/*
 * Lists audio entries by title and duration, binding each row through a ViewHolder that is reused
 * with recycled views. updateData swaps the list reference and redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PlayerDetailEntity;

import java.util.List;

/**
 * 音频列表
 */
public class PlayerAudioAdapter extends BaseAdapter {

    private Context context;
    private List<PlayerDetailEntity.AudiosBean> audios;

    public PlayerAudioAdapter(Context context, List<PlayerDetailEntity.AudiosBean> audios) {
        this.context = context;
        this.audios = audios;
    }

    /**
     * Replaces the reference with no null check, so the caller has to pass a list.
     */
    public void updateData(List<PlayerDetailEntity.AudiosBean> entities) {
        this.audios = entities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return audios.size();
    }

    @Override
    public Object getItem(int i) {
        return audios.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Fetched first so both the new and the recycled paths bind the same entity.
        final PlayerDetailEntity.AudiosBean entity = audios.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.playerpopup_list_item, null);
            viewHolder.title = (TextView) view.findViewById(R.id.title);
            viewHolder.time = (TextView) view.findViewById(R.id.time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(entity.getTitle());
        // The duration is shown exactly as stored, with no formatting here.
        viewHolder.time.setText(entity.getDuration());

        return view;
    }

    private class ViewHolder {
        TextView title;
        TextView time;
    }

}
