/*
 * Shows insurance product analysis entries as fixed-size cards. Each card has a score in a
 * gradient text view, a product name and an audio marker icon. getView inflates a card only when
 * no recycled view is given and stores a holder of its views as the tag. Later binds rewrite the
 * score, the name and the marker visibility. updateData ignores null, so the adapter keeps its
 * current list in that case.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceProductAnalysisListEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.view.LinearGradientTextView;

import java.util.List;

public class InsuranceAnalysisAdapter2 extends BaseAdapter {
    private List<InsuranceProductAnalysisListEntity> entities;
    private Context context;


    public InsuranceAnalysisAdapter2(Context context, List<InsuranceProductAnalysisListEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * A null argument changes nothing: the old list stays and no redraw is requested.
     */
    public void updateData(List<InsuranceProductAnalysisListEntity> entities) {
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
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InsuranceAnalysisViewHolder holder;
        InsuranceProductAnalysisListEntity entity = entities.get(position);
        if (convertView == null) {
            holder = new InsuranceAnalysisViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.insurance_product_analysis_recommend_item,
                    null);
            holder.scoreView = (LinearGradientTextView) convertView.findViewById(R.id.score);
            holder.evaluateText = (TextView) convertView.findViewById(R.id.evaluate);
            holder.productNameText = (TextView) convertView.findViewById(R.id.product_name);
            holder.audioFlagImage = (ImageView) convertView.findViewById(R.id.audio_flag_image);
            // The card is inflated without a parent, so its size is set here in code. The 160 and
            // 124 values are first passed through DisplayUtil.dp2px.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(DisplayUtil.dp2px(context, 160.0F),
                    DisplayUtil.dp2px(context, 124.0F));
            convertView.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (InsuranceAnalysisViewHolder) convertView.getTag();
        }

        holder.scoreView.setText(entity.getScore());
        holder.productNameText.setText(entity.getUserProductName());
        // Only an audioFlag of exactly 1 shows the icon, and 0 or 2 both hide it. Both branches
        // are needed because recycled cards keep their last visibility.
        if (entity.getAudioFlag() == 1) {
            holder.audioFlagImage.setVisibility(View.VISIBLE);
        } else {
            holder.audioFlagImage.setVisibility(View.GONE);
        }


        return convertView;
    }

    private class InsuranceAnalysisViewHolder {
        public LinearGradientTextView scoreView;
        public TextView evaluateText;
        public TextView productNameText;
        public ImageView audioFlagImage;
    }
}
