/*
 * A ListView adapter that lists family roles from HealthInfoFamilyRoleEntity items. Each row shows
 * the relation and gender, a health-info status text colored by its code, and the birthday. Rows
 * are recycled through a holder kept in the view tag, which caches the three text views found at
 * inflation. setRoles replaces the list and redraws, but only when given a non-null list.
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

public class FamilyRoleAdapter extends BaseAdapter {

    private Context context;
    private List<HealthInfoFamilyRoleEntity> roles;

    public FamilyRoleAdapter(Context context, List<HealthInfoFamilyRoleEntity> roles) {
        this.context = context;
        this.roles = roles;
    }

    public void setRoles(List<HealthInfoFamilyRoleEntity> roles) {
        if (roles != null) {
            this.roles= roles;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Relies on the constructor receiving a non-null list; setRoles never replaces it with
        // null.
        return roles.size();
    }

    @Override
    public Object getItem(int i) {
        return roles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The entity is read first, so i must be a valid index even when a recycled view is passed
        // in.
        HealthInfoFamilyRoleEntity role = roles.get(i);
        FamilyRoleViewHolder familyRoleViewHolder;
        if (view == null) {
            familyRoleViewHolder = new FamilyRoleViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.health_info_family_list_item, null);
            familyRoleViewHolder.roleView = (TextView) view.findViewById(R.id.health_info_role);
            familyRoleViewHolder.statusView = (TextView) view.findViewById(R.id.status);
            familyRoleViewHolder.birthdayView = (TextView) view.findViewById(R.id.birthday);
            view.setTag(familyRoleViewHolder);
        } else {
            familyRoleViewHolder = (FamilyRoleViewHolder) view.getTag();
        }

        // Relation and gender are joined with three tab characters, giving a row text like
        // relation, three tabs, then the gender in parentheses.
        familyRoleViewHolder.roleView.setText(role.getRelationCn()
                + "\t\t\t(" + role.getGenderCn() + ")");
        // Status codes 0, 1 and 2 choose orange, green and gray3. Any other code sets no color, so
        // a recycled row keeps the color of the row it last showed.
        if (role.getHealthInfoStatus() == 0) {
            familyRoleViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_orange));
        } else if (role.getHealthInfoStatus() == 1) {
            familyRoleViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_green));
        } else if (role.getHealthInfoStatus() == 2) {
            familyRoleViewHolder.statusView.setTextColor(
                    context.getResources().getColor(R.color.ui_lib_common_gray3));
        }
        // The status text itself comes from the entity for every code, including those that set no
        // color.
        familyRoleViewHolder.statusView.setText(role.getHealthInfoStatusCn());
        familyRoleViewHolder.birthdayView.setText(role.getBirthy());

        return view;
    }

    private class FamilyRoleViewHolder {
        TextView roleView, statusView, birthdayView;
    }
}
