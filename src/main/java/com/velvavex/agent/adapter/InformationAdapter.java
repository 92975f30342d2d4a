/*
 * Shows personal notification entries as information_list_item rows, each with a title, an alert
 * hint, a creation time and an icon picked by the entry's type string. The list is held by
 * reference and swapped only through updateData, which ignores null. getView reuses inflated rows
 * through a holder kept in the view's tag, then rewrites every field it sets. Because every branch
 * of the icon chain, including the final else, sets a background, a recycled row never keeps the
 * previous entry's icon.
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
import com.velvavex.agent.entity.PersonalInformationEntity;

import java.util.List;

/**
 * List adapter for notification rows; it holds no state beyond the context and the current list.
 */
public class InformationAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null when the adapter is built, because getCount reads its size directly.
     */
    private List<PersonalInformationEntity> items;

    public InformationAdapter(Context context, List<PersonalInformationEntity> data) {
        this.context = context;
        items = data;
    }

    /**
     * A null argument leaves the current list and rows unchanged; any other list replaces the
     * reference and triggers a rebind.
     */
    public void updateData(List<PersonalInformationEntity> data) {
        if (data == null) return;
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever entries are added or removed ahead
        // of a row.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        InformationViewHolder holder;
        PersonalInformationEntity entity = items.get(i);
        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the cached holder is read back from the tag.
        if (convertView == null) {
            holder = new InformationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.information_list_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_image);
            // The red dot image is looked up and cached, but getView never sets it, so it keeps
            // whatever state the layout gives it.
            holder.redDot = (ImageView) convertView.findViewById(R.id.iv_point);
            holder.message = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.messageHint = (TextView) convertView.findViewById(R.id.tv_msg_hint);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (InformationViewHolder) convertView.getTag();
        }
        // Every bind rewrites the three texts. The icon chain below matches type strings exactly,
        // with case counting. A null or unlisted type gets the layout's icons_info_success, as a
        // new row shows. Several types share one drawable. policyDetail, policyDetail2,
        // carPolicyDetail, imgPolicyDetail and authorityPolicyWin all use icon_policy_upload.
        // chat, chatProtocol, customChatProtocol and asOrderDetail all use icons_info_register.
        holder.message.setText(entity.getTitle());
        // Alert and time are shown exactly as the entity holds them, with no formatting; a null
        // value clears the text.
        holder.messageHint.setText(entity.getAlert());
        holder.time.setText(entity.getCreateTime());
        // Icon depends on the message type
        if ("couponDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_onticket);
        else if ("registrationDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_success);
        else if ("diseaseInfo".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_material);
        else if ("toBeConfirmed".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_material);
        else if ("chat".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_register);
        else if ("demandDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_diagnosis);
        else if ("commentreply".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_comments);
        else if ("questionanswer".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_qa);
        else if ("kfChat".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_success);
        else if ("policyDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icon_policy_upload);
        else if ("policyDetail2".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icon_policy_upload);
        else if ("infoDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_info_detail);
        else if ("evaluateDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_insurance_analysis);
        else if ("evaluateRecord".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_insurance_analysis_failure);
        else if ("callConsultation".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_medical_record);
        else if ("diaHistoryDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_medical_record);
        else if ("carPolicyDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icon_policy_upload);
        else if ("imgPolicyDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icon_policy_upload);
        else if ("chatProtocol".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_register);
        else if ("customChatProtocol".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_register);
        else if ("asOrderDetail".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_register);
        else if ("couponExpiredNotify".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icons_info_onticket);
        else if ("freeCourseNotify".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icon_course_information);
        else if ("authorityPolicyWin".equals(entity.getType()))
            holder.icon.setBackgroundResource(R.drawable.icon_policy_upload);
        else
            holder.icon.setBackgroundResource(R.drawable.icons_info_success);

        // Beyond the groups already noted, couponDetail and couponExpiredNotify share
        // icons_info_onticket, diseaseInfo and toBeConfirmed share icons_info_material, and
        // callConsultation and diaHistoryDetail share icons_info_medical_record.
        // registrationDetail and kfChat get icons_info_success, the same icon as the fallback.
        // evaluateDetail and evaluateRecord get different icons.
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    private class InformationViewHolder {
        ImageView icon;
        ImageView redDot;
        TextView message;
        TextView messageHint;
        TextView time;
    }
}
