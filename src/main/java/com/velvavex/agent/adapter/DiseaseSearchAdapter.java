/*
 * Shows disease search results, each row with a second-level class and a disease name. Every
 * occurrence of the search keyword in both texts is shown in a highlight colour. An icon shows
 * whether the item is already selected. updateData replaces the list and the keyword together,
 * then redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;

import java.util.List;

/**
 * 疾病查询--搜索结果
 */
public class DiseaseSearchAdapter extends BaseAdapter {
	private Context context;
	private List<HealthInfoChildQuestionEntity> entities;
	/**
	 * Holds the term to highlight; an empty or null value turns highlighting off in getView.
	 */
	private String keyword;
	
	public DiseaseSearchAdapter(Context context, List<HealthInfoChildQuestionEntity> entities, String keyword){
		this.context = context;
		this.entities = entities;
		this.keyword = keyword;
	}
	
	public void updateData(List<HealthInfoChildQuestionEntity> entities, String keyword){
		// A null list is ignored entirely, so the keyword also stays unchanged in that case.
		if(entities != null){
			this.entities = entities;
			this.keyword = keyword;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		HealthInfoChildQuestionEntity entity = entities.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.disease_search_list_item,
					null);
			holder.diseaseType = (TextView) convertView
					.findViewById(R.id.disease_type);
			holder.diseaseName = (TextView) convertView
					.findViewById(R.id.disease_name);
			holder.appendIcon = (ImageView) convertView.findViewById(R.id.append_disease_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//高亮搜索关键字
		if(!TextUtils.isEmpty(keyword)){
			
			// replace is literal and case-sensitive and matches every occurrence. For example,
			// with keyword "itis", the name "gastritis" becomes "gastr<font
			// color=\"#17c3d2\">itis</font>", which Html.fromHtml renders with the ending
			// coloured.
			holder.diseaseName.setText(Html.fromHtml(entity.getName().replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
			holder.diseaseType.setText(Html.fromHtml(entity.getSecondClass().replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
		}else{
			// Plain text path when there is no keyword, so no HTML parsing happens.
			holder.diseaseType.setText(entity.getSecondClass());
			holder.diseaseName.setText(entity.getName());
		}
		// Both branches set the icon, so a recycled row takes the current item's selection state
		// rather than keeping the old one.
		if(entity.isSelected()){
			holder.appendIcon.setBackgroundResource(R.drawable.icon_disease_search_selected);
		}else{
			holder.appendIcon.setBackgroundResource(R.drawable.icon_disease_search_append);
		}
		
		return convertView;
	}

	private class ViewHolder {
		TextView diseaseType;
		TextView diseaseName;
		ImageView appendIcon;
	}
}
