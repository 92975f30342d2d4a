/*
 * Lists products by name only, with one TextView per row cached in a ViewHolder on the row's tag.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ProductEntity;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

public class ProductAdapter2 extends BaseAdapter {

	private Context context;
	private List<ProductEntity> items;

	public ProductAdapter2(Context context,List<ProductEntity> items) {
		this.context = context;
		this.items = items;

	}
	
	/**
	 * Replaces the list without notifying the list view; the caller has to call
	 * notifyDataSetChanged for the rows to change.
	 */
	public void setData(List<ProductEntity> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);

	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.product_list_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_product_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductEntity item = items.get(position);
		// A name that StringUtil.isBlank flags is replaced by "" so that a recycled row doesn't
		// keep the previous product's name.
		if(!StringUtil.isBlank(item.getName())){
			holder.nameText.setText(item.getName());
		}else{
			holder.nameText.setText("");
		}
		return convertView;
	}

	private class ViewHolder{
		TextView nameText;
	}
}
