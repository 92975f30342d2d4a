/*
 * Lists questions, each row showing "index、question" and, when the entry has remark strings, a
 * block of sub-lines built from them. updateList ignores null and otherwise swaps the list and
 * refreshes. getView reuses rows through a ViewHolder stored in the row's tag, and it rebuilds the
 * sub-line block on every bind.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ElectricCastProductDiseaseInfoEntity;

import java.util.List;

public class DiseaseInfoAdapter extends BaseAdapter {
	
	private Context context;
	private List<ElectricCastProductDiseaseInfoEntity> list;
	
	public DiseaseInfoAdapter(Context context, List<ElectricCastProductDiseaseInfoEntity> list) {
		this.context = context;
		this.list = list;
	}
	
	public void updateList(List<ElectricCastProductDiseaseInfoEntity> list) {
		if (list != null) {
			this.list = list;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ElectricCastProductDiseaseInfoEntity entity = list.get(position);
		
		ViewHolder viewHolder;
		if (convertView == null) {		// 若convertView为空，则使用数据初始化布局
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.electric_cast_product_disease_info_item, null);
			
			viewHolder.questionText = (TextView) convertView.findViewById(R.id.question);
			viewHolder.childrenLayout = (LinearLayout) convertView.findViewById(R.id.children_question_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// For example, index 3 and question "Q" give "3、Q".
		viewHolder.questionText.setText(entity.getIndex() + "、" + entity.getQuestion());
		List<String> children = entity.getRemark();
		if (children != null && children.size() > 0) {
			viewHolder.childrenLayout.setVisibility(View.VISIBLE);
			// Recycled rows still hold the previous item's sub-lines; clearing them first keeps
			// lines from piling up across binds.
			viewHolder.childrenLayout.removeAllViews();
			for (int i=0; i<children.size(); i++) {
				String childText = children.get(i);
				// One view is inflated per remark on every bind, so the binding cost grows with
				// the number of remarks.
				View childView = LayoutInflater.from(context).inflate(R.layout.electric_cast_product_disease_info_children_item, null);
				TextView questionText = (TextView) childView.findViewById(R.id.question);
				questionText.setText(childText);
				viewHolder.childrenLayout.addView(childView);
			}
		} else {
			// For null or empty remarks the block is only hidden; its old children stay until the
			// next non-empty bind clears them.
			viewHolder.childrenLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	/**
	 * 缓存视图，加快刷新速度
	 *
	 */
	private class ViewHolder {
		TextView questionText;		// 问题
		LinearLayout childrenLayout;
	}

}
