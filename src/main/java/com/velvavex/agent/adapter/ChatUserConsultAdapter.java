/*
 * Shows a list of consult entries, one row each, with an icon chosen by registration type, a name,
 * a pay time and a status text. Each row's child views are looked up once at inflation and kept in
 * a ViewHolder stored as the row's tag, so recycled rows skip the lookups. updateData swaps in a
 * new list and asks the attached list view to redraw.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatUserConsultListEntity;

import java.util.List;

public class ChatUserConsultAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Read directly by getCount, getItem and getView, so the adapter always reflects whatever list
	 * reference was last passed in.
	 */
	private List<ChatUserConsultListEntity> consultList;

	public ChatUserConsultAdapter(Context context,List<ChatUserConsultListEntity> consultList) {
		this.context = context;
		this.consultList = consultList;
	}
	
	public void updateData(List<ChatUserConsultListEntity> consultList) {
		// Only the reference is stored, so later changes the caller makes to this same list show
		// up on the next redraw.
		this.consultList = consultList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return consultList.size();
	}

	@Override
	public Object getItem(int position) {
		return consultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids are not stable once updateData replaces the list.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		ChatUserConsultListEntity consult = consultList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the root layout parameters from the XML are not
			// applied; the SuppressLint above silences the lint warning for that.
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_registration_user_consult_list_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.registrationType = (TextView) convertView.findViewById(R.id.tv_registration_type);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.status = (TextView) convertView.findViewById(R.id.tv_status);
			// The tag lets the else branch get the holder back without calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only reg types 1 to 4 set an icon. Any other value clears the background, so a
		// recycled row does not keep the icon it had before.
		switch (consult.getRegType()) {
		case 1 ://合保专家
			holder.icon.setBackgroundResource(R.drawable.icon_reg_expert);
			break;
		case 2 ://风险顾问
			holder.icon.setBackgroundResource(R.drawable.icon_reg_risk_consultant);
			break;
		case 3 ://疾病查询/核保问题
			holder.icon.setBackgroundResource(R.drawable.icon_reg_disease_query_or_preliminary_underwriting);
			break;
		case 4 ://保障权益维护 
			holder.icon.setBackgroundResource(R.drawable.icon_reg_safeguard_legal_rights);
			break;
		default:
			holder.icon.setBackgroundResource(0);
			break;
		}
		// All three texts are set on every call, so a recycled row never shows the previous item's
		// values.
		holder.status.setText(consult.getStatus());
		holder.registrationType.setText(consult.getName());
		holder.time.setText(consult.getPayTime());
		
		return convertView;
	}
	
	private class ViewHolder{
		ImageView icon;
		TextView registrationType;
		TextView time;
		TextView status;
	}
}
