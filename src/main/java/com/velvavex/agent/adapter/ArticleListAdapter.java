/*
 * Shows a list of StudyEntity records as rows with an image, a title and a short title. getCount,
 * getItem and getView all read the one list set by the constructor or setStudies. Each row is
 * inflated once and then reused through the ViewHolder kept in its tag.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class ArticleListAdapter extends BaseAdapter {
    private Context context;
    private List<StudyEntity> studies;

    public ArticleListAdapter(Context context, List<StudyEntity> studies) {
        this.context = context;
        this.studies = studies;
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the new list replaces the old
     * one and every visible row is rebound.
     */
    public void setStudies(List<StudyEntity> studies) {
        if (studies != null) {
            this.studies = studies;
            notifyDataSetChanged();
        }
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        final StudyEntity bean = studies.get(position);

        // There is no recycled row to reuse, so one is inflated and its child views are cached in
        // a ViewHolder for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.article_list_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.titleView = (TextView) view.findViewById(R.id.title_textview);
            holder.descView = (TextView) view.findViewById(R.id.desc_textview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // The image is loaded on every bind, so a recycled row's image view is pointed at this
        // row's URL.
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.imageView, ImageUtils.getArticleImageOptions(context));
        holder.titleView.setText(bean.getTitle());
        holder.descView.setText(bean.getShortTitle());

        return view;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView descView;
    }
}
