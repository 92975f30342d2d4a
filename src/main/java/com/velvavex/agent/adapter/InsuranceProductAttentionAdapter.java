/*
 * Fills a list of followed insurance products. Each row's badge, score box and caption are chosen
 * from two numbers on the entity: a subscription flag and a status. getView recycles rows through
 * a holder cached in the view's tag, then sets visibility, colors and text in each branch, since a
 * reused view still carries the previous row's state. Product and company names are written for
 * every row, with fallbacks for null or blank values. updateData replaces the list and refreshes,
 * ignoring null.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceProductAnalysisAttentionEntity;

import java.util.List;

public class InsuranceProductAttentionAdapter extends BaseAdapter {
    private Context context;
    private List<InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity> items;

    public InsuranceProductAttentionAdapter(Context context, List<InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity> items) {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity entity = items.get(position);
        InsuranceProductAttentionHolder holder;
        if (convertView == null) {
            holder = new InsuranceProductAttentionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.my_interest_list_item1, null);
            holder.completeImage = (ImageView) convertView.findViewById(R.id.img_attention_complete);
            holder.productNameText = (TextView) convertView.findViewById(R.id.tv_attenation_item_productname);
            holder.companyNameText = (TextView) convertView.findViewById(R.id.tv_attenation_item_companyname);
            holder.allProductNameText = (TextView) convertView.findViewById(R.id.tv_attenation_item_productallname);
            holder.audioFlagImage = (ImageView) convertView.findViewById(R.id.audio_attenation_flag_image);
            holder.attentionLayout = convertView.findViewById(R.id.v_item_my_attention);
            holder.statusLayout = convertView.findViewById(R.id.status_layout);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_attenation_item_score);
            holder.causeText = (TextView) convertView.findViewById(R.id.tv_attenation_item_cause);
            convertView.setTag(holder);
        } else {
            holder = (InsuranceProductAttentionHolder) convertView.getTag();
        }

        // A flag of 0 selects among four status layouts. Any non-zero flag uses one layout that
        // shows the red score box and caption, whatever the status.
        if (entity.getSubscriptionFlag() == 0) {
            if (entity.getStatus() == 1) {
                // For status 1, the attention area and caption are hidden, the completion image is
                // shown, and the score is drawn in the red box. A null score is shown as an empty
                // string rather than passed to setText.
                holder.attentionLayout.setVisibility(View.GONE);
                holder.completeImage.setVisibility(View.VISIBLE);
                holder.causeText.setVisibility(View.GONE);
                holder.causeText.setText("综合评分");
                holder.causeText.setTextColor(Color.parseColor("#FF503F"));
                holder.scoreText.setBackgroundResource(R.drawable.red_bg_icon);
                holder.scoreText.setTextColor(Color.parseColor("#ffffff"));
                holder.scoreText.setText(entity.getScore() == null ? "" : entity.getScore());
            } else if (entity.getStatus() == 3) {
                // Status 3 shows a fixed caption and a gray box with "--" in place of a score.
                holder.attentionLayout.setVisibility(View.VISIBLE);
                holder.completeImage.setVisibility(View.GONE);
                holder.causeText.setVisibility(View.VISIBLE);
                holder.causeText.setText("待分析");
                holder.causeText.setTextColor(Color.parseColor("#999999"));
                holder.scoreText.setBackgroundResource(R.drawable.bg_gray_shape3_attention);
                holder.scoreText.setTextColor(Color.parseColor("#ffffff"));
                holder.scoreText.setText("--");

            } else if (entity.getStatus() == 4) {
                holder.attentionLayout.setVisibility(View.VISIBLE);
                holder.completeImage.setVisibility(View.GONE);
                holder.causeText.setVisibility(View.VISIBLE);
                // Status 4 fills the caption with a fixed prefix followed by the refuse reason. A
                // null or empty reason clears the caption instead, so the prefix never appears
                // alone.
                if(entity.getRefuseReason() != null && !entity.getRefuseReason().isEmpty()){
                    holder.causeText.setText("作废原因:" + entity.getRefuseReason());
                }else{
                    holder.causeText.setText("");
                }
                holder.causeText.setTextColor(Color.parseColor("#999999"));
                holder.scoreText.setBackgroundResource(R.drawable.bg_gray_shape3_attention);
                holder.scoreText.setTextColor(Color.parseColor("#ffffff"));
                holder.scoreText.setText("作废");
            } else {
                // Any other status only sets visibility. The score box keeps the background, color
                // and text from whatever row this view showed before.
                holder.attentionLayout.setVisibility(View.VISIBLE);
                holder.completeImage.setVisibility(View.GONE);
                holder.causeText.setVisibility(View.GONE);
            }
        } else {
            holder.attentionLayout.setVisibility(View.VISIBLE);
            holder.completeImage.setVisibility(View.GONE);
            holder.causeText.setVisibility(View.VISIBLE);
            holder.causeText.setText("综合评分");
            holder.causeText.setTextColor(Color.parseColor("#FF503F"));
            holder.scoreText.setBackgroundResource(R.drawable.red_bg_icon);
            holder.scoreText.setTextColor(Color.parseColor("#ffffff"));
            holder.scoreText.setText(entity.getScore() == null?"":entity.getScore());
        }

        // The full matching product name appears only for flag 0 with status 1, the same case as
        // the first branch above; all other rows hide it.
        if (entity.getStatus() == 1 && entity.getSubscriptionFlag() == 0) {
            holder.allProductNameText.setVisibility(View.VISIBLE);
            holder.allProductNameText.setText(entity.getMatchingUserProductName() == null?"":entity.getMatchingUserProductName());
        } else {
            holder.allProductNameText.setVisibility(View.GONE);
        }
        holder.productNameText.setText(entity.getUserProductName() == null?"":entity.getUserProductName());
        // A company name that is null, empty or only whitespace is replaced by a fixed
        // placeholder. Otherwise the untrimmed name is shown.
        if (entity.getUserCompanyName()!=null && !TextUtils.isEmpty(entity.getUserCompanyName().trim())) {
            holder.companyNameText.setText(entity.getUserCompanyName());
        } else {
            holder.companyNameText.setText("所属公司未填写");
        }
        return convertView;
    }

    public void updateData(List<InsuranceProductAnalysisAttentionEntity.InsuranceProductAnalysisAttentionListEntity> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views so a recycled row skips findViewById; one instance lives in each
     * row's tag.
     */
    private class InsuranceProductAttentionHolder {
        public ImageView audioFlagImage;
        public TextView productNameText;
        public TextView companyNameText;
        public TextView allProductNameText;
        public View attentionLayout;
        public View statusLayout;
        public ImageView completeImage;
        public TextView scoreText;
        public TextView causeText;
    }
}
