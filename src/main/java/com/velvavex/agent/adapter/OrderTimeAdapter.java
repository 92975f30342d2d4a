/*
 * Backs a RecyclerView of appointment time slots and styles each slot by whether it is selected
 * and by its canUse flag. The adapter itself is the click listener for every item layout.
 * onBindViewHolder tags each layout with its position and registers the adapter on it. onClick
 * then passes the tapped view to the OnItemClickListener given in the constructor, which can read
 * the position back from the tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.OrderTimeEntity;

import java.util.List;

/**
 * 预约时间的adapter
 */
public class OrderTimeAdapter extends RecyclerView.Adapter<OrderTimeAdapter.OrderTimeViewHolder> implements View.OnClickListener {

    private Context context;
    private List<OrderTimeEntity.ListBean.YuYueTimeBean> beans;
    private OnItemClickListener clickListener;

    public OrderTimeAdapter(Context context, List<OrderTimeEntity.ListBean.YuYueTimeBean> beans, OnItemClickListener clickListener) {
        super();
        this.context = context;
        this.beans = beans;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(OrderTimeAdapter.OrderTimeViewHolder holder, int position) {
        OrderTimeEntity.ListBean.YuYueTimeBean bean = beans.get(position);
        holder.timeText.setText(bean.getTime());
        // Selection takes priority over availability, so a clicked slot gets the blue style
        // whatever canUse holds.
        if(bean.isClick()){
            holder.timeText.setBackgroundResource(R.drawable.bg_blue_shape15_time);
            holder.timeText.setTextColor(Color.parseColor("#17C3D2"));
        }else{
            // canUse 1 and a null canUse share the normal grey style, and 0 gets the lighter grey.
            // Any other value sets no style, so the holder keeps the one from its previous bind.
            if(bean.getCanUse() != null){
                if(bean.getCanUse().intValue()==1){
                    holder.timeText.setBackgroundResource(R.drawable.bg_gray_shape15_time);
                    holder.timeText.setTextColor(Color.parseColor("#666666"));
                }else if (bean.getCanUse().intValue()==0){
                    holder.timeText.setBackgroundResource(R.drawable.bg_gray1_shape15_time);
                    holder.timeText.setTextColor(Color.parseColor("#c9c9c9"));
                }
            }else{
                holder.timeText.setBackgroundResource(R.drawable.bg_gray_shape15_time);
                holder.timeText.setTextColor(Color.parseColor("#666666"));
            }

        }
        // The listener and the tag are set again on every bind because holders are reused for
        // other positions. The tag carries the position as a boxed Integer.
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setTag(position);
    }

    @Override
    public OrderTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_order_time,parent,false);
        OrderTimeViewHolder orderTimeViewHolder = new OrderTimeViewHolder(view);
        return orderTimeViewHolder;
    }
    /**
     * notifyDataSetChanged runs even when beans is null, and in that case it redraws the list
     * already held.
     */
    public void setData(List<OrderTimeEntity.ListBean.YuYueTimeBean> beans){
        if(beans != null){
            this.beans = beans;
        }
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return beans.size();
    }

    /**
     * Forwards the tapped item layout unchanged. The receiver gets the slot position from its tag,
     * which onBindViewHolder sets.
     */
    @Override
    public void onClick(View view) {
        clickListener.click(view);
    }

    class OrderTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private LinearLayout itemLayout;
        public OrderTimeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_order_time_item);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_order_time);
        }
    }
    /**
     * Implemented by the screen that owns the list. It receives the tapped layout view rather than
     * a position.
     */
    public interface OnItemClickListener{
        public void click(View view);
    }
}
