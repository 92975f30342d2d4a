/*
 * Lists course entries for a search screen, each row showing the course title and its duration.
 * refresh swaps in a non-null list and redraws. Rows are recycled through a ViewHolder stored in
 * the view's tag.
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
import com.velvavex.agent.entity.CourseEntity;

import java.util.List;

/**
 * 大盟盟搜索列表适配器
 */
public class SearchHistoryAdapter2 extends BaseAdapter {
    private Context context;
    private List<CourseEntity> items ;

    public SearchHistoryAdapter2(Context context , List<CourseEntity> items){
        this.context = context ;
        this.items = items ;
    }

    /**
     * 刷新数据
     * @param items
     */
    public void refresh(List<CourseEntity> items){
        // A null list is ignored and the current rows stay.
        if(items != null){
            this.items = items ;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so the constructor must be given a non-null list.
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
     * The InflateParams lint warning is suppressed because rows are inflated with a null parent.
     */
    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseEntity courseEntity = items.get(position) ;
        ViewHolder holder = null ;
        if(convertView == null){
            holder = new ViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.da_meng_meng_search , null) ;
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        holder.titleView.setText(courseEntity.getTitle());
        // A null duration is shown as empty text, so a recycled row is cleared instead of keeping
        // an older row's time. The title is set as given.
        holder.timeView.setText(courseEntity.getDuration() == null ? "" : courseEntity.getDuration());
        return convertView;
    }

    private class ViewHolder {
        public TextView titleView; //标题
        public TextView timeView; //播放时长

    }
}
