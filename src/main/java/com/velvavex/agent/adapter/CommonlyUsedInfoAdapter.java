/*
 * Renders commonly used contacts as rows showing a name, a role and an identity document line, and
 * reuses rows through a ViewHolder kept in each row's tag. updateData swaps in a new list and asks
 * the list to redraw, and it ignores null so that getCount never reads a null list.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CommonlyUsedInfoEntity;

import java.util.List;

public class CommonlyUsedInfoAdapter extends BaseAdapter {

	private Context context;
	private List<CommonlyUsedInfoEntity> items;

	public CommonlyUsedInfoAdapter(Context context,List<CommonlyUsedInfoEntity> items) {
		this.context = context;
		this.items = items;
	}

	public void updateData(List<CommonlyUsedInfoEntity> items) {

		if (items != null) {
			this.items = items;
			this.notifyDataSetChanged();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final CommonlyUsedInfoEntity item = items.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.commonly_used_info_list_item, null);
			holder = new ViewHolder();
			holder.name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.role = (TextView)convertView.findViewById(R.id.tv_role);
			holder.cardNum = (TextView)convertView.findViewById(R.id.tv_id_number);
			holder.cardType = (TextView)convertView.findViewById(R.id.tv_id_number_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(item.getName());
		if(!TextUtils.isEmpty(item.getRole())){
			// A role such as "Agent" is shown as "(Agent)"; an empty or null role clears the field
			// so that a recycled row doesn't keep an old role.
			holder.role.setText("(" + item.getRole() + ")");
		}else{
			holder.role.setText("");
		}
		
		holder.cardNum.setText(item.getCardNum());
		// The document type gets a trailing colon, so "Passport" is shown as "Passport:" in front
		// of the number.
		holder.cardType.setText(item.getCardType() + ":");

		// Both the number and its type label depend only on the card number: with no number the
		// whole line is hidden, whatever the type holds.
		if(!TextUtils.isEmpty(item.getCardNum())){
			holder.cardNum.setVisibility(View.VISIBLE);
			holder.cardType.setVisibility(View.VISIBLE);
		}else{
			holder.cardNum.setVisibility(View.GONE);
			holder.cardType.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private class ViewHolder {

		 TextView name;
		 TextView role;
		 TextView cardNum;
		 TextView cardType;
	}
}
