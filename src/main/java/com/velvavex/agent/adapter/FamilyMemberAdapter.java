/*
 * Binds a list of family-member records to ListView rows. Each row shows birthday, gender,
 * relationship, job, yearly income, province and city, several yes/no flags, diseases, height and
 * weight. getView inflates the row layout only when no recycled view is offered and caches its
 * views in a holder stored as the view's tag. Every later bind reads the holder back and rewrites
 * every field. updateData swaps the list reference the adapter reads from and asks the ListView to
 * redraw. The last row hides its divider line.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.FamilyEntity;

import java.util.List;

public class FamilyMemberAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. It must not be null, because getCount and getView call it
     * without a check and updateData stores whatever it is given.
     */
    private List<FamilyEntity.MemberListBean> members;
    private Context context;

    public FamilyMemberAdapter(Context context, List<FamilyEntity.MemberListBean> members) {
        this.context = context;
        this.members = members;
    }

    /**
     * notifyDataSetChanged makes the ListView call getCount again and rebind the visible rows
     * against the new list.
     */
    public void updateData(List<FamilyEntity.MemberListBean> members) {
        this.members = members;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids describe slots rather than members and change
        // meaning after updateData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyMemberViewHolder viewHolder;
        FamilyEntity.MemberListBean bean = members.get(position);
        // A null convertView means the ListView has no recycled row to offer, so the layout is
        // inflated and its views are looked up once here.
        if (convertView == null) {
            viewHolder = new FamilyMemberViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.family_item_ark, null);
            viewHolder.birthdayText = (TextView) convertView.findViewById(R.id.shengri);
            viewHolder.genderText = (TextView) convertView.findViewById(R.id.xingbie);
            viewHolder.jobText = (TextView) convertView.findViewById(R.id.zhiye);
            viewHolder.incomeText = (TextView) convertView.findViewById(R.id.nianshouru);
            viewHolder.provinceText = (TextView) convertView.findViewById(R.id.sheng);
            viewHolder.cityText = (TextView) convertView.findViewById(R.id.shi);
            viewHolder.socialInsuranceText = (TextView) convertView.findViewById(R.id.shebao);
            viewHolder.diseasesText = (TextView) convertView.findViewById(R.id.jibing);
            viewHolder.smokingText = (TextView) convertView.findViewById(R.id.chouyan);
            viewHolder.drinkText = (TextView) convertView.findViewById(R.id.hejiu);
            viewHolder.businessTripText = (TextView) convertView.findViewById(R.id.chuchai);
            viewHolder.drivingText = (TextView) convertView.findViewById(R.id.chuxing);
            viewHolder.heightText = (TextView) convertView.findViewById(R.id.shengao);
            viewHolder.weightText = (TextView) convertView.findViewById(R.id.tizhong);
            viewHolder.relationshipText = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.dividerView = convertView.findViewById(R.id.line);
            // The tag is how the else branch recovers the same holder when this view is handed
            // back for another position.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (FamilyMemberViewHolder) convertView.getTag();
        }

        // Every field is set on every bind, with an empty string for null values. A recycled row
        // would otherwise keep showing the previous member's text.
        viewHolder.birthdayText.setText(bean.getBirthday() != null ? bean.getBirthday() : "");
        // Only the exact string "M" gives 男. Any other non-null value, for example "F" or a
        // lowercase "m", gives 女, because equals is case-sensitive.
        if (bean.getGender() != null) {
            if (bean.getGender().equals("M")) {
                viewHolder.genderText.setText("男");
            } else {
                viewHolder.genderText.setText("女");
            }
        } else {
            viewHolder.genderText.setText("");
        }

        // The label is cleared before the switch, since the switch has no default branch and a
        // recycled row would otherwise keep its old relationship text.
        viewHolder.relationshipText.setText("");
        if (bean.getRelationship() != null) {
            // Relationship is a boxed Integer, and switching on null would throw
            // NullPointerException, hence the check. Codes 1–8 map to labels, and other values
            // leave the label cleared.
            switch (bean.getRelationship()) {
                case 1:
                    viewHolder.relationshipText.setText("本人");
                    break;
                case 2:
                    viewHolder.relationshipText.setText("丈夫");
                    break;
                case 3:
                    viewHolder.relationshipText.setText("妻子");
                    break;
                case 4:
                    viewHolder.relationshipText.setText("父亲");
                    break;
                case 5:
                    viewHolder.relationshipText.setText("母亲");
                    break;
                case 6:
                    viewHolder.relationshipText.setText("儿子");
                    break;
                case 7:
                    viewHolder.relationshipText.setText("女儿");
                    break;
                case 8:
                    viewHolder.relationshipText.setText("其他");
                    break;
            }
        }

        viewHolder.jobText.setText(bean.getJob() != null ? bean.getJob() : "");
        // Concatenating with an empty string hands setText the value's String form rather than the
        // value itself.
        viewHolder.incomeText.setText(bean.getYearIncome() != null ? bean.getYearIncome() + "" : "");
        viewHolder.provinceText.setText(bean.getProvince() != null ? bean.getProvince() : "");
        viewHolder.cityText.setText(bean.getCity() != null ? bean.getCity() : "");
        // Each yes/no flag follows the same rule: 0 shows 否, any other non-null value (1, 2, and
        // so on) shows 是, and null shows nothing. Comparing with 0 unboxes the Integer, which is
        // why the null check must come first. Smoking, drinking, business trips and driving repeat
        // this pattern.
        if (bean.getIsSocialInsurance() != null) {
            if (bean.getIsSocialInsurance() == 0) {
                viewHolder.socialInsuranceText.setText("否");
            } else {
                viewHolder.socialInsuranceText.setText("是");
            }
        } else {
            viewHolder.socialInsuranceText.setText("");
        }
        viewHolder.diseasesText.setText(bean.getDiseasesMsg() != null ? bean.getDiseasesMsg() : "");
        if (bean.getIsSmoking() != null) {
            if (bean.getIsSmoking() == 0) {
                viewHolder.smokingText.setText("否");
            } else {
                viewHolder.smokingText.setText("是");
            }
        } else {
            viewHolder.smokingText.setText("");
        }
        if (bean.getIsDrink() != null) {
            if (bean.getIsDrink() == 0) {
                viewHolder.drinkText.setText("否");
            } else {
                viewHolder.drinkText.setText("是");
            }
        } else {
            viewHolder.drinkText.setText("");
        }
        if (bean.getIsBusinessTrave() != null) {
            if (bean.getIsBusinessTrave() == 0) {
                viewHolder.businessTripText.setText("否");
            } else {
                viewHolder.businessTripText.setText("是");
            }
        } else {
            viewHolder.businessTripText.setText("");
        }
        if (bean.getIsDrive() != null) {
            if (bean.getIsDrive() == 0) {
                viewHolder.drivingText.setText("否");
            } else {
                viewHolder.drivingText.setText("是");
            }
        } else {
            viewHolder.drivingText.setText("");
        }
        viewHolder.heightText.setText(bean.getHeight() != null ? bean.getHeight() + "" : "");
        viewHolder.weightText.setText(bean.getWeight() != null ? bean.getWeight() + "" : "");

        // Both branches set visibility because a view recycled from the last row would otherwise
        // keep its divider hidden. With five members, only position 4 hides it.
        if (position == members.size() - 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * The holder lets findViewById run once per inflated row instead of on every bind.
     */
    private class FamilyMemberViewHolder {
        TextView birthdayText;
        TextView genderText;
        TextView jobText;
        TextView incomeText;
        TextView provinceText;
        TextView cityText;
        TextView socialInsuranceText;
        TextView diseasesText;
        TextView smokingText;
        TextView drinkText;
        TextView businessTripText;
        TextView drivingText;
        TextView heightText;
        TextView weightText;
        TextView relationshipText;
        View dividerView;
    }
}
