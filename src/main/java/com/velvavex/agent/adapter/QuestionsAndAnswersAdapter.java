/*
 * Lists general questions and answers. When tagMode is 3, each row also gets a tag bar that labels
 * the entry's type, shows a shortened product name and an icon, and routes taps. Type 0
 * (product-related) and type 1 (claims-related) open ProductDuestionsAndAnswersActivity with that
 * type, while any other type calls the ShowMoreListener if one is set. updateQuestions replaces
 * the list and tagMode together and ignores a null list, so the mode changes only along with new
 * data.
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
import com.velvavex.agent.activity.ProductDuestionsAndAnswersActivity;
import com.velvavex.agent.entity.DuestionsAndAnswersEntity;

import java.util.List;

public class QuestionsAndAnswersAdapter extends BaseAdapter {
    private Context context;
    private List<DuestionsAndAnswersEntity> questions;
    /**
     * Any value other than 3 hides the tag bar on every row.
     */
    private int tagMode = 3;        // 3: 显示标签栏
    /**
     * Optional; it is read at tap time, so it may be set after rows are bound.
     */
    private ShowMoreListener listener;

    public QuestionsAndAnswersAdapter(Context context, List<DuestionsAndAnswersEntity> questions, int tagMode) {
        this.context = context;
        this.questions = questions;
        this.tagMode = tagMode;
    }

    public void updateQuestions(List<DuestionsAndAnswersEntity> questions, int tagMode) {
        // A null list leaves both the current list and tagMode unchanged.
        if (questions != null) {
            this.questions = questions;
            this.tagMode = tagMode;
            notifyDataSetChanged();
        }
    }

    public void setOnShowMoreListener(ShowMoreListener listener) {
        this.listener = listener;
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final DuestionsAndAnswersEntity entity = questions.get(i);
        QuestionsAndAnswersViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.duestions_and_answers_item, null);
            holder = new QuestionsAndAnswersViewHolder();
            holder.questionView = view.findViewById(R.id.tv_question);
            holder.answerView = view.findViewById(R.id.tv_answer);
            holder.typeView = view.findViewById(R.id.qa_type);
            holder.productNameView = view.findViewById(R.id.qa_product_name);
            holder.imageView = view.findViewById(R.id.image);
            holder.tagLayout = view.findViewById(R.id.tag_layout);
            view.setTag(holder);
        } else
            holder = (QuestionsAndAnswersViewHolder) view.getTag();
        holder.questionView.setText("Q:\t" + entity.getQuestion());
        holder.answerView.setText("A:\t" + entity.getAnswer());
        if (tagMode == 3) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            // Types 0 and 1 set a label, a shortened product name and an icon; type 2 sets a label
            // and icon and empties the name; other values fall to default and leave the label,
            // name and icon as they were.
            switch (entity.getType()) {
                case 0: {
                    // The tab-pipe-tab suffix separates the label from the product name shown
                    // beside it.
                    holder.typeView.setText("产品相关\t|\t");
                    // Names longer than 8 UTF-16 chars keep the first 8 plus "...", so a
                    // 10-character name shows 8 characters and an ellipsis, while a name of
                    // exactly 8 shows in full; getProductName must be non-null here.
                    if (entity.getProductName().toCharArray().length > 8) {
                        String newPname = entity.getProductName().substring(0, 8);
                        holder.productNameView.setText(newPname + "...");
                    } else {
                        holder.productNameView.setText(entity.getProductName());
                    }
                    holder.imageView.setImageResource(R.drawable.icon_product_qa);
                }
                break;
                case 1: {
                    holder.typeView.setText("理赔相关\t|\t");
                    if (entity.getProductName().toCharArray().length > 8) {
                        String newPname = entity.getProductName().substring(0, 8);
                        holder.productNameView.setText(newPname + "...");
                    } else {
                        holder.productNameView.setText(entity.getProductName());
                    }
                    holder.imageView.setImageResource(R.drawable.icon_adjustment);
                }
                break;
                case 2: {
                    // No separator is added because type 2 shows no product name.
                    holder.typeView.setText("保险知识");
                    holder.productNameView.setText("");
                    holder.imageView.setImageResource(R.drawable.icon_knowledge);
                }
                break;
                default:
                    break;
            }
            // Replaced on every bind; the anonymous listener captures this row's entity, so a
            // recycled row acts on its current question.
            holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (entity.getType() == 0) {
                        ProductDuestionsAndAnswersActivity.launch(context, entity, 0);
                    } else if (entity.getType() == 1) {
                        ProductDuestionsAndAnswersActivity.launch(context, entity, 1);
                    } else {
                        if (listener != null)
                            listener.onShowMore();
                    }
                }
            });
        } else {
            // GONE removes the bar from the layout, so rows without tags reserve no space for it.
            holder.tagLayout.setVisibility(View.GONE);
        }
        return view;
    }

    private class QuestionsAndAnswersViewHolder {
        TextView questionView;
        TextView answerView;
        TextView typeView;
        TextView productNameView;
        ImageView imageView;
        View tagLayout;
    }

    /**
     * Called when the tag bar is tapped on a row whose type is neither 0 nor 1.
     */
    public interface ShowMoreListener {
        void onShowMore();
    }
}
