/*
 * Shows trade records with content, time, amount and status, coloring the amount by trade type and
 * the status by the status fields. setData only swaps the list reference, and every bind rebuilds
 * the row from the stored list.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.TradeEntity;

import java.util.List;

/**
 * 交易/明细列表适配器
 */
public class TradeListAdapter extends BaseAdapter {
    private Context context;
    private List<TradeEntity> trades;

    public TradeListAdapter(Context context, List<TradeEntity> trades) {
        this.context = context;
        this.trades = trades;
    }

    /**
     * Does not call notifyDataSetChanged, so the view shows the new list only after the caller
     * notifies or the list rebinds. The list must not be null, because getCount calls size on it.
     */
    public void setData(List<TradeEntity> trades) {
        this.trades = trades;
    }

    @Override
    public int getCount() {
        return trades.size();
    }

    @Override
    public Object getItem(int position) {
        return trades.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TradeViewHolder holder;
        // Only a new row inflates the layout and looks up its views; a recycled row takes the
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trade_list_item, null);
            holder = new TradeViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tradeTimeView = (TextView) convertView.findViewById(R.id.tv_trade_time);
            holder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            holder.contentContainer = convertView.findViewById(R.id.content_view);
            convertView.setTag(holder);
        } else {
            holder = (TradeViewHolder) convertView.getTag();
        }
        TradeEntity trade = trades.get(position);

        // Null or empty content and time become empty strings, so a recycled row drops the
        // previous values.
        if (!TextUtils.isEmpty(trade.getContent())) {
            holder.contentView.setText(trade.getContent());
        } else {
            holder.contentView.setText("");
        }

        if (!TextUtils.isEmpty(trade.getTradeTime())) {
            holder.tradeTimeView.setText(trade.getTradeTime());
        } else {
            holder.tradeTimeView.setText("");
        }

        holder.amountView.setText(trade.getAmountStr());

        // Amounts of type 1 are green; any other type is gray.
        if (trade.getType() == 1) {
            holder.amountView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_green));
        } else {
            holder.amountView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray3));
        }
        // The shown text comes from getStatusCn, while the color test uses getStatusStr and the
        // status code. The text is gray when getStatusStr is null or empty or the status is 2, and
        // red otherwise; e.g. status 1 with a non-empty statusStr gives red.
        holder.statusView.setText(trade.getStatusCn());
        if (TextUtils.isEmpty(trade.getStatusStr()) || trade.getStatus() == 2) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_gray3));
        } else {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.ui_lib_common_red));
        }
        return convertView;
    }

    /**
     * Caches the row's views, so each bind only sets values.
     */
    private class TradeViewHolder {
        TextView contentView;
        TextView tradeTimeView;
        TextView amountView;
        TextView statusView;
        View contentContainer;
    }
}
