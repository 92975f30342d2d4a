/*
 * Lists stored contacts with a relationship icon and label, a name, a phone number and an add
 * button. Add-button taps go to the adapter's own onClick, which passes the tapped view straight
 * to the ItemClickListener given at construction; that view's tag is the row position set in
 * getView. Rows are recycled through a holder in the view tag, and every bind rewrites the tag,
 * icon, label and texts.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyAddPersonInfoEntity;

import java.util.List;

/**
 * 储存联系人adapter
 */
public class PolicyAddPersonAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private List<PolicyAddPersonInfoEntity> entities;
    private ItemClickListener listener;

    /**
     * Receives the add button itself, so the implementer reads its Integer tag to find the row.
     */
    public interface ItemClickListener {
        void click(View v);
    }


    /**
     * The listener is required, because onClick calls it without a null check.
     */
    public PolicyAddPersonAdapter(Context context, List<PolicyAddPersonInfoEntity> entities, ItemClickListener listener) {
        this.context = context;
        this.entities = entities;
        this.listener = listener;
    }

    public void setEntities(List<PolicyAddPersonInfoEntity> entities) {
        if (entities != null) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        PolicyAddPersonInfoEntity entity = entities.get(position);
        PolicyAddPersonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_policy_add_person, null);
            holder = new PolicyAddPersonViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_item_policy_add_person);
            holder.typeView = (TextView) convertView.findViewById(R.id.tv_item_policy_add_person);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_policy_add_person_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_item_policy_add_person_phone);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_policy_add_person_add);
            // Every add button shares this adapter as its click listener. The Integer tag set on
            // each bind is the only thing that tells the rows apart.
            holder.addLayout.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (PolicyAddPersonViewHolder) convertView.getTag();
        }
        // Re-tagged on every bind; otherwise a recycled row's button would still report the
        // position it showed before.
        holder.addLayout.setTag(position);
        // getRelationship returns a boxed number that may be null. Switching on a null box throws
        // NullPointerException when it is unboxed, so null takes the same unknown icon and label
        // as any unlisted code.
        if (entity.getRelationship() != null) {
            // Each code from 2 to 9 picks its own drawable and label; for example, 7 shows person1
            // with 本人 and 9 shows person2 with 配偶. Codes outside that range fall to default.
            switch (entity.getRelationship()) {
                case 2:
                    holder.icon.setImageResource(R.drawable.person8);
                    holder.typeView.setText("其他");
                    break;
                case 3:
                    holder.icon.setImageResource(R.drawable.person7);
                    holder.typeView.setText("三宝");
                    break;
                case 4:
                    holder.icon.setImageResource(R.drawable.person5);
                    holder.typeView.setText("大宝");
                    break;
                case 5:
                    holder.icon.setImageResource(R.drawable.person4);
                    holder.typeView.setText("父亲");
                    break;
                case 6:
                    holder.icon.setImageResource(R.drawable.person3);
                    holder.typeView.setText("母亲");
                    break;
                case 7:
                    holder.icon.setImageResource(R.drawable.person1);
                    holder.typeView.setText("本人");
                    break;
                case 8:
                    holder.icon.setImageResource(R.drawable.person6);
                    holder.typeView.setText("二宝");
                    break;
                case 9:
                    holder.icon.setImageResource(R.drawable.person2);
                    holder.typeView.setText("配偶");
                    break;
                default:
                    holder.icon.setImageResource(R.drawable.policy_person9_icon1);
                    holder.typeView.setText("未知");
                    break;
            }
        } else {
            holder.icon.setImageResource(R.drawable.policy_person9_icon1);
            holder.typeView.setText("未知");
        }
        // String concatenation renders a null name or phone as the text null rather than passing
        // null to setText.
        holder.nameView.setText(entity.getName() + "");
        holder.phoneView.setText(entity.getPhone() + "");
        return convertView;
    }

    private class PolicyAddPersonViewHolder {
        ImageView icon;
        TextView typeView;
        TextView nameView;
        TextView phoneView;
        LinearLayout addLayout;
    }

    /**
     * Shared by every add button; it forwards the clicked view unchanged, tag included.
     */
    @Override
    public void onClick(View v) {
        listener.click(v);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
