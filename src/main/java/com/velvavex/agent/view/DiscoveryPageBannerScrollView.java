/*
 * Displays a looping banner of study entries, each page a rounded image that opens a browser page
 * when tapped, plus page dots, a loading indicator and a fallback image for an empty list. Calling
 * setEntities rebuilds the dots and then the pages; with two or more entries the page list is
 * padded with a copy of the last entry in front and of the first at the end, and the page listener
 * swaps a copy for its real page after a short delay. A handler ticks every three seconds to
 * advance the page, paused while the pager is touched and stopped when the view leaves the window.
 */
package com.velvavex.agent.view;

import android.content.Context;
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

import com.velvavex.agent.R;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.StudyBannerEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DiscoveryPageBannerScrollView extends LinearLayout {

    private ChildViewPager viewPager;

    private LoadDataView loadingView;

    private ViewGroup dotContainer;

    private ImageView defaultImage;

    private Context context;

    /**
     * Held by reference after setEntities; its size fixes the padded page count (size+2), the
     * number of dots and whether the timer runs.
     */
    private List<StudyBannerEntity> entities = new ArrayList<>();

    /**
     * Holds one dot per entry while two or more entries are shown, since onPageSelected indexes it
     * by real position minus one.
     */
    private List<ImageView> dotViews = new ArrayList<>();

    /**
     * Index into the padded page list; after landing on an edge copy it holds the matching real
     * index.
     */
    private int currentPosition;

    private boolean autoPlayEnabled = true;

    /**
     * Bound to the constructing thread's looper; carries the auto-advance task and the delayed
     * move from a copy to its real page.
     */
    private final Handler handler = new Handler();

    private Runnable autoScrollTask = new Runnable() {
        public void run() {
            if (autoPlayEnabled) {
                // Modulo keeps the index inside the padded list: with 4 entries there are 6 pages,
                // and index 5 would wrap to 0.
                currentPosition = (currentPosition + 1) % (entities.size() + 2);
                viewPager.setCurrentItem(currentPosition);
            }
            // The task reschedules itself on every run, whether or not auto-play is paused.
            restartAutoScroll();
        }
    };

    public DiscoveryPageBannerScrollView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    public DiscoveryPageBannerScrollView(Context context, AttributeSet attrs) {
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
        // Starts the timer only if entities already holds two or more entries.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating task once the view is detached.
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    private final class ScrollPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Single-entry and empty lists have no padding copies, so selection needs no mapping.
            if (entities.size() > 1) {
                int realPosition = 1;
                // Edge copies map to their real pages: with 4 entries, 0 becomes 4 and 5 becomes
                // 1; indices 1..4 are already real.
                if (position == 0) {
                    realPosition = entities.size();
                } else if (position != entities.size() + 1) {
                    realPosition = position;
                }

                for (int i = 0; i < entities.size(); i++) {
                    // Real positions are 1-based in the padded list, hence the minus one to reach
                    // the dot index.
                    if (realPosition - 1 == i) {
                        dotViews.get(i).setBackgroundResource(R.drawable.bg_lunbo_dot_selected_shape);
                    } else {
                        dotViews.get(i).setBackgroundResource(R.drawable.bg_lunbo_dot_nor_shape);
                    }
                }

                currentPosition = realPosition;
                // Only a copy differs from its real index; the 300 ms delay lets the animated
                // scroll finish before the unanimated jump, which selects a real index and so does
                // not jump again.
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
     * Pages are the prebuilt views themselves, added and removed as the pager asks and never
     * inflated again.
     */
    private final class ScrollBannerPagerAdapter extends PagerAdapter {

        private List<View> views = null;

        /**
         * 初始化View视图
         */
        public ScrollBannerPagerAdapter(List<View> views) {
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
            // Matches because instantiateItem hands back the view as its own key.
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


    private View createBannerView(final StudyBannerEntity banner, int position) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.study_banner_view, null);
        ImageView imageView = (ImageView)layout.findViewById(R.id.iv_image);

        // One placeholder drawable covers loading, a missing URI and a failed load; images are
        // cached in memory, scaled down to the target size, decoded as RGB_565 and drawn with a
        // corner radius of 10.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_home)
                .showImageForEmptyUri(R.drawable.icons_padding_home)
                .showImageOnFail(R.drawable.icons_padding_home)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();

        ImageLoader.getInstance().displayImage(banner.getCoverUrl(),imageView,options);
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap first logs a Umeng click event carrying the entry id.
                UmengEvents.init(DiscoveryPageBannerScrollView.this.getContext());
                UmengEvents.onEvent("click_Learn_LearnPage_Banner", "res_id", String.valueOf(banner.getId()));
                // params packs URL and title as url###title: "A###B" opens A titled B, a value
                // without the separator sets only the URL, and a null value opens nothing.
                String param = banner.getParams();
                if(param != null){
                    BrowserParamEntity entity = new BrowserParamEntity();
                    String[] ary = param.split("###");
                    if(ary.length > 0){
                        entity.setUrl(ary[0]);
                    }
                    if(ary.length > 1){
                        entity.setTitle(ary[1]);
                    }
                    entity.setAllowDownload(false);
                    entity.setOpenFastClose(true);
                    BrowserActivity.start2(getContext(), entity);
                }
            }
        });
        return layout;
    }

    /**
     * Removing before posting keeps a single pending tick, 3000 ms ahead, whichever of attach,
     * touch-up or the task itself calls it; fewer than two entries schedule nothing.
     */
    private void restartAutoScroll() {
        if (entities.size() > 1) {
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    private void refreshBanners() {
        // Stops the loading indicator whatever the list holds.
        loadingView.stopLoading();

        if (this.entities.size() > 0) {
            defaultImage.setVisibility(View.GONE);
            List<View> views = new ArrayList<>();
            // One entry gives one page, with no padding and no auto-advance.
            if (this.entities.size() == 1) {
                views.add(createBannerView(this.entities.get(0), 0));
            } else {
                // Entries A, B give pages B, A, B, A: a copy of the last entry, the real ones,
                // then a copy of the first.
                int length = this.entities.size() + 2;
                for (int i = 0; i < length; i++) {
                    StudyBannerEntity entity = null;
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
            viewPager.setAdapter(new ScrollBannerPagerAdapter(views));
            // Replaces the pager's single legacy listener, so repeated refreshes do not accumulate
            // listeners.
            viewPager.setOnPageChangeListener(new ScrollPageChangeListener());
            viewPager.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                    switch (arg1.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            // Pauses advancing while a finger is down or moving.
                            autoPlayEnabled = false;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        // Release, cancel or any other action resume auto-play and restart the
                        // full delay.
                        default:
                            autoPlayEnabled = true;
                            restartAutoScroll();
                            break;
                    }

                    // false lets the pager keep handling the gesture.
                    return false;
                }
            });
            // Starts on the first real entry; with a single page the pager clamps 1 to 0.
            viewPager.setCurrentItem(1);
            restartAutoScroll();
        } else {
            // An empty list shows the fallback image; pages from an earlier call are left in the
            // pager.
            defaultImage.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Dots exist only for two or more entries; the first starts selected because the pager starts
     * on the first real page.
     */
    private void updateDots() {
        if (entities.size() >= 2) {
            dotContainer.setVisibility(View.VISIBLE);
            dotViews.clear();
            dotContainer.removeAllViews();
            for (int i = 0; i < entities.size(); i++) {
                ImageView dotView = new ImageView(getContext());
                DisplayUtil.dp2px(getContext(), 8);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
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
     * Order matters: the dots must exist before refreshBanners selects a page and the listener
     * starts indexing them.
     */
    public void setEntities(List<StudyBannerEntity> entities) {
        this.entities = entities;
        updateDots();
        refreshBanners();
    }

    /**
     * Inflates the layout into this view; the loading indicator runs until setEntities is called.
     */
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.discovery_page_scroll_photo_view, this);
        loadingView = (LoadDataView) layout.findViewById(R.id.loading);
        loadingView.startLoading();
        defaultImage = (ImageView) layout.findViewById(R.id.iv_bg_defalut);
        viewPager = (ChildViewPager) layout.findViewById(R.id.adv_pager);
        viewPager.setParentPager(viewPager);
        dotContainer = (ViewGroup) layout.findViewById(R.id.viewGroup);
    }

}
