/*
 * Shows frequently asked questions as expandable rows, each with a question, an answer section
 * that opens on tap, and two feedback buttons named youyong and wuyong. Expansion state lives in
 * the mStatus array indexed by position, while the feedback choice lives in each entity's isUseFul
 * value, and getView rebuilds both from that state on every bind. Taps toggle state and call
 * notifyDataSetChanged; feedback taps also log a Umeng analytics event and post the choice through
 * AgentApi, and a successful reply writes the value back into the entity before refreshing.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.FrequentlyAskedQuestionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * 常见问题adapter
 */
public class FaqAdapter2 extends BaseAdapter {
    private Context context;
    private List<FrequentlyAskedQuestionEntity> questions;
    /**
     * One expanded flag per position. It is allocated only in setQuestions, so that method must
     * run before rows are bound, and a new list starts with every row collapsed.
     */
    private boolean[] mStatus;
    private int type = 0;
    /**
     * Codes sent to AgentApi.feedbackQAIsUseful; they match the isUseFul values that onSuccess
     * stores, 1 for youyong and 2 for wuyong.
     */
    private int youyongType = 1;
    private int wuyongType = 2;
    private int defaultType = 0;
    private int mSpecialPos = -1;

    public FaqAdapter2(Context context, List<FrequentlyAskedQuestionEntity> questions) {
        this.context = context;
        this.questions = questions;
    }

    /**
     * A null list is ignored. Otherwise the status array is recreated at the new size, which
     * clears all expansions and keeps indexes in range.
     */
    public void setQuestions(List<FrequentlyAskedQuestionEntity> questions) {
        if (questions != null) {
            this.questions = questions;
            mStatus = new boolean[questions.size()];
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FrequentlyAskedQuestionEntity entity = questions.get(position);

        final FaqViewHolder holder;
        if (convertView == null) {
            holder = new FaqViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.chatnormalcomment_layout2, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.ll_click);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.jiantou);

            holder.youyongLayout = (RelativeLayout) convertView.findViewById(R.id.rl_youyong);
            holder.wuyongLayout = (RelativeLayout) convertView.findViewById(R.id.rl_wuyong);

            holder.wuyongIcon = (ImageView) convertView.findViewById(R.id.im_wuyong);
            holder.youyongIcon = (ImageView) convertView.findViewById(R.id.im_youyong);

            convertView.setTag(holder);
        } else {
            holder = (FaqViewHolder) convertView.getTag();
        }

        //问题描述
        holder.titleView.setText(entity.getDescribe());
        //问题答案
        holder.answerView.setText(entity.getAnswer());
        // The position is stored on the tap target so the click handler can read which row's flag
        // to flip.
        holder.clickLayout.setTag(position);
        //问题ID
        holder.wuyongLayout.setTag(entity.getId());
        holder.youyongLayout.setTag(entity.getId());

        // isUseFul 0 clears both icons, 1 selects youyongIcon and 2 selects wuyongIcon; each of
        // these cases sets both icons, overriding whatever a recycled row showed.
        if(entity.getIsUseFul() == 0){
            Log.d("abcd", "a ");

            holder.wuyongIcon.setSelected(false);
            holder.youyongIcon.setSelected(false);

        } else if(entity.getIsUseFul() == 1){
            Log.d("abcd", "b");

            holder.wuyongIcon.setSelected(false);
            holder.youyongIcon.setSelected(true);

        } else if(entity.getIsUseFul() == 2){
            Log.d("abcd", "c");
            holder.wuyongIcon.setSelected(true);
            holder.youyongIcon.setSelected(false);

        }
        // Expansion is taken from mStatus, not from the view, so a recycled row opens or closes to
        // match its new position.
        if (mStatus[position]) {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.arrowView.setSelected(true);

        } else {
            holder.contentLayout.setVisibility(View.GONE);
            holder.arrowView.setSelected(false);
        }
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int po = (int) v.getTag();
                // Flips the flag and rebinds; the next getView then shows or hides the answer and
                // selects the arrow to match.
                if (mStatus[po]) {
                    mStatus[po] = false;
                } else {
                    mStatus[po] = true;
                }

                notifyDataSetChanged();

                MobclickAgent.onEvent(context, "click_Consoult_ConsoultPage_FAQList");


            }
        });
        final FaqViewHolder finalHolder = holder;
        //未解决
        holder.wuyongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "click_Consoult_ConsoultPage_FAQUnsolved");
                // Toggles the icons at once: a second tap on a selected wuyong icon just clears
                // it, otherwise wuyong is selected and youyong cleared.
                if (finalHolder.wuyongIcon.isSelected() == true) {
                    finalHolder.wuyongIcon.setSelected(false);
                    Log.d("abcdq", "onClick: 未解决没按");
                } else {
                    finalHolder.wuyongIcon.setSelected(true);
                    finalHolder.youyongIcon.setSelected(false);
                    Log.d("abcdq", "onClick: 未解决按");

                }
                // The request carries wuyongType whichever way the icon was toggled. On success
                // the entity is set to 2 and the list rebinds, so the icons follow the stored
                // value. On failure only a log line is written, and the local icon state stays
                // until the row is next bound from the entity.
                AgentApi.feedbackQAIsUseful(questions.get(position).getId(),wuyongType, new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                        Log.d("abcda", "onClick: wuyong");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        Log.d("abcda", "onClick: wuyong---"+questions.get(position).getId());
                        questions.get(position).setIsUseFul(2);
                        notifyDataSetChanged();
                    }
                });
            }
        });
        //有用
        holder.youyongLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"click_Consoult_ConsoultPage_FAQSolved");
                // A tap on an already selected youyong icon clears both icons; otherwise youyong
                // is selected and wuyong cleared.
                if (finalHolder.youyongIcon.isSelected() == true) {
                    finalHolder.youyongIcon.setSelected(false);
                    finalHolder.wuyongIcon.setSelected(false);
                    Log.d("abcdq", "onClick: 解决没按");
                } else {
                    finalHolder.youyongIcon.setSelected(true);
                    finalHolder.wuyongIcon.setSelected(false);
                    Log.d("abcdq", "onClick: 解决按");

                }
                // Sends youyongType in both toggle directions. A successful reply stores 1 and
                // rebinds, so a row tapped here ends with isUseFul 1 and youyongIcon selected.
                AgentApi.feedbackQAIsUseful(questions.get(position).getId(),youyongType, new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s) {
                        Log.d("abcda", "onClick: youyong");

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        Log.d("abcda", "onClick: youyong---"+questions.get(position).getId());
                        questions.get(position).setIsUseFul(1);
                        notifyDataSetChanged();
                    }
                });

            }
        });

        return convertView;
    }

    private class FaqViewHolder {
         public TextView titleView;
         public TextView answerView;
         public LinearLayout clickLayout;
         public LinearLayout contentLayout;
         public ImageView arrowView;
         public RelativeLayout youyongLayout, wuyongLayout;
         public ImageView wuyongIcon, youyongIcon;
    }
}
