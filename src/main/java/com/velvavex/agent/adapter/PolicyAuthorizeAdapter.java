/*
 * Lists people for authorization, showing each one's phone and name plus one of two status areas
 * chosen by the entity's authority flag. The list is replaced through setAuthorizations. getView
 * inflates a row once, keeps its views in a holder stored in the view tag, and on each bind sets
 * both texts and the visibility of both status areas.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyAuthorizeEntity;

import java.util.List;

/**
 * 授权页adapter
 */
public class PolicyAuthorizeAdapter extends BaseAdapter {
    private Context context;
    private List<PolicyAuthorizeEntity> authorizations;

    public PolicyAuthorizeAdapter(Context context, List<PolicyAuthorizeEntity> authorizations) {
        this.context = context;
        this.authorizations = authorizations;
    }

    /**
     * Null is ignored and the last list stays.
     */
    public void setAuthorizations(List<PolicyAuthorizeEntity> authorizations) {
        if (authorizations != null) {
            this.authorizations = authorizations;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return authorizations.size();
    }

    @Override
    public Object getItem(int position) {
        return authorizations.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as IDs, so an ID names a slot rather than a person.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PolicyAuthorizeEntity entity = authorizations.get(position);

        PolicyAuthorizeViewHolder holder;
        // A fresh row is inflated and its views cached once; a recycled row takes the holder back
        // from its tag.
        if (convertView == null) {
            holder = new PolicyAuthorizeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_policy_add_authorize, null);
            holder.personView = (TextView) convertView.findViewById(R.id.tv_item_policy_authorize_person);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_item_policy_authorize_person_phone);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_policy_authorize_person_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_item_policy_authorize_person);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_policy_authorize_person_add);
            holder.authorizedLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_policy_authorize_person);
            convertView.setTag(holder);
        } else {
            holder = (PolicyAuthorizeViewHolder) convertView.getTag();
        }
        //电话
        holder.phoneView.setText(entity.getPhone());
        //人名
        holder.nameView.setText(entity.getName());
        //是否授权
        if (entity.getIsAuthority() == 0) {
            // Flag 0 shows the add area and hides the authorized area, 1 does the reverse, and any
            // other value hides both. Each branch sets both areas, because a recycled row keeps
            // whichever area its previous item showed.
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.authorizedLayout.setVisibility(View.GONE);
        } else if (entity.getIsAuthority() == 1) {
            holder.addLayout.setVisibility(View.GONE);
            holder.authorizedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.addLayout.setVisibility(View.GONE);
            holder.authorizedLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class PolicyAuthorizeViewHolder {
         TextView personView;
         TextView phoneView;
         TextView nameView;
         ImageView imageView;
         LinearLayout addLayout;
         LinearLayout authorizedLayout;
    }
}
