/*
 * Fills ranked product rows. Each row gets a rank badge, up to three hot-plan names, the product
 * name, fee condition, company, thumbnail, an optional quoted recommendation, price, maximum
 * amount, prompt and score. The row's rank comes from its list index, so the list order given to
 * the constructor or setRankItems is the ranking shown. Every visible part is set or hidden on
 * each bind, because ListView reuses row views and stale values from an earlier item would
 * otherwise remain.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ExclusiveRankingEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.List;

public class ExclusiveRankingAdapter extends BaseAdapter {
    private int selectedPosition = 0;
    private Context context;
    private List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> rankItems;
    /**
     * Replaces the held list by reference and asks the view to redraw. Unlike the other adapters
     * here, it has no null guard, so a null list makes the next getCount call throw.
     */
    public void setRankItems(List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> rankItems){
        this.rankItems = rankItems;
        notifyDataSetChanged();
    }
    public ExclusiveRankingAdapter(Context context, List<ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean> rankItems) {
        this.context = context;
        this.rankItems = rankItems;
    }
    @Override
    public int getCount() {
        return rankItems.size();
    }

    @Override
    public Object getItem(int i) {
        return rankItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ExclusiveRankingEntity.RiskRankListBean.GoodsRankListBean item = rankItems.get(i);
        RankingViewHolder holder;
        // Child views are looked up only when a row is first inflated and are cached in the holder
        // kept as the view's tag. A reused row reads them back from the tag.
        if (view == null) {
            holder = new RankingViewHolder();
            // This adapter does not override getItemViewType, so BaseAdapter's default applies and
            // this stores 0 for every row.
            holder.viewType = getItemViewType(i);
            view = LayoutInflater.from(context).inflate(R.layout.activity_exclusiveranking_item, null);

            //保险公司图标
            holder.imageView = view.findViewById(R.id.iv_image);
            //商品名称
            holder.nameView = view.findViewById(R.id.tv_name);
            //商品
            holder.tagIcon = view.findViewById(R.id.iv_tag);
            //商品标签描述
            holder.descriptionView = (TextView) view.findViewById(R.id.tv_conent);
            //商品最高保额
            holder.maxAmountView = (TextView) view.findViewById(R.id.tv_conent_gao);
            //商品标签
            holder.tagView = view.findViewById(R.id.tv_tag);
            //商品价格
            holder.moneyView = (TextView) view.findViewById(R.id.tv_money);
            //商品价格单位
            holder.textView = view.findViewById(R.id.tv_text);
            //保险公司名称
            holder.shortNameView = view.findViewById(R.id.tv_shortname);
            //描述员工图标
            holder.jingxuanIcon = view.findViewById(R.id.iv_jingxuan);
            //员工描述标签
            holder.jingxuanView = view.findViewById(R.id.tv_jingxuan);
            //综合评分
            holder.ratingView = view.findViewById(R.id.tv_ratingbarview);
            //甄选布局
            holder.contentLayout = view.findViewById(R.id.rl_cotent);
            //评分布局
            holder.pingLayout = view.findViewById(R.id.ll_ping);
            //热门方案标签
            holder.planLabel = (TextView) view.findViewById(R.id.tv_fangan);
            //热门方案1
            holder.planName1 = (TextView) view.findViewById(R.id.tv_no_1);
            //热门方案2
            holder.planName2 = (TextView) view.findViewById(R.id.tv_no_2);
            //热门方案3
            holder.planName3 = (TextView) view.findViewById(R.id.tv_no_3);
            holder.planLayout1 = (RelativeLayout) view.findViewById(R.id.rl_no_1);
            holder.planLayout2 = (RelativeLayout) view.findViewById(R.id.rl_no_2);
            holder.planLayout3 = (RelativeLayout) view.findViewById(R.id.rl_no_3);
            //排名图标
            holder.topIcon = view.findViewById(R.id.iv_top);
            //排名标题布局
            holder.topLayout = view.findViewById(R.id.rl_top);
            //排名
            holder.topView = view.findViewById(R.id.tv_top);
            //月购买人数
            holder.yueView = view.findViewById(R.id.tv_yue);
            //热门方案布局
            holder.hotLayout = view.findViewById(R.id.ll_hot_f);
            view.setTag(holder);
        } else {
            holder = (RankingViewHolder) view.getTag();
        }

            // The newline splits the label over two lines.
            holder.planLabel.setText("热门\n方案");
            // Only sizes 1, 2 and 3 show the hot-plan block, with one visible slot per name in
            // list order. An empty list, or one with four or more names, hides the whole block and
            // all three slots. For example, four names show nothing at all rather than the first
            // three.
            if(rankItems.get(i).getPlanRankList().size() == 1){
                holder.planName1.setText(rankItems.get(i).getPlanRankList().get(0));
                holder.hotLayout.setVisibility(View.VISIBLE);
                holder.planLayout1.setVisibility(View.VISIBLE);
                holder.planLayout2.setVisibility(View.GONE);
                holder.planLayout3.setVisibility(View.GONE);
            }else if(rankItems.get(i).getPlanRankList().size() == 2){
                holder.planName1.setText(rankItems.get(i).getPlanRankList().get(0));
                holder.planName2.setText(rankItems.get(i).getPlanRankList().get(1));
                holder.hotLayout.setVisibility(View.VISIBLE);
                holder.planLayout1.setVisibility(View.VISIBLE);
                holder.planLayout2.setVisibility(View.VISIBLE);
                holder.planLayout3.setVisibility(View.GONE);
            }else if(rankItems.get(i).getPlanRankList().size() == 3){
                holder.planName1.setText(rankItems.get(i).getPlanRankList().get(0));
                holder.planName2.setText(rankItems.get(i).getPlanRankList().get(1));
                holder.planName3.setText(rankItems.get(i).getPlanRankList().get(2));
                holder.hotLayout.setVisibility(View.VISIBLE);
                holder.planLayout1.setVisibility(View.VISIBLE);
                holder.planLayout2.setVisibility(View.VISIBLE);
                holder.planLayout3.setVisibility(View.VISIBLE);
            }else{
                holder.hotLayout.setVisibility(View.GONE);
                holder.planLayout1.setVisibility(View.GONE);
                holder.planLayout2.setVisibility(View.GONE);
                holder.planLayout3.setVisibility(View.GONE);
            }

            // The first three indexes get their own badge drawable and hide the numbered title.
            // Index 3 and every later index take the same path, which shows "NO." plus the
            // one-based rank. For example, i = 3 shows "NO.4" and i = 9 shows "NO.10".
            if(i==0){
                holder.topLayout.setVisibility(View.GONE);
                holder.topIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setBackgroundResource(R.drawable.icon_top_1);
            }else if(i==1){
                holder.topLayout.setVisibility(View.GONE);
                holder.topIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setBackgroundResource(R.drawable.icon_top_2);
            }else if(i==2){
                holder.topLayout.setVisibility(View.GONE);
                holder.topIcon.setVisibility(View.VISIBLE);
                holder.topIcon.setBackgroundResource(R.drawable.icon_top_3);
            }else if(i==3){
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.GONE);
                int j = i+1;
                holder.topView.setText("NO." + j);
            }else if(i==4){
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.GONE);
                int j = i+1;
                holder.topView.setText("NO." + j);
            }else{
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.topIcon.setVisibility(View.GONE);
                int j = i+1;
                holder.topView.setText("NO." + j);
            }

        holder.nameView.setText(rankItems.get(i).getGoodsName());
        // A null fee condition or company name becomes an empty string. That clears the text left
        // on a reused row.
        if(rankItems.get(i).getFeeCondition() != null){
            holder.tagView.setText(rankItems.get(i).getFeeCondition());
        }else{
            holder.tagView.setText("");
        }

        if(rankItems.get(i).getCompanyShortName() != null){
            holder.shortNameView.setText(rankItems.get(i).getCompanyShortName());
        }else{
            holder.shortNameView.setText("");
        }

        // Glide starts a fresh load into the row's image on each bind, and SOURCE caches the
        // downloaded original on disk.
        Glide.with(context)
                .load(rankItems.get(i).getThumbPictureUrl())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imageView);

        // The quote block needs three things: a person, that person's URL, and a non-empty
        // comment. If any is missing, the block is hidden.
        if(rankItems.get(i).getPerson() != null && rankItems.get(i).getPerson().getUrl() != null && !TextUtils.isEmpty(rankItems.get(i).getComment())){
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The name and comment are HTML-encoded before the markup is added, so characters such
            // as "<" in them show as text and are not parsed as tags. For example, name X and
            // comment a<b build X "a&lt;b". Replacing X then wraps it in a #999999 font tag, and
            // the comment keeps the default colour.
            String name = TextUtils.htmlEncode(rankItems.get(i).getPerson().getName());
            String sss = name+" \""+TextUtils.htmlEncode(rankItems.get(i).getComment())+"\"";

            holder.jingxuanView.setText(Html.fromHtml(sss.replace(name,
                    "<font color=\"#999999\">" + name + "</font>")));
        }else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        if(rankItems.get(i).getFee() != null){
            // The price gets a yuan sign prefix, so a fee of 99 shows as "¥99".
            holder.moneyView.setText("¥"+rankItems.get(i).getFee());
        }else{
            holder.moneyView.setText("");
        }
        // The amount is shown after the fixed prefix only when it is non-empty. Otherwise the view
        // is hidden.
        if(!TextUtils.isEmpty(rankItems.get(i).getMaxAmount())){
            holder.maxAmountView.setVisibility(View.VISIBLE);
            holder.maxAmountView.setText("最高保额："+rankItems.get(i).getMaxAmount());
        }else{
            holder.maxAmountView.setVisibility(View.GONE);
        }
        // A null prompt hides the view and also clears its text.
        if(rankItems.get(i).getPrompt() != null){
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.descriptionView.setText(rankItems.get(i).getPrompt());
        }else{
            holder.descriptionView.setVisibility(View.GONE);
            holder.descriptionView.setText("");
        }
        // The score view is made visible first, because a reused row may have been hidden by an
        // earlier item with no score.
        holder.ratingView.setVisibility(View.VISIBLE);
        if(rankItems.get(i).getScore() != null){
            // The "#0.00" pattern always gives two decimals and at least one integer digit. For
            // example, 4.5 becomes "4.50" and 0.3 becomes "0.30".
            DecimalFormat decimalFormat = new DecimalFormat("#0.00");
            String pingYue = decimalFormat.format(rankItems.get(i).getScore());
            holder.ratingView.setText(pingYue);
            holder.pingLayout.setVisibility(View.GONE);

        }else{
            holder.ratingView.setVisibility(View.GONE);
            holder.pingLayout.setVisibility(View.GONE);
        }

        return view;
    }
    /**
     * Holds the cached child views for one row and is stored as that row's tag.
     */
    private class RankingViewHolder {
        public ImageView imageView;
        public TextView nameView;
        public ImageView tagIcon;
        public TextView descriptionView;
        public TextView maxAmountView;
        public TextView tagView;
        public TextView moneyView;
        public TextView textView;
        public TextView shortNameView;
        public ImageView jingxuanIcon;
        public TextView jingxuanView;
        public TextView ratingView;
        public RelativeLayout contentLayout;
        public TextView labelView1;
        public TextView labelView2;
        public TextView labelView3;
        public int viewType;
        public LinearLayout bottomLayout;
        public LinearLayout pingLayout;
        public TextView planLabel;
        public TextView planName1;
        public TextView planName2;
        public TextView planName3;
        public RelativeLayout planLayout1;
        public RelativeLayout planLayout2;
        public RelativeLayout planLayout3;
        public ImageView topIcon;
        public RelativeLayout topLayout;
        public TextView topView;
        public TextView yueView;
        public LinearLayout hotLayout;
        public View dividerView;
    }
}
