/*
 * Feeds a list view with one of two kinds of rows, chosen by the type flag. With type 0, each row
 * shows a product from newList: name, fee, company, amount, risk icon, prompt, a highlighted
 * review line and, for MAJOR_DISEASE only, a two-decimal score. With any other type, each row
 * shows a BiBean from biList: a prefixed title, author or relative time, read count, image and
 * divider. getCount, getItem and getView all branch on the same type field, so the list that type
 * selects must be non-null. Clicking an article row opens a browser or article screen and then
 * reports a click event through DiscoveryPageFragment2.reportEvent.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.MaiEntity;
import com.velvavex.agent.entity.NewListEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.util.TimeUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DiscoveryListAdapter extends BaseAdapter {

    private Context context;
    private List<NewListEntity> newList;
    private List<NewListEntity.BiBean> biList;
    /**
     * 0 selects newList and product rows; every other value selects biList and article rows in
     * each method that branches on it.
     */
    private int type = 0;//0主推 1必比

    /**
     * Stores the given list references directly. The list matching type must not be null, because
     * getCount calls size() on it without a check.
     */
    public DiscoveryListAdapter(Context context, List<NewListEntity> newList, List<NewListEntity.BiBean> biList, int type) {
        this.context = context;
        this.newList = newList;
        this.biList = biList;
        this.type = type;
    }

    /**
     * Ignores the call when both lists are null, so the old data stays. If only one list is
     * non-null, the other field becomes null, so the caller must pass a type that points at the
     * non-null list or getCount will fail.
     */
    public void updateData(List<NewListEntity> newList, List<NewListEntity.BiBean> biList, int type) {
        if (newList != null || biList != null) {
            this.newList = newList;
            this.biList = biList;
            this.type = type;
            notifyDataSetChanged();
        }
    }

    /**
     * The row count is the size of whichever list the current type selects.
     */
    @Override
    public int getCount() {
        if (type == 0) {
            return newList.size();
        } else {
            return biList.size();
        }
    }

    /**
     * Returns a NewListEntity for type 0 and a BiBean otherwise, so a caller must cast according
     * to the current type.
     */
    @Override
    public Object getItem(int position) {
        if (type == 0) {
            return newList.get(position);
        } else {
            return biList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once updateData changes the lists.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Exactly one of these two is set, according to type; the other stays null, and each later
        // branch reads only the one its type allows.
        NewListEntity.BiBean clickBean;
        NewListEntity clickEntity;
        if (type == 0) {
            clickEntity = newList.get(position);
            clickBean = null;
        } else {
            clickBean = biList.get(position);
            clickEntity = null;
        }
        ViewHolder holder;
        //判断是不是第一次进来
        if (view == null || (view != null && type == 0) || (view != null && type == 1)) {
            holder = new ViewHolder();

            holder.viewType = getItemViewType(position);
            if (type == 0) {
                // Inflating with a null parent means the root layout params from the XML are not
                // applied to the row.
                view = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_page_new_hot_item,
                        null);
                //主推
                holder.image = (ImageView) view
                        .findViewById(R.id.iv_image);
                holder.name = (TextView) view.findViewById(R.id.tv_name);
                holder.riskIcon = (ImageView) view.findViewById(R.id.iv_tag);
                holder.prompt = (TextView) view.findViewById(R.id.tv_conent);
                holder.feeCondition = (TextView) view.findViewById(R.id.tv_tag);
                holder.fee = (TextView) view.findViewById(R.id.tv_money);
                holder.text = (TextView) view.findViewById(R.id.tv_text);
                holder.companyShortName = (TextView) view.findViewById(R.id.tv_shortname);
                holder.featuredIcon = (ImageView) view.findViewById(R.id.iv_jingxuan);
                holder.featuredText = (TextView) view.findViewById(R.id.tv_jingxuan);
                holder.maxAmount = (TextView) view.findViewById(R.id.tv_conent_gao);
                holder.score = (TextView) view.findViewById(R.id.tv_ratingbarview);
                holder.contentLayout = (RelativeLayout) view.findViewById(R.id.rl_cotent);
                holder.reviewLayout = (LinearLayout) view.findViewById(R.id.ll_ping);
            } else {
                // Article rows fill only the fields they bind; the product-only fields stay null,
                // so the type 1 binding below must not touch them.
                view = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_page_new_bi_item,
                        null);
                //必比
                holder.name = (TextView) view.findViewById(R.id.tv_name);

                holder.image = (ImageView) view.findViewById(R.id.iv_image);
                holder.time = (TextView) view.findViewById(R.id.tv_time);
                holder.readCount = (TextView) view.findViewById(R.id.tv_read);
                holder.author = (TextView) view.findViewById(R.id.tv_zuoname);
                holder.divider = view.findViewById(R.id.view);
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.relativeLayout);
            }
            // The holder is stored in the tag so that a reused view can return it in the else
            // branch.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (type == 0) {
            holder.name.setText(clickEntity.getGoodsName());
            if (clickEntity.getFeeCondition() != null) {
                holder.feeCondition.setText(clickEntity.getFeeCondition());
            }
            if (clickEntity.getCompanyShortName() != null) {
                holder.companyShortName.setText(clickEntity.getCompanyShortName());
            }
            // ACCIDENT gets the label "保额：". Every other risk, LIFE and null included, gets
            // "最高保额：".
            if (!TextUtils.isEmpty(clickEntity.getMaxAmount())) {
                // An empty or null maxAmount hides the line entirely. Otherwise a label is
                // prefixed, e.g. maxAmount "50万" with risk LIFE shows "最高保额：50万".
                holder.maxAmount.setVisibility(View.VISIBLE);
                if ("LIFE".equals(clickEntity.getRisk())) {
                    holder.maxAmount.setText("最高保额：" + clickEntity.getMaxAmount());
                } else if ("ACCIDENT".equals(clickEntity.getRisk())) {
                    holder.maxAmount.setText("保额：" + clickEntity.getMaxAmount());
                } else {
                    holder.maxAmount.setText("最高保额：" + clickEntity.getMaxAmount());
                }
            } else {
                holder.maxAmount.setVisibility(View.GONE);
            }
            //图标
            Glide.with(context).load(clickEntity.getThumbPictureUrl()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.image);
            //风险类型
            if (clickEntity.getRisk() != null) {
                // Each known risk picks its own icon, and an unrecognised risk falls back to the
                // MAJOR_DISEASE icon. In every branch a non-null prompt is shown, while a null
                // prompt is hidden and cleared. A null risk skips this whole block, leaving the
                // icon and prompt as inflated.
                if (clickEntity.getRisk().equals("MAJOR_DISEASE")) {
                    holder.riskIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                    if (clickEntity.getPrompt() != null) {
                        holder.prompt.setVisibility(View.VISIBLE);
                        holder.prompt.setText(clickEntity.getPrompt());
                    } else {
                        holder.prompt.setVisibility(View.GONE);
                        holder.prompt.setText("");
                    }
                } else if (clickEntity.getRisk().equals("ACCIDENT")) {
                    holder.riskIcon.setBackgroundResource(R.drawable.icon_new_yiwaixian);
                    if (clickEntity.getPrompt() != null) {
                        holder.prompt.setVisibility(View.VISIBLE);
                        holder.prompt.setText(clickEntity.getPrompt());
                    } else {
                        holder.prompt.setVisibility(View.GONE);
                        holder.prompt.setText("");
                    }
                } else if (clickEntity.getRisk().equals("MEDICAL")) {
                    holder.riskIcon.setBackgroundResource(R.drawable.icon_new_yiliaoxian);
                    if (clickEntity.getPrompt() != null) {
                        holder.prompt.setVisibility(View.VISIBLE);
                        holder.prompt.setText(clickEntity.getPrompt());
                    } else {
                        holder.prompt.setVisibility(View.GONE);
                        holder.prompt.setText("");
                    }
                } else if (clickEntity.getRisk().equals("LIFE")) {
                    holder.riskIcon.setBackgroundResource(R.drawable.icon_new_shou);
                    if (clickEntity.getPrompt() != null) {
                        holder.prompt.setVisibility(View.VISIBLE);
                        holder.prompt.setText(clickEntity.getPrompt());
                    } else {
                        holder.prompt.setVisibility(View.GONE);
                        holder.prompt.setText("");
                    }
                } else {
                    // Fallback for risks other than the four named above; it reuses the
                    // MAJOR_DISEASE icon.
                    holder.riskIcon.setBackgroundResource(R.drawable.icon_new_zhong);
                    if (clickEntity.getPrompt() != null) {
                        holder.prompt.setVisibility(View.VISIBLE);
                        holder.prompt.setText(clickEntity.getPrompt());
                    } else {
                        holder.prompt.setVisibility(View.GONE);
                        holder.prompt.setText("");
                    }
                }
            }
            // The review block needs a person with a URL. The person's name is wrapped in an
            // orange font tag through String.replace and rendered with Html.fromHtml. For example,
            // name "X" and comment "great" give "X great" with "X" in orange. replace changes
            // every occurrence of the name, so the name is also coloured wherever it appears
            // inside the comment.
            if (clickEntity.getPerson() != null && clickEntity.getPerson().getUrl() != null) {
                holder.contentLayout.setVisibility(View.VISIBLE);
                String text = clickEntity.getPerson().getName() + " " + clickEntity.getComment();
                holder.featuredText.setText(Html.fromHtml(text.replace(clickEntity.getPerson().getName(), "<font color=\"#FF8C00\">" + clickEntity.getPerson().getName()
                        + "</font>")));
            } else {
                holder.contentLayout.setVisibility(View.GONE);
            }
            if (clickEntity.getFee() != null) {
                // Fee gets the yuan sign as a prefix, e.g. 128 shows as "¥128".
                holder.fee.setText("¥" + clickEntity.getFee());
            }
            // Only MAJOR_DISEASE rows show a score, and only when scoreDTO and its total are both
            // non-null. Every other risk, null included, hides the score view.
            if ("MAJOR_DISEASE".equals(clickEntity.getRisk())) {
                holder.score.setVisibility(View.VISIBLE);
                if (clickEntity.getScoreDTO() != null && clickEntity.getScoreDTO().getTotal() != null) {
                    if (4.8 <= clickEntity.getScoreDTO().getTotal()
                            || (4.5 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 4.8)) {

                    } else if ((4.0 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 4.5)
                            || (3.5 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 4.0)
                            || (3.0 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 3.5)) {

                    } else if ((2.5 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 3.0)
                            || (2.0 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 2.5)
                            || (1.5 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 2.0)) {
                    } else if ((1.0 <= clickEntity.getScoreDTO().getTotal() && clickEntity.getScoreDTO().getTotal() <= 1.5)
                            || 0.5 <= clickEntity.getScoreDTO().getTotal() || clickEntity.getScoreDTO().getTotal() == 1) {
                    }
                    // Formats the total with two decimals: 4.5 shows as "4.50", and 4.567 shows as
                    // "4.57" under DecimalFormat's default HALF_EVEN rounding.
                    DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                    holder.score.setText(decimalFormat.format(clickEntity.getScoreDTO().getTotal()));
                } else {
                    holder.score.setVisibility(View.GONE);
                }
            } else if ("ACCIDENT".equals(clickEntity.getRisk())) {
                holder.score.setVisibility(View.GONE);

            } else if ("MEDICAL".equals(clickEntity.getRisk())) {
                holder.score.setVisibility(View.GONE);

            } else if ("LIFE".equals(clickEntity.getRisk())) {
                holder.score.setVisibility(View.GONE);

            } else {
                holder.score.setVisibility(View.GONE);
            }
        } else {
            //必比
            if (clickBean.getType().equals("evaluate")) {
                // The title prefix depends on the BiBean type: evaluate gives "分析报告 | title",
                // article gives "测评 | title" and study gives the bare title. Any other type leaves
                // the name as inflated. getType() must not be null, because equals is called on
                // it.
                holder.name.setText("分析报告" + " | " + clickBean.getTitle());
            } else if (clickBean.getType().equals("article")) {
                holder.name.setText("测评" + " | " + clickBean.getTitle());
            } else if (clickBean.getType().equals("study")) {
                holder.name.setText(clickBean.getTitle());
            }

            // With an author, the author view gets the name and the time view gets the relative
            // time. Without an author, the relative time goes into the author view instead, and
            // the time view is cleared at the end.
            if (!TextUtils.isEmpty(clickBean.getAuthor())) {
                holder.author.setText(clickBean.getAuthor());

                //现在开始比较时间
                String time = TimeUtil.convertIsoToDateTime(clickBean.getCreateTime());
                // createTime is first converted to a "yyyy-MM-dd HH:mm:ss" string, because it is
                // parsed back with that pattern below. The label is picked in order. If
                // TimeUtil.isToday holds, it is hoursBetween(now, date) plus "小时前". If isYesterday
                // holds, it is "昨天". If any of the two-to-six-days checks holds, it is
                // daysBetween(now, date) plus "天前". Otherwise it is the date as "yyyy/MM/dd".
                if (TimeUtil.isToday(TimeUtil.parseDateTimeToLong(time))) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = formatter.parse(time);

                        holder.time.setText(TimeUtil.hoursBetween(calendar.getTime(), date)+ "小时前");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (TimeUtil.isYesterday(TimeUtil.parseDateTimeToLong(time))) {
                    holder.time.setText("昨天");
                } else if (TimeUtil.isTwoDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isThreeDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isFourDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isFiveDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isSixDaysAgo(TimeUtil.parseDateTimeToLong(time))) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = formatter.parse(time);

                        holder.time.setText( TimeUtil.daysBetween(calendar.getTime(), date)+ "天前");
                        Log.d("abcdefg", "getView: "+TimeUtil.daysBetween(calendar.getTime(), date));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("abcdefg", "else222: ");
                    // For older items the full timestamp is parsed and reformatted to the date
                    // only, in year/month/day form.
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
                        Date date = sdf.parse(time);
                        holder.time.setText(""+sdf2.format(date));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //现在开始比较时间
                String time = TimeUtil.convertIsoToDateTime(clickBean.getCreateTime());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
                // Same time ladder as above, but written into the author view because there is no
                // author to show.
                if (TimeUtil.isToday(TimeUtil.parseDateTimeToLong(time))) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = formatter.parse(time);

                        holder.author.setText(TimeUtil.hoursBetween(calendar.getTime(), date)+ "小时前");

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (TimeUtil.isYesterday(TimeUtil.parseDateTimeToLong(time))) {
                    holder.author.setText("昨天");
                } else if (TimeUtil.isTwoDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isThreeDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isFourDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isFiveDaysAgo(TimeUtil.parseDateTimeToLong(time))
                        || TimeUtil.isSixDaysAgo(TimeUtil.parseDateTimeToLong(time))) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = formatter.parse(time);

                        holder.author.setText( TimeUtil.daysBetween(calendar.getTime(), date)+ "天前");
                        Log.d("abcdefg", "getView: "+TimeUtil.daysBetween(calendar.getTime(), date));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.d("abcdefg", "else: ");
                    try {
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = dateFormat.parse(time);
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd");
                        holder.author.setText(""+sdf2.format(date));

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // The time view is emptied because the author view already carries the relative
                // time for this row.
                holder.time.setText("");
            }
            // Evaluate items show no read count. All other types show counts plus "人阅读", e.g. 120
            // shows as "120人阅读".
            if (clickBean.getType().equals("evaluate")) {
                holder.readCount.setText("");
            } else {
                holder.readCount.setText(clickBean.getCounts() + "人阅读");
            }
            // Universal Image Loader shows the banner drawable while loading, for an empty URI and
            // on failure, with memory and disk caching. An empty or null URL hides the image view
            // entirely.
            if (!TextUtils.isEmpty(clickBean.getImgUrl())) {
                holder.image.setVisibility(View.VISIBLE);
                DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icons_padding_banner).showImageForEmptyUri(R.drawable.icons_padding_banner)
                        .showImageOnFail(R.drawable.icons_padding_banner).cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).build();
                ImageLoader.getInstance().displayImage(clickBean.getImgUrl(), holder.image, options);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            // Only the last row hides its divider, so the list ends without a trailing line; e.g.
            // with 5 items, position 4 has no divider.
            if (biList.size() - 1 == position) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            // clickBean is copied into a final local so the anonymous listener can capture it.
            // position is final for the same reason and is later sent as list_id.
            final NewListEntity.BiBean finalBean = clickBean;
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // evaluate opens the item URL in BrowserActivity with the title "产品分析报告".
                    // article and study both open ArticleActivity with sourceId as the article id.
                    // Any other type opens nothing but still reports the click below.
                    if (finalBean.getType().equals("evaluate")) {//分析报告
                        BrowserParamEntity entity = new BrowserParamEntity();
                        entity.setUrl(finalBean.getUrl());
                        entity.setTitle("产品分析报告");
                        BrowserActivity.start2(context, entity);
                    } else if (finalBean.getType().equals("article")) {//测评
                        StudyEntity e = new StudyEntity();
                        e.setArticleId(finalBean.getSourceId());
                        ArticleActivity.start(context, e);
                    } else if (finalBean.getType().equals("study")) {
                        StudyEntity e = new StudyEntity();
                        e.setArticleId(finalBean.getSourceId());
                        ArticleActivity.start(context, e);
                    }
                    // The click event is built after navigation. It carries fixed module, page and
                    // object names, the item's sourceId and title as resource id and name, and the
                    // row position as list_id.
                    MaiEntity maiEntity = new MaiEntity();
                    maiEntity.setTable("front_end_test");
                    MaiEntity.DataBean dataBean = new MaiEntity.DataBean();
                    dataBean.setModule_name("保险大全");
                    dataBean.setModule("InsuranceCollection");
                    dataBean.setPage_name("保险大全");
                    dataBean.setPage("InsuranceCollectionPage");
                    dataBean.setObject_name("必读攻略_列表");
                    dataBean.setAction_id("click");
                    dataBean.setRes_id(finalBean.getSourceId() + "");
                    dataBean.setRes_name(finalBean.getTitle() + "");
                    // The resource type code is 12 for evaluate, 14 for article and 11 for study;
                    // any other type leaves it unset.
                    if (finalBean.getType().equals("evaluate")) {//分析报告
                        dataBean.setRes_type("12");
                    } else if (finalBean.getType().equals("article")) {//测评
                        dataBean.setRes_type("14");
                    } else if (finalBean.getType().equals("study")) {
                        dataBean.setRes_type("11");
                    }
                    dataBean.setList_id(position + "");
                    dataBean.setPlatform("andriod");
                    maiEntity.setData(dataBean);
                    DiscoveryPageFragment2.reportEvent(maiEntity);
                }
            });

        }
        return view;
    }


    /**
     * Caches one row's views so binding does not repeat findViewById. Product rows fill the first
     * group of fields. Article rows fill image, name, time, readCount, author, divider and
     * itemLayout, and the remaining fields stay null for them.
     */
    private class ViewHolder {
        public ImageView image;
        public TextView name;
        public ImageView riskIcon;
        public TextView prompt;
        public TextView feeCondition;
        public TextView fee;
        public TextView text;
        public TextView companyShortName;
        public ImageView featuredIcon;
        public TextView featuredText;
        public TextView score;
        public RelativeLayout contentLayout;
        public TextView time;
        public TextView readCount;
        public TextView author;
        public TextView maxAmount;
        public View divider;
        public int viewType;
        public LinearLayout itemLayout;
        public LinearLayout reviewLayout;
    }
}
