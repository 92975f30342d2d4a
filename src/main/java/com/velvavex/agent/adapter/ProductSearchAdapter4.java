/*
 * Shows product search results. Each row has an image loaded through Universal Image Loader, a
 * five-star rating, a price, and a name and comment in which the search keyword is coloured.
 * setProducts replaces the list and keyword together, so each rebind uses the keyword given with
 * that list, and getView recycles rows through a holder in the view tag.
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
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.util.ImageUtils;
import com.velvavex.agent.view.RatingBarView;

import java.util.List;

/**
 * 产品搜索列表adapter
 */
public class ProductSearchAdapter4 extends BaseAdapter {
    private Context context;
    private List<ProductDetailEntity> products;
    private String keyword;

    public ProductSearchAdapter4(Context context, List<ProductDetailEntity> products, String keyword) {
        this.context = context;
        this.products = products;
        this.keyword = keyword;
    }

    /**
     * When the list is null it is ignored, and the keyword is not updated either.
     */
    public void setProducts(List<ProductDetailEntity> products, String keyword) {
        if (products != null) {
            this.products = products;
            this.keyword = keyword;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductDetailEntity entity = products.get(position);

        ProductViewHolder holder;
        if (convertView == null) {
            holder = new ProductViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.search_result_product_list_item, null);
            holder.ratingBar = (RatingBarView) convertView.findViewById(R.id.ratingbarview);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.hintView = (TextView) convertView.findViewById(R.id.tv_product_hint);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder) convertView.getTag();
        }
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(entity.getAndroidImg(), holder.image, ImageUtils.initLoaderForIcons(context));
        // These rating settings are reapplied on every bind rather than only when the row is
        // inflated; the rating value itself comes from getRecommands.
        holder.ratingBar.setNormalDrawable(context.getResources().getDrawable(R.drawable.icons_star_grey));
        holder.ratingBar.setSelectedDrawable(context.getResources().getDrawable(R.drawable.icons_star));
        holder.ratingBar.setStarCount(5);
        holder.ratingBar.setStarSize(100.0F);
        holder.ratingBar.setClickable(false);
        holder.ratingBar.setRating(entity.getRecommands(), false);
        String name = entity.getProductName();
        // String.replace wraps every literal, case-sensitive occurrence of the keyword in a font
        // tag, and Html.fromHtml turns that into coloured text. For the name "Care Plus Care" and
        // the keyword "Care", both words come out coloured. keyword must be non-null, because
        // replace throws on a null target.
        holder.nameView.setText(Html.fromHtml(name.replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
        String hint = entity.getComment();
        // The comment gets the same highlighting, so it must be non-null too.
        holder.hintView.setText(Html.fromHtml(hint.replace(keyword, "<font color=\"#17c3d2\">" + keyword + "</font>")));
        holder.priceView.setText(entity.getAmount());
        return convertView;
    }

    private class ProductViewHolder {
        ImageView image;
        RatingBarView ratingBar;
        TextView nameView;
        TextView hintView;
        TextView priceView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
