/*
 * Shows a list of FAQ entries as rows whose answer section expands and collapses on tap, with two
 * feedback toggles per row. Expansion state lives in the expanded array, indexed by position. The
 * title row's click listener flips one flag and calls notifyDataSetChanged, and getView then
 * redraws every visible row from that array. The feedback toggles change their icons at once and
 * then call AgentApi.feedbackQAIsUseful. getView picks the icons from the entity's isUseFul code:
 * 0 selects none, 1 the useful icon, 2 the not-useful icon.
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
 * FAQ
 */

public class FaqAdapter extends BaseAdapter {

    private Context context;
    private List<FrequentlyAskedQuestionEntity> questions;
    /**
     * One flag per row, true while that row's answer is shown. It is allocated only in
     * setQuestions and sized to the new list, so every call there collapses all rows.
     */
    private boolean[] expanded;
    /**
     * Feedback codes sent to the server. On success, the code sent is written back to the
     * entity's isUseFul.
     */
    private int usefulValue = 1;
    /**
     * Code sent when the not-useful toggle is turned on; getView selects only the not-useful icon
     * for it.
     */
    private int unusefulValue = 2;
    /**
     * Code sent when either toggle is turned off; getView clears both icons for it.
     */
    private int neutralValue = 0;
    private int unsetValue = -1;
    private int defaultValue = 0;

    /**
     * Stores the list but leaves expanded unset; getView indexes expanded by position, so
     * setQuestions has to run before rows are drawn.
     */
    public FaqAdapter(Context context, List<FrequentlyAskedQuestionEntity> questions) {
        this.context = context;
        this.questions = questions;
    }

    /**
     * A null list is ignored, keeping the current list and flags. Otherwise the flags are rebuilt
     * at the new size, e.g. 8 questions give 8 false flags, and the list redraws.
     */
    public void setQuestions(List<FrequentlyAskedQuestionEntity> questions) {
        if (questions != null) {
            this.questions = questions;
            expanded = new boolean[questions.size()];
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int i) {
        return questions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    /**
     * Caches the row's child views in the row's tag so a recycled row skips the findViewById
     * lookups.
     */
    private class FaqViewHolder{
        public LinearLayout clickLayout;// ll_click;
        public LinearLayout contentLayout;// ll_content;
        public RelativeLayout usefulLayout;// rl_youyong;
        public RelativeLayout uselessLayout;// rl_wuyong;
        public TextView titleText;//title
        public TextView answerText;//tv_answer;
        public ImageView arrowImage;//jiantou;
        public ImageView uselessImage;//im_wuyong;
        public ImageView usefulImage;//im_youyong;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FrequentlyAskedQuestionEntity question = questions.get(position);
        View view;
         final FaqViewHolder viewHolder;
        if (convertView == null) {
            // 通过LayoutInflater将xml文件转换为View对象,以便获得xml中的相应控件
            viewHolder=new FaqViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.chatnormalcomment_layout, null);
            viewHolder.titleText = (TextView)view.findViewById(R.id.title);
            viewHolder.answerText = (TextView)view.findViewById(R.id.tv_answer);
            viewHolder.clickLayout = (LinearLayout)view.findViewById(R.id.ll_click);
            viewHolder.contentLayout = (LinearLayout)view.findViewById(R.id.ll_content);
            viewHolder.arrowImage = (ImageView)view.findViewById(R.id.jiantou);
            viewHolder.usefulLayout = (RelativeLayout)view.findViewById(R.id.rl_youyong);
            viewHolder.uselessLayout = (RelativeLayout)view.findViewById(R.id.rl_wuyong);
            viewHolder.uselessImage = (ImageView)view.findViewById(R.id.im_wuyong);
            viewHolder.usefulImage = (ImageView)view.findViewById(R.id.im_youyong);
            view.setTag(viewHolder);
        } else {
            // Recycled row: the holder was attached as the tag when the row was inflated, so every
            // view bound below belongs to this row.
            viewHolder= (FaqViewHolder) convertView.getTag();
            view = convertView;
        }
        viewHolder.titleText.setText(question.getDescribe());

        viewHolder.answerText.setText(question.getAnswer());
        // The row position goes into the tag so the expand listener can find which flag to flip.
        viewHolder.clickLayout.setTag(position);
        viewHolder.uselessLayout.setTag(question.getId());
        viewHolder.usefulLayout.setTag(question.getId());

        // Only codes 0, 1 and 2 change the icons here; the entity's stored code decides which one
        // is selected.
        if (question.getIsUseFul()==0){
            Log.d("abcd","a ");
            viewHolder.uselessImage.setSelected(false);
            viewHolder.usefulImage.setSelected(false);
        }else if (question.getIsUseFul()==1){
            Log.d("abcd","b");
            viewHolder.uselessImage.setSelected(false);
            viewHolder.usefulImage.setSelected(true);
        }else if (question.getIsUseFul()==2){
            Log.d("abcd","c");
            viewHolder.uselessImage.setSelected(true);
            viewHolder.usefulImage.setSelected(false);
        }

        // Visibility and arrow state are set in both branches because a recycled row may still
        // carry the previous item's expanded state.
        if (expanded[position]) {
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.arrowImage.setSelected(true);
        } else {
            viewHolder.contentLayout.setVisibility(View.GONE);
            viewHolder.arrowImage.setSelected(false);
        }

        viewHolder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the position from the tag set during binding, e.g. tapping row 3 flips
                // expanded[3] from false to true.
                int postions= (int) view.getTag();
                if (expanded[postions]) {
                    expanded[postions] = false;
                } else {
                    expanded[postions] = true;
                }

                // The flag alone changes nothing on screen; the redraw makes getView apply the new
                // visibility and arrow state.
                notifyDataSetChanged();
                MobclickAgent.onEvent(context, "click_Consoult_ConsoultPage_FAQList");
            }
        });

        viewHolder.uselessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "click_Consoult_ConsoultPage_FAQUnsolved");
                // The icon toggles at once. The request below sends code 2, or the neutral code
                // when the icon is cleared.
                final int feedbackValue = viewHolder.uselessImage.isSelected() ? neutralValue : unusefulValue;
                // Turning the not-useful icon on also clears the useful icon, so a row shows one
                // choice; turning it off leaves the useful icon untouched.
                if (viewHolder.uselessImage.isSelected()){
                    viewHolder.uselessImage.setSelected(false);
                    Log.d("abcdq", "onClick: 未解决没按");
                }else {
                    viewHolder.uselessImage.setSelected(true);
                    viewHolder.usefulImage.setSelected(false);
                    Log.d("abcdq", "onClick: 未解决按");
                }

                // The callback captures position and feedbackValue and writes the result into
                // questions.get(position) when the reply arrives.
                AgentApi.feedbackQAIsUseful(questions.get(position).getId(), feedbackValue, new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                        Log.d("abcda", "onClick: wuyong---"+questions.get(position).getId());
                        questions.get(position).setIsUseFul(feedbackValue);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                        // On failure only a log line is written; the entity keeps its old code, so
                        // the next redraw of this row sets the icons back from it.
                        Log.d("abcda", "onClick: wuyong");
                    }
                });
            }
        });
        viewHolder.usefulLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(context, "click_Consoult_ConsoultPage_FAQSolved");
                // The code is chosen from the icon state before the toggle: selected sends 0,
                // unselected sends 1.
                final int feedbackValue = viewHolder.usefulImage.isSelected() ? neutralValue : usefulValue;
                // Both branches clear the not-useful icon, so after a click at most one icon is
                // selected.
                if (viewHolder.usefulImage.isSelected()){
                    viewHolder.usefulImage.setSelected(false);
                    viewHolder.uselessImage.setSelected(false);
                    Log.d("abcdq", "onClick: 解决没按");
                }else {
                    viewHolder.usefulImage.setSelected(true);
                    viewHolder.uselessImage.setSelected(false);
                    Log.d("abcdq", "onClick: 解决按");
                }
                // Same flow as the not-useful request: success stores feedbackValue and redraws,
                // failure only logs.
                AgentApi.feedbackQAIsUseful(questions.get(position).getId(), feedbackValue, new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onSuccess(int i, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                        Log.d("abcda", "onClick: youyong---"+questions.get(position).getId());
                        // After success the redraw sets the icons from this value.
                        questions.get(position).setIsUseFul(feedbackValue);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                        Log.d("abcda", "onClick: youyong");
                    }
                });
            }
        });

        return view;
    }


}
