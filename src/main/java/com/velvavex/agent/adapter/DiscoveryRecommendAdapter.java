/*
 * Renders recommended items as rows with a header image, a title, a publish time, read and comment
 * counts, a tag line and a video marker. getView reuses rows through a ViewHolder tag. On every
 * bind it resets each field, including empty tags and a hidden marker, so a recycled row never
 * shows the previous item's values. updateData replaces the list only when given non-null input.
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
import com.velvavex.agent.entity.DiscoveryTodayRecommendEntity;


import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DiscoveryRecommendAdapter extends BaseAdapter {

    private Context context;
    private List<DiscoveryTodayRecommendEntity> items;

    public DiscoveryRecommendAdapter(Context context, List<DiscoveryTodayRecommendEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void updateData(List<DiscoveryTodayRecommendEntity> items){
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
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        DiscoveryTodayRecommendEntity entity = items.get(i);
        ViewHolder holder;

        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.discovery_recommend_layout,null);
            holder.image= (ImageView) convertView.findViewById(R.id.image);
            holder.titleText= (TextView) convertView.findViewById(R.id.title);
            holder.timeText= (TextView) convertView.findViewById(R.id.time);
            holder.readCountText= (TextView) convertView.findViewById(R.id.read_count);
            holder.commentCountText= (TextView) convertView.findViewById(R.id.pinglun_count);
            holder.tagText= (TextView) convertView.findViewById(R.id.tag);

            holder.videoIcon= (ImageView) convertView.findViewById(R.id.shipin);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Options are rebuilt on each bind: one placeholder drawable is shown while loading, for
        // an empty URI and on failure. Images are cached in memory and on disk and scaled with
        // EXACTLY.
        DisplayImageOptions options=new DisplayImageOptions.Builder().showStubImage(R.drawable.icons_padding_banner).showImageForEmptyUri(R.drawable.icons_padding_banner).showImageOnFail(R.drawable.icons_padding_banner).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
        ImageLoader.getInstance().displayImage(entity.getHeadImg(),holder.image,options);
        holder.titleText.setText(entity.getTitle());
        holder.timeText.setText(entity.getPublishTime());
        // String.valueOf is needed because an int passed to setText is treated as a resource id.
        holder.readCountText.setText(String.valueOf(entity.getReadCount()));
        holder.commentCountText.setText(String.valueOf(entity.getCommentCount()));
        // Tags arrive as one comma-separated string and are joined with tab characters; while the
        // accumulated text is empty, the next piece is taken without a leading tab.
        String tag = "";
        if (entity.getTagList() != null) {
            // Example: "a,b,c" yields a, b and c separated by tabs, while ",b" yields just "b",
            // because the empty first piece leaves the accumulated text empty.
            String[] split = entity.getTagList().split(",");
            if (split!=null){
                for (int i1 = 0; i1 <split.length ; i1++) {
                    if (TextUtils.isEmpty(tag)){
                        tag=split[i1];
                    }else {
                        tag=tag+"\t"+split[i1];
                    }
                }
            }
            holder.tagText.setText(tag);
        } else {
            // Cleared explicitly so a recycled row does not keep the previous item's tags.
            holder.tagText.setText("");
        }

        // Type 1 shows the video icon; any other type hides it with GONE so it takes no space.
        if (entity.getType()==1){
            holder.videoIcon.setVisibility(View.VISIBLE);
        }else {
            holder.videoIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        public ImageView image;
        public TextView titleText;
        public TextView timeText;
        public TextView readCountText;
        public TextView commentCountText;
        public TextView tagText;
        public ImageView videoIcon;
    }
}
