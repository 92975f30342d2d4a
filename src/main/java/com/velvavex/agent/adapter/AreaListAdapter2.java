/*
 * Shows a list of area entries as rows, each with one text view holding the entry's name. getView
 * inflates a row only when the ListView offers no view to recycle. It keeps that text view in a
 * holder stored as the row's tag, and on reuse it reads the holder back before setting the name.
 * setAreas swaps the backing list and calls notifyDataSetChanged so the list redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AreaListEntity;

import java.util.List;

public class AreaListAdapter2 extends BaseAdapter {
	private Context context;
	private List<AreaListEntity> areas;

	public AreaListAdapter2(Context context, List<AreaListEntity> areas) {
		super();
		this.context = context;
		this.areas = areas;
	}

	public void setAreas(List<AreaListEntity> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int posotion) {
		return areas.get(posotion);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable if the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		AreaViewHolder holder;
		AreaListEntity area = areas.get(position);
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.yinhang_list_item, null);
			holder = new AreaViewHolder();
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AreaViewHolder) view.getTag();
		}

		holder.nameView.setText(area.getName());
		return view;
	}

	private class AreaViewHolder {
		TextView nameView, subtitleView, valueView;
	}
}
