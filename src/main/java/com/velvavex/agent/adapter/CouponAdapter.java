/*
 * Shows coupon cards in a RecyclerView and sends each card tap to an OnCouponClickListener.
 * onBindViewHolder fills a card from one CardVoucherEntity: the amount, a tip or condition line,
 * the valid period, the name, a background chosen by status and type, and a check icon that
 * depends on checkMode. Each card's container carries its adapter position as a tag, and the
 * adapter itself is the click handler. A tap is passed on as the tapped view, so the receiver must
 * read that tag to find the coupon. updateData swaps in a new list and mode in one step.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;

    private List<CardVoucherEntity> items;

    private OnCouponClickListener listener;

    /**
     * Chooses how the check icon is shown in onBindViewHolder; it can change later through
     * updateData.
     */
    private boolean checkMode;

    /**
     * 构造方法初始化
     * @param checkMode true:选择模式 false:领取模式
     */
    public CouponAdapter(Context context, List<CardVoucherEntity> items, boolean checkMode, OnCouponClickListener listener) {
        this.context = context;
        this.items = items;
        this.checkMode = checkMode;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_coupon, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CardVoucherEntity entity = items.get(position);

        // A whole amount shows without decimals, for example 10.0 becomes "10", while 9.5 stays
        // "9.5".
        if (entity.getDenom() == (int) entity.getDenom()) {
            // 整型
            holder.moneyView.setText("" + (int) entity.getDenom());
        } else {
            //浮点型
            holder.moneyView.setText("" + entity.getDenom());
        }
        //标题
        if (!TextUtils.isEmpty(entity.getTitle())) {
            // This text is only provisional, because the condition block below sets tipView's
            // final text and visibility.
            holder.tipView.setText(entity.getTitle());
        } else {
            holder.tipView.setText("");
        }
        // Both dates are needed; if either one is empty, or either fails to parse, the time line
        // is cleared.
        if (!TextUtils.isEmpty(entity.getEffectStartDate()) && !TextUtils.isEmpty(entity.getEffectEndDate())) {
            try {
                // The stored strings are parsed with the shared TimeUtil format and then written
                // again as "yyyy.MM.dd HH:mm", with the end date on a second line.
                Date date1 = TimeUtil.DateFormats.get().parse(entity.getEffectStartDate());
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String strDate1 = sdf1.format(date1);

                Date date2 = TimeUtil.DateFormats.get().parse(entity.getEffectEndDate());
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd HH:mm");
                String strDate2 = sdf2.format(date2);
                holder.timeView.setText("有效期至："+strDate1+"~"+"\n"+strDate2);
            } catch (ParseException e) {
                holder.timeView.setText("");
            }
        } else {
            holder.timeView.setText("");
        }

        // A null name shows as empty text, so a recycled card never keeps the previous coupon's
        // name.
        holder.titleView.setText(entity.getName() != null ? entity.getName() : "");


        // When there is no condition the tip view is hidden, so the title written above it does
        // not appear.
        if (!TextUtils.isEmpty(entity.getCondition())) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(entity.getCondition());
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

        //背景
        if (entity.getStatus() == 2) {
            // Only status 2 picks a background by type: type 3 uses bg_coupon3, type 2 uses
            // bg_coupon2, and any other type uses bg_coupon1. Every other status also uses
            // bg_coupon1.
            if(entity.getType()==3){
                holder.container.setBackgroundResource(R.drawable.bg_coupon3);
            }else if(entity.getType()==2){
                holder.container.setBackgroundResource(R.drawable.bg_coupon2);
            }else {
                holder.container.setBackgroundResource(R.drawable.bg_coupon1);
            }
        } else {
            holder.container.setBackgroundResource(R.drawable.bg_coupon1);
        }

        //选择状态
        if (!checkMode) {
            //领取模式
            if (entity.getStatus() == 2) {
                //可领取
                holder.checkIcon.setVisibility(View.VISIBLE);
                // The selected flag on the entity controls the icon, so the caller toggles
                // isSelected and rebinds to show the change.
                if (entity.isSelected()) {
                    //已选中
                    holder.checkIcon.setBackgroundResource(R.drawable.card_voucher_icon_check);
                } else {
                    holder.checkIcon.setBackgroundResource(R.drawable.img_coupon_close);
                }
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        } else {
            // 选择模式
            if (entity.getStatus() == 2) {
                // In selection mode the check icon is hidden whatever the status is.
                holder.checkIcon.setVisibility(View.GONE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }
        }

        // The position is stored on the container so that onCouponClick can find which coupon was
        // tapped; it must be set again on every bind because holders are reused.
        holder.container.setTag(position);
        holder.container.setOnClickListener(this);
    }

    /**
     * 刷新数据
     */
    public void updateData(List<CardVoucherEntity> items, boolean checkMode) {
        // A null list is ignored, and in that case the mode flag also keeps its old value.
        if (items != null) {
            this.items = items;
            this.checkMode= checkMode;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // The listener is always called, so the constructor must not be given a null listener.
        listener.onCouponClick(v);
    }

    public interface OnCouponClickListener {
        void onCouponClick(View itemView);
    }

    /**
     * Looks up the card's views once when the holder is created; newIcon is looked up here but
     * onBindViewHolder does not use it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        private ImageView checkIcon;

        private ImageView newIcon;

        private TextView moneyView;

        private TextView tipView;

        private TextView titleView;

        private TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.img_coupon_click);
            newIcon = itemView.findViewById(R.id.img_coupon_new);

            moneyView = itemView.findViewById(R.id.tv_coupon_money);
            tipView = itemView.findViewById(R.id.tv_coupon_tip);
            titleView = itemView.findViewById(R.id.tv_coupon_title);
            timeView = itemView.findViewById(R.id.tv_coupon_time);

            container = itemView.findViewById(R.id.rl_item_coupon);

        }
    }
}
