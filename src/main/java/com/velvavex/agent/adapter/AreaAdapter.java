/*
 * Binds a list of area entities to list-view rows and shows only each area's name in a reused row
 * layout. The list passed to the constructor or to setAreas must be non-null, because getCount and
 * getView read it directly; setAreas swaps the list and asks attached views to redraw.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AreaListEntity;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private Context context;
    private List<AreaListEntity> areas;

    public AreaAdapter(Context context, List<AreaListEntity> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Replaces the backing list reference outright, then notifies observers so the view asks again
     * for the count and the rows.
     */
    public void setAreas(List<AreaListEntity> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.areas.size();
    }

    @Override
    public Object getItem(int position) {
        return this.areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final AreaListEntity area = this.areas.get(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated once
        // and its TextView is cached in a holder on the view's tag for later binds to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.yinhang_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.nameView.setText(area.getName());
        return convertView;
    }

    private class ViewHolder {
        TextView nameView;
        TextView text2View;
        TextView text3View;
    }
}
