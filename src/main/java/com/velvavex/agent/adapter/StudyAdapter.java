/*
 * Lists special-topic study entries with a cover image, title, short title, read count and comment
 * count, each count followed by "人" (people). setItems ignores a null list, and otherwise swaps
 * the reference and rebinds. The cover is loaded by Universal Image Loader with options from
 * ImageUtils.initLoaderForIcons, requested again on each bind.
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
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class StudyAdapter extends BaseAdapter {
    private Context context;
    private List<StudyEntity> items;

    public StudyAdapter(Context context, List<StudyEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<StudyEntity> items) {
        // Null is ignored, so the current list stays in place.
        if (items != null) {
            this.items = items;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        StudyViewHolder holder;
        StudyEntity price = items.get(i);
        // Child views are looked up only when the row is first inflated; recycled rows reuse the
        // holder from the tag.
        if (view == null) {
            holder = new StudyViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.special_topic_list_item, null);
            holder.coverView = view.findViewById(R.id.iv_image);
            holder.titleView = view.findViewById(R.id.tv_title);
            holder.descView = view.findViewById(R.id.tv_desc);
            holder.readCountView = view.findViewById(R.id.tv_read_count);
            holder.commentCountView = view.findViewById(R.id.tv_comment_count);
            view.setTag(holder);
        } else
            holder = (StudyViewHolder) view.getTag();
        // Loading starts on every bind, so a recycled row's image view is pointed at the current
        // entry's image.
        ImageLoader.getInstance().displayImage(price.getHeadImg(), holder.coverView, ImageUtils.initLoaderForIcons(context));
        holder.titleView.setText(price.getTitle());
        holder.descView.setText(price.getShortTitle());
        // String concatenation turns the count into text, so a count of 12 shows as "12人".
        holder.readCountView.setText(price.getReadCount()+"人");
        holder.commentCountView.setText(price.getCommentCount()+"人");
        if (TextUtils.isEmpty(String.valueOf(price.getCommentCount()))){
            holder.commentCountView.setText("0"+"人");
        }
        return view;
    }

    /**
     * Private inner holder for the five child views, stored as the row view's tag.
     */
    private class StudyViewHolder {
        ImageView coverView;
        TextView titleView;
        TextView descView;
        TextView readCountView;
        TextView commentCountView;
    }
}
