/*
 * Fills list rows for explosion entities with an image loaded asynchronously through Universal
 * Image Loader, a name, a tab badge chosen by show status, and a price. Rows are recycled through
 * a holder kept as the row's tag. updateData replaces the list and refreshes the view.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.util.StringUtil;

import java.util.List;

public class ExplosionListAdapter extends BaseAdapter {

    private Context context;
    private List<ExplosionEntity> explosions;

    public ExplosionListAdapter(Context context, List<ExplosionEntity> explosions){
        this.context = context;
        // getCount and getView need this list to be non-null, because only updateData checks its
        // argument.
        this.explosions = explosions;
    }

    public void updateData(List<ExplosionEntity> explosions){
        // A null list leaves the current one unchanged.
        if(explosions != null) {
            this.explosions = explosions;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return explosions.size();
    }

    @Override
    public Object getItem(int position) {
        return explosions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExplosionViewHolder holder;
        if (convertView == null) {
            // The null parent drops the item root's layout parameters, which is why the inflate
            // lint warning is suppressed.
            convertView = LayoutInflater.from(context).inflate(R.layout.explosion_list_item, null);
            holder = new ExplosionViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tabImage = (ImageView) convertView.findViewById(R.id.iv_tab);
            convertView.setTag(holder);
        } else {
            holder = (ExplosionViewHolder) convertView.getTag();
        }
        ExplosionEntity entity = explosions.get(position);

        // The options are rebuilt on each bind. One placeholder drawable covers loading, an empty
        // URL and a failed load. The bitmap is kept in the memory cache, scaled down to the view's
        // target size, and decoded as RGB_565, which takes two bytes per pixel instead of four.
        com.nostra13.universalimageloader.core.DisplayImageOptions options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_list)
                .showImageForEmptyUri(R.drawable.icons_padding_list)
                .showImageOnFail(R.drawable.icons_padding_list)
                .cacheInMemory(true)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();

        // A recycled row shows the loading placeholder until this row's image is ready.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getImgUrl(),
                holder.image, options);
        if(!TextUtils.isEmpty(entity.getName())) {
            holder.nameText.setText(entity.getName());
        } else {
            holder.nameText.setText("");
        }
        // Show statuses 0 and 2 each set their own tab image, and status 1 hides the tab.
        switch (entity.getShowStatus()){
            case 0:
                holder.tabImage.setVisibility(View.VISIBLE);
                holder.tabImage.setBackgroundResource(R.drawable.bg_explosion_tab1);
                break;
            case 1:
                holder.tabImage.setVisibility(View.GONE);
                break;
            case 2:
                holder.tabImage.setVisibility(View.VISIBLE);
                holder.tabImage.setBackgroundResource(R.drawable.bg_explosion_tab2);
                break;
        }
        // An amount of exactly 0 shows a fixed free label instead of a price. Any other amount is
        // formatted by StringUtil and shown after a yuan sign.
        if(entity.getAmount() == 0){
            holder.priceText.setText("免费");
        }else{
            holder.priceText.setText("¥ " + StringUtil.formatAmount(entity.getAmount()));
        }
        return convertView;
    }

    private class ExplosionViewHolder {
        ImageView image;
        TextView nameText;
        TextView priceText;
        ImageView tabImage;
    }
}
