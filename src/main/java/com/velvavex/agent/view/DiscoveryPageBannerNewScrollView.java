/*
 * Shows a looping image banner built from a list of search entries, with page dots, a loading
 * indicator and a fallback image when the list is empty. setEntities drives everything: updateDots
 * rebuilds one dot per entry, then refreshBanners builds the page views, installs the adapter and
 * listeners and starts a three-second auto-advance timer. With two or more entries the pager holds
 * two extra copies, the last entry at index 0 and the first at the end, and PageChangeListener
 * jumps without animation from a copy to its real page so paging wraps around. Touches pause
 * auto-play, and taps and backward drags are sent as analytics events.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.MaiEntity;
import com.velvavex.agent.entity.SeachListEntity;
import com.velvavex.agent.fragment.DiscoveryPageFragment2;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryPageBannerNewScrollView extends LinearLayout {

    private ChildViewPager viewPager;

    private LoadDataView loadingView;

    private ViewGroup dotContainer;

    private ImageView defaultImage;

    private Context context;

    /**
     * Replaced by reference in setEntities; its size decides the pager layout, the dot count and
     * whether the timer runs, and the timer and page listener read it at the time they run.
     */
    private List<SeachListEntity> entities = new ArrayList<>();

    /**
     * Holds one dot per entry, dot i marking entry i; onPageSelected indexes into it, so it must
     * hold entities.size() dots whenever more than one entry is shown.
     */
    private List<ImageView> dotViews = new ArrayList<>();

    /**
     * Index into the padded page list, 0..size+1; the page listener resets it to the real index
     * 1..size as soon as a copy is selected.
     */
    private int currentPosition;

    /**
     * Cleared while a finger is down or moving on the pager; the timer keeps rescheduling itself
     * but does not advance while this is false.
     */
    private boolean autoPlayEnabled = true;

    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the view; both the auto-advance task and the delayed copy-to-real jump run through it.
     */
    private final Handler handler = new Handler();

    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (autoPlayEnabled) {
                // Wraps within the padded count: with 3 entries the count is 5, so index 4 would
                // go to 0, though landing on 4 already sets currentPosition back to 1 in the page
                // listener.
                currentPosition = (currentPosition + 1) % (entities.size() + 2);
                viewPager.setCurrentItem(currentPosition);
            }
            // Reposts itself on every run, paused or not, so auto-play resumes on the next tick.
            restartAutoScroll();
        }
    };

    public DiscoveryPageBannerNewScrollView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public DiscoveryPageBannerNewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Has no effect until setEntities has supplied at least two entries.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so the repeating task stops once the view leaves the window.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * Maps each selected pager index back to a real entry, updates the dots and, when an edge copy
     * was selected, moves to the matching real page.
     */
    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Zero or one entry means no copies and no dots, so nothing is mapped.
            if (entities.size() > 1) {
                int realPosition = 1;
                // Index 0 is a copy of the last entry and size+1 a copy of the first: with 3
                // entries, 0 maps to 3, 4 maps to 1, and 1..3 stay as they are.
                if (position == 0) {
                    realPosition = entities.size();
                } else if (position != entities.size() + 1) {
                    realPosition = position;
                }

                // Real pages are 1-based in the padded list, so dot realPosition-1 is selected and
                // all others reset.
                for (int i = 0; i < entities.size(); i++) {
                    if (realPosition - 1 == i) {
                        dotViews.get(i).setBackgroundResource(R.drawable.bg_lunbo_dot_selected_shape);
                    } else {
                        dotViews.get(i).setBackgroundResource(R.drawable.bg_lunbo_dot_nor_shape);
                    }
                }

                currentPosition = realPosition;
                // The 300 ms delay lets the animated scroll onto the copy finish; the unanimated
                // jump then selects a real index, which re-enters this method and triggers no
                // further jump.
                if (position != realPosition) {
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentPosition, false);
                        }
                    }, 300);
                }
            }
        }

    }

    /**
     * Serves a fixed list of prebuilt page views, using each view as its own page key, so a page
     * can be removed and added back without being inflated again.
     */
    private final class BannerPagerAdapter extends PagerAdapter {

        private List<View> views = null;

        /**
         * 初始化View视图
         */
        public BannerPagerAdapter(List<View> views) {
            this.views = views;
        }


        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        /**
         * 获得当前界面数
         */
        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * 初始化position位置的界面
         */
        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        /**
         * 判断是否由对象生成界面
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the view itself as the
            // key.
            return (arg0 == arg1);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }


    /**
     * Inflates one page for an entry and loads its picture; position is the pager slot index, so
     * with several entries a real entry passes its 1-based slot and the edge copies pass 0 and
     * size+1.
     */
    private View createBannerView(final SeachListEntity banner, final int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.study_banner_view_new, null);
        ImageView imageView = (ImageView)layout.findViewById(R.id.iv_image);
        ImageLoader.instance.displayImage(imageView, banner.getPictureLink());
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap opens the entry's jump link in the in-app browser with the entry name as
                // title, then sends a click event.
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(banner.getJumpLink());
                entity.setTitle(banner.getName());
                entity.setAllowDownload(false);
                entity.setOpenFastClose(true);
                BrowserActivity.start2(getContext(), entity);



                //maidian
                MaiEntity mai = new MaiEntity();
                mai.setTable("front_end_test");
                MaiEntity.DataBean dataBean = new MaiEntity.DataBean();
                dataBean.setModule_name("保险大全");//模块名称
                dataBean.setModule("InsuranceCollection");//模块英文名
                dataBean.setPage_name("保险大全");//页名
                dataBean.setPage("InsuranceCollectionPage");//页面英文名
                dataBean.setObject_name("Banner图");
                dataBean.setAction_id("click");//点击
                dataBean.setRes_id(banner.getId());
                dataBean.setRes_name(banner.getName());
                dataBean.setRes_type("0");
                dataBean.setRes_subtype("0");
                // Carries the slot index passed in, e.g. "2" for the second entry of a multi-entry
                // banner.
                dataBean.setList_id(""+position);
                dataBean.setPlatform("andriod");
                mai.setData(dataBean);
                DiscoveryPageFragment2.reportEvent(mai);


            }
        });
        return layout;
    }

    /**
     * Cancels any pending tick before posting a new one 3000 ms out, so calls from attach,
     * touch-up and the task itself never stack several timers; with fewer than two entries nothing
     * is scheduled.
     */
    private void restartAutoScroll() {
        if (entities.size() > 1) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    private void refreshBanners() {
        // The indicator started in initView is stopped on every call, empty list included.
        loadingView.stopLoading();

        if (this.entities.size() > 0) {
            defaultImage.setVisibility(View.GONE);
            List<View> views = new ArrayList<>();
            // A single entry gets one page with no copies, so it neither swipes nor auto-advances.
            if (this.entities.size() == 1) {
                views.add(createBannerView(this.entities.get(0), 0));
            } else {
                // Padded layout: entries A, B, C give pages C, A, B, C, A, so swiping either way
                // off a real page lands on a copy that the page listener swaps for its real page.
                int length = this.entities.size() + 2;
                for (int i = 0; i < length; i++) {
                    SeachListEntity entity = null;
                    if (i == 0) {
                        entity = this.entities.get(this.entities.size() - 1);
                    } else if (i == length - 1) {
                        entity = this.entities.get(0);
                    } else {
                        entity = this.entities.get(i - 1);
                    }
                    views.add(createBannerView(entity, i));
                }
            }
            viewPager.setAdapter(new BannerPagerAdapter(views));
            // setOnPageChangeListener replaces the pager's single legacy listener, so repeated
            // refreshes do not stack listeners, and the drag listener added in initView stays in
            // place.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // While a finger is down or moving, ticks still run but do not change
                            // the page.
                            autoPlayEnabled = false;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        // Release, cancel and any other action resume auto-play and restart the
                        // full 3000 ms delay, so the banner waits a whole interval after the user
                        // lets go.
                        default:
                            autoPlayEnabled = true;
                            restartAutoScroll();
                            break;
                    }


                    // Returning false leaves the event to the pager, so swiping still works.
                    return false;
                }
            });
            // Index 1 is the first real entry in the padded list; with a single page the pager
            // clamps it to 0.
            viewPager.setCurrentItem(1);
            restartAutoScroll();
        } else {
            // An empty list shows the fallback image; an adapter set by an earlier call stays in
            // the pager.
            defaultImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the dots from scratch with the first one selected, matching the pager's start on
     * its first real page; fewer than two entries hide the row.
     */
    private void updateDots() {
        if (entities.size() >= 2) {
            dotContainer.setVisibility(View.VISIBLE);
            dotViews.clear();
            dotContainer.removeAllViews();
            for (int i = 0; i < entities.size(); i++) {
                ImageView dotView = new ImageView(getContext());
                DisplayUtil.dp2px(getContext(), 8);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                // The 15 is a pixel value, applied as it stands.
                params.leftMargin = 15;
                dotView.setLayoutParams(params);
                dotViews.add(dotView);
                if (i == 0) {
                    dotView.setBackgroundResource(R.drawable.bg_lunbo_dot_selected_shape);
                } else {
                    dotView.setBackgroundResource(R.drawable.bg_lunbo_dot_nor_shape);
                }
                dotContainer.addView(dotView);
            }
        } else {
            dotContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Dots are rebuilt first because refreshBanners calls setCurrentItem, which can fire
     * onPageSelected and index dotViews by entry.
     */
    public void setEntities(List<SeachListEntity> entities) {
        this.entities = entities;
        updateDots();
        refreshBanners();
    }

    /**
     * Inflates the layout into this view and starts the loading indicator, which stays on until
     * setEntities is called.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.discovery_page_scroll_photo_view_new, this);
        loadingView = (LoadDataView) layout.findViewById(R.id.loading);
        loadingView.startLoading();
        defaultImage = (ImageView) layout.findViewById(R.id.iv_bg_defalut);
        viewPager = (ChildViewPager) layout.findViewById(R.id.adv_pager);
        viewPager.setParentPager(viewPager);
        dotContainer = (ViewGroup) layout.findViewById(R.id.viewGroup);

        //监听viewpager向右拉动
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Tracks the page reported by the latest scroll callback and the page a drag started
            // from, so a settled drag can be compared with its start.
            private int scrolledPosition; // 当前最新的滚动位置
            private int dragStartPosition; // 手指开始拖动时的滚动位置
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the leftmost page visible during the scroll, so once scrolling
                // settles it equals the shown page.
                scrolledPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Recorded at the start of each drag, before the page changes.
                    dragStartPosition = scrolledPosition;
                }
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (scrolledPosition == dragStartPosition) {
                        if (scrolledPosition != 0) {
                            int realLastPage = viewPager.getAdapter().getCount() - 1;
                        }
                    } else {
                        // A drag that settles on a lower index sends a "right" event, e.g.
                        // dragging from page 2 back to page 1 gives 1 < 2; forward drags and drags
                        // that return to their start send nothing.
                        if (scrolledPosition < dragStartPosition) {
                            // 向右拉
                            MaiEntity mai = new MaiEntity();
                            mai.setTable("front_end_test");
                            MaiEntity.DataBean dataBean = new MaiEntity.DataBean();
                            dataBean.setModule_name("保险大全");//模块名称
                            dataBean.setModule("InsuranceCollection");//模块英文名
                            dataBean.setPage_name("保险大全");//页名
                            dataBean.setPage("InsuranceCollectionPage");//页面英文名
                            dataBean.setObject_name("Banner图");
                            dataBean.setAction_id("right");
                            dataBean.setPlatform("andriod");
                            mai.setData(dataBean);
                            DiscoveryPageFragment2.reportEvent(mai);

                        }
                    }
                }
            }
        });

    }

}
