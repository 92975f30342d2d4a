/*
 * Shows a list of policies where the user can pick at most one, and each row has a link to that
 * policy's detail screen. Selection lives in the entities themselves. getView reads isSelected to
 * choose the icon. A tap on the name area rewrites the flag on every item in the shared list, then
 * calls updateData with that same list to redraw. Views are recycled through a holder kept in the
 * view's tag.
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
import com.velvavex.agent.activity.PolicyDetailActivity1;
import com.velvavex.agent.entity.HospitalGuideNursePolicyListEntity;

import java.util.List;

public class HospitalGuideNursePolicyAdapter extends BaseAdapter {
    private Context context;
    private List<HospitalGuideNursePolicyListEntity> items;

    public HospitalGuideNursePolicyAdapter(Context context, List<HospitalGuideNursePolicyListEntity> items) {
        this.context = context;
        this.items = items;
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

    /**
     * Click listeners are set again on every call because a recycled view may have last shown
     * another row. The final position and policy captured here keep each listener tied to the row
     * being bound now.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HospitalGuideNursePolicyListEntity policy = items.get(position);
        HospitalGuideNurseHolder holder;
        if (convertView == null) {
            holder = new HospitalGuideNurseHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hospital_guide_nurse_policy_list_item, null);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.toDetailsText = (TextView) convertView.findViewById(R.id.to_details);
            holder.productNameLayout = convertView.findViewById(R.id.product_name_layout);
            convertView.setTag(holder);
        } else {
            holder = (HospitalGuideNurseHolder) convertView.getTag();
        }
        if (policy.isSelected()) {
            holder.selectedIcon.setBackgroundResource(R.drawable.icon_hospital_guide_nurse_select_focus);
        } else {
            holder.selectedIcon.setBackgroundResource(R.drawable.icon_hospital_guide_nurse_select);
        }
        holder.productNameText.setText(policy.getProductName());
        holder.toDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen for this row's policy id; the remaining arguments are
                // passed as fixed values.
                PolicyDetailActivity1.start(context, policy.getPolicyId(), 0, "");
            }
        });
        holder.productNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is a single-select toggle: every other item is cleared and the tapped one
                // flips. With three items and item 1 selected, tapping item 1 leaves none
                // selected, while tapping item 2 leaves only item 2 selected.
                for (int i = 0; i < items.size(); i++) {
                    HospitalGuideNursePolicyListEntity tempPolicy = items.get(i);
                    if (i != position) {
                        tempPolicy.setSelected(false);
                    } else {
                        if (tempPolicy.isSelected()) {
                            tempPolicy.setSelected(false);
                        } else {
                            tempPolicy.setSelected(true);
                        }
                    }
                }
                // Passing the same list back only triggers notifyDataSetChanged, so all visible
                // rows redraw with their new icons.
                updateData(items);
            }
        });
        return convertView;
    }

    public void updateData(List<HospitalGuideNursePolicyListEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private class HospitalGuideNurseHolder {
        ImageView selectedIcon;
        TextView productNameText;
        TextView toDetailsText;
        View productNameLayout;
    }
}
