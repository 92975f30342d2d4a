/*
 * Renders insurance product search results as rows with an image, a title with the search
 * keyword's characters highlighted, company, fee, maximum amount, a risk-type tag icon, an
 * optional description, an optional featured comment and, for one risk type, a score. The keyword
 * given to the constructor or updateData drives the per-character highlighting of the title and of
 * MAJOR_DISEASE prompts. getView reuses inflated rows through a holder stored in the view's tag.
 * Several fields are written more than once per bind, so the last write decides what shows.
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
import com.velvavex.agent.entity.SearchNewListEntity;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<SearchNewListEntity.ProductBean> products;
    /**
     * Must be non-null, since every bind reads its length in the highlight loops.
     */
    private String keyword;

    public SearchResultAdapter(Context context, List<SearchNewListEntity.ProductBean> data,String keyword) {
        this.context = context;
        products = data;
        this.keyword = keyword;
    }

    /**
     * A null list returns early and leaves both the list and the keyword unchanged.
     */
    public void updateData(List<SearchNewListEntity.ProductBean> data, String keyword) {
        if (data == null) return;
        products = data;
        notifyDataSetChanged();
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SearchResultViewHolder holder;
        SearchNewListEntity.ProductBean product = products.get(i);
        if (convertView == null) {
            holder = new SearchResultViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_page_new_hot_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tagIcon = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.description = (TextView) convertView.findViewById(R.id.tv_conent);
            holder.scoreLayout = (LinearLayout) convertView.findViewById(R.id.ll_ping);
            holder.feeCondition = (TextView) convertView.findViewById(R.id.tv_tag);
            holder.fee = (TextView) convertView.findViewById(R.id.tv_money);
            holder.periodText = (TextView) convertView.findViewById(R.id.tv_yue);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_text);
            holder.company = (TextView) convertView.findViewById(R.id.tv_shortname);
            holder.commenterAvatar = (ImageView) convertView.findViewById(R.id.iv_jingxuan);
            holder.commenterNote = (TextView) convertView.findViewById(R.id.tv_jingxuan);
            holder.maxAmount = (TextView) convertView.findViewById(R.id.tv_conent_gao);
            holder.score = (TextView) convertView.findViewById(R.id.tv_ratingbarview);

            holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_cotent);
            convertView.setTag(holder);
        } else {
            holder = (SearchResultViewHolder) convertView.getTag();
        }


        // Highlight every title character that occurs in the keyword
        String text = "";
        // Each title character is compared with every keyword character. The first match wraps it
        // in a colored font tag; otherwise it is added as plain text. Title "ABC" with keyword
        // "CA" gives A and C highlighted and B plain.
        boolean isContain = false;

        for (int j = 0; j < product.getTitle().length(); j++) {

            for (int k = 0; k < keyword.length(); k++) {
                if (keyword.substring(k, k + 1).equals(product.getTitle().substring(j, j + 1))) {

                    // Each character is HTML-encoded, so a "<" or "&" in the title shows as text
                    // instead of being read as markup by Html.fromHtml.
                    text += "<font color=\"#17c3d2\">"+TextUtils.htmlEncode(product.getTitle().substring(j, j + 1))+"</font>";
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                text += TextUtils.htmlEncode(product.getTitle().substring(j, j + 1));
            }
            // The flag is reset after every character, so one match does not carry over to the
            // next.
            isContain = false;
        }
        Log.d("abcdefg", "setProductData: " + text);
        holder.name.setText(Html.fromHtml(text));

        // This value is provisional: the fee block below sets it again, or clears it when the fee
        // is null.
        if (product.getFeeCondition() != null) {
            holder.feeCondition.setText(product.getFeeCondition());
        } else {
            holder.feeCondition.setText("");
        }

        // A null company clears the company text.
        if (product.getCompany() != null) {
            holder.company.setText(product.getCompany());
        } else {
            holder.company.setText("");
        }

        // An empty or null maximum amount hides the view. LIFE and any other type share one label
        // prefix, and ACCIDENT uses a shorter one.
        if (!TextUtils.isEmpty(product.getMaxAmount())) {
            holder.maxAmount.setVisibility(View.VISIBLE);

            if ("LIFE".equals(product.getRiskType())) {
                holder.maxAmount.setText("最高保额：" + product.getMaxAmount());
            } else if ("ACCIDENT".equals(product.getRiskType())) {
                holder.maxAmount.setText("保额：" + product.getMaxAmount());
            } else {
                holder.maxAmount.setText("最高保额：" + product.getMaxAmount());
            }


        } else {
            holder.maxAmount.setVisibility(View.GONE);
        }
        // Glide loads the product image into the row; DiskCacheStrategy.SOURCE caches the original
        // downloaded data on disk.
        Glide.with(context)
                .load(product.getImgUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.image);


        // A null risk type clears the tag icon and hides the description. An unlisted
        // non-null type gets the MAJOR_DISEASE icon and hides the description.
        if (product.getRiskType() != null) {
            if (product.getRiskType().equals("MAJOR_DISEASE")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                // Only MAJOR_DISEASE prompts get the same per-character keyword highlighting as
                // the title. ACCIDENT, MEDICAL and LIFE prompts are shown as plain text.
                if (product.getPrompt() != null) {

                    String texts = "";
                    boolean isContains = false;

                    for (int j = 0; j < product.getPrompt().length(); j++) {

                        for (int k = 0; k < keyword.length(); k++) {
                            if (keyword.substring(k, k + 1).equals(product.getPrompt().substring(j, j + 1))) {

                                texts += "<font color=\"#17c3d2\">"+TextUtils.htmlEncode(product.getPrompt().substring(j, j + 1))+"</font>";
                                isContains = true;
                                break;
                            }
                        }
                        if (!isContains) {
                            texts += TextUtils.htmlEncode(product.getPrompt().substring(j, j + 1));
                        }
                        isContains = false;
                    }
                    Log.d("abcdefg", "setProductData: " + texts);
                    holder.description.setText(Html.fromHtml(texts));
                    holder.description.setVisibility(View.VISIBLE);
                } else {
                    holder.description.setText("");
                    holder.description.setVisibility(View.GONE);
                }
            } else if (product.getRiskType().equals("ACCIDENT")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                if (product.getPrompt() != null) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(product.getPrompt());
                } else {
                    holder.description.setVisibility(View.GONE);
                    holder.description.setText("");
                }
            } else if (product.getRiskType().equals("MEDICAL")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                if (product.getPrompt() != null) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(product.getPrompt());
                } else {
                    holder.description.setVisibility(View.GONE);
                    holder.description.setText("");
                }
            } else if (product.getRiskType().equals("LIFE")) {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_shou);
                if (product.getPrompt() != null) {
                    holder.description.setVisibility(View.VISIBLE);
                    holder.description.setText(product.getPrompt());
                } else {
                    holder.description.setVisibility(View.GONE);
                    holder.description.setText("");
                }
            } else {
                holder.tagIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                holder.description.setVisibility(View.GONE);
                holder.description.setText("");
            }
        } else {
            holder.tagIcon.setBackgroundResource(0);
            holder.description.setVisibility(View.GONE);
            holder.description.setText("");
        }

        // The comment block shows only when a commenter image URL exists. When it is hidden, the
        // old texts are left in place but not visible.
        if (product.getCommentUserImgUrl() != null) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            Glide.with(context)
                    .load(product.getCommentUserImgUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.commenterAvatar);
            // The commenter note is always emptied, so only the comment text and avatar carry
            // data.
            holder.commenterNote.setText("");
            holder.comment.setText(product.getComment());
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }


        // The fee is prefixed with a yuan sign, so "199" shows as "¥199". A null fee clears the
        // fee condition even if it was set above.
        if (product.getFee() != null) {
            holder.fee.setText("¥" + product.getFee());
            holder.periodText.setVisibility(View.VISIBLE);
            if (product.getFeeCondition() != null)
                holder.feeCondition.setText(product.getFeeCondition());
        } else {
            holder.fee.setText("");
            holder.periodText.setVisibility(View.GONE);
            holder.feeCondition.setText("");
        }
        //重疾险的星级
        if ("MAJOR_DISEASE".equals(product.getRiskType())) {
            holder.scoreLayout.setVisibility(View.GONE);
            holder.score.setVisibility(View.VISIBLE);
            if (product.getScore() != null) {
                // Score ranges are evaluated but not yet mapped to anything
                if (4.8 <= Double.parseDouble(product.getScore())) {

                } else if (4.5 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 4.8) {

                } else if (4.0 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 4.5) {

                } else if (3.5 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 4.0) {

                } else if (3.0 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 3.5) {

                } else if (2.5 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 3.0) {

                } else if (2.0 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 2.5) {

                } else if (1.5 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 2.0) {

                } else if (1.0 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 1.5) {

                } else if (0.5 <= Double.parseDouble(product.getScore()) && Double.parseDouble(product.getScore()) <= 1.0) {

                } else {

                }
                // The score is shown as the raw string, for example "4.6", not the parsed number.
                holder.score.setText(product.getScore());
            } else {
                holder.scoreLayout.setVisibility(View.GONE);
                holder.score.setVisibility(View.GONE);

            }
        } else if ("ACCIDENT".equals(product.getRiskType())) {
            holder.scoreLayout.setVisibility(View.GONE);
            holder.score.setVisibility(View.GONE);
        } else if ("MEDICAL".equals(product.getRiskType())) {
            holder.scoreLayout.setVisibility(View.GONE);
            holder.score.setVisibility(View.GONE);
        } else if ("LIFE".equals(product.getRiskType())) {
            holder.scoreLayout.setVisibility(View.GONE);
            holder.score.setVisibility(View.GONE);
        } else {
            holder.scoreLayout.setVisibility(View.GONE);
            holder.score.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class SearchResultViewHolder {
        public ImageView image;
        public TextView name;
        public ImageView tagIcon;
        public TextView description;
        public TextView feeCondition;
        public TextView fee;
        public TextView periodText;
        public TextView comment;
        public TextView company;
        public ImageView commenterAvatar;
        public TextView commenterNote;
        public TextView score;
        public RelativeLayout commentLayout;
        public TextView maxAmount;
        public LinearLayout scoreLayout;
    }
}
