/*
 * Auto-rotating image banner: setData() builds one indicator dot per entity and a ViewPager of
 * image pages, loads each image through ImageLoader and opens a detail screen when a type-3 entry
 * is tapped. With two or more entries the pager holds two extra wrap-around pages: a copy of the
 * last entry in front and a copy of the first at the end. The page listener jumps from those
 * copies to the matching real page without animation. A Handler re-posts autoScrollTask every
 * three seconds to advance currentIndex; touches on the pager pause it, and attaching to or
 * detaching from the window starts or cancels it.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.entity.CarouselEntity;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名:BannerScrollView (首页轮询图广告)
 */
public class BannerScrollView extends LinearLayout {

    private Context context;
    /**
     * Created with the default constructor, so it uses the looper of the thread that builds the
     * view; both the auto-scroll timer and the delayed wrap-around jump are posted here.
     */
    private final Handler handler = new Handler();

    /**
     * Delay before the non-animated jump from a wrap-around copy to its real page in
     * onPageSelected.
     */
    private static final long SCROLL_DELAY_MS = 300L;

    /**
     * 轮播图片数组
     */
    private List<CarouselEntity> entities = new ArrayList<>();
    /**
     * 小圆点数组
     */
    private List<ImageView> dots = new ArrayList<>();
    /**
     * viewpager当前下标
     */
    private int currentIndex;
    /**
     * 是否轮播
     */
    private boolean autoScroll = true;
    /**
     * 图片加载数据
     */
    private LoadDataView loadingView;
    /**
     * 图片轮播控件
     */
    private ChildViewPager viewPager;
    /**
     * 默认占位图
     */
    private ImageView placeholderView;
    /**
     * 轮播圆点容器
     */
    private ViewGroup dotContainer;
    /**
     * Example with 3 entries (5 pages): from page 3 it moves to 4, the copy of the first entry;
     * onPageSelected maps that to 1, so the modulo wrap to 0 is reached only if currentIndex was
     * left at the last page. It re-posts itself through scheduleAutoScroll() even while autoScroll
     * is false, so the timer keeps running during a touch.
     */
    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (autoScroll) {
                currentIndex = (currentIndex + 1) % (entities.size() + 2);
                viewPager.setCurrentItem(currentIndex);
            }
            scheduleAutoScroll();
        }
    };


    public BannerScrollView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BannerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Builds one page: FIT_XY stretches the image to the page, the page position is stored as the
     * view tag, and the same drawable stands in while loading, for an empty URL and on failure.
     */
    private View createPageView(int index, CarouselEntity entity) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setTag(index);

        // RGB_565 keeps decoded bitmaps at 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_home)
                .showImageForEmptyUri(R.drawable.icons_padding_home).showImageOnFail(R.drawable.icons_padding_home)
                .cacheInMemory(true) .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(entity.getCoverUrlOfRole(), view, options);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 3 entries react to taps, and each tap is first reported as an
                // analytics event carrying the entry id.
                if (entity.getType() == 3) {
                    UmengEvents.init(context);
                    UmengEvents.onEvent("click_Home_HomePage_Banner", "res_id", String.valueOf(entity.getId()));

                    // The first ###-separated segment is the URL passed to InfoDetailActivity:
                    // "a###b" splits to ["a","b"] and opens "a", while params of just "###" split
                    // to an empty array, so nothing opens.
                    String[] arrays = entity.getParams().split("###");
                    if (arrays.length >= 1) {
                        Intent intent = new Intent(context, InfoDetailActivity.class);
                        intent.putExtra("url", arrays[0]);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    private void scheduleAutoScroll() {
        // With one or zero entries nothing is scheduled, so a single banner never rotates;
        // removing first keeps at most one autoScrollTask pending, however often this is called.
        if (entities.size() > 1) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000L);
        }
    }

    private void populatePager() {
        // Stops the loading indicator started in init(), whether or not there is data.
        loadingView.stopLoading();
        if (entities.size() > 0) {
            placeholderView.setVisibility(GONE);
            List<View> views = new ArrayList<>();
            // A single entry gets one page and no wrap-around copies.
            if (entities.size() == 1) {
                views.add(createPageView(0, entities.get(0)));

            } else {
                // Example with entries A, B, C: size is 5 and the pages are C, A, B, C, A, so
                // swiping back from A or forward from C lands on a copy first.
                int size = entities.size() + 2;
                for (int i = 0; i < size; i++) {
                    CarouselEntity entity;
                    if (i == 0) {
                        entity = entities.get(entities.size() - 1);
                    } else if (i == size - 1) {
                        entity = entities.get(0);
                    } else {
                        entity = entities.get(i - 1);
                    }
                    views.add(createPageView(i, entity));
                }
            }

            viewPager.setAdapter(new ViewListPagerAdapter(views));
            viewPager.setOnPageChangeListener(new PageChangeListener());
            // DOWN and MOVE pause rotation; any other action, such as UP or CANCEL, resumes it and
            // restarts the three-second wait. Returning false lets the pager still handle the
            // swipe.
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            autoScroll = false;
                            break;
                        default:
                            autoScroll = true;
                            scheduleAutoScroll();
                            break;
                    }
                    return false;
                }
            });
            // Page 1 is the first real entry when wrap-around copies exist.
            viewPager.setCurrentItem(1);
            scheduleAutoScroll();
        } else {
            // With no entries only the placeholder image is shown.
            placeholderView.setVisibility(VISIBLE);
        }

    }

    /**
     * Serves the pre-built page views in order: instantiateItem inserts the stored view at child
     * index 0 and returns that view as the page key, which isViewFromObject matches by identity.
     * Views are never recreated, only added to and removed from the pager.
     */
    private final class ViewListPagerAdapter extends PagerAdapter {
        private List<View> pages = null;

        public ViewListPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            return pages.size();
        }

        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Single-entry banners have no copies or dots, so selection needs no mapping.
            if (entities.size() > 1) {
                int index = position;
                // Maps a copy page to its real page: with 3 entries, position 0 becomes 3 (the
                // last real page) and position 4 becomes 1, while positions 1 to 3 map to
                // themselves.
                if (position == 0) {
                    index = entities.size();
                } else if (position == entities.size() + 1) {
                    index = 1;
                }

                // Dot i belongs to real page i + 1, so exactly one dot, at index - 1, is
                // highlighted.
                for (int i = 0; i < entities.size(); i++) {
                    if (index - 1 == i) {
                        dots.get(i).setBackgroundResource(R.drawable.dot_icon_sel);
                    } else {
                        dots.get(i).setBackgroundResource(R.drawable.dot_icon_nor);
                    }
                }

                // Storing the real page makes autoScrollTask advance from it rather than from the
                // copy.
                currentIndex = index;
                // Only copy pages get here; the jump waits SCROLL_DELAY_MS and runs without
                // animation, and since copy and real page show the same entry the visible image
                // does not change.
                if (position != index) {
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            viewPager.setCurrentItem(currentIndex, false);
                        }
                    }, SCROLL_DELAY_MS);
                }
            }
        }
    }

    /**
     * 创建圆点view
     */
    private void updateDots() {
        // Fewer than two entries hide the dot row. Clearing both the list and the container first
        // keeps dots matching the current entities across repeated setData calls, since
        // onPageSelected indexes dots by entity position.
        if (entities.size() >= 2) {
            dotContainer.setVisibility(VISIBLE);
            dots.clear();
            dotContainer.removeAllViews(); // 移除所有圆点
            for (int i = 0; i < entities.size(); i++) {
                ImageView view = new ImageView(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The margin is in pixels, not density-scaled.
                params.leftMargin = 5;
                view.setLayoutParams(params);
                dots.add(view);
                if (i == 0) {
                    view.setBackgroundResource(R.drawable.dot_icon_sel);
                } else {
                    view.setBackgroundResource(R.drawable.dot_icon_nor);
                }
                dotContainer.addView(view);
            }
        } else {
            dotContainer.setVisibility(GONE);
        }
    }

    /**
     * 图片数据赋值
     */
    public void setData(List<CarouselEntity> entities) {
        // The list is kept by reference and read by the pager, the timer and the page listener.
        // Dots are rebuilt before the pager because populatePager() selects a page, and the page
        // listener reads a dot for every entry.
        this.entities = entities;
        updateDots();
        populatePager();
    }

    /**
     * Called by both constructors: inflates the banner layout into this view and starts the
     * loading indicator, which runs until setData() reaches populatePager().
     */
    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_scroll_photo_view, this);
        loadingView = (LoadDataView) findViewById(R.id.loading);
        loadingView.startLoading();
        placeholderView = (ImageView) findViewById(R.id.iv_bg_defalut);
        viewPager = (ChildViewPager) findViewById(R.id.adv_pager);
        viewPager.setParentPager(viewPager);
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation when the view is shown again; on detach the pending tick is removed so
        // the timer stops.
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }
}
