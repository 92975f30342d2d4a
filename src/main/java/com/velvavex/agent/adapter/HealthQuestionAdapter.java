/*
 * Feeds a list of health questions in which some entries are section labels and the rest are
 * selectable items. getItemViewType splits rows by isLabel, so a recycled row always has the
 * layout and holder fields for its own kind. getView inflates one of two layouts, caches the found
 * views in a holder kept in the view tag, and then binds either the label text or the item's name,
 * colour and selection tick. setEntities replaces the list and refreshes the list view.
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
import com.velvavex.agent.entity.HealthInfoChildQuestionEntity;

import java.util.List;

public class HealthQuestionAdapter extends BaseAdapter {
    /**
     * Must be non-null from the constructor onward, since getCount and getView dereference it
     * without a check.
     */
    private List<HealthInfoChildQuestionEntity> entities;
    private Context context;
    public HealthQuestionAdapter(Context context,List<HealthInfoChildQuestionEntity> entities){
        this.context=context;
        this.entities=entities;
    }
    /**
     * A null list is ignored and the current list and display stay unchanged.
     */
    public void setEntities(List<HealthInfoChildQuestionEntity> list){
        if (list!=null){
            this.entities=list;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids are not stable when the list is replaced.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * With two view types declared, a label row (type 1) is only ever recycled for another label
     * row, so a holder whose selectedIcon was never set is never used for a question row.
     */
    @Override
    public int getItemViewType(int position) {
        if (entities.get(position).isLabel()){
            return 1;
        }else {
            return 0;
        }
    }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        HealthInfoChildQuestionEntity questionEntity=entities.get(i);
        HealthQuestionHolder holder=null;
        if (view==null){
            holder=new HealthQuestionHolder();
            if (questionEntity.isLabel()){
                view= LayoutInflater.from(context).inflate(R.layout.health_info_question_item2, null);

            }else {
                view=LayoutInflater.from(context).inflate(R.layout.health_info_question_item3, null);
                holder.container=(LinearLayout)view.findViewById(R.id.ll_name);
                holder.selectedIcon=(ImageView)view.findViewById(R.id.iv_selected);
            }
            holder.nameView=(TextView)view.findViewById(R.id.tv_name);
            view.setTag(holder);
        }else {
            holder=(HealthQuestionHolder)view.getTag();
        }
        // Recycled rows keep their old text, colour and visibility, so each branch sets all of
        // them again.
        if (questionEntity.isLabel()){
            holder.nameView.setText(questionEntity.getSecondClass());
        }else {
            if (questionEntity.isSelected()){
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.bg_black));
            }else{
                holder.nameView.setTextColor(context.getResources().getColor(R.color.txt_gray13));
                holder.selectedIcon.setVisibility(View.GONE);
            }
            holder.nameView.setText(questionEntity.getName());
        }
        return view;
    }

    /**
     * selectedIcon and container are filled only for non-label rows and stay null in label
     * holders.
     */
    private class HealthQuestionHolder{
        TextView nameView;
        ImageView selectedIcon;
        LinearLayout container;
    }
}
