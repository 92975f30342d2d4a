/*
 * Shows premium goods as rows with a thumbnail, a name, an insured-age tag, a company, prompt text
 * and a risk-type icon. getView inflates new_op_item only for a new row and keeps its child views
 * in a ViewHolder set as the tag. It then rebinds every displayed field on each call, so nothing
 * carries over from the item the row showed before. updateData replaces the list and redraws, and
 * it ignores null so that getCount can always read the list.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.NewOpListEntity;

import java.util.List;

public class PremiumGoodsAdapter extends BaseAdapter {

    private List<NewOpListEntity.PremiumGoodsListBean> items;
    private Context context;
    private String title;

    public PremiumGoodsAdapter(Context context,List<NewOpListEntity.PremiumGoodsListBean> items) {

        this.context = context;
        this.items = items;
    }

    public void updateData(List<NewOpListEntity.PremiumGoodsListBean> items) {

        if (items != null) {
            this.items = items;
            this.notifyDataSetChanged();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder ;
        final NewOpListEntity.PremiumGoodsListBean item = items.get(position);
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.new_op_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.content = (TextView) convertView.findViewById(R.id.tv_conent);
            holder.pingLayout = (LinearLayout) convertView.findViewById(R.id.ll_ping);
            holder.tagText = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.balance = (TextView) convertView.findViewById(R.id.tv_yue);
            holder.shortName = (TextView) convertView.findViewById(R.id.tv_shortname);
            holder.highContent = (TextView) convertView.findViewById(R.id.tv_conent_gao);
            holder.ratingBar = (TextView) convertView.findViewById(R.id.tv_ratingbarview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(item.getGoodsName());

        // A null field is cleared to "" rather than left alone, because a recycled row still holds
        // the previous item's text; an age range such as "18-60" shows as "承保年龄：18-60".
        if (item.getInsuredAgeRound() != null) {
            holder.tagText.setText("承保年龄："+item.getInsuredAgeRound());
        } else {
            holder.tagText.setText("");
        }
        if (item.getCompanyName() != null) {
            holder.shortName.setText(item.getCompanyName());
        } else {
            holder.shortName.setText("");
        }

        // Glide ties the load to the context's lifecycle and replaces any pending load on the same
        // ImageView, so a row scrolled quickly past doesn't end up with an older thumbnail.
        // DiskCacheStrategy.SOURCE keeps the original download in the disk cache.
        com.bumptech.glide.Glide.with(context)
                .load(item.getThumbUrl())
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE)
                .into(holder.image);

        // A null prompt hides the text view entirely instead of leaving blank space, while an
        // empty string still leaves it visible.
        if (item.getPrompt() != null) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(item.getPrompt());
        } else {
            holder.content.setVisibility(View.GONE);
            holder.content.setText("");
        }
        // The first matching keyword wins, in this order. A name containing both "重疾" and "寿" gets
        // the critical-illness icon. Names matching no keyword get other_icon. A null risk name
        // clears the background.
        if (item.getRiskName() != null) {
            if (item.getRiskName().contains("重疾")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_zhong);
            } else if (item.getRiskName().contains("意外")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
            } else if (item.getRiskName().contains("医疗")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
            } else if (item.getRiskName().contains("寿")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_shou);
            }else{
                holder.tagIcon.setBackgroundResource(R.drawable.other_icon);
            }
        } else {
            // Resource id 0 removes the background, so a recycled row drops the icon of its
            // previous item.
            holder.tagIcon.setBackgroundResource(0);
        }

        return convertView;
    }

    /**
     * Cached child views of one row, found once by findViewById when the row is inflated and
     * reused while the row is recycled.
     */
    private class ViewHolder {
        public RelativeLayout layoutRoot;
        public TextView name;
        public TextView priceText;
        public TextView price;
        public TextView content;
        public TextView money;
        public TextView tagText;
        public TextView balance;
        public TextView shortName;
        public TextView highContent;
        public ImageView iconView;
        public ImageView image;
        public ImageView tagIcon;
        public LinearLayout pingLayout;
        public TextView ratingBar;
    }
}
