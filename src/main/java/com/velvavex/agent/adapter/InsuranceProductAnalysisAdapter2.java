/*
 * Feeds product analysis entries to a list view, with one row per entry showing its score, product
 * name and company name. setItems swaps in a new list and refreshes the rows; a null list is
 * ignored, so the old one stays shown. Each row is inflated once and its child views are cached in
 * a holder stored in the view's tag.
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
import com.velvavex.agent.entity.InsuranceProductAnalysisListEntity;

import java.util.List;

public class InsuranceProductAnalysisAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * getCount reads size() directly, so the constructor must receive a non-null list.
     */
    private List<InsuranceProductAnalysisListEntity> items;

    public InsuranceProductAnalysisAdapter2(Context context, List<InsuranceProductAnalysisListEntity> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the held list reference rather than copying entries. Later changes the caller makes
     * to that list show up after the next notifyDataSetChanged.
     */
    public void setItems(List<InsuranceProductAnalysisListEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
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

    /**
     * Inflating with a null parent means the root's layout params from the XML are not applied;
     * the lint check for that is suppressed.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        InsuranceProductAnalysisListEntity item = items.get(position);
        // On reuse, the holder comes back from the tag, and only the three text fields are
        // rewritten for the new item.
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_recommend_item1, null);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_commit_item_score);
            holder.tvProductName = (TextView) convertView.findViewById(R.id.tv_commit_item_productname);
            holder.ivAudioFlag= (ImageView) convertView.findViewById(R.id.audio_flag_image);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_commit_item_companyname);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        holder.tvScore.setText(item.getScore());
        holder.tvProductName.setText(item.getUserProductName());

        holder.tvCompanyName.setText(item.getUserCompanyName());
        return convertView;
    }

    private class ProductViewHolder {
        public TextView tvScore;
        public TextView tvProductName;
        public ImageView ivAudioFlag;
        public TextView tvCompanyName;
    }
}
