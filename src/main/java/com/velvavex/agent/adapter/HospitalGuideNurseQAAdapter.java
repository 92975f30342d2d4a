/*
 * Shows hospital guide Q&A groups, each row holding a title, an icon loaded through Universal
 * Image Loader, and a vertical list of questions. Every time a row is bound, its question list is
 * rebuilt from scratch by inflating one child view per question. Tapping a question sends an
 * analytics event, opens HospitalGuideNurseQADetailActivity with that question's text, answer and
 * id, and posts a click report whose callbacks do nothing. setEntities swaps in a new group list
 * and refreshes, ignoring null.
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
import com.velvavex.agent.activity.HospitalGuideNurseQADetailActivity;
import com.velvavex.agent.entity.HospitalGuideNurseQAEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.util.UmengEvents;

import java.util.List;

import org.apache.http.Header;

public class HospitalGuideNurseQAAdapter extends BaseAdapter {
    private Context context;
    private List<HospitalGuideNurseQAEntity> entities;
    public HospitalGuideNurseQAAdapter(Context context,List<HospitalGuideNurseQAEntity> entities){
        this.context=context;
        this.entities=entities;
    }

    public void setEntities(List<HospitalGuideNurseQAEntity> entities){
        if (entities!=null){
            this.entities=entities;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, or this throws.
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final HospitalGuideNurseQAEntity data=entities.get(i);
        QaHolder holder;
        if (view==null){
            holder=new QaHolder();
            view= LayoutInflater.from(context).inflate(R.layout.hospital_guide_nurse_qa_item,null);
            holder.iconView=(ImageView)view.findViewById(R.id.icon);
            holder.titleView=(TextView)view.findViewById(R.id.title);
            holder.questionsLayout=(LinearLayout)view.findViewById(R.id.questions_layout);
            view.setTag(holder);
        }else {
            holder=(QaHolder)view.getTag();
        }
        holder.titleView.setText(data.getTitle());
        // Runs on every bind, so a recycled row gets the new group's image instead of keeping the
        // previous one.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(data.getAndroidImg(), holder.iconView, ImageUtils.getDisplayOptions(context,R.drawable.icons_padding));
        final List<HospitalGuideNurseQAEntity.QuestionEntity> questionList=data.getQuestionList();
        // A recycled row still holds the previous group's question views, so without clearing them
        // here the questions would pile up across binds.
        holder.questionsLayout.removeAllViews();
        // An empty question list leaves the layout empty, while a null list from getQuestionList
        // would throw here.
        for (int j=0;j<questionList.size();j++){
            final HospitalGuideNurseQAEntity.QuestionEntity question=questionList.get(j);
            // Child views are inflated fresh on each bind and never reused, so the cost grows with
            // the number of questions per group.
            View convertView=LayoutInflater.from(context).inflate(R.layout.hospital_guide_nurse_quetions_item,null);
            TextView textView=(TextView)convertView.findViewById(R.id.question);
            textView.setText(question.getQuestion());
            // Each listener captures its own final question, so a tap opens and reports the
            // question it was built for, even after the row is rebound.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // UmengEvents is initialised with the context before onEvent is called, and
                    // this happens again on every tap.
                    UmengEvents.init(context);
                    UmengEvents.onEvent("click_Guidance_GuidancePage_QAList","remark",question.getQuestion());
                    HospitalGuideNurseQADetailActivity.launch(context,question.getQuestion(),question.getAnswer(),question.getId());
                    // Result of the click report is ignored
                    AgentApi.reportQuestionClick(question.getId(),new ResponseCallback<SimpleJsonEntity<String>>() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable error, String source) {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> data) {

                        }
                    });
                }
            });
            holder.questionsLayout.addView(convertView);
        }
        return view;
    }
    private class QaHolder{
        ImageView iconView;
        TextView titleView;
        LinearLayout questionsLayout;
    }
}
