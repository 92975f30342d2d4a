/*
 * Feeds consult entries into a ListView using three row layouts: type 0 is a product-type header
 * with a hint icon, type 1 is a product row with a name and a time, and type 2 is a spacer with no
 * bound data. getItemViewType picks the layout from each entity's own view type. getView inflates
 * the matching layout once per new row, keeps its child views in a ViewHolder tag, and then fills
 * only the fields that layout has.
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
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;

import java.util.List;

public class ConsultListAdapter2 extends BaseAdapter {

    private Context context;
    private List<ChatUserConsultListProductEntity> items;
    /**
     * Must equal the number of distinct values getItemViewType can return (0, 1 and 2), because
     * ListView keeps a separate recycle pool for each type index.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    public ConsultListAdapter2(Context context, List<ChatUserConsultListProductEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<ChatUserConsultListProductEntity> items) {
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
    public int getItemViewType(int position) {
        // Maps the entity's view type onto a row type: 0, 1 and 2 pass through, and any other
        // value, such as 5, falls back to 1, which keeps the result within the range
        // VIEW_TYPE_COUNT allows.
        ChatUserConsultListProductEntity item = (ChatUserConsultListProductEntity) getItem(position);
        if (item.getViewType() == 0) {
            return 0;
        } else if (item.getViewType() == 1) {
            return 1;
        } else if (item.getViewType() == 2) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ChatUserConsultListProductEntity entity = items.get(position);

        // The row type is computed before the reuse check; ListView only hands back a convertView
        // of the same type, so the cached holder fields match the layout.
        int viewType = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (viewType == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_insure_user_consult_list_item, null);
                holder.productText = (TextView) convertView.findViewById(R.id.tv_product);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            } else if (viewType == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_insure_user_consult_list_product_type_item, null);
                holder.productTypeText = (TextView) convertView.findViewById(R.id.tv_product_type);
                holder.hintIcon = (ImageView) convertView.findViewById(R.id.iv_image_hint);
            } else if (viewType == 2) {
                // Spacer row: the holder stays empty and nothing is bound below.
                convertView = LayoutInflater.from(context).inflate(R.layout.chat_insure_user_consult_list_interval_item, null);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the fields inflated for this type are touched; the other holder fields are null for
        // this row.
        if (viewType == 1) {
            holder.productText.setText(entity.getProductName());
            holder.timeText.setText(entity.getCreateTime());
        } else if (viewType == 0) {
            // Hint type 1 picks one icon and any other value picks the second; the icon is set as
            // the background, not as the image source.
            if (entity.getImageHintType() == 1) {
                holder.hintIcon.setBackgroundResource(R.drawable.icon_consult_hint1);
            } else {
                holder.hintIcon.setBackgroundResource(R.drawable.icons_network_hint);
            }

            holder.productTypeText.setText(entity.getProductName());
        }

        return convertView;
    }

    /**
     * Holds the views of both text layouts; each row fills only the fields of its own layout.
     */
    private class ViewHolder {
        TextView productText;
        TextView productTypeText;
        TextView timeText;
        ImageView hintIcon;
    }
}
