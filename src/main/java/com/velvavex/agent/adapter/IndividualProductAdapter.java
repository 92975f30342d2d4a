/*
 * Fills a list with product rows, one per IndividualProductEntity. getView reuses a recycled row
 * through a ViewHolder kept in the view's tag, then rebinds every field. That covers the thumbnail
 * through Universal Image Loader, the name, comment and amount detail (each blank when empty), one
 * chip per comma-separated tag, and a praise count capped for display. updateData replaces the
 * list and refreshes only when the new list is non-null.
 */
package com.velvavex.agent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.IndividualProductEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class IndividualProductAdapter extends BaseAdapter {

    private Context context;
    private List<IndividualProductEntity> entities;

    public IndividualProductAdapter(Context context, List<IndividualProductEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    /**
     * A null argument is ignored, so the adapter keeps showing its current list rather than
     * failing in getCount.
     */
    public void updateData(List<IndividualProductEntity> entities) {
        if (entities != null) {
            this.entities = entities;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must be non-null, because size() is called on it
        // directly.
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when none is recycled; otherwise its holder is read back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.individual_list_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView
                    .findViewById(R.id.iv_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.tv_comment);
            viewHolder.tagContainer = (LinearLayout) convertView.findViewById(R.id.ll_tag_container);
            viewHolder.amountDetail = (TextView) convertView.findViewById(R.id.tv_amount_detail);
            viewHolder.praiseCount = (TextView) convertView.findViewById(R.id.tv_praise_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        IndividualProductEntity entity = entities.get(position);
        // Uses the banner drawable while loading, for an empty URI and on failure. RGB_565 uses
        // two bytes per pixel instead of four, which halves the bitmap memory of these thumbnails.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icons_padding_banner)
                .showImageForEmptyUri(R.drawable.icons_padding_banner)
                .showImageOnFail(R.drawable.icons_padding_banner).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(entity.getThumbnailUrl(),
                viewHolder.image, options);
        // Each text field is always set, to an empty string when missing, so a reused row never
        // shows the previous item's text.
        if (!TextUtils.isEmpty(entity.getName())) {
            viewHolder.name.setText(entity.getName());
        } else {
            viewHolder.name.setText("");
        }
        if (!TextUtils.isEmpty(entity.getComment())) {
            viewHolder.comment.setText(entity.getComment());
        } else {
            viewHolder.comment.setText("");
        }
        // Chips are removed first because the container may belong to a reused row; without this,
        // tags would pile up across binds.
        viewHolder.tagContainer.removeAllViews();
        if (!TextUtils.isEmpty(entity.getTag())) {
            // 添加标签
            String tag = entity.getTag();
            // Tags are comma-separated, e.g. "A,B" makes two chips, and "A,,B" makes an empty chip
            // between them. Each chip has 12sp red text, a ghost-red background, 4dp horizontal
            // and 2dp vertical padding, and a 4dp right margin; one layout params object is shared
            // by all chips.
            String[] tags = tag.split(",");
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, DisplayUtil.dp2px(context, 4), 0);
            for (int i = 0; i < tags.length; i++) {
                TextView textView = new TextView(context);
                textView.setText(tags[i]);
                textView.setTextSize(12);
                textView.setTextColor(context.getResources().getColor(R.color.txt_red));
                textView.setBackgroundResource(R.drawable.bg_ghost_red);
                textView.setPadding(DisplayUtil.dp2px(context, 4), DisplayUtil.dp2px(context, 2),
                        DisplayUtil.dp2px(context, 4), DisplayUtil.dp2px(context, 2));
                viewHolder.tagContainer.addView(textView, layoutParams);
            }
        }

        if (!TextUtils.isEmpty(entity.getAmountDetail())) {
            viewHolder.amountDetail.setText(entity.getAmountDetail());
        } else {
            viewHolder.amountDetail.setText("");
        }

        // The display is capped at 100000 and above, e.g. 123456 shows as "99999+", while 99999
        // shows as "99999".
        if (entity.getPraiseCounter() >= 100000) {
            viewHolder.praiseCount.setText("99999+");
        } else {
            viewHolder.praiseCount.setText("" + entity.getPraiseCounter());
        }
        return convertView;
    }

    /**
     * 列表项数据结构
     */
    private class ViewHolder {
        /**
         * 产品图标
         */
        ImageView image;
        /**
         * 产品名称
         */
        TextView name;
        /**
         * 产品简评
         */
        TextView comment;
        /**
         * 标签容器
         */
        LinearLayout tagContainer;
        /**
         * 产品保额
         */
        TextView amountDetail;
        /**
         * 点赞次数
         */
        TextView praiseCount;
    }
}
