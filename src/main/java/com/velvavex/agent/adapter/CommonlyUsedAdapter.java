/*
 * Binds family-member entries into swipeable rows that show a name plus the first certificate's
 * number and type label. The list from the constructor or setItems is held by reference and read
 * by getCount, getItem and getView. A tap on a row's delete button reaches the ItemClickListener
 * given at construction, with the row index stored as that button's tag. A tap on the edit area
 * starts CommonlyUsedRoleAddNewActivity for that index.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.CommonlyUsedRoleAddNewActivity;
import com.velvavex.agent.entity.CommonlyUsedInfoNewEntity;
import com.velvavex.agent.view.swipedelmenulayout.SwipeMenuLayout;

import java.util.List;

public class CommonlyUsedAdapter extends BaseAdapter implements View.OnClickListener{
	private Context context;
	private List<CommonlyUsedInfoNewEntity> items;
	private ItemClickListener clickListener;

	public CommonlyUsedAdapter(Context context, List<CommonlyUsedInfoNewEntity> items, ItemClickListener clickListener){
		this.context = context;
		this.items = items;
		this.clickListener = clickListener;
	}
	
	/**
	 * A null list is ignored and the current rows stay as they are. Otherwise the new list
	 * replaces the old one and the view is asked to redraw.
	 */
	public void setItems(List<CommonlyUsedInfoNewEntity> items){
		if(items == null){
			return;
		}
		this.items = items;
		notifyDataSetChanged();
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
		CommonlyUsedViewHolder holder;
		CommonlyUsedInfoNewEntity item = items.get(position);
		// Child views are looked up once per inflated row and cached in a holder stored as the
		// row's tag. Reused rows take that holder back from the tag.
		if(convertView == null){
			holder = new CommonlyUsedViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.commonly_used_info_list_item_new, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.roleView = (TextView) convertView.findViewById(R.id.tv_role);
			holder.idNumberView = (TextView) convertView.findViewById(R.id.tv_id_number);
			holder.idNumberLabel = (TextView) convertView.findViewById(R.id.tv_id_number_text);
			holder.deleteButton = (RelativeLayout) convertView.findViewById(R.id.btnDelete);
			holder.swipeLayout = (SwipeMenuLayout) convertView.findViewById(R.id.smeLay);
			holder.editLayout = (LinearLayout) convertView.findViewById(R.id.ll_etd);
			convertView.setTag(holder);
		}else{
			holder = (CommonlyUsedViewHolder) convertView.getTag();
		}
		// This runs on every bind, whether the row is fresh or reused, and before any content is
		// set.
		holder.swipeLayout.resetState();
		holder.nameView.setText(item.getName());
		// Only the first certificate entry is shown. If the list is null or empty or that entry has no type
		// name, the label reads "证件信息待完善" in #FF8C00. Otherwise it reads the type name plus ":" in
		// #999999; for example "身份证" becomes "身份证:".
		if(item.getFamilyMemberCertEntityList() != null && !item.getFamilyMemberCertEntityList().isEmpty()){
			// The number shown is the first entry's number, or an empty string. The empty string
			// clears text left on a reused row by an earlier item.
			if(!TextUtils.isEmpty(item.getFamilyMemberCertEntityList().get(0).getCertNum())){
				holder.idNumberView.setText(item.getFamilyMemberCertEntityList().get(0).getCertNum());
			}else{
				holder.idNumberView.setText("");
			}

			if(!TextUtils.isEmpty(item.getFamilyMemberCertEntityList().get(0).getCertTypeName())){
				holder.idNumberLabel.setText(item.getFamilyMemberCertEntityList().get(0).getCertTypeName() + ":");
				holder.idNumberLabel.setTextColor(Color.parseColor("#999999"));
			}else{
				holder.idNumberLabel.setText("证件信息待完善");
				holder.idNumberLabel.setTextColor(Color.parseColor("#FF8C00"));
			}

		}else {
			holder.idNumberView.setText("");
			holder.idNumberLabel.setText("证件信息待完善");
			holder.idNumberLabel.setTextColor(Color.parseColor("#FF8C00"));
		}
		// The listener and tag are set again on each bind, so a reused button reports the index of
		// the item it now shows. The receiver reads that index back as an Integer from getTag().
		holder.deleteButton.setOnClickListener(this);
		holder.deleteButton.setTag(position);

		holder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// position is the final parameter captured at bind time, so the activity gets the
				// index this row currently shows.
				CommonlyUsedRoleAddNewActivity.start(context, position);
			}
		});
		
		return convertView;
	}
	
	private class CommonlyUsedViewHolder{
		TextView nameView;
		TextView roleView;
		TextView idNumberView;
		TextView idNumberLabel;
		RelativeLayout deleteButton;
		LinearLayout editLayout;
		SwipeMenuLayout swipeLayout;
	}
	
	public interface ItemClickListener{
		public void click(View view);
	}

	@Override
	public void onClick(View v) {
		// This is only registered on delete buttons, so every call here is a delete tap passed on
		// to the constructor's listener.
		clickListener.click(v);
	}
}
