/*
 * Shows product search results as one text row each, with every occurrence of the search keyword
 * in a product name highlighted. The highlight wraps the keyword in an HTML font tag and renders
 * the result with Html.fromHtml. updateItems replaces both the list and the keyword used for
 * highlighting.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceProductAnalysisSearchEntity;

import java.util.List;

/**
 * 产品搜索结果适配器
 */
public class ProductAnalysisSearchAdapter extends BaseAdapter {
	private List<InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity> items;
	private Context context;
	/**
	 * The keyword is matched as literal text, because String.replace treats it as plain characters
	 * rather than a pattern.
	 */
	private String keyword;
	public ProductAnalysisSearchAdapter(Context context, List<InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity> items, String keyword) {
		this.context = context;
		this.items = items;
		this.keyword = keyword;
	}
	/**
	 * 更新数据
	 */
	public void updateItems(List<InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity> items, String keyword) {
		// A null list is ignored, and the keyword is then not updated either.
		if (items == null) {
			return;
		}
		this.items = items;
		notifyDataSetChanged();
		//更新关键字
		this.keyword = keyword;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InsuranceProductAnalysisSearchEntity.InsuranceProductAnalysisSearchListEntity entity = items.get(position);
		ProductSearchViewHolder holder;
		if (convertView == null) {
			holder = new ProductSearchViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_search_item, null);
			holder.productName = (TextView) convertView.findViewById(R.id.product_name);
			convertView.setTag(holder);
		} else {
			holder = (ProductSearchViewHolder) convertView.getTag();
		}

		// Every match is replaced and case counts. For keyword "life", the name "life plus life"
		// renders both words in the highlight color, while "Life" stays plain.
		holder.productName.setText(Html.fromHtml(entity.getUserProductName().replace(keyword, "<font color=\"#17c3d2\">"+keyword+"</font>")));
		return convertView;
	}

	private class ProductSearchViewHolder {
		private TextView productName;
	}

}
