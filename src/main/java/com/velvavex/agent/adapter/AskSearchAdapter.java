/*
 * Backs a list of question-and-answer search results. Each row shows an entry's title and content,
 * and any character that also appears in the search keyword is highlighted. The list and keyword
 * come from the constructor and can be swapped through refresh. getView builds an HTML string for
 * each text, one character at a time, and passes it to Html.fromHtml. Row views are reused through
 * a ViewHolder kept as the view's tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SearchNewListEntity;

import java.util.List;

/**
 * 问答搜索界面List适配器
 */
public class AskSearchAdapter extends BaseAdapter {
    private Context context;
    private List<SearchNewListEntity.AskBean> asks ;//问答列表数据
    private String keyword ;//搜索关键字

    public AskSearchAdapter(Context context , List<SearchNewListEntity.AskBean> asks, String keyword){
        this.context = context ;
        this.asks = asks ;
        this.keyword = keyword ;
    }

    /**
     * 刷新数据列表
     * @param asks
     * @param keyword
     */
    public void refresh(List<SearchNewListEntity.AskBean> asks , String keyword){
        // A null list is ignored, so the old rows and the old keyword both stay in place.
        if(asks != null){
            this.asks = asks ;
            notifyDataSetChanged();
            this.keyword = keyword ;
        }

    }

    @Override
    public int getCount() {
        // size() is called on the list directly, so the constructor must be given a non-null list.
        return asks.size();
    }

    @Override
    public Object getItem(int position) {
        return asks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchNewListEntity.AskBean entity = asks.get(position) ;
        ViewHolder holder = null ;
        // Child views are looked up only when a row is first inflated; a recycled view brings its
        // holder back through the tag.
        if(convertView == null){
            holder = new ViewHolder() ;
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_qa_list_item , null) ;
            holder.titleView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_textview);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }


        // 逐字高亮出现在关键字中的字符
        String titleString ="";
        String descString ="";
        boolean hasKeyWord = false;
        // Each content character is compared with every keyword character, not with the keyword as
        // a whole. With keyword 保险 and content 险种保, the first and third characters are highlighted
        // and the middle one is plain. The work grows with content length times keyword length.
        for(int i =0 ;i < entity.getContent().length();i++){
            for(int j =0 ;j < keyword.length();j++){
                if( keyword.substring(j,j+1).equals(entity.getContent().substring(i,i+1))){
                    // Each character is HTML-escaped before it joins the markup, so a character
                    // such as < or & in the content shows as text instead of being read as a tag.
                    descString = descString  + "<font color=\"#17c3d2\">" + TextUtils.htmlEncode(entity.getContent().substring(i,i+1)) +"</font>";
                    hasKeyWord = true;
                    // The break stops at the first match, so a character that occurs twice in the
                    // keyword is still wrapped only once.
                    break;
                }
            }
            if(!hasKeyWord) {
                descString = descString + TextUtils.htmlEncode(entity.getContent().substring(i, i + 1));
            }else {
                // The flag is reset so one character's match does not carry into the next; this
                // also leaves it false before the title loop reuses it.
                hasKeyWord = false;
            }
        }
        holder.descView.setText(Html.fromHtml(descString));

        // The title goes through the same per-character highlighting pass as the content.
        for(int i =0 ;i < entity.getTitle().length();i++){
            for(int j =0 ;j < keyword.length();j++){
                if( keyword.substring(j,j+1).equals(entity.getTitle().substring(i,i+1))){
                    titleString = titleString  + "<font color=\"#17c3d2\">" + TextUtils.htmlEncode(entity.getTitle().substring(i,i+1)) +"</font>";
                    hasKeyWord = true;
                    break;
                }
            }
            if(!hasKeyWord) {
                titleString = titleString + TextUtils.htmlEncode(entity.getTitle().substring(i, i + 1));
            }else {
                hasKeyWord = false;
            }
        }
        holder.titleView.setText(Html.fromHtml(titleString));
        return convertView;
    }

    private class ViewHolder{
        TextView titleView ;//问题标题
        TextView descView ;//问题描述

    }
}
