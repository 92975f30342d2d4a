/*
 * Renders a list of family-role entities, one row each showing relation, gender and birthday text
 * taken from the entity. setRoles replaces the list and refreshes the view, and rows reuse a
 * holder stored in the view tag so the view lookups are not repeated.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.HealthInfoFamilyRoleEntity;

import java.util.List;

public class HealthFamilyRoleAdapter extends BaseAdapter {
	
	private Context context;
	private List<HealthInfoFamilyRoleEntity> roles;

	public HealthFamilyRoleAdapter(Context context, List<HealthInfoFamilyRoleEntity> roles) {
		this.context = context;
		this.roles = roles;
	}
	
	/**
	 * A null argument is ignored, so the previous list and display stay in place and the adapter
	 * never holds null from this call.
	 */
	public void setRoles(List<HealthInfoFamilyRoleEntity> roles) {
		if(roles != null){
			this.roles = roles;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return roles.size();
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HealthInfoFamilyRoleEntity role = roles.get(position);
		FamilyRoleHolder holder = null;
		// Only a fresh row inflates the layout and looks up the three TextViews. A recycled row
		// gets them back from its tag.
		if (convertView == null) {
			holder = new FamilyRoleHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.appointment_health_info_family_list_item, null);
			holder.relationView = (TextView) convertView.findViewById(R.id.relation);
			holder.genderView = (TextView) convertView.findViewById(R.id.gender);
			holder.birthdayView = (TextView) convertView.findViewById(R.id.birthday);
			convertView.setTag(holder);
		} else {
			holder = (FamilyRoleHolder) convertView.getTag();
		}
		
		holder.relationView.setText(role.getRelationCn());
		// Wraps the gender text in full-width parentheses, so a gender of X shows as （X）.
		holder.genderView.setText("（" + role.getGenderCn() + "）");
		holder.birthdayView.setText(role.getBirthy());
		
		return convertView;
	}

	private class FamilyRoleHolder {
		TextView relationView;
		TextView genderView;
		TextView birthdayView;
	}
}
