/*
 * Shows search results for study items with an image, a title, and content text in which keyword
 * characters are highlighted, plus an author line and a video marker. updateItems replaces the
 * list and the keyword together, so highlighting follows the keyword of the current results.
 * getView builds escaped HTML one character at a time and passes it to Html.fromHtml.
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
import com.velvavex.agent.entity.SearchNewListEntity.StudyBean;
import com.velvavex.agent.util.ImageUtils;

import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SearchResultStudyAdapter extends BaseAdapter {
    private Context context;
    private List<StudyBean> items;
    private String keyword;

    public SearchResultStudyAdapter(Context context, List<StudyBean> items, String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    /**
     * When the list is null the keyword is kept too, so the list and keyword change only as a
     * pair.
     */
    public void updateItems(List<StudyBean> items, String keyword) {
        if (items != null) {
            this.items = items;
            this.keyword = keyword;
            notifyDataSetChanged();
        }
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        StudyBean bean = items.get(position);

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_study_list_item, null);

            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_textview);
            holder.descView = (TextView) convertView.findViewById(R.id.desc_textview);
            holder.speakerView = (TextView) convertView.findViewById(R.id.speaker_textview);
            // Kept as a plain View because only its visibility is changed.
            holder.videoImageView = convertView.findViewById(R.id.video_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(bean.getImgUrl(), holder.imageView, ImageUtils.getListImageOptions(context));

        String contentHTML = "";
        String titleHTML = "";

        // Highlight every character of the content that also occurs in the keyword
        boolean flag = false;
        // Characters are matched one at a time, not as a substring. With keyword "ab" and content
        // "cab", c stays plain while a and b are each wrapped in a highlight font tag. The inner
        // loop stops at the first match, so a repeated keyword character adds only one tag; the
        // cost grows with content length times keyword length.
        for (int i = 0; i < bean.getContent().length(); i++) {
            for (int j = 0; j < keyword.length(); j++) {
                if (keyword.substring(j, j + 1).equals(bean.getContent().substring(i, i + 1))) {
                    contentHTML += "<font color=\"#17c3d2\">" + TextUtils.htmlEncode(bean.getContent().substring(i, i + 1)) + "</font>";
                    flag = true;
                    break;
                }
            }
            // flag carries the match result out of the inner loop and is reset so that the next
            // character starts unmatched.
            if (flag) {
                flag = false;
            } else {
                contentHTML += TextUtils.htmlEncode(bean.getContent().substring(i, i + 1));
            }
        }
        // Each character is escaped, so '<' or '&' in the content show as text when Html.fromHtml
        // parses the built string.
        holder.descView.setText(Html.fromHtml(contentHTML));

        // 标题
        flag = false;
        // A null title is skipped and leaves the title empty.
        for (int i = 0; bean.getTitle() != null && i < bean.getTitle().length(); i++) {
            // Applies the same per-character highlighting to the title as to the content.
            for (int j = 0; j < keyword.length(); j++) {
                if (keyword.substring(j, j + 1).equals(bean.getTitle().substring(i, i + 1))) {
                    titleHTML += "<font color=\"#17c3d2\">" + TextUtils.htmlEncode(bean.getTitle().substring(i, i + 1)) + "</font>";
                    flag = true;
                    break;
                }
            }
            if (flag) {
                flag = false;
            } else {
                titleHTML += TextUtils.htmlEncode(bean.getTitle().substring(i, i + 1));
            }
        }
        holder.titleView.setText(Html.fromHtml(titleHTML));

        // The author is prefixed with a fixed speaker label.
        holder.speakerView.setText("主讲人：" + bean.getAuthor());

        // Source types 0 and 2 hide the video marker and the speaker line, and any other value
        // shows both. getSourceType is parsed up to twice, and a non-numeric value throws
        // NumberFormatException.
        if (Integer.parseInt(bean.getSourceType()) == 0
                || Integer.parseInt(bean.getSourceType()) == 2) {
            holder.videoImageView.setVisibility(View.GONE);
            holder.speakerView.setVisibility(View.GONE);
        } else {
            holder.videoImageView.setVisibility(View.VISIBLE);
            holder.speakerView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the five child views, looked up once per inflated row.
     */
    private class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView descView;
        TextView speakerView;
        View videoImageView;
    }
}
