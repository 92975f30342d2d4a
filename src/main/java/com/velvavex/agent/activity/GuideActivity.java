/*
 * Shows a four-page intro in a ViewPager with a SpringIndicator, then opens AgentMainActivity and
 * closes itself. Each page is inflated from the same layout with a different image; only the last
 * page keeps its "go" button, and both buttons on that page end the guide. A drag on the last page
 * that cannot move the pager also ends it, detected through the settled flag in the scroll-state
 * listener. finishGuide empties the shared page list and notifies the adapter before leaving.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.velvavex.agent.R;

import github.chenupt.springindicator.SpringIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseFragmentActivity {

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;

    /**
     * The length of this array fixes the number of pages and indicator titles.
     */
    private static final int[] imageIds = {R.drawable.bg_01, R.drawable.bg_02, R.drawable.bg_03, R.drawable.bg_04};
    private List<View> pageViews;
    /**
     * False while the user drags and true once the pager settles or goes idle, so the idle check
     * can tell a drag that moved nothing from a finished swipe.
     */
    private boolean settled;

    public static Intent createIntent(Context context) {
        return new Intent(context, GuideActivity.class);
    }

    /**
     * Clearing pageViews empties the adapter too, since both hold the same list, so after
     * notifyDataSetChanged getCount returns 0 before the main screen starts.
     */
    private void finishGuide() {
        for (int i = 0; i < pageViews.size(); i++) {

        }
        pageViews.clear();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        startActivity(new Intent(this, AgentMainActivity.class));
        finish();
    }

    @SuppressLint("InflateParams")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        // actionBar is inherited from the base activity; hiding it lets the guide images fill the
        // screen.
        actionBar.hide();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        SpringIndicator indicator = (SpringIndicator) findViewById(R.id.indicator);
        pageViews = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Titles are "1" to "4", one per image, and are read by the indicator through
        // getPageTitle.
        for (int i = 0; i < imageIds.length; i++) {
            titleList.add(String.valueOf(i + 1));
        }
        for (int i = 0; i < imageIds.length; i++) {

            View view = LayoutInflater.from(this).inflate(R.layout.layout_last_guide_page, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.guide_image);
            imageView.setImageResource(imageIds[i]);
            // Only the last page, index 3 of 4, wires its buttons to finishGuide; earlier pages
            // hide the "go" button.
            if (i == imageIds.length - 1) {
                view.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
                view.findViewById(R.id.go_two).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishGuide();
                    }
                });
            } else {
                view.findViewById(R.id.go).setVisibility(View.GONE);
            }
            pageViews.add(view);
        }
        pagerAdapter = new GuidePagerAdapter(pageViews, titleList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A swipe that animates goes DRAGGING, SETTLING, IDLE and so sets settled true
                // before IDLE. A leftward drag on the last page has nowhere to go, so the pager
                // passes from DRAGGING straight to IDLE with settled still false, and the guide
                // ends. Reaching the last page by swiping therefore does not end the guide by
                // itself.
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        // 在最后一页拖动但未翻页时结束引导
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !settled) {
                            finishGuide();
                        }
                        settled = true;
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        settled = false;
                        break;
                    case ViewPager.SCROLL_STATE_SETTLING:
                        settled = true;
                        break;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Serves the pre-built page views held in the activity's list instead of creating views per
     * position.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        private List<View> pages;
        private List<String> titles;

        public GuidePagerAdapter(List<View> pages, List<String> titles) {
            this.pages = pages;
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // After finishGuide clears the list, a position may exceed its size, and this check
            // skips the removal instead of indexing past the end.
            if (pages.size() > position) {
                Log.d("destroyItem", "destroyItem: " + position + "---" + pages.size());
                ((ViewPager) container).removeView(pages.get(position));
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable bundle, ClassLoader classLoader) {
            super.restoreState(bundle, classLoader);
        }

        @Override
        public Parcelable saveState() {
            return super.saveState();
        }

        @Override
        public void finishUpdate(View container) {
        }
    }
}
