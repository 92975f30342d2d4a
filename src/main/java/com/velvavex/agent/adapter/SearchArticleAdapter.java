/*
 * Shows article search results with an image, a title and a description, colouring every character
 * that appears anywhere in the keyword. Images load through Universal Image Loader with options
 * from ImageUtils. updateData replaces the list and the keyword together and ignores null data.
 * Both highlight passes build HTML one character at a time and then parse it with Html.fromHtml.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchArticleAdapter extends BaseAdapter {

    private Context context;
    private List<SearchNewListEntity.ArticleBean> articles;
    private String keyword; // 关键字

    public SearchArticleAdapter(Context context, List<SearchNewListEntity.ArticleBean> articles, String keyword) {
        this.context = context;
        this.articles = articles;
        this.keyword = keyword;
    }

    public void updateData(List<SearchNewListEntity.ArticleBean> data, String key) {
        if (data != null) {
            this.articles = data;
            // The keyword is stored as given; the highlight loops call keyword.length(), so it has
            // to be non-null.
            this.keyword = key;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int i) {
        return articles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final SearchNewListEntity.ArticleBean entity = articles.get(position);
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

        ImageLoader.getInstance().displayImage(entity.getImgUrl(),
                viewHolder.image, ImageUtils.initLoaderForIcons(context));

        /**关键字高亮显示*/

        String mHighlightContent = "";
        // Marks whether the current character was already added in coloured form, so it isn't
        // added twice.
        boolean fg_IsNeedAddKey = false;

        // Matches single characters, not the keyword as a substring: each content character is
        // compared with every keyword character, and the first match wraps it in a font tag.
        // Example: keyword ab on content cab gives c, then coloured a, then coloured b; content ba
        // would also colour both.
        for (int j = 0; j < entity.getContent().length(); j++) {
            for (int i = 0; i < keyword.length(); i++) {
                if (keyword.substring(i, i + 1).equals(entity.getContent().substring(j, j + 1))) {
                    // Each character is HTML-escaped before it is added, so a < or & in the text
                    // shows literally instead of being parsed as markup.
                    mHighlightContent += "<font color=\"" + "#17c3d2" + "\">"
                            + TextUtils.htmlEncode(entity.getContent().substring(j, j + 1)) + "</font>";
                    fg_IsNeedAddKey = true;
                    break;
                }
            }
            if (!fg_IsNeedAddKey) {
                mHighlightContent += TextUtils.htmlEncode(entity.getContent().substring(j, j + 1));
            } else {
                // Cleared for the next character, since a match only covers the character at j.
                fg_IsNeedAddKey = false;
            }
        }
        // Html.fromHtml turns the font tags into coloured spans.
        viewHolder.desc.setText(Html.fromHtml(mHighlightContent));

        /**关键字高亮显示*/
        String mHighlightTitle = "";
        boolean fg_IsNeedAddKey_Title = false;

        // Same per-character pass for the title, with its own flag.
        for (int j = 0; j < entity.getTitle().length(); j++) {
            for (int i = 0; i < keyword.length(); i++) {
                if (keyword.substring(i, i + 1).equals(entity.getTitle().substring(j, j + 1))) {
                    mHighlightTitle += "<font color=\"" + "#17c3d2" + "\">"
                            + TextUtils.htmlEncode(entity.getTitle().substring(j, j + 1)) + "</font>";
                    fg_IsNeedAddKey_Title = true;
                    break;
                }
            }
            if (!fg_IsNeedAddKey_Title) {
                mHighlightTitle += TextUtils.htmlEncode(entity.getTitle().substring(j, j + 1));
            } else {
                fg_IsNeedAddKey_Title = false;
            }
        }
        // The title is set as parsed HTML in the same way as the description.
        viewHolder.title.setText(Html.fromHtml(mHighlightTitle));

        return view;
    }

    private class ViewHolder {

        ImageView image;
        TextView title;
        TextView desc;
    }

}
