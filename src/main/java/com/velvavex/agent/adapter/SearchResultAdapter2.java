/*
 * A ListView adapter for search results. Each SearchResultStudyEntity row shows a head image
 * loaded through Universal Image Loader, a title and short title, and a speaker line. In the title
 * and short title, every occurrence of the search keyword is colored through an HTML font tag. The
 * keyword is stored next to the result list, and updateResults changes both together. Types 0 and
 * 2 hide the video icon and speaker line; every other type shows them.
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
import com.velvavex.agent.entity.SearchResultStudyEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 *
 * @Description: 搜索结果列表
 */
public class SearchResultAdapter2 extends BaseAdapter {

    private Context context;
    private List<SearchResultStudyEntity> results;
    /**
     * Used in getView as the literal target of String.replace, which throws if it is null.
     */
    private String keyword;

    public SearchResultAdapter2(Context context, List<SearchResultStudyEntity> results, String keyword) {
        this.context = context;
        this.results = results;
        this.keyword = keyword;
    }

    public void updateResults(List<SearchResultStudyEntity> results, String keyword) {
        // A null list is ignored, and the keyword stays unchanged as well.
        if (results != null) {
            this.results = results;
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Relies on a non-null list from the constructor; updateResults never stores null.
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        return results.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchResultStudyEntity result = results.get(i);

        SearchResultViewHolder searchResultViewHolder;
        if (view == null) {
            searchResultViewHolder = new SearchResultViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_result_study_list_item, null);
            searchResultViewHolder.imageView = (ImageView) view.findViewById(R.id.image);
            searchResultViewHolder.titleView = (TextView) view.findViewById(R.id.title_textview);
            searchResultViewHolder.descView = (TextView) view.findViewById(R.id.desc_textview);
            searchResultViewHolder.speakerView = (TextView) view.findViewById(R.id.speaker_textview);
            searchResultViewHolder.videoIcon = view.findViewById(R.id.video_image);
            view.setTag(searchResultViewHolder);
        } else {
            searchResultViewHolder = (SearchResultViewHolder) view.getTag();
        }

        // Display options come from ImageUtils.initLoaderForIcons on every bind.
        ImageLoader.getInstance().displayImage(result.getHeadImg(), searchResultViewHolder.imageView,
                ImageUtils.initLoaderForIcons(context));

        String title = result.getTitle();
        // A null title becomes empty text so the replace below has a string to work on.
        if (title == null) {
            title = "";
        }
        // String.replace matches the keyword literally and replaces every occurrence. For example,
        // keyword "ab" in "abcab" yields two wrapped copies. Html.fromHtml then turns the font
        // tags into colored spans, and it parses any other markup in the title too.
        title = title.replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>");
        searchResultViewHolder.titleView.setText(Html.fromHtml(title));

        String desc = result.getShortTitle();
        if (desc == null) {
            desc = "";
        }
        // The short title gets the same null handling and keyword coloring as the title.
        desc = desc.replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>");
        searchResultViewHolder.descView.setText(Html.fromHtml(desc));
        // The speaker text is set on every bind, even for types that hide it below, so a recycled
        // row never shows an earlier result's author.
        searchResultViewHolder.speakerView.setText("主讲人：" + result.getAuthor());
        // Both views are set to visible or gone on every bind, so a recycled row never keeps the
        // previous result's visibility.
        if (result.getType() == 0 || result.getType() == 2) {
            searchResultViewHolder.videoIcon.setVisibility(View.GONE);
            searchResultViewHolder.speakerView.setVisibility(View.GONE);
        } else {
            searchResultViewHolder.videoIcon.setVisibility(View.VISIBLE);
            searchResultViewHolder.speakerView.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private class SearchResultViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView descView;
        TextView speakerView;
        /**
         * Kept as a plain View because only its visibility changes.
         */
        View videoIcon;
    }
}
