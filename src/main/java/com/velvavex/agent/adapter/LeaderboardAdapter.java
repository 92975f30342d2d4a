/*
 * Shows saved ranking choices as numbered rows, each with a delete icon. Each row sums up its
 * factor list as a group or gender-and-age line plus optional personal and family income lines.
 * getView recycles rows through a ViewHolder tag and scans the row's factors by type into four
 * local strings. It then shows or hides each text view depending on which strings are non-empty.
 * Deleting is handed to the static LeaderboardListActivity.deleteAndRefresh with the rank's id;
 * this adapter does not remove the row itself.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.LeaderboardListActivity;
import com.velvavex.agent.entity.LeaderboardEntity;
import com.velvavex.agent.entity.SendDeleteEntity;

import java.util.List;

public class LeaderboardAdapter extends BaseAdapter {

    private Context context;
    private List<LeaderboardEntity.PersonalRankChoiceBean> ranks;

    public LeaderboardAdapter(Context context, List<LeaderboardEntity.PersonalRankChoiceBean> ranks) {
        this.context = context;
        this.ranks = ranks;
    }

    /**
     * Replaces the list without a null check and rebinds.
     */
    public void updateData(List<LeaderboardEntity.PersonalRankChoiceBean> ranks) {
        this.ranks = ranks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_leader_item, null);
            holder = new ViewHolder();
            holder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            holder.genderText = (TextView) convertView.findViewById(R.id.tv_sex);
            holder.personalIncomeText = (TextView) convertView.findViewById(R.id.tv_shou);
            holder.familyIncomeText = (TextView) convertView.findViewById(R.id.tv_jiatingshou);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LeaderboardEntity.PersonalRankChoiceBean rank = ranks.get(position);

        // The number shown is the 1-based position, so list order defines the rank.
        holder.countText.setText((position + 1) + "");
        String gender = null;  //性别或群体
        String age = null;    //年龄
        String personalIncome = null;  //个人年收入
        String familyIncome = null;    //家庭年收入
        // Each factor is matched by its type string. A later factor of the same type overwrites an
        // earlier one, and a factor with a null type is taken as the gender or group value.
        for (int i = 0; i < ranks.get(position).getFactorList().size(); i++) {
            if (ranks.get(position).getFactorList().get(i).getFactorType() != null) {
                if (ranks.get(position).getFactorList().get(i).getFactorType().equals("GENDER")) {
                    gender = ranks.get(position).getFactorList().get(i).getFactorName();
                }
                if (ranks.get(position).getFactorList().get(i).getFactorType().equals("AGE")) {
                    age = ranks.get(position).getFactorList().get(i).getFactorName();
                }
                if (ranks.get(position).getFactorList().get(i).getFactorType().equals("PERSONAL_INCOME")) {
                    personalIncome = ranks.get(position).getFactorList().get(i).getFactorName();
                }
                if (ranks.get(position).getFactorList().get(i).getFactorType().equals("FAMILY_INCOME")) {
                    familyIncome = ranks.get(position).getFactorList().get(i).getFactorName();
                }
            } else {
                gender = ranks.get(position).getFactorList().get(i).getFactorName();
            }
        }
        // Gender and age combine: only age shows the age, only gender shows the gender, and both
        // show e.g. "X | Y"; when neither is set, the view is hidden.
        if (TextUtils.isEmpty(gender) && !TextUtils.isEmpty(age))
        {
            holder.genderText.setVisibility(View.VISIBLE);
            holder.genderText.setText(age);

        } else if (!TextUtils.isEmpty(gender) && TextUtils.isEmpty(age))
        {
            holder.genderText.setVisibility(View.VISIBLE);
            holder.genderText.setText(gender);

        } else if (!TextUtils.isEmpty(gender) && !TextUtils.isEmpty(age))
        {
            holder.genderText.setVisibility(View.VISIBLE);
            holder.genderText.setText(gender+" | "+age);
        }else if (!TextUtils.isEmpty(gender) && gender.contains("群体"))
        {
            holder.genderText.setVisibility(View.VISIBLE);
            holder.genderText.setText(gender);
        }
        else {
            // Hidden with GONE and cleared so a recycled row loses the previous rank's text.
            holder.genderText.setVisibility(View.GONE);
            holder.genderText.setText("");
        }
        // Each income line appears only when a value was found, with a fixed suffix label appended
        // after it.
        if (!TextUtils.isEmpty(personalIncome))
        {
            holder.personalIncomeText.setVisibility(View.VISIBLE);
            holder.personalIncomeText.setText(personalIncome+"个人年收入");
        }else
        {
            holder.personalIncomeText.setVisibility(View.GONE);
            holder.personalIncomeText.setText("");
        }
        if (!TextUtils.isEmpty(familyIncome)){
            holder.familyIncomeText.setVisibility(View.VISIBLE);
            holder.familyIncomeText.setText(familyIncome+"家庭年收入");
        }else
        {
            holder.familyIncomeText.setVisibility(View.GONE);
            holder.familyIncomeText.setText("");
        }
        // The listener is set on every bind and captures this row's rank, so a recycled row
        // deletes the entry it now shows.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request carries only the rank id as its condition; the list refresh
                // is left to the activity's static method.
                SendDeleteEntity deleteEntity = new SendDeleteEntity();
                deleteEntity.setCondition(rank.getRankId());
                LeaderboardListActivity.deleteAndRefresh(deleteEntity);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView hintIcon;
        ImageView badgeIcon;
        ImageView deleteIcon;
        TextView countText;
        TextView genderText;
        TextView personalIncomeText;
        TextView familyIncomeText;
    }
}
