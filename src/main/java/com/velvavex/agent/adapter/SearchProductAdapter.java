/*
 * Renders product search results. In each title it highlights every character that also occurs in
 * the search keyword, and it fills in the company, the prompt, the age or fee text, a Glide-loaded
 * image and a risk-type icon. updateProducts replaces the list and keyword together but ignores a
 * null list. The keyword must be non-null because getView iterates over it for each row. Rows are
 * recycled through SearchProductViewHolder, and every bind resets each view it uses, so recycled
 * rows show current data.
 */
package com.velvavex.agent.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.SearchHomeNewListEntity;

import java.util.List;

public class SearchProductAdapter extends BaseAdapter {
    private Context context;
    private List<SearchHomeNewListEntity.ProductBean> items;
    /**
     * Matched one character at a time against each title, not as a whole word.
     */
    private String keyword;

    public SearchProductAdapter(Context context, List<SearchHomeNewListEntity.ProductBean> items, String keyword) {
        this.context = context;
        this.items = items;
        this.keyword = keyword;
    }

    public void updateProducts(List<SearchHomeNewListEntity.ProductBean> items, String keyword) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
            this.keyword=keyword;
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        SearchHomeNewListEntity.ProductBean product = items.get(position);
        SearchProductViewHolder productHolder;
        if (view == null) {
            productHolder = new SearchProductViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.new_op_item, null);
            productHolder.productImage = view.findViewById(R.id.iv_image);
            productHolder.nameView = view.findViewById(R.id.tv_name);
            productHolder.riskIcon = view.findViewById(R.id.iv_tag);
            productHolder.contentView = view.findViewById(R.id.tv_conent);
            productHolder.pingLayout = view.findViewById(R.id.ll_ping);
            productHolder.feeView = view.findViewById(R.id.tv_tag);
            productHolder.moneyView = view.findViewById(R.id.tv_money);
            productHolder.shortNameView = view.findViewById(R.id.tv_shortname);
            productHolder.ratingView = view.findViewById(R.id.tv_ratingbarview);
            view.setTag(productHolder);
        } else
            productHolder = (SearchProductViewHolder) view.getTag();
        // 标题中与关键字相同的字符高亮显示
        String name = "";
        // Marks that the current title character matched, so it isn't appended a second time in
        // plain form; it is reset after each matched character.
        boolean isColor = false;
        // For each title character, the keyword scan stops at the first equal character; with
        // title "安心保" and keyword "保", the first two characters come out plain and the third is
        // wrapped in a colored font tag. Matching works per UTF-16 unit, so surrogate pairs are
        // compared half by half.
        for (int i = 0; i < product.getTitle().length(); i++) {
            for (int j = 0; j < keyword.length(); j++) {
                if (keyword.substring(j, j + 1).equals(product.getTitle().substring(i, i + 1))) {
                    // htmlEncode escapes characters such as < and & so that title text can't be
                    // read as markup by Html.fromHtml.
                    name = name + "<font color=\"#17c3d2\">" + TextUtils.htmlEncode(product.getTitle().substring(i, i + 1)) + "</font>";
                    isColor = true;
                    break;
                }
            }
            if(isColor==false) {
                name = name + TextUtils.htmlEncode(product.getTitle().substring(i, i + 1));
            }else {
                isColor=false;
            }
        }
        Log.d("abcdefg", "setProductData: "+name);
        // Html.fromHtml turns the built string into styled text carrying the colored spans.
        productHolder.nameView.setText( Html.fromHtml(name));
        if (product.getFeeCondition() != null) {
            productHolder.feeView.setText(product.getFeeCondition());
        }else {
            productHolder.feeView.setText("");
        }
        if (product.getCompany() != null) {
            productHolder.shortNameView.setText( product.getCompany());
        } else {
            productHolder.shortNameView.setText("");
        }

        // A null prompt hides the line entirely and removes the space it would take.
        if (product.getPrompt() != null) {
            productHolder.contentView.setVisibility(View.VISIBLE);
            productHolder.contentView.setText(product.getPrompt());
        }else {
            productHolder.contentView.setVisibility(View.GONE);
            productHolder.contentView.setText("");
        }
        // When an insured age range is present, it overwrites the fee text set above with "承保年龄："
        // (insured age) followed by the range.
        if (product.getInsuredAgeRound() != null) {
            productHolder.feeView.setText("承保年龄：" + product.getInsuredAgeRound());
        }
        // SOURCE disk caching keeps the original downloaded data rather than resized copies.
        com.bumptech.glide.Glide.with(context).load(product.getImgUrl()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE).into(productHolder.productImage);
        // Risk types 重疾 (critical illness), 意外 (accident), 医疗 (medical) and 寿 (life) each pick an
        // icon; any other value falls back to the critical-illness icon, and a null type clears
        // the background with resource 0.
        if (product.getRiskType() != null) {
            if (product.getRiskType().equals("重疾")) {
                productHolder.riskIcon.setBackgroundResource(R.drawable.icon_new_zhong);
            } else if (product.getRiskType().equals("意外")) {
                productHolder.riskIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
            } else if (product.getRiskType().equals("医疗")) {
                productHolder.riskIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
            } else if (product.getRiskType().equals("寿")) {
                productHolder.riskIcon.setBackgroundResource(R.drawable.icon_new_shou);
            } else {
                productHolder.riskIcon.setBackgroundResource(R.drawable.icon_new_zhong);
            }
        } else {
            productHolder.riskIcon.setBackgroundResource(0);
        }
        return view;
    }

    /**
     * Kept in the row view's tag; fields not looked up in getView stay null and must be found
     * before use.
     */
    private class SearchProductViewHolder {
        public ImageView productImage;

        public TextView nameView;


        public ImageView riskIcon;
        public TextView contentView;
        public LinearLayout pingLayout;
        public TextView feeView;
        public TextView moneyView;
        public TextView shortNameView;
        public TextView descriptionView;
        public TextView priceView;
        public TextView extraView;
        public TextView ratingView;
        public ImageView badgeIcon;
        public RelativeLayout footerLayout;
        public TextView footerView;
    }
}
