/*
 * Shows bookable time slots in a RecyclerView, each as "start-end", and sends slot taps to an
 * OnTimeSlotClickListener. The slot style follows an order of checks: a slot marked as clicked is
 * highlighted first, then unselectable slots are greyed out, and all others get the default style.
 * The adapter is the click handler for each slot layout, which carries its position as a tag, so
 * the receiver reads the tag to find which slot was tapped.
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
import com.velvavex.agent.entity.GetYuyueTimeArkEntity;

import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> implements View.OnClickListener{

    private Context context;

    private List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> items;

    private OnTimeSlotClickListener listener;

    private boolean enabled;

    /**
     * The listener is called on every tap, so it must not be null.
     */
    public TimeSlotAdapter(Context context, List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> items,
                           OnTimeSlotClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_order_time_ark, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder holder, int position) {
        GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean entity = items.get(position);
        holder.timeText.setText(entity.getStartTimeStr()+"-"+entity.getEndTimeStr());

        //设置时间段显示
        if (entity.isClick()) {
            //上次选择
            holder.timeText.setBackgroundResource(R.drawable.bg_blue_shape15_time);
            holder.timeText.setTextColor(Color.parseColor("#17C3D2"));
        } else {
            if (!entity.isSelectable()) {
                holder.timeText.setBackgroundResource(R.drawable.bg_gray1_shape15_time_new);
                holder.timeText.setTextColor(Color.parseColor("#c9c9c9"));
            } else {
                //默认
                holder.timeText.setBackgroundResource(R.drawable.bg_gray_shape15_time);
                holder.timeText.setTextColor(Color.parseColor("#666666"));
            }
        }

        holder.timeLayout.setOnClickListener(this);
        // The position tag is set on every bind because holders are reused for other positions.
        holder.timeLayout.setTag(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 刷新时间段数据
     */
    public void updateItems(List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> items) {
        // A null list keeps the current items, but the view is refreshed in either case.
        if(items != null){
            this.items = items;
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        listener.click(v);
    }

    public interface OnTimeSlotClickListener {
        void click(View itemView);
    }

    class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout timeLayout;

        private TextView timeText;

        public TimeSlotViewHolder(View itemView) {
            super(itemView);

            timeText = (TextView) itemView.findViewById(R.id.tv_order_time_item);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_order_time);
        }
    }

}
