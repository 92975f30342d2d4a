/*
 * Displays a product's question-and-answer pairs, one row per ProductQADetail, with the question
 * prefixed by "Q:" and a tab and the answer by "A:" and a tab. setItems swaps the list reference
 * and triggers a rebind. The list must be non-null because getCount reads its size.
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
import com.velvavex.agent.entity.ProductDuestionsAndAnswersEntity;

import java.util.List;

public class ProductQaAdapter extends BaseAdapter {
    private Context context;
    private List<ProductDuestionsAndAnswersEntity.ProductQADetail> items;

    public ProductQaAdapter(Context context, List<ProductDuestionsAndAnswersEntity.ProductQADetail> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<ProductDuestionsAndAnswersEntity.ProductQADetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ProductQaViewHolder holder;
        final ProductDuestionsAndAnswersEntity.ProductQADetail detail = items.get(position);
        // Child views are looked up once per inflated row and cached in the holder, which is set
        // as the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.product_duestions_and_answers_item, null);
            holder = new ProductQaViewHolder();
            holder.questionView = view.findViewById(R.id.tv_question);
            holder.answerView = view.findViewById(R.id.tv_answer);
            view.setTag(holder);
        } else
            holder = (ProductQaViewHolder) view.getTag();
        // Both texts are rewritten on every bind, so recycled rows never keep stale content; a
        // question "How?" shows as "Q:", a tab, then "How?".
        holder.questionView.setText("Q:\t" + detail.getQuestion());
        holder.answerView.setText("A:\t" + detail.getAnswer());
        return view;
    }

    private class ProductQaViewHolder {
        TextView questionView;
        TextView answerView;
    }
}
