/*
 * Renders question-and-answer search results. Every occurrence of the whole keyword in the
 * question and the answer is highlighted. The list and keyword come from the constructor and from
 * refresh. getView wraps each match in a font tag and parses the result with Html.fromHtml.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;

import java.util.List;

/**
 * 问答搜索界面List适配器
 */
public class QaSearchAdapter extends BaseAdapter {
    private Context context;
    private List<DuestionsAndAnswersEntity> questions ;//问答列表数据
    private String keyword ;//搜索关键字

    public QaSearchAdapter(Context context , List<DuestionsAndAnswersEntity> questions , String keyword){
        this.context = context ;
        this.questions = questions ;
        this.keyword = keyword ;
    }

    /**
     * 刷新数据列表
     * @param questions
     */
    public void refresh(List<DuestionsAndAnswersEntity> questions , String keyword){
        // A null list is ignored, and the old keyword is kept along with the old rows.
        if(questions != null){
            this.questions = questions ;
            notifyDataSetChanged();
            this.keyword = keyword ;
        }

    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so the constructor must be given a non-null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final DuestionsAndAnswersEntity entity = questions.get(position) ;
        ViewHolder holder = null ;
        if(convertView == null){
            holder = new ViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_qa_list_item , null) ;
            holder.titleView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_textview);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // String.replace matches the keyword as one exact, case-sensitive substring and replaces
        // every occurrence. Keyword 理赔 in 理赔流程与理赔时效 gives two highlighted spans. The text and
        // keyword reach fromHtml as they are, so any tags they contain are interpreted.
        holder.titleView.setText(Html.fromHtml(entity.getQuestion().replace(keyword,"<font color=\"#17c3d2\">" + keyword +"</font>")));
        // The answer gets the same whole-keyword highlighting as the question.
        holder.descView.setText(Html.fromHtml(entity.getAnswer().replace(keyword,"<font color=\"#17c3d2\">" + keyword +"</font>")));
        return convertView;
    }

    private class ViewHolder{
        TextView titleView ;//问题标题
        TextView descView ;//问题描述

    }
}
