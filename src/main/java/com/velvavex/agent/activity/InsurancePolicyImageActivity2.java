/*
 * Swipeable full-screen viewer for several images. start passes a list of URLs as the "imgList"
 * extra, onCreate reads it, and initViewPager hides the action bar and attaches ImagePagerAdapter
 * to the ViewPager. The adapter builds a ZoomImageView for each URL on demand and loads it with
 * Glide without disk or memory caching. Tapping any page finishes the activity.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hitomi.tilibrary.transfer.Transferee;
import com.velvavex.agent.R;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.ZoomImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 保单图片
 */
public class InsurancePolicyImageActivity2 extends BaseFragmentActivity {
    private LoadDataView loadingView;
    private Transferee transferManager;
    private ArrayList<String> imageUrls;
    private List<View> pageViews;
    private String extraText, extraUrl;

    private void initViewPager() {
        getActionBar().hide();
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        ImagePagerAdapter adapter = new ImagePagerAdapter();
        viewpager.setAdapter(adapter);

    }

    private void initTitleBar() {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void start(Context context, ArrayList<String> list) {
        Intent intent = new Intent(context, InsurancePolicyImageActivity2.class);
        intent.putStringArrayListExtra("imgList", list);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_policy_image2);

        transferManager = Transferee.getDefault(this);

        // Read before initViewPager, because the adapter's getCount and instantiateItem use this
        // list; pages follow the list order.
        imageUrls = getIntent().getStringArrayListExtra("imgList");

        pageViews = new ArrayList<>();

        initViewPager();
    }

    /**
     * Uses each page's view itself as the page key: instantiateItem adds and returns the view,
     * isViewFromObject compares by identity, and destroyItem removes that same view.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page per URL. Example: a list of three URLs gives pages 0 to 2.
            return imageUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new view is made each time a page is instantiated. ViewPager keeps only pages near
            // the current one, so a page that was destroyed is rebuilt and its image loaded again.
            ImageView image = new ZoomImageView(InsurancePolicyImageActivity2.this);

            Glide.with(InsurancePolicyImageActivity2.this).load(imageUrls.get(position).toString()).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(image);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaaaa", "onClick: ");
                    finish();
                }
            });
            // The view must be in the container before it is returned, so the ViewPager can
            // display it.
            container.addView(image);

            return image;

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
