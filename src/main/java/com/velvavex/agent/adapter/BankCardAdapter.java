/*
 * Shows a list of payees as bank-card rows, each with a bank name, a card number and an icon
 * picked from the bank name. getView inflates a row once, keeps its three child views in a
 * ViewHolder stored as the row's tag, and reuses that holder whenever the list hands back a
 * recycled row. Every call rewrites all three views, so a recycled row never keeps the text or
 * icon of the payee it showed before.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PayeeEntity;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list read by getCount, getItem and getView; it is stored as given, so later changes
	 * the caller makes to it appear on the next redraw.
	 */
	private List<PayeeEntity> payees;

	public BankCardAdapter(Context context,List<PayeeEntity> payees) {
		this.context = context;
		this.payees = payees;

	}

	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so rows show the new list only
	 * once the caller notifies or the list redraws.
	 */
	public void setPayees(List<PayeeEntity> payees){
		this.payees = payees;
	}

	@Override
	public int getCount() {
		return payees.size();
	}

	@Override
	public Object getItem(int position) {
		return payees.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent skips the parent's layout params, which is what the
			// InflateParams lint suppression above covers.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bank_card_list_item, null);
			holder = new ViewHolder();
			holder.bankName = (TextView) convertView.findViewById(R.id.tv_bank_name);
			holder.cardNum = (TextView) convertView.findViewById(R.id.tv_card_num);
			holder.bankIcon = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayeeEntity payee = payees.get(position);
		// An empty name is written as "" rather than skipped so that a recycled row doesn't keep
		// the previous payee's bank name; the card number below follows the same rule.
		if(!TextUtils.isEmpty(payee.getBankName())){
			holder.bankName.setText(payee.getBankName());
		}else{
			holder.bankName.setText("");
		}
		if(!TextUtils.isEmpty(payee.getCardNum())){
			holder.cardNum.setText(payee.getCardNum());
		}else{
			holder.cardNum.setText("");
		}

		// Matching is by substring, in this order. "中国农业银行" does not contain "中国银行", so it reaches
		// its own branch. Names matching none of these get no setImageResource call, and the view
		// is left without an image.
		holder.bankIcon.setImageDrawable(null);
		if (!TextUtils.isEmpty(payee.getBankName())) {
			if (payee.getBankName().contains("中国银行")) {
				holder.bankIcon.setImageResource(R.drawable.bank_icon_bank_of_china);
			} else if (payee.getBankName().contains("工商银行")) {
				holder.bankIcon.setImageResource(R.drawable.bank_icon_industrial_and_commercial_bank);
			} else if (payee.getBankName().contains("建设银行")) {
				holder.bankIcon.setImageResource(R.drawable.bank_icon_construction_bank);
			} else if (payee.getBankName().contains("交通银行")) {
				holder.bankIcon.setImageResource(R.drawable.bank_icon_bank_of_communications);
			} else if (payee.getBankName().contains("中国农业银行")) {
				holder.bankIcon.setImageResource(R.drawable.bank_icon_agricultural_bank_of_china);
			} else if (payee.getBankName().contains("招商银行")) {
				holder.bankIcon.setImageResource(R.drawable.bank_icon_china_merchants_bank);
			}
		}


		return convertView;
	}

	private class ViewHolder{
		TextView bankName;
		TextView cardNum;
		ImageView bankIcon;
	}
}
