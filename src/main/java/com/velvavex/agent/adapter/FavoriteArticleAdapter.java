/*
 * Backs a list of favorited articles: each row shows a cover image, title, short title, and read
 * and comment counts, plus a delete icon in edit mode. Tapping delete calls AgentApi.cancelFavor
 * with the article id. When the reply succeeds, the matching entry is removed from the held list
 * and updateData redraws the rows. The list and the edit flag change only through updateData,
 * which ignores a null list. Rows are reused through a holder kept in each view's tag.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;


import java.util.List;

import org.apache.http.Header;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FavoriteArticleAdapter extends BaseAdapter {
    private static final String TAG = "FavoriteArticleAdapter";
    /**
     * getCount and getItem read this list directly, so it must be non-null from construction on.
     * The delete callback removes entries from it in place, so the caller's list shrinks too.
     */
    private List<StudyEntity> articles;
    private Context context;
    /**
     * Starts false, so no delete icons show until updateData turns edit mode on.
     */
    private boolean editable;

    public FavoriteArticleAdapter(Context context, List<StudyEntity> articles) {
        this.context = context;
        this.articles = articles;
    }

    /**
     * A null list is ignored completely, including the editable argument, so the edit mode cannot
     * be switched without also passing a list.
     */
    public void updateData(List<StudyEntity> articles, boolean editable) {
        if (articles != null) {
            this.articles = articles;
            this.editable = editable;
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes for every later row when an earlier row is
        // deleted.
        return position;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    private class FavoriteViewHolder {
        ImageView ivCover;
        ImageView ivDelete;
        TextView tvTitle;
        TextView tvDesc;
        TextView tvReadCount;
        TextView tvCommentCount;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StudyEntity study = articles.get(position);
        FavoriteViewHolder holder = null;
        // A null convertView means a new row must be inflated and its holder built. Otherwise the
        // holder stored in the tag is reused, and every field below is reset for the current
        // article.
        if (convertView == null) {
            holder = new FavoriteViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, null);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvReadCount = (TextView) convertView.findViewById(R.id.tv_read_count);
            holder.tvCommentCount = (TextView) convertView.findViewById(R.id.tv_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (FavoriteViewHolder) convertView.getTag();
        }
        // ImageLoader fetches the cover asynchronously into the reused ImageView, using the icon
        // display options from ImageUtils.
        ImageLoader.getInstance().displayImage(study.getHeadImg(), holder.ivCover, ImageUtils.initLoaderForIcons(context));
        holder.tvTitle.setText(study.getTitle());
        holder.tvDesc.setText(study.getShortTitle());
        holder.tvReadCount.setText(String.valueOf(study.getReadCount()) + "人");
        holder.tvCommentCount.setText(study.getCommentCount() + "人");
        if (TextUtils.isEmpty(String.valueOf(study.getCommentCount()))) {
            holder.tvCommentCount.setText("0人");
        }

        // The listener is set again on each bind and captures this call's study. A recycled row
        // therefore always cancels the article it currently shows, not the one it showed before.
        if (editable) {
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete call is asynchronous, so the list may have changed by the time a
                    // callback runs.
                    AgentApi.cancelFavor(study.getId(), new ResponseCallback<SimpleJsonEntity<Integer>>() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                            // The row is removed only when the server reports status 1. updateData
                            // then refreshes with the same list. Failures leave the list unchanged
                            // and tell the user. The row is found again by its id, since earlier
                            // deletes may have shifted it and a reload may have replaced the list.
                            if (response.getStatus() == 1) {
                                for (int i = 0; i < articles.size(); i++) {
                                    if (TextUtils.equals(articles.get(i).getId(), study.getId())) {
                                        articles.remove(i);
                                        break;
                                    }
                                }
                                updateData(articles, editable);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                            // Logs the server text with the throwable and shows a short toast,
                            // which reads "取消收藏失败".
                            Log.e(TAG, responseString, throwable);
                            Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        } else {
            // Only hiding is needed here. A listener left from edit mode stays attached but cannot
            // be tapped while the icon is gone.
            holder.ivDelete.setVisibility(View.GONE);
        }
        return convertView;
    }
}
