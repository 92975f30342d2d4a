/*
 * Lists nationalities by their Chinese name, one text per row. Rows are inflated from the
 * yinhang_list_item layout and recycled through a ViewHolder kept in the tag. refresh replaces the
 * list without a null check and redraws.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.NationalityListEntity;

import java.util.List;

/**
 * 国籍适配器
 */
public class NationalityAdapter extends BaseAdapter {
    private Context context;
    private List<NationalityListEntity> banks ;

    public NationalityAdapter(Context context, List<NationalityListEntity> banks){
        this.context = context ;
        this.banks = banks ;
    }

    /**
     * 刷新数据
     * @param banks
     */
    public void refresh(List<NationalityListEntity> banks){
        this.banks = banks ;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The list must be non-null here, because neither the constructor nor refresh checks it.
        return banks.size();
    }

    @Override
    public Object getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NationalityListEntity entity = banks.get(position) ;
        ViewHolder holder = null ;
        // Child views are looked up only on first inflation; recycled rows reuse the holder from
        // the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.yinhang_list_item , null);
            holder = new ViewHolder() ;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Only the name view is bound on each bind, and getNameZh supplies its text.
        holder.nameView.setText(entity.getNameZh());
        return convertView;
    }

    private class ViewHolder{
        TextView nameView ;
        TextView subtitleView ;
        TextView extraView ;

    }

}
