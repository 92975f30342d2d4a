/*
 * Lists teammates with an avatar, a name and the whole-number part of the profit they brought in.
 * Rows are recycled through a ViewHolder tag, and updateData ignores a null list.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.GuardiansTeammateEntity;
import com.velvavex.agent.util.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuardiansTeammateAdapter extends BaseAdapter {

    private Context context;
    private List<GuardiansTeammateEntity> items;

    public GuardiansTeammateAdapter(Context context, List<GuardiansTeammateEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<GuardiansTeammateEntity> items){
        if (items!=null){
            this.items=items;
            notifyDataSetChanged();
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        GuardiansTeammateEntity entity = items.get(position);
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.guardians_his_teammate_list_item,null);
            holder.avatar= (ImageView) convertView.findViewById(R.id.image);
            holder.nameText= (TextView) convertView.findViewById(R.id.name);
            holder.earningsText= (TextView) convertView.findViewById(R.id.teammate_earnings);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        // An empty or null nickname falls back to a fixed anonymous-teammate label.
        if (!TextUtils.isEmpty(entity.getNickname())){
            holder.nameText.setText(entity.getNickname());
        }else {
            holder.nameText.setText("匿名"+"队友");
        }

        // The avatar loads asynchronously, with a default share image supplied through ImageUtils
        // as the fallback resource.
        ImageLoader.getInstance().displayImage(entity.getHeadImgUrl(),holder.avatar,ImageUtils.initLoaderWithResource(context,R.drawable.img_wechat_share_default));

        // Profit is a string; split takes a regex, so the dot is escaped, and the first piece
        // keeps the whole part: "12.50" shows 12 and "8" shows 8, inside fixed label text.
        if (entity.getProfit()!=null){
            String[] split = entity.getProfit().split("\\.");
            holder.earningsText.setText("为你带来："+split[0]+"蜗牛壳");
        }else {
            // Cleared for a null profit so a recycled row drops the old value.
            holder.earningsText.setText("");
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView avatar;
        TextView nameText;
        TextView earningsText;
    }
}
