/*
 * Feeds an AdapterView with one row per AreaListEntity, showing only each entity's name in a
 * recycled row. The list given to the constructor or to setAreas is held by reference and must be
 * non-null, because the count and each row read it directly.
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

public class AreaListAdapter extends BaseAdapter {

	private Context context;
	private List<AreaListEntity> areas;

	public AreaListAdapter(Context context, List<AreaListEntity> areas) {
		this.context = context;
		this.areas = areas;
	}
	
	/**
	 * Swaps the backing list and calls notifyDataSetChanged so the attached view asks again for
	 * the count and the rows.
	 */
	public void setAreas(List<AreaListEntity> areas) {
		this.areas = areas;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AreaHolder holder = null;
		AreaListEntity baseCompany = areas.get(position);
		// Only a new row inflates the layout and looks up the TextView, which it caches in a
		// holder set as the view's tag. A recycled row gets the holder back from its tag, so
		// findViewById runs once per row view.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.yinhang_list_item, null);
			holder = new AreaHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (AreaHolder) convertView.getTag();
		}
		holder.nameView.setText(baseCompany.getName());
		return convertView;
	}

	private class AreaHolder {
		TextView nameView;
		TextView subtitleView;
		TextView detailView;
	}
}
