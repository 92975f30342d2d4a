// Stand-in for the in-house photo selector module's com.photoselector.ui.PhotoPreviewActivity (not served).
package com.photoselector.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.velvavex.agent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the photos given in "photos" (a list of PhotoModel, paths or URLs), one per page, starting
 * at "position", with "n/total" in the bar. With "clickType" 1 a tap on the photo closes the preview.
 */
public class PhotoPreviewActivity extends Activity {

    private final List<String> paths = new ArrayList<>();
    private TextView indexText;
    private boolean closeOnClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoselector_activity_preview);
        Object photos = getIntent().getSerializableExtra("photos");
        if (photos instanceof List) {
            for (Object photo : (List<?>) photos) {
                if (photo instanceof PhotoModel) {
                    paths.add(((PhotoModel) photo).getOriginalPath());
                }
            }
        }
        int position = getIntent().getIntExtra("position", 0);
        closeOnClick = getIntent().getIntExtra("clickType", 0) == 1;
        indexText = (TextView) findViewById(R.id.photoselector_index);
        findViewById(R.id.photoselector_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager pager = (ViewPager) findViewById(R.id.photoselector_pager);
        pager.setAdapter(new PreviewAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                showIndex(page);
            }
        });
        if (position >= 0 && position < paths.size()) {
            pager.setCurrentItem(position, false);
        }
        showIndex(pager.getCurrentItem());
    }

    private void showIndex(int page) {
        indexText.setText(paths.isEmpty() ? "0/0" : (page + 1) + "/" + paths.size());
    }

    private class PreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(PhotoPreviewActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            PhotoSelectorActivity.displayImage(image, paths.get(position),
                    getResources().getDisplayMetrics().widthPixels);
            if (closeOnClick) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
