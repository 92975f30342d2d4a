/*
 * Hosts two favourites pages, products and articles, in a ViewPager, with two buttons acting as
 * tabs. onCreate sets up the title bar, binds the buttons and pager, and then installs
 * FavoritePagerAdapter over the two fragments. Button clicks and page swipes both go through
 * selectTab, which recolours the buttons and moves the pager, so the highlighted tab and the
 * visible page stay in step.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.FavoriteArticleListFragment;
import com.velvavex.agent.fragment.FavoriteProductListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹列表页面
 *
 * 包含收藏产品列表和收藏文章列表
 */
public class FavoriteActivity extends BaseFragmentActivity implements View.OnClickListener {
    protected static final String TAG = "FavoriteActivity";

    private Button productButton;
    private Button articleButton;
    private ViewPager viewPager;
    private Fragment productFragment;
    private Fragment articleFragment;

    private void setupTitleBar() {
        // Hides the right image button; the right text button only has its colour set here.
        rightButton.setVisibility(View.INVISIBLE);
        setTitleText("我的收藏");
        rightTextButton.setTextColor(getResources().getColor(R.color.ui_lib_common_indigo1));
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupViewPager() {
        List<Fragment> fragments = new ArrayList<>();
        productFragment = new FavoriteProductListFragment();
        articleFragment = new FavoriteArticleListFragment();
        fragments.add(productFragment);
        fragments.add(articleFragment);
        viewPager.setAdapter(new FavoritePagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.setCurrentItem(0);
        // A limit equal to the page count keeps both fragments alive while swiping between them.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    private void bindViews() {
        productButton = findViewById(R.id.btn_product);
        productButton.setOnClickListener(this);
        articleButton = findViewById(R.id.btn_article);
        articleButton.setOnClickListener(this);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Pages are numbered from 0 and tabs from 1, so page 0 selects tab 1; selectTab
                // then sets the page that is already showing.
                selectTab(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Takes a 1-based tab index: 1 highlights products and shows page 0, and 2 highlights articles
     * and shows page 1. Any other value does nothing.
     */
    protected void selectTab(int index) {
        switch (index) {
            case 1:
                productButton.setTextColor(getResources().getColor(R.color.txt_green2));
                articleButton.setTextColor(getResources().getColor(R.color.bg_black3));
                viewPager.setCurrentItem(0);
                break;
            case 2:
                articleButton.setTextColor(getResources().getColor(R.color.txt_green2));
                productButton.setTextColor(getResources().getColor(R.color.bg_black3));
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener and are told apart by view id.
        switch (v.getId()) {
            case R.id.btn_product:
                selectTab(1);
                break;
            case R.id.btn_article:
                selectTab(2);
                break;
        }
    }

    /**
     * @param context  the context
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
    }

    public class FavoritePagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the list built in setupViewPager; getCount and getItem read it directly, so its
         * order fixes the page order.
         */
        private List<Fragment> fragments;

        public FavoritePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        setupTitleBar();
        bindViews();
        setupViewPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
