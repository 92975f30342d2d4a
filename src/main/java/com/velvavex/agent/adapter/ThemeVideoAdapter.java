/*
 * Fills ListView rows for the video entries of one theme, one AudiogetThemeInfoEntity.DatalistBean
 * per row. Rows are reused through a ViewHolder tag. Each bind sets the title, the duration and
 * the tags, which come as a comma-separated string and are shown separated by tabs. The cover
 * image is loaded through the Universal Image Loader singleton with the shared head-image display
 * options.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AudiogetThemeInfoEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ThemeVideoAdapter extends BaseAdapter {
    private Context context;
    private List<AudiogetThemeInfoEntity.DatalistBean> items;


    public ThemeVideoAdapter(Context context, List<AudiogetThemeInfoEntity.DatalistBean> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<AudiogetThemeInfoEntity.DatalistBean> items) {
        this.items = items;
        notifyDataSetChanged();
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


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudiogetThemeInfoEntity.DatalistBean entity = items.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_vidio_item, null);
            holder = new ViewHolder();

            holder.coverImage = (ImageView) convertView.findViewById(R.id.image);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.shipin);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.tagView = (TextView) convertView.findViewById(R.id.tag);
            holder.durationView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.titleView.setText(entity.getTitle());


        // When the tag list is null, the tag view is cleared on this bind.
        if(entity.getTagList()!=null){
            // Example: "a,b,c" becomes "a\tb\tc". Leading empty parts are skipped because s is
            // still empty when they are met, and split drops trailing empty parts.
            String []text = entity.getTagList().split(",");
            String s = "";
            if(text!=null){
                for(int i = 0;i<text.length;i++){
                    if(TextUtils.isEmpty(s)){
                        s = text[i];
                    }else{
                        s += "\t"+text[i];
                    }

                }
            }
            holder.tagView.setText(s);
        }else{
            holder.tagView.setText("");
        }

        holder.durationView.setText(entity.getDuration());


        // ImageLoader binds the request to this ImageView, so a recycled row gets the image for
        // its current entity.
        ImageLoader.getInstance().displayImage(entity.getHeadImg(),holder.coverImage, ImageUtils.headDisplayOptions());
        return convertView;
    }

    /**
     * Holds the row's views; playIcon is looked up but is not changed on bind.
     */
    class ViewHolder {

        public ImageView coverImage;
        public ImageView playIcon;
        public TextView titleView;
        public TextView tagView;
        public TextView durationView;

    }

}
