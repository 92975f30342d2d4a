/*
 * RecyclerView adapter that lists appointment time periods as "start-end" labels. A clicked period
 * is styled blue, a period that is not selectable light gray, and any other period a darker gray.
 * The adapter is itself the click listener for every row's layout. On each bind it stores the row
 * position as that layout's tag, and onClick passes the clicked view to the OnItemClickListener,
 * where the position can be read back from the tag.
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

public class OrderTimeAdapter2 extends RecyclerView.Adapter<OrderTimeAdapter2.OrderTimeViewHolder> implements View
        .OnClickListener {
    private Context context;
    private List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> periods;
    private OnItemClickListener clickListener;
    private boolean clickable;

    public OrderTimeAdapter2(Context context, List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> periods,
                             OnItemClickListener clickListener) {
        this.context = context;
        this.periods = periods;
        this.clickListener = clickListener;
    }


    /**
     * The view passed in is the row's layout, whose tag holds the row position as an Integer.
     */
    public interface OnItemClickListener {
        void click(View view);
    }

    @Override
    public OrderTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_order_time_ark, parent, false);
        return new OrderTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderTimeViewHolder holder, int position) {
        GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean bean = periods.get(position);
        holder.timeText.setText(bean.getStartTimeStr() + "-" + bean.getEndTimeStr());
        // The clicked state is checked first, so a period flagged both clicked and not selectable
        // is still drawn blue.
        if (bean.isClick()) {
            holder.timeText.setBackgroundResource(R.drawable.bg_blue_shape15_time);
            holder.timeText.setTextColor(Color.parseColor("#17C3D2"));
        } else if (!bean.isSelectable()) {
            holder.timeText.setBackgroundResource(R.drawable.bg_gray1_shape15_time_new);
            holder.timeText.setTextColor(Color.parseColor("#c9c9c9"));
        } else {
            holder.timeText.setBackgroundResource(R.drawable.bg_gray_shape15_time);
            holder.timeText.setTextColor(Color.parseColor("#666666"));
        }
        // The listener and tag are reset on every bind because a holder can be reused for another
        // position. The tag must match the position now shown.
        holder.timeLayout.setOnClickListener(this);
        holder.timeLayout.setTag(position);

    }

    /**
     * Unlike the null case in the other adapters, a redraw still happens when the argument is
     * null. Rows then rebind from the existing list, which picks up flags the caller changed in
     * place.
     */
    public void updateData(List<GetYuyueTimeArkEntity.CalendarListBean.PeriodListBean> periods) {
        if (periods != null) {
            this.periods = periods;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public void onClick(View v) {
        // clickListener is used without a null check, so a listener must be passed to the
        // constructor.
        clickListener.click(v);
    }


    class OrderTimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private LinearLayout timeLayout;

        public OrderTimeViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.tv_order_time_item);
            timeLayout = (LinearLayout) itemView.findViewById(R.id.rl_item_order_time);
        }
    }
}
