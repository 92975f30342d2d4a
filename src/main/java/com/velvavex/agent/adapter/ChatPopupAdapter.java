/*
 * Supplies the rows of a chat session popup list. Each row shows a product name and a creation
 * time taken from a ChatPopupListEntity. refresh replaces the list and redraws, and row views are
 * recycled through a ViewHolder kept as the view's tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatPopupListEntity;

import java.util.List;

/**
 * 聊天会话弹出框适配器
 */
public class ChatPopupAdapter extends BaseAdapter{
    private Context context;
    private List<ChatPopupListEntity> items ;

    public ChatPopupAdapter(Context context , List<ChatPopupListEntity> items){
        this.context = context ;
        this.items = items ;
    }

    /**
     * 刷新数据
     * @param items
     */
    public void refresh(List<ChatPopupListEntity> items){
        // The list is stored exactly as given, with no null check, before the view is told to
        // redraw.
        this.items = items ;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so both the constructor and refresh must be
        // passed a non-null list.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChatPopupListEntity entity = items.get(position) ;
        ViewHolder holder = null ;
        // Child views are looked up only on first inflation; recycled rows get their holder back
        // from the tag.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.chatpopup_list_item , null);
            holder = new ViewHolder() ;
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.sendView = (TextView) convertView.findViewById(R.id.tv_send);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // Both texts are set on every bind so a recycled row does not keep the values of the item
        // it showed before.
        holder.nameView.setText(entity.getProductName());
        holder.timeView.setText(entity.getCreateTime());
        return convertView;
    }

    private class ViewHolder{
        TextView nameView ;//产品名
        TextView timeView ;//时间
        TextView sendView ;//发送
    }
}
