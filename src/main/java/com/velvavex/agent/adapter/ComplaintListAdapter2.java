/*
 * Feeds a ListView of submitted complaints, where each row shows the specialist name after a fixed
 * prefix, the creation time, and either a status label or a result panel chosen by the entity's
 * numeric status. A row is inflated once, and its child views are cached in a ComplaintViewHolder
 * kept in the view's tag. setData swaps the backing list and asks the list to redraw.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ComplaintCommitListEntity;

import java.util.List;

public class ComplaintListAdapter2 extends BaseAdapter {

    private Context context;

    private List<ComplaintCommitListEntity> entities;

    private LayoutInflater inflater;

    /**
     * The list is kept by reference, so changes the caller later makes to that same list show up
     * on the next redraw.
     */
    public ComplaintListAdapter2(Context context,List<ComplaintCommitListEntity> entities){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    /**
     * A null list is ignored, which keeps the current rows and skips the redraw.
     */
    public void setData(List<ComplaintCommitListEntity> entities){
        if(entities != null){
            this.entities = entities;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public ComplaintCommitListEntity getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a particular complaint
        // once setData replaces the list.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ComplaintViewHolder holder = null;
        // The findViewById lookups run only when a new row is inflated. A recycled convertView
        // gets its holder back through getTag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.complain_list_item,null);
            holder = new ComplaintViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.result= (TextView) convertView.findViewById(R.id.tv_result);
            holder.resultLayout = (LinearLayout) convertView.findViewById(R.id.ll_result);
            convertView.setTag(holder);
        }else{
            holder = (ComplaintViewHolder) convertView.getTag();
        }
        ComplaintCommitListEntity entity = entities.get(position);
        holder.name.setText("投诉："+entity.getSpecialistName());
        holder.time.setText(entity.getCreateTime());
        // Statuses 1 and 2 both hide the result panel and show the same in-review label, while
        // status 3 does the reverse. Any other status changes neither view, so a recycled row
        // keeps whatever visibility it was last given.
        if(entity.getStatus() == 1){
            holder.resultLayout.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("核查中");
        }else if(entity.getStatus() == 2){
            holder.resultLayout.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
            holder.status.setText("核查中");
        }else if(entity.getStatus() == 3){
            holder.resultLayout.setVisibility(View.VISIBLE);
            // An empty or null result still sets the bare prefix, so a reused row never shows the
            // result text of the complaint it showed before.
            if(!TextUtils.isEmpty(entity.getResult())){
                holder.result.setText("处理结果：" + entity.getResult());
            }else{
                holder.result.setText("处理结果：");
            }
            holder.status.setVisibility(View.GONE);

        }
        return convertView;
    }


   /**
    * Holds the row's child views so that getView looks each one up only once per inflated row.
    */
   static class ComplaintViewHolder{
        TextView name;
        TextView time;
        TextView status;
       LinearLayout resultLayout;
        TextView result;
    }
}
