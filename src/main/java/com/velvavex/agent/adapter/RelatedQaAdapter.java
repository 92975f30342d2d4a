/*
 * Lists related question-and-answer pairs. Each row shows the question prefixed with "Q:" and a
 * tab, and the answer prefixed with "A:" and a tab. The list is held by reference and replaced
 * through updateData, which ignores null.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;

import java.util.List;

public class RelatedQaAdapter extends BaseAdapter {

    private Context context;
    private List<DuestionsAndAnswersEntity.RelateQAEntity> items;

    public RelatedQaAdapter(Context context, List<DuestionsAndAnswersEntity.RelateQAEntity> entityList) {
        this.context = context;
        this.items = entityList;
    }

    public void updateData(List<DuestionsAndAnswersEntity.RelateQAEntity> data) {
        if (data == null) return;
        this.items = data;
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

    /**
     * Silences lint's warning about inflating with a null parent, which the inflate call below
     * does.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built on every call, but for a recycled row it is replaced by the one
        // stored in the tag, so only new rows fill it.
        QaViewHolder holder = new QaViewHolder();
        final DuestionsAndAnswersEntity.RelateQAEntity relatedQa = items.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.duestions_and_answers_detail_item, null);
            holder.question = (TextView) convertView.findViewById(R.id.tv_question);
            holder.answer = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(holder);
        } else {
            holder = (QaViewHolder) convertView.getTag();
        }
        // String concatenation turns a null question into "Q:\tnull"; a question of "Why?" shows
        // as "Q:\tWhy?".
        holder.question.setText("Q:\t" + relatedQa.getQuestion());
        holder.answer.setText("A:\t" + relatedQa.getAnswer());
        return convertView;
    }

    private class QaViewHolder {
        TextView question;
        TextView answer;
    }
}
