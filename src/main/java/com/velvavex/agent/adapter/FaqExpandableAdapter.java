/*
 * Drives an expandable list of frequently asked questions. Each group row shows a question
 * description with an arrow that reflects whether the group is expanded. Each child row shows the
 * answer together with "useful" and "useless" feedback buttons. A button tap logs an analytics
 * event and sends the chosen state through AgentApi.feedbackQAIsUseful. The isUseFul value on each
 * entity holds the feedback state: 0 for none, 1 for useful, 2 for useless. It is read on every
 * child bind to set the two button images.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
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
 * FaqExpandableListView adapter
 *
 */
public class FaqExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * There is one entry per group, and the group row, the child row and the feedback state are
     * all read from it by group position.
     */
    private List<FrequentlyAskedQuestionEntity> faqs;
    /**
     * Only the size of this list is read, in getChildrenCount.
     */
    private List<List<String>> answerLists;
    private int expandMode;



    public FaqExpandableAdapter(Context context,
                               List<FrequentlyAskedQuestionEntity> faqs,
                               List<List<String>> answerLists, int expandMode) {
        this.context = context;
        this.faqs = faqs;
        this.answerLists = answerLists;
        this.expandMode = expandMode;
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child object is the group's answer string; childPosition plays no part.
        return faqs.get(groupPosition).getAnswer();
    }


    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        // The holder is final so the click listeners set below can reach this row's two images.
        final FaqChildHolder holder;
        if (convertView == null) {
            holder = new FaqChildHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.chatnormalcomment_layout3content, null);
            holder.answerView = (TextView) convertView.findViewById(R.id.tv_answer);
            holder.contentLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_content);
            holder.usefulLayout = (RelativeLayout)convertView.findViewById(R.id.rl_youyong);
            holder.uselessLayout = (RelativeLayout)convertView.findViewById(R.id.rl_wuyong);
            holder.uselessImage = (ImageView)convertView.findViewById(R.id.im_wuyong);
            holder.usefulImage = (ImageView)convertView.findViewById(R.id.im_youyong);
            convertView.setTag(holder);
        } else {
            holder = (FaqChildHolder) convertView.getTag();
        }
        holder.answerView.setText(faqs.get(groupPosition).getAnswer());
        // Both feedback layouts are tagged with the FAQ id on every bind, so a recycled row
        // carries the id of the question it now shows.
        holder.uselessLayout.setTag(faqs.get(groupPosition).getId());
        holder.usefulLayout.setTag(faqs.get(groupPosition).getId());
        // State 0 clears both images, 1 selects only useful and 2 selects only useless. This is
        // what restores a recycled row, or a row after a failed request, from the stored state.
        if (faqs.get(groupPosition).getIsUseFul() == 0) {
            Log.d("abcd","a ");
            holder.uselessImage.setSelected(false);
            holder.usefulImage.setSelected(false);
        }else if(faqs.get(groupPosition).getIsUseFul() == 1){
            Log.d("abcd","b");
            holder.uselessImage.setSelected(false);
            holder.usefulImage.setSelected(true);
        }else if(faqs.get(groupPosition).getIsUseFul() == 2){
            Log.d("abcd","c");
            holder.uselessImage.setSelected(true);
            holder.usefulImage.setSelected(false);
        }
        // The image flips as soon as it is tapped. The entity's isUseFul changes only in
        // onSuccess; after a failed request the rows are rebound from the stored state.
        holder.uselessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"click_Consoult_ConsoultPage_FAQUnsolved");
                // Taken before the toggle below; onSuccess stores this value for the tapped row.
                final int tappedState = holder.uselessImage.isSelected() ? 0 : 2;
                // Tapping a selected useless image clears it. Otherwise useless is selected and
                // useful is cleared, so at most one of the two images is selected.
                if (holder.uselessImage.isSelected()){ // 之前点的是无用
                    holder.uselessImage.setSelected(false);
                    Log.d("abcdq", "onClick: 未解决没按");
                }else {
                    holder.uselessImage.setSelected(true);
                    holder.usefulImage.setSelected(false);
                    Log.d("abcdq", "onClick: 未解决按");
                }
                // 问答是否有用
                AgentApi
                        .feedbackQAIsUseful(faqs.get(groupPosition).getId(), tappedState,
                                new ResponseCallback<SimpleJsonEntity<String>>() {

                                    // groupPosition is read again when the response arrives, so
                                    // the result is stored on whichever entity sits at that
                                    // position at that time.
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          SimpleJsonEntity<String> entity) {
                                        Log.d("abcda","onClick: wuyong---" + faqs.get(groupPosition).getId());
                                        // tappedState becomes the stored state. From none, a tap
                                        // on useless stores 2; a second tap stores 0.
                                        faqs.get(groupPosition).setIsUseFul(tappedState);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          Throwable throwable, String errorResponse) {
                                        Log.d("abcda","onClick: wuyong");
                                        // No state is written on failure, so the redraw sets the
                                        // images back to the entity's unchanged isUseFul.
                                        notifyDataSetChanged();
                                    }
                                });
            }
        });

        // 有用按钮
        holder.usefulLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context,"click_Consoult_ConsoultPage_FAQSolved");
                // Same rule as the useless button, with 1 in place of 2. With useless stored (2),
                // a tap here sends 1, and after success stores 1, which clears the useless image.
                final int tappedState = holder.usefulImage.isSelected() ? 0 : 1;
                // Both branches leave the useless image cleared; only the useful image flips.
                if (holder.usefulImage.isSelected()){ // 解决点过
                    holder.usefulImage.setSelected(false);
                    holder.uselessImage.setSelected(false);
                    Log.d("abcdq", "onClick: 解决没按");
                }else {
                    holder.usefulImage.setSelected(true);
                    holder.uselessImage.setSelected(false);
                    Log.d("abcdq", "onClick: 解决按");
                }
                // 问答是否有用
                AgentApi
                        .feedbackQAIsUseful(faqs.get(groupPosition).getId(), tappedState,
                                new ResponseCallback<SimpleJsonEntity<String>>() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                                          SimpleJsonEntity<String> entity) {
                                        Log.d("abcda","onClick: youyong---" + faqs.get(groupPosition).getId());
                                        faqs.get(groupPosition).setIsUseFul(tappedState);
                                        notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                                          Throwable throwable, String errorResponse) {
                                        Log.d("abcda","onClick: youyong");
                                        notifyDataSetChanged();
                                    }
                                });
            }

        });
        return convertView;
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports answerLists.size() children, whatever groupPosition is asked for.
        // Each of those child rows shows the same group answer.
        return answerLists.size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return faqs.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return faqs.size();
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        FaqGroupHolder holder = null;
        if (convertView == null) {
            holder = new FaqGroupHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.chatnormalcomment_layout3head, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.clickLayout = (LinearLayout)convertView.findViewById(R.id.ll_click);
            holder.arrowView = (ImageView)convertView.findViewById(R.id.jiantou);
            convertView.setTag(holder);
        } else {
            holder = (FaqGroupHolder) convertView.getTag();
        }
        // The header text comes from the entity's describe field, while the child row shows its
        // answer.
        holder.titleView.setText(faqs.get(groupPosition).getDescribe());
        // The group position is stored on the click layout's tag.
        holder.clickLayout.setTag(groupPosition);
        // The arrow's selected state mirrors expansion and is set on every bind, so a recycled
        // header matches its current group.
        if (isExpanded){ // 展开
            holder.arrowView.setSelected(true);
        }else {
            holder.arrowView.setSelected(false);
        }
        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so taps reach only the feedback buttons, which have their
        // own listeners.
        return false;
    }

    private class FaqChildHolder {
        public TextView answerView;
        public LinearLayout contentLayout;
        public RelativeLayout usefulLayout,uselessLayout;
        public ImageView uselessImage,usefulImage;
    }

    private class FaqGroupHolder {
        public TextView titleView;
        public ImageView arrowView;
        public LinearLayout clickLayout;
    }
}
