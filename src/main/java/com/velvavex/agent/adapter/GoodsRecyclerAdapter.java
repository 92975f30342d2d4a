/*
 * Shows goods names in a RecyclerView, one TextView per item. The adapter itself is the click
 * listener for every name view, and it forwards each click to the ItemClickListener given at
 * construction. The clicked view carries its adapter position as the tag, which onBindViewHolder
 * refreshes on each bind.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.NewListEntity;

import java.util.List;

public class GoodsRecyclerAdapter extends RecyclerView.Adapter<GoodsRecyclerAdapter.GoodsViewHolder>implements View.OnClickListener {

    /**
     * Receives the clicked name TextView; its tag holds the Integer position set in
     * onBindViewHolder.
     */
    public interface ItemClickListener {
        void click(View v);
    }


    private List<NewListEntity> data;
    private ItemClickListener mListener;

    public GoodsRecyclerAdapter(List<NewListEntity> data, ItemClickListener mListener) {
        this.data = data;
        this.mListener = mListener;
    }

    public static class GoodsViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public GoodsViewHolder(View contentView) {
            super(contentView);

            tvName = (TextView) contentView.findViewById(R.id.tvName);

        }
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to add it.
        View contentView = inflater.inflate(R.layout.meituan_item_select_city, parent, false);
        return new GoodsViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, int position) {
        holder.tvName.setText(data.get(position).getGoodsName());
        // click() receives only the view, so the position travels in the tag; resetting it on
        // every bind keeps recycled holders reporting their current position.
        holder.tvName.setTag(position);
        holder.tvName.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // The listener from the constructor must be non-null by the time any name is clicked.
        mListener.click(v);
    }
}
