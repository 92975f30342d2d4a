/*
 * Lists car insurance types, one row each, with the type name and a check icon that reflects
 * isSelected. The adapter only reads the selection state and never changes it. A caller that
 * toggles an item must then call updateData or otherwise trigger a redraw to see the icon change.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CarType;

import java.util.List;

public class SelectedInsureTypeAdapter extends BaseAdapter {

	private Context context;
	private List<CarType> carTypes;
	
	public SelectedInsureTypeAdapter(Context context, List<CarType> carTypes){
		this.context = context;
		this.carTypes = carTypes;
		
	}
	//刷新数据
	public void updateData(List<CarType> carTypes){
		// A null list is ignored, and the current data and display stay as they were.
		if(carTypes != null){
			this.carTypes = carTypes;
			notifyDataSetChanged();
		}
	}
	
	
	
	@Override
	public int getCount() {
		return carTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return carTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change meaning whenever the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CarType carType = carTypes.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.selected_insure_type_item,
					null);
			holder.selectedIcon = (ImageView) convertView
					.findViewById(R.id.iv_selected);
			holder.typeName  = (TextView) convertView
                    .findViewById(R.id.tv_ins_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
        holder.typeName.setText(carType.getName());
		
		// Both branches set the image, so a recycled row shows the current item's state rather
		// than the previous item's.
		if(carType.isSelected()){
			holder.selectedIcon.setImageResource(R.drawable.icons_select_focused);
		}else{
			holder.selectedIcon.setImageResource(R.drawable.icons_select_normal);
		}
		
		return convertView;
	}

	private class ViewHolder {
		public ImageView selectedIcon;
		public TextView typeName;
	}
}
