/*
 * Builds rows for a mixed news search result in which each entry's type string ("evaluate",
 * "article" or "study") picks the title prefix, whether a read count is shown and what a tap
 * opens. The creation time becomes a relative label: hours for today, a fixed label for yesterday,
 * a day count for two to six days back, and a yyyy/MM/dd date otherwise. When an author exists,
 * the author name takes the author field and the time goes to the time field; without an author,
 * the time label moves into the author field. Each tap also builds an analytics event and reports
 * it through DiscoveryPageFragment2.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.MaiEntity;
import com.velvavex.agent.entity.SearchNewListEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.util.TimeUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SearchNewsAdapter extends BaseAdapter {

    private Context context;

    /**
     * Entries of the search result's BiBean type; the list must be non-null, since count, item and
     * row lookups use it without a check.
     */
    private List<SearchNewListEntity.BiBean> items;

    public SearchNewsAdapter(Context context, List<SearchNewListEntity.BiBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * A null argument is ignored and no redraw happens; otherwise the list reference is swapped
     * and observers are notified.
     */
    public void setItems(List<SearchNewListEntity.BiBean> items) {
        if (items != null) {
            this.items = items;
        } else {
            return;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SearchNewListEntity.BiBean item = items.get(position);
        ViewHolder holder;
        // The row is inflated with a null parent and all seven views are cached on the holder, so
        // later binds of a recycled row skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_discovery_page_new_bi_item,
                    null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.readCountView = (TextView) convertView.findViewById(R.id.tv_read);
            holder.authorView = (TextView) convertView.findViewById(R.id.tv_zuoname);
            holder.dividerView = convertView.findViewById(R.id.view);
            holder.containerView = (LinearLayout) convertView.findViewById(R.id.relativeLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The type string selects the title text. "evaluate" and "article" each get a fixed prefix
        // joined with " | ", "study" shows the bare title, and any other type leaves the title
        // text untouched.
        if (item.getType().equals("evaluate")) {
            holder.titleView.setText("分析报告" + " | " + item.getTitle());
        } else if (item.getType().equals("article")) {
            holder.titleView.setText("测评" + " | " + item.getTitle());
        } else if (item.getType().equals("study")) {
            holder.titleView.setText(item.getTitle());

        }

        //有作者栏包含作者和时间
        if (!TextUtils.isEmpty(item.getAuthor())) {
            // With an author, the author name fills authorView and the relative time computed
            // below fills timeView.
            holder.authorView.setText(item.getAuthor());
            // convertIsoToDateTime must yield text in the "yyyy-MM-dd HH:mm:ss" pattern, because
            // every branch below parses currentTime with that pattern; parseDateTimeToLong turns
            // the same text into a timestamp for the day checks.
            String currentTime = TimeUtil.convertIsoToDateTime(item.getCreateTime());
            // The checks run from the most recent to the oldest and the first match wins, so a
            // time from today never reaches the day-count branch.
            if (TimeUtil.isToday(TimeUtil.parseDateTimeToLong(currentTime))) {
//              时间差
                Calendar calNow = Calendar.getInstance(); // 当前日期
                SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date calStart = sm.parse(currentTime); // 开始日期
                    // hoursBetween compares the current time with the creation time, and the count
                    // is shown with an hours-ago suffix.
                    long c = TimeUtil.hoursBetween(calNow.getTime(), calStart);
                    holder.timeView.setText(c + "小时前");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (TimeUtil.isYesterday(TimeUtil.parseDateTimeToLong(currentTime))) {
                holder.timeView.setText("昨天");
            } else if (TimeUtil.isTwoDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isThreeDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isFourDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isFiveDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isSixDaysAgo(TimeUtil.parseDateTimeToLong(currentTime))) {
                // Reached for entries two to six days old; daysBetween supplies the count, which
                // is shown with a days-ago suffix.
                Calendar calNow = Calendar.getInstance(); // 当前日期
                SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date calStart = sm.parse(currentTime); // 开始日期
                    long c = TimeUtil.daysBetween(calNow.getTime(), calStart);
                    holder.timeView.setText(c + "天前");
                    Log.d("abcdefg", "getView: " + c);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached for entries matching none of the day checks. The timestamp is
                // reformatted as an absolute date, and the yyyy/MM/dd pattern drops the time of
                // day.
                Log.d("abcdefg", "else222: ");
                try {
                    SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");  // 时间格式化的格式
                    Date date = sm.parse(currentTime);
                    String sd = dateFormat.format(date);
                    holder.timeView.setText("" + sd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }


        }
        //无作者栏包含时间
        else {
            // Without an author, the same relative-time ladder runs, but its result is written to
            // authorView, and timeView is cleared afterwards.
            String currentTime = TimeUtil.convertIsoToDateTime(item.getCreateTime());
            // The absolute-date format is created up front and is used only in the final fallback
            // branch.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");  // 时间格式化的格式
            if (TimeUtil.isToday(TimeUtil.parseDateTimeToLong(currentTime))) {
//              时间差
                Calendar calNow = Calendar.getInstance(); // 当前日期
                SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date calStart = sm.parse(currentTime); // 开始日期
                    long c = TimeUtil.hoursBetween(calNow.getTime(), calStart);
                    holder.authorView.setText(c + "小时前");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (TimeUtil.isYesterday(TimeUtil.parseDateTimeToLong(currentTime))) {
                holder.authorView.setText("昨天");
            } else if (TimeUtil.isTwoDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isThreeDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isFourDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isFiveDaysAgo(TimeUtil.parseDateTimeToLong(currentTime)) ||
                    TimeUtil.isSixDaysAgo(TimeUtil.parseDateTimeToLong(currentTime))) {
                Calendar calNow = Calendar.getInstance(); // 当前日期
                SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date calStart = sm.parse(currentTime); // 开始日期
                    long c = TimeUtil.daysBetween(calNow.getTime(), calStart);
                    holder.authorView.setText(c + "天前");
                    Log.d("abcdefg", "getView: " + c);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("abcdefg", "else: ");
                try {
                    SimpleDateFormat sm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = sm.parse(currentTime);
                    String d = dateFormat.format(date);
                    holder.authorView.setText("" + d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // Cleared so that a recycled row which previously had an author does not keep its old
            // time text.
            holder.timeView.setText("");
        }

        //有多少人阅读，测评不统计阅读量
        if (item.getType().equals("evaluate")) {
            // Entries of type "evaluate" show no read count. All other types show getCounts()
            // followed by a readers suffix, so 120 becomes "120人阅读".
            holder.readCountView.setText("");
        } else {
            holder.readCountView.setText(item.getCounts() + "人阅读");
        }
        //显示图片
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            // An image URL makes the image visible and starts an asynchronous load. The same
            // placeholder drawable is used for loading, an empty URI and failure, and the image is
            // cached in memory and on disk and scaled with EXACTLY.
            holder.imageView.setVisibility(View.VISIBLE);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.icons_padding_banner)
                    .showImageForEmptyUri(R.drawable.icons_padding_banner)
                    .showImageOnFail(R.drawable.icons_padding_banner)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY).build();
            ImageLoader.getInstance().displayImage(item.getImgUrl(), holder.imageView, options);

        } else {
            // GONE rather than INVISIBLE removes the image's space, so text-only rows collapse.
            holder.imageView.setVisibility(View.GONE);
        }
        //底线
        if ((this.items.size() - 1) == position) {
            // Only the last row hides its divider; with 10 items that is position 9. The VISIBLE
            // branch restores the divider on recycled rows.
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        // The handler is re-attached on every bind, so it captures this bind's item and position
        // rather than those of the row's first use.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "evaluate" opens the entry's URL in BrowserActivity without the action bar and
                // with fast close enabled. "article" and "study" both open ArticleActivity with
                // the source id as the article id, and other types open nothing.
                if (item.getType().equals("evaluate")) {
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(item.getUrl());
                    param.setShowActionBar(false);
                    param.setOpenFastClose(true);
                    BrowserActivity.start2(context, param);
                } else if (item.getType().equals("article")) {
                    StudyEntity information = new StudyEntity();
                    information.setArticleId(item.getSourceId());
                    ArticleActivity.start(context, information);
                } else if (item.getType().equals("study")) {
                    StudyEntity information = new StudyEntity();
                    information.setArticleId(item.getSourceId());
                    ArticleActivity.start(context, information);
                }

                // The analytics event is built and reported on every tap, after any navigation,
                // whatever the type.
                MaiEntity entity = new MaiEntity();
                entity.setTable("front_end_test");
                MaiEntity.DataBean dataBean = new MaiEntity.DataBean();
                dataBean.setModule_name("保险大全");
                dataBean.setModule("InsuranceCollection");
                dataBean.setPage_name("保险大全");
                dataBean.setPage("InsuranceCollectionPage");
                dataBean.setObject_name("必读攻略_列表");
                dataBean.setAction_id("click");
                dataBean.setRes_id("" + item.getSourceId());
                dataBean.setRes_name("" + item.getTitle());
                // Res_type is chosen from the same type string as the navigation; an unknown type
                // leaves it unset.
                if (item.getType().equals("evaluate")) {
                    dataBean.setRes_type("12");
                } else if (item.getType().equals("article")) {
                    dataBean.setRes_type("14");
                } else if (item.getType().equals("study")) {
                    dataBean.setRes_type("11");
                }
                // list_id is the adapter position, so the first row reports "0".
                dataBean.setList_id("" + position);
                dataBean.setPlatform("andriod");
                entity.setData(dataBean);
                DiscoveryPageFragment2.reportEvent(entity);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        public TextView titleView;
        public ImageView imageView;
        public TextView timeView;
        public TextView authorView;
        public TextView readCountView;
        public View dividerView;
        public LinearLayout containerView;
    }
}
