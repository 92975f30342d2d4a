/*
 * A ListView adapter over DiscourseEntity items. It inflates one discourse_item row per entry and
 * reuses recycled rows through a holder kept in the row's tag. setDiscourses swaps in a new
 * non-null list and asks the list view to redraw. A null argument is ignored, so the old list
 * stays in place.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.DiscourseEntity;

import java.util.List;

public class DiscourseAdapter extends BaseAdapter {

    private Context context;
    private List<DiscourseEntity> discourses;

    public DiscourseAdapter(Context context, List<DiscourseEntity> discourses) {
        this.context = context;
        this.discourses = discourses;
    }

    public void setDiscourses(List<DiscourseEntity> discourses) {
        if (discourses != null) {
            this.discourses = discourses;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The row count follows the size of discourses; no list means no rows.
        return discourses == null ? 0 : discourses.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no range check here; i must be below getCount.
        return discourses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DiscourseViewHolder discourseViewHolder;
        if (view == null) {
            discourseViewHolder = new DiscourseViewHolder();
            // Inflating with a null parent is why the InflateParams lint warning is suppressed
            // above.
            view = LayoutInflater.from(context).inflate(R.layout.discourse_item, null);
            // The holder is stored as the tag so the branch below can get it back from a recycled
            // row.
            view.setTag(discourseViewHolder);
        } else {
            discourseViewHolder = (DiscourseViewHolder) view.getTag();
        }

        return view;
    }

    private class DiscourseViewHolder {

    }

}
