/*
 * Lists study entries with a head image, a title and a short title, colouring each exact
 * occurrence of the keyword. String.replace wraps only whole, case-sensitive matches, unlike the
 * per-character highlighting in SearchArticleAdapter. The text isn't HTML-escaped, so any markup
 * already in the title is parsed by Html.fromHtml as well.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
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

/**
 * 关键字高亮显示适配器
 */
public class StudyHighlightAdapter extends BaseAdapter {

    private Context context;
    private List<StudyEntity> entities;
    private String keyword; // 关键字


    public StudyHighlightAdapter(Context context, List<StudyEntity> entities, String keyword) {
        this.context = context;
        this.entities = entities;
        this.keyword = keyword;
    }

    /**
     * Null data is ignored and the old rows and keyword stay; otherwise both are replaced together
     * and redrawn.
     */
    public void updateData(List<StudyEntity> data, String key) {
        if (data != null) {
            this.entities = data;
            this.keyword = key;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final StudyEntity entity = entities.get(position);
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_result_appraisal_list_item, null);
            viewHolder.image = (ImageView) view.findViewById(R.id.image);
            viewHolder.title = (TextView) view.findViewById(R.id.title_textview);
            viewHolder.desc = (TextView) view.findViewById(R.id.desc_textview);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        ImageLoader.getInstance().displayImage(entity.getHeadImg(),
                viewHolder.image, ImageUtils.initLoaderForIcons(context));
        // Example: keyword car in the title car policy becomes a coloured car followed by a plain
        // policy. replace throws NullPointerException on a null keyword, so the keyword must be
        // set.
        viewHolder.title.setText(Html.fromHtml(entity.getTitle().replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
        // The short title gets the same exact-match wrapping as the title.
        viewHolder.desc.setText(Html.fromHtml(entity.getShortTitle().replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
        return view;
    }

    private class ViewHolder {

        ImageView image;
        TextView title;
        TextView desc;
    }

}
