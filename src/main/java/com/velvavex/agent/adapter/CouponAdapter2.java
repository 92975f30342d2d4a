/*
 * Binds coupon entries to RecyclerView rows. Each row shows an amount divided by 100, a title, a
 * validity range reformatted for display, a condition line, a background chosen by usability and
 * coupon type, and a check icon. Each row's root layout carries its position as a tag, and taps go
 * through the adapter itself to the single CouponClickListener given at construction, so that
 * listener can read which row was tapped. setData replaces the list and the selectable flag
 * together.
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
import com.velvavex.agent.entity.CardVoucherListArkEntity;
import com.velvavex.agent.util.TimeUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能模块:卡券列表适配器
 */

public class CouponAdapter2 extends RecyclerView.Adapter<CouponAdapter2.CouponHolder> implements View.OnClickListener {

    private Context context;
    private CouponClickListener clickListener;
    private boolean selectable;
    private List<CardVoucherListArkEntity> items;

    /**
     * Receives the tapped root layout, whose tag holds the row position as an Integer.
     */
    public interface CouponClickListener {
        void click(View v);
    }

    public CouponAdapter2(Context context, List<CardVoucherListArkEntity> items, boolean selectable, CouponClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.selectable = selectable;
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(CouponHolder holder, int position) {
        CardVoucherListArkEntity item = items.get(position);
        // Divides the stored amount by 100 with BigDecimal, so no floating-point rounding creeps
        // in: 1550 becomes 15.5 and 1500 becomes 15.
        holder.moneyView.setText(BigDecimal.valueOf(Long.valueOf(item.getDenom())).divide(new BigDecimal(100)).toString());
        if (!TextUtils.isEmpty(item.getTitle()))
            holder.tipView.setText(item.getTitle());
        else
            holder.tipView.setText("");

        // Both dates must be present. The range is written as start, a tilde and a line break,
        // then end, each reformatted to yyyy.MM.dd HH:mm. If either date fails to parse, the whole
        // line is blanked rather than showing half a range.
        if (!TextUtils.isEmpty(item.getEffectStartDate()) && !TextUtils.isEmpty(item.getEffectEndDate())) {
            String effectStartDate, effectEndDate;
            try {
                Date date = TimeUtil.dateTimeFormat.get().parse(item.getEffectStartDate()); // 字符串转date
                effectStartDate = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date); // date转字符串
                date = TimeUtil.dateTimeFormat.get().parse(item.getEffectEndDate()); // 字符串转date
                effectEndDate = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(date); // date转字符串
                holder.couponTimeView.setText("有效期至：" + effectStartDate + "~\n" + effectEndDate);
            } catch (ParseException e) {
                holder.couponTimeView.setText("");
            }
        } else {
            holder.couponTimeView.setText("");
        }
        holder.couponTitleView.setText(item.getCouponName() != null ? item.getCouponName() : "");

        if (!TextUtils.isEmpty(item.getCondition())) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.tipView.setText(item.getCondition());
        } else {
            holder.tipView.setVisibility(View.GONE);
        }

        // Unusable coupons always get bg_coupon1. Usable ones get bg_coupon3 for type 3,
        // bg_coupon2 for type 2, and bg_coupon1 for any other type.
        if (!item.isUsable()) {
            holder.rootLayout.setBackgroundResource(R.drawable.bg_coupon1);
        } else {
            if (item.getCouponType() == 3) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_coupon3);
            } else if (item.getCouponType() == 2) {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_coupon2);
            } else {
                holder.rootLayout.setBackgroundResource(R.drawable.bg_coupon1);
            }
        }

        // The check icon shows only when the adapter is not selectable and the coupon is usable,
        // with the check or close drawable following isSelected. Every other case hides it, which
        // also clears any state left by a recycled row.
        if (!this.selectable) {
            if (item.isUsable()) {
                holder.clickImage.setVisibility(View.VISIBLE);
                if (item.isSelected()) {
                    holder.clickImage.setBackgroundResource(R.drawable.card_voucher_icon_check);
                } else {
                    holder.clickImage.setBackgroundResource(R.drawable.img_coupon_close);
                }
            } else {
                holder.clickImage.setVisibility(View.GONE);
            }
        } else {
            if (item.isUsable()) {
                holder.clickImage.setVisibility(View.GONE);
            } else {
                holder.clickImage.setVisibility(View.GONE);
            }
        }

        // Stores the position at bind time so the shared click handler can tell rows apart. The
        // adapter itself is the listener for every row.
        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(this);
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(this.context).inflate(R.layout.layout_item_coupon, parent, false);
        CouponHolder holder = new CouponHolder(convertView);
        return holder;
    }

    /**
     * A null list is ignored and leaves both the old list and the old selectable flag in place.
     */
    public void setData(List<CardVoucherListArkEntity> items, boolean selectable) {
        if (items != null) {
            this.items = items;
            this.selectable = selectable;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onClick(View v) {
        this.clickListener.click(v);
    }

    class CouponHolder extends RecyclerView.ViewHolder {
        private ImageView clickImage, newImage;
        private TextView moneyView, tipView, couponTitleView, couponTimeView;
        private RelativeLayout rootLayout;

        public CouponHolder(View convertView) {
            super(convertView);
            this.clickImage = (ImageView) convertView.findViewById(R.id.img_coupon_click);
            this.newImage = (ImageView) convertView.findViewById(R.id.img_coupon_new);
            this.moneyView = (TextView) convertView.findViewById(R.id.tv_coupon_money);
            this.tipView = (TextView) convertView.findViewById(R.id.tv_coupon_tip);
            this.couponTitleView = (TextView) convertView.findViewById(R.id.tv_coupon_title);
            this.couponTimeView = (TextView) convertView.findViewById(R.id.tv_coupon_time);
            this.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_coupon);
        }
    }
}
