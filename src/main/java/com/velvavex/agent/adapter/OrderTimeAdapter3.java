/*
 * RecyclerView adapter for appointment time slots. Each slot shows its time code and gets its
 * background and text color from the bean's click flag first, then from its type string. The
 * adapter is the single click listener for every row. It stores the row's position in the row tag
 * and passes the clicked view to OrderTimeClickListener, which can read the position back with
 * getTag().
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
import com.velvavex.agent.entity.GetYuyueTimeEntity;

import java.util.List;

public class OrderTimeAdapter3 extends RecyclerView.Adapter<OrderTimeAdapter3.TimeViewHolder> implements View.OnClickListener {

    /**
     * getItemCount reads this list directly, so it must be non-null from the constructor on.
     */
    private List<GetYuyueTimeEntity.YuYueTimeBean> times;
    private Context context;
    private boolean clickable;

    private OrderTimeClickListener listener;

    public interface OrderTimeClickListener {
        void click(View v);
    }

    public OrderTimeAdapter3(Context context, List<GetYuyueTimeEntity.YuYueTimeBean> times, OrderTimeClickListener listener) {
        this.context = context;
        this.times = times;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(TimeViewHolder holder, int position) {
        GetYuyueTimeEntity.YuYueTimeBean bean = times.get(position);
        holder.tvTime.setText(bean.getTimeCode());
        // A clicked slot gets the blue selected style whatever its type.
        if (bean.isClick()) {
            holder.tvTime.setBackgroundResource(R.drawable.bg_blue_shape15_time);
            holder.tvTime.setTextColor(Color.parseColor("#17C3D2"));
        } else {
            // Type "1" and a null type share the normal gray style. "0" and "3" share the faded
            // style. Any other type string sets neither background nor color, so the row keeps
            // whatever style its recycled view last had.
            if (bean.getType() != null) {
                if (bean.getType().equals("1")) {
                    holder.tvTime.setBackgroundResource(R.drawable.bg_gray_shape15_time);
                    holder.tvTime.setTextColor(Color.parseColor("#666666"));
                } else if (bean.getType().equals("0")){
                    holder.tvTime.setBackgroundResource(R.drawable.bg_gray1_shape15_time_new);
                    holder.tvTime.setTextColor(Color.parseColor("#c9c9c9"));
                }else if (bean.getType().equals("3")){
                    holder.tvTime.setBackgroundResource(R.drawable.bg_gray1_shape15_time_new);
                    holder.tvTime.setTextColor(Color.parseColor("#c9c9c9"));
                }
            } else {
                holder.tvTime.setBackgroundResource(R.drawable.bg_gray_shape15_time);
                holder.tvTime.setTextColor(Color.parseColor("#666666"));
            }
        }
        // The tag is set on every bind because holders are reused at other positions. The position
        // stored here is what the listener uses to identify the slot.
        holder.layoutItem.setOnClickListener(this);
        holder.layoutItem.setTag(position);
    }

    @Override
    public TimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_order_time,
                parent, false);
        TimeViewHolder viewHolder = new TimeViewHolder(view);
        return viewHolder;
    }

    /**
     * A null list keeps the current one, but the adapter still notifies and so redraws the
     * existing slots.
     */
    public void updateTimes(List<GetYuyueTimeEntity.YuYueTimeBean> times) {
        if (times != null) {
            this.times = times;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    @Override
    public void onClick(View view) {
        // Forwards the raw view; the listener must be non-null, and it gets the position from
        // view.getTag().
        listener.click(view);
    }

    class TimeViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTime;
        private LinearLayout layoutItem;

        /**
         * The lookups run once per holder; onBindViewHolder only sets the text, style, tag and
         * listener.
         */
        public TimeViewHolder(View view) {
            super(view);
            tvTime = (TextView) view.findViewById(R.id.tv_order_time_item);
            layoutItem = (LinearLayout) view.findViewById(R.id.rl_item_order_time);
        }

    }
}
