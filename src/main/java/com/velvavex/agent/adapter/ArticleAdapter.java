/*
 * Binds a list of theme article beans to list rows, showing each article's title, up to four
 * comma-separated tags and a cover image loaded asynchronously by Universal Image Loader. The
 * adapter holds the caller's list reference directly, so setItems swaps it and calls
 * notifyDataSetChanged to trigger a rebind. getCount, getItem and getView all index into that same
 * list, so it must be non-null. Rows are recycled through an ArticleViewHolder stored as the row
 * view's tag.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.AudiogetThemeInfoEntity;

import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ArticleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Read on every bind; setItems replaces it as a whole instead of merging.
     */
    private List<AudiogetThemeInfoEntity.DatalistBean> items;

    public ArticleAdapter(Context context, List<AudiogetThemeInfoEntity.DatalistBean> items) {
        this.context = context;
        this.items = items;
    }

    public void setItems(List<AudiogetThemeInfoEntity.DatalistBean> items) {
        this.items = items;
        notifyDataSetChanged();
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

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AudiogetThemeInfoEntity.DatalistBean article = items.get(position);
        ArticleViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views are looked up once and cached in the holder; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_article_item, null);
            holder = new ArticleViewHolder();
            holder.coverView = convertView.findViewById(R.id.image);
            holder.titleView = convertView.findViewById(R.id.title);
            holder.tagView = convertView.findViewById(R.id.tag);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }

        holder.titleView.setText(article.getTitle());
        if (article.getTagList() != null) {
            String[] tags = article.getTagList().split(",");
            String tag = "";
            if (tags != null) {
                // The first non-empty entry starts the string, and later entries are tab-joined
                // only while j is at most 3, so "a,b,c,d,e" yields a, b, c and d; with an empty
                // leading entry such as ",b,c", tag stays empty until b, giving b and c.
                for (int j = 0; j < tags.length; j++) {
                    if (TextUtils.isEmpty(tag)) {
                        tag = tags[j];
                    } else {
                        if (j <= 3) {
                            tag = tag + "\t" + tags[j];
                        }
                    }
                }
            }
            holder.tagView.setText(tag);
        } else {
            // Cleared explicitly because a recycled row would otherwise still show the previous
            // article's tags.
            holder.tagView.setText("");
        }


        // The banner drawable is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disk and scaled to fit the view exactly.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icons_padding_banner)
                .showImageForEmptyUri(R.drawable.icons_padding_banner)
                .showImageOnFail(R.drawable.icons_padding_banner)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY).build();
        ImageLoader.getInstance().displayImage(article.getHeadImg(), holder.coverView, options);
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs once per inflated row rather than on
     * every bind.
     */
    class ArticleViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView tagView;

    }
}
