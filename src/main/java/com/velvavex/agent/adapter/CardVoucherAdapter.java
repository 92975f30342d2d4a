/*
 * Binds a list of card voucher entities to list rows, reusing each row's views through a view
 * holder kept as the row's tag. Every bind fills two groups of views from the same entity. One
 * group holds the card background, denomination, condition, time, title, near-expiry tab and
 * immediate-use area. The other holds a status background, name, denomination in a bundled bold
 * font, condition, time range, status badge and action icon. The entity's status, type, relType
 * and selection flag, together with the adapter's selectMode flag, choose which backgrounds,
 * badges and icons appear.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CardVoucherEntity;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CardVoucherAdapter extends BaseAdapter {

    private Context context;
    /**
     * When true, rows show the immediate-use area, and status-2 rows show the skip icon. When
     * false, status-2 rows show a checked or plain icon taken from the entity's selection flag.
     */
    private boolean selectMode;
    private List<CardVoucherEntity> cardVouchers;

    /**
     * Loaded once per adapter from the app's assets, so all rows share one Typeface instead of
     * reading the font on each bind; createFromAsset throws if the font file is not found.
     */
    private Typeface denomTypeface;


    public CardVoucherAdapter(Context context, List<CardVoucherEntity> cardVouchers, boolean selectMode){
        this.context = context;
        this.cardVouchers = cardVouchers;
        this.selectMode = selectMode;

        denomTypeface = Typeface.createFromAsset(context.getAssets(), "DIN-Bold.ttf");
    }

    /**
     * A null list leaves both the old list and the old mode in place. This method does not call
     * notifyDataSetChanged, so the caller must do so before the rows redraw.
     */
    public void updateData(List<CardVoucherEntity> cardVouchers, boolean selectMode){
        if(cardVouchers !=null) {
            this.cardVouchers = cardVouchers;
            this.selectMode = selectMode;
        }
    }

    @Override
    public int getCount() {
        // Needs the list given to the constructor to be non-null, since only updateData checks its
        // argument.
        return cardVouchers.size();
    }

    @Override
    public Object getItem(int position) {
        return cardVouchers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardVoucherViewHolder holder;
        // A row is inflated only when there is no recycled view. The holder caches every view
        // lookup and rides on the view's tag, so later binds skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_card_voucher_list_item, null);
            holder = new CardVoucherViewHolder();
            holder.cardLayout = (LinearLayout) convertView.findViewById(R.id.ll_card);
            holder.cardDenomText = (TextView) convertView.findViewById(R.id.tv_denom);
            holder.cardQuotaText = (TextView) convertView.findViewById(R.id.tv_quota);
            holder.cardRangeText = (TextView) convertView.findViewById(R.id.tv_range);
            holder.cardTimeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tabImage = (ImageView) convertView.findViewById(R.id.iv_tab);
            holder.immediateUseLayout = convertView.findViewById(R.id.immediate_use_layout);

            holder.statusBgLayout = (LinearLayout) convertView.findViewById(R.id.card_voucher_status_bg_layout);
            holder.denomTextView = (TextView) convertView.findViewById(R.id.denom_textview);
            holder.quotaTextView = (TextView) convertView.findViewById(R.id.quota_textview);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
            holder.rangeTextView = (TextView) convertView.findViewById(R.id.range_textview);
            holder.statusImageView = (ImageView) convertView.findViewById(R.id.status_imageview);
            holder.skipOrSelectImageView = (ImageView) convertView.findViewById(R.id.skip_or_select_imageview);

            holder.nameTextView = (TextView) convertView.findViewById(R.id.card_voucher_name_textview);

            convertView.setTag(holder);
        } else {
            // A recycled view keeps whatever its last bind set, which is why each branch below
            // sets both the visible and the hidden outcome explicitly.
            holder = (CardVoucherViewHolder) convertView.getTag();
        }
        CardVoucherEntity cardVoucher = cardVouchers.get(position);

        // 设置现金券背景
        if(cardVoucher.getStatus()==2){
            // Only status 2 gets a background chosen by relType: relType 1 uses the product ticket
            // image and any other relType uses the register image. Every other status uses the
            // past-ticket image.
            if(cardVoucher.getRelType()==1){
                holder.cardLayout.setBackgroundResource(R.drawable.icons_ticket_product);
            }else{
                holder.cardLayout.setBackgroundResource(R.drawable.icons_ticket_register);
            }
        }else {
            holder.cardLayout.setBackgroundResource(R.drawable.icons_ticket_past);
        }

        // 设置面额
        holder.cardDenomText.setText("¥ " + String.format("%.0f", cardVoucher.getDenom()));
        // 设置满减条件
        holder.cardQuotaText.setText(cardVoucher.getCondition());
        // 设置有效期
        try {
            // Both dates must be non-empty to show a period. Each is parsed with TimeUtil's format
            // and printed again as year.month.day hour:minute. The text is set only after both
            // parses succeed, so a bad value in either date leaves the field blank through the
            // catch below.
            if (TextUtils.isEmpty(cardVoucher.getEffectStartDate()) || TextUtils.isEmpty(cardVoucher.getEffectEndDate())) {
                holder.cardTimeText.setText("");
            }else {
                Date effectStartDate = TimeUtil.dateTimeFormat.get().parse(cardVoucher.getEffectStartDate());
                String start = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(effectStartDate);
                Date effectEndDate = TimeUtil.dateTimeFormat.get().parse(cardVoucher.getEffectEndDate());
                String end = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(effectEndDate);
                // This view shows a prefix label, then the start, a tilde and a line break, then
                // the end, so the period spans two lines.
                String time = "有效期  " + start + "~\n" + end;
                holder.cardTimeText.setText(time);
            }
        } catch (ParseException el) {
            holder.cardTimeText.setText("");
        }

        if(!TextUtils.isEmpty(cardVoucher.getTitle())) {
            holder.cardRangeText.setText(cardVoucher.getTitle());
        }else{
            holder.cardRangeText.setText("");
        }

        // 快到期
        if(cardVoucher.getStatus()==2&&cardVoucher.getDeadLineDay()<=5) {
            // The tab shows only for status-2 vouchers with five or fewer days left, which
            // includes zero and negative counts: 3 shows it, 6 hides it. INVISIBLE keeps the tab's
            // space, so the row layout does not shift.
            holder.tabImage.setVisibility(View.VISIBLE);
        } else {
            holder.tabImage.setVisibility(View.INVISIBLE);
        }

        if(selectMode){
            holder.immediateUseLayout.setVisibility(View.VISIBLE);
        }else{
            holder.immediateUseLayout.setVisibility(View.GONE);
        }

        holder.nameTextView.setText(cardVoucher.getName()==null?"":cardVoucher.getName());
        // This view uses StringUtil's decimal format, while the first denomination view rounds to
        // a whole number with %.0f, so a denom of 50.0 shows there as "¥ 50".
        holder.denomTextView.setText(StringUtil.formatDecimal(cardVoucher.getDenom()));
        holder.denomTextView.setTypeface(denomTypeface);

        // Without a condition this view is removed with GONE and the views below move up, whereas
        // the first quota view simply shows the empty condition.
        if(!TextUtils.isEmpty(cardVoucher.getCondition())){
            holder.quotaTextView.setVisibility(View.VISIBLE);
            holder.quotaTextView.setText(cardVoucher.getCondition());
        }else{
            holder.quotaTextView.setVisibility(View.GONE);
        }

        // 设置有效期时间
        try {
            if (TextUtils.isEmpty(cardVoucher.getEffectStartDate()) || TextUtils.isEmpty(cardVoucher.getEffectEndDate())) {
                holder.timeTextView.setText("");
            }else {
                Date effectStartDate = TimeUtil.dateTimeFormat.get().parse(cardVoucher.getEffectStartDate());
                String start = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(effectStartDate);
                Date effectEndDate = TimeUtil.dateTimeFormat.get().parse(cardVoucher.getEffectEndDate());
                String end = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(effectEndDate);
                // Same parsing as the first time view, but start and end go on one line with no
                // prefix.
                String time = start + "~" + end;
                holder.timeTextView.setText(time);
            }
        } catch (ParseException el) {
            holder.timeTextView.setText("");
        }
        if(!TextUtils.isEmpty(cardVoucher.getTitle())) {
            holder.rangeTextView.setText(cardVoucher.getTitle());
        }else{
            holder.rangeTextView.setText("");
        }

        if(cardVoucher.getStatus()==2){
            // For status 2 the background depends on type: 3 and 2 each have their own image, and
            // any other type uses the register image. All other statuses share the unavailable
            // image.
            if(cardVoucher.getType()==3){
                holder.statusBgLayout.setBackgroundResource(R.drawable.card_voucher_vip);
            }else if(cardVoucher.getType()==2){
                holder.statusBgLayout.setBackgroundResource(R.drawable.card_voucher_icon_coupons_blue);
            }else{
                holder.statusBgLayout.setBackgroundResource(R.drawable.card_voucher_reg);
            }
        }else{
            holder.statusBgLayout.setBackgroundResource(R.drawable.card_voucher_unavailable);
        }
        // Statuses 1, 3 and 4 each get their own badge image. Status 2 and any other value hide
        // the badge.
        if(cardVoucher.getStatus()==1){
            // 等待生效
            holder.statusImageView.setVisibility(View.VISIBLE);
            holder.statusImageView.setBackgroundResource(R.drawable.card_voucher_icon_await_period);
        }else if(cardVoucher.getStatus()==3){
            // 已使用
            holder.statusImageView.setVisibility(View.VISIBLE);
            holder.statusImageView.setBackgroundResource(R.drawable.card_voucher_icon_used);
        }else if(cardVoucher.getStatus()==4){
            // 已过期
            holder.statusImageView.setVisibility(View.VISIBLE);
            holder.statusImageView.setBackgroundResource(R.drawable.card_voucher_icon_overdue);
        }else{
            holder.statusImageView.setVisibility(View.GONE);
        }
        // In selectMode a status-2 row shows the skip icon. Outside it, a status-2 row shows a
        // check or plain icon depending on isSelected. Rows with any other status hide the icon in
        // both modes.
        if(selectMode) {
            if(cardVoucher.getStatus()==2){
                // 跳转
                holder.skipOrSelectImageView.setVisibility(View.VISIBLE);
                holder.skipOrSelectImageView.setBackgroundResource(R.drawable.card_voucher_icon_skip);
            }else{
                holder.skipOrSelectImageView.setVisibility(View.GONE);
            }
        }else{
            if(cardVoucher.getStatus()==2) {
                // 选择
                if (cardVoucher.isSelected()) {
                    holder.skipOrSelectImageView.setBackgroundResource(R.drawable.card_voucher_icon_check);
                    holder.skipOrSelectImageView.setVisibility(View.VISIBLE);
                } else {
                    holder.skipOrSelectImageView.setBackgroundResource(R.drawable.card_voucher_icon_normal);
                    holder.skipOrSelectImageView.setVisibility(View.VISIBLE);
                }
            }else{
                holder.skipOrSelectImageView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private class CardVoucherViewHolder {
        LinearLayout cardLayout;
        TextView cardDenomText;
        TextView cardQuotaText;
        TextView cardRangeText;
        TextView cardTimeText;
        ImageView tabImage;
        View immediateUseLayout;

        private LinearLayout statusBgLayout;
        private TextView nameTextView;
        private TextView denomTextView;
        private TextView quotaTextView;
        private TextView timeTextView;
        private TextView rangeTextView;

        private ImageView statusImageView;
        private ImageView skipOrSelectImageView;
    }
}
