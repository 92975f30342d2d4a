/*
 * Shows study articles as article_list_item rows, each with an image, a title and a short title
 * below it. The image comes from the entity's big image URL and falls back to its head image URL
 * when the big one is null or empty. Rows are reused through a holder stored in the view's tag.
 * The list is swapped through updateData, which ignores null.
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

public class StudyListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null when the adapter is built, because getCount reads its size directly.
     */
    private List<StudyEntity> studies;

    public StudyListAdapter(Context context, List<StudyEntity> data) {
        this.context = context;
        studies = data;
    }

    /**
     * A null list keeps the current rows; any other list replaces the reference and rebinds.
     */
    public void updateData(List<StudyEntity> data) {
        if (data == null) return;
        studies = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return studies.size();
    }

    @Override
    public Object getItem(int position) {
        return studies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudyViewHolder holder;
        final StudyEntity entity = studies.get(position);
        if (convertView == null) {
            holder = new StudyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title_textview);
            holder.desc = (TextView) convertView.findViewById(R.id.desc_textview);
            convertView.setTag(holder);
        } else {
            holder = (StudyViewHolder) convertView.getTag();
        }

        // Display options come from ImageUtils.initLoaderForIcons(context), called on each bind. A
        // big image of "" or null falls back to the head image URL.
        if (!TextUtils.isEmpty(entity.getBigImg()))
            ImageLoader.getInstance().displayImage(entity.getBigImg(), holder.image, ImageUtils.initLoaderForIcons(context));
        else
            ImageLoader.getInstance().displayImage(entity.getHeadImg(), holder.image, ImageUtils.initLoaderForIcons(context));

        holder.title.setText(entity.getTitle());
        // The short title fills the description line under the title.
        holder.desc.setText(entity.getShortTitle());

        return convertView;
    }

    private class StudyViewHolder {
        ImageView image;
        TextView title;
        TextView desc;
    }
}
