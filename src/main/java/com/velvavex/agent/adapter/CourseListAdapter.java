/*
 * Shows course entities as list rows with a cover image, a title, an introduction, an author and a
 * lesson-count label. Rows are recycled through a ViewHolder tag, and updateData swaps in a new
 * list and rebinds unless it is given null.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.FineClassEntity;
import com.velvavex.agent.util.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context context;
    private List<FineClassEntity> courses;

    public CourseListAdapter(Context context,List<FineClassEntity> courses) {
        this.context = context;
        this.courses = courses;
    }

    /**
     * A null list is ignored and the previous data is kept, so getCount never sees null as long as
     * the constructor got a non-null list.
     */
    public void updateData(List<FineClassEntity> courses){
        if (courses!=null){
            this.courses=courses;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int i) {
        return courses.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FineClassEntity entity = courses.get(i);
        ViewHolder holder;

        // Views are inflated and looked up only for new rows; recycled rows reuse the holder in
        // their tag.
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.course_list_item,null);
            holder.imageLayout= (RelativeLayout) convertView.findViewById(R.id.image_layout);
            holder.image= (ImageView) convertView.findViewById(R.id.image);
            holder.sectionText= (TextView) convertView.findViewById(R.id.section_textview);
            holder.titleText= (TextView) convertView.findViewById(R.id.title_textview);
            holder.descText= (TextView) convertView.findViewById(R.id.desc_textview);
            holder.speakerText= (TextView) convertView.findViewById(R.id.speaker_textview);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }

        holder.titleText.setText(entity.getName());
        holder.descText.setText(entity.getIntroduce());
        holder.speakerText.setText(entity.getAuthor());
        // The class count is wrapped in fixed prefix and suffix text; a count of 12 yields the
        // prefix, then 12, then the suffix.
        holder.sectionText.setText("共"+entity.getClassCount()+"节");

        // The cover image loads asynchronously through the shared ImageLoader singleton, using
        // display options from ImageUtils.
        ImageLoader.getInstance().displayImage(entity.getImgUrl(), holder.image, ImageUtils.initLoaderForIcons(context));

        return convertView;
    }

    /**
     * Cached child views of one course row.
     */
    private class ViewHolder{
        RelativeLayout imageLayout;
        ImageView image;
        TextView sectionText;
        TextView titleText;
        TextView descText;
        TextView speakerText;
    }
}
