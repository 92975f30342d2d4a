/*
 * Shows a looping, auto-advancing image carousel with page indicator dots. setCarouselData stores
 * the list, rebuilds the dots and then the pages. With two or more items the pager gets two extra
 * wrap-around pages, and the page listener jumps from those to the matching real page while
 * highlighting the right dot. A Handler task turns one page every three seconds; touches pause it,
 * and attaching or detaching the view starts or stops it. Tapping a type 3 banner logs an
 * analytics event and opens a detail screen with a URL and optional share fields taken from the
 * banner's params.
 */
package com.velvavex.agent.view;

import android.content.Context;
import android.content.Intent;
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
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.entity.CarouselEntity;
import com.velvavex.agent.util.DisplayUtil;
import com.velvavex.agent.util.ImageLoader;
import com.velvavex.agent.util.UmengEvents;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerScrollView extends LinearLayout {
    private ChildViewPager pager;
    private ViewGroup dotContainer;

    /**
     * Pager position of the shown page, shared by the auto-scroll task and the page listener. With
     * n items it ranges from 0 to n+1, and positions 1 to n are the real pages.
     */
    private int currentIndex;
    private final Handler handler = new Handler();
    private Context context;
    private List<CarouselEntity> carousels = new ArrayList<CarouselEntity>();
    private List<ImageView> dots = new ArrayList<ImageView>();
    private LoadDataView loadView;
    private ImageView defaultBgView; /* 背景图片 */
    /**
     * Cleared while a finger is down or moving, so a timer tick does not turn the page under the
     * user.
     */
    private boolean autoScroll = true;
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll) {
                // Steps one page, wrapping modulo n+2. For example, n=3 gives positions 0 to 4,
                // and reaching 4 (the copy of the first item) makes the page listener jump back to
                // 1.
                currentIndex = (currentIndex + 1) % (carousels.size() + 2);
                pager.setCurrentItem(currentIndex);
            }
            // The task re-posts itself on every tick, even while paused, so the loop keeps running
            // until its callbacks are removed.
            restartAutoScroll();
        }
    };

    public HomeBannerScrollView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private View createBannerView(int index, final CarouselEntity carousel) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.home_banner_view, null);
        ImageView iv_image = (ImageView) view.findViewById(R.id.iv_image1);
        ImageLoader.instance.displayImage(iv_image, carousel.getCoverUrlOfRole());
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 3 banners react to taps; taps on other types do nothing.
                if (carousel.getType() == 3) {
                    /* 统计 Banner 点击 */
                    UmengEvents.init(HomeBannerScrollView.this.context);
                    UmengEvents.onEvent("click_Home_HomePage_Banner", "res_id", String.valueOf(carousel
                            .getId()));

                    // params holds fields separated by "###": URL, share title, share description
                    // and share image. For example, "u###t" gives url u and shareTitle t, with
                    // shareDesc and shareImg null.
                    String[] urls = carousel.getParams().split("###");


                    // split returns at least one element, so urls[0] exists even when no separator
                    // occurs.
                    if (urls.length <= 1) {
                        Intent intent = new Intent(HomeBannerScrollView.this.context, InfoDetailActivity.class);
                        intent.putExtra("url", urls[0]);
                        HomeBannerScrollView.this.context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(HomeBannerScrollView.this.context, InfoDetailActivity.class);
                        intent.putExtra("url", urls[0]);
                        intent.putExtra("shareTitle", urls[1]);
                        intent.putExtra("shareDesc", urls.length > 2 ? urls[2] : null);
                        intent.putExtra("shareImg", urls.length > 3 ? urls[3] : null);

                        HomeBannerScrollView.this.context.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    private void restartAutoScroll() {
        // With zero or one item nothing is posted, so a single banner never scrolls.
        if (carousels.size() > 1) {
            // Removing the pending task first keeps at most one tick queued, so repeated calls
            // from attach, new data or a touch release do not speed up the carousel.
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, 3000);
        }
    }

    private void updateBanners() {
        // The loading indicator is stopped whatever the data, before the view chooses between
        // content and the default background.
        loadView.stopLoading();
        if (carousels.size() > 0) { /* 有数据 */

            defaultBgView.setVisibility(View.GONE);/* 隐藏背景图片 */

            List<View> views = new ArrayList<View>();

            if (carousels.size() == 1) {// 单张广告时不循环播放
                View view = createBannerView(0, carousels.get(0));
                views.add(view);
            } else {
                // Pages are laid out as [last, item 0 … item n-1, first]. With items A, B, C the
                // pager holds C, A, B, C, A, so swiping past either end lands on a copy that the
                // listener swaps for the real page.
                int size = carousels.size() + 2;
                for (int index = 0; index < size; index++) {
                    CarouselEntity product;
                    if (index == 0) {
                        product = carousels.get(carousels.size() - 1);
                    } else if (index == size - 1) {
                        product = carousels.get(0);
                    } else {
                        product = carousels.get(index - 1);
                    }
                    View view = createBannerView(index, product);
                    views.add(view);
                }
            }

            pager.setAdapter(new BannerPagerAdapter(views));
            pager.setOnPageChangeListener(new PageChangeListener());
            // Returning false leaves the event to the pager. DOWN and MOVE pause auto-scroll, and
            // any other action, such as UP or CANCEL, resumes it and restarts the 3-second delay.
            pager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                        case MotionEvent.ACTION_DOWN:
                            autoScroll = false;
                            break;
                        default:
                            autoScroll = true;
                            restartAutoScroll();
                            break;
                    }
                    return false;
                }
            });
            // Position 1 is the first real item when the wrap-around copies are present.
            pager.setCurrentItem(1);
            restartAutoScroll();
        } else { /* 无数据 */
            defaultBgView.setVisibility(View.VISIBLE);
        }
    }

    private void updateDots() {
        // Dots appear only for two or more items, which matches the looping case in updateBanners.
        if (carousels.size() >= 2) {
            dotContainer.setVisibility(View.VISIBLE);
            dots.clear();
            dotContainer.removeAllViews();
            // One dot is made per real item, with the first drawn as selected to match page 1
            // shown by updateBanners.
            for (int i = 0; i < carousels.size(); i++) {
                ImageView dot = new ImageView(getContext());
                DisplayUtil.dp2px(getContext(), 8.0F);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 15;
                dot.setLayoutParams(lp);
                dots.add(dot);
                if (i == 0) {
                    dot.setBackgroundResource(R.drawable.bg_lunbo_dot_selected_shape);
                } else {
                    dot.setBackgroundResource(R.drawable.bg_lunbo_dot_nor_shape);
                }
                dotContainer.addView(dot);
            }
        } else {
            dotContainer.setVisibility(View.GONE);
        }
    }

    public void setCarouselData(List<CarouselEntity> carousels) {
        // The list is kept by reference. Dots are built before the pages because selecting a page
        // makes the page listener read the dots list.
        this.carousels = carousels;
        updateDots();
        updateBanners();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.home_page_scroll_photo_view, this);
        loadView = (LoadDataView) findViewById(R.id.loading);
        loadView.startLoading();
        defaultBgView = (ImageView) findViewById(R.id.iv_bg_defalut);
        pager = (ChildViewPager) findViewById(R.id.adv_pager);
        pager.setParentPager(pager);
        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loop that onDetachedFromWindow stopped by removing the pending tick.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    public HomeBannerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the wrap-around copies to real pages: position 0 becomes n and position n+1
            // becomes 1.
            if (carousels.size() > 1) {
                // 重新设置currentIndex
                if (position == 0) {
                    currentIndex = carousels.size();
                } else if (position == carousels.size() + 1) {
                    currentIndex = 1;
                } else {
                    currentIndex = position;
                }

                // Dot i is selected when currentIndex equals i+1; for example, currentIndex 1
                // highlights the first dot.
                for (int i = 0; i < carousels.size(); i++) {
                    if (currentIndex - 1 == i) {
                        dots.get(i).setBackgroundResource(R.drawable.bg_lunbo_dot_selected_shape);
                    } else {
                        dots.get(i).setBackgroundResource(R.drawable.bg_lunbo_dot_nor_shape);
                    }
                }

                // position differs from currentIndex only on a copy page. After 300 ms the pager
                // moves to the real page without animation, so the swap cannot be seen.
                if (position != currentIndex) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pager.setCurrentItem(currentIndex, false);
                        }
                    }, 300);
                }
            }
        }

    }

    /**
     * Serves the prebuilt pages. Each page view is its own key, so isViewFromObject is an identity
     * check.
     */
    private final class BannerPagerAdapter extends PagerAdapter {
        private List<View> views = null;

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

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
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
}
