/*
 * Shows one ID card image full screen from a URL passed in the launching Intent, under a title bar
 * with a back button. initViews reads the URL and calls loadImage, which hands the URL to Glide
 * with both disk and memory caching turned off, so the image is fetched again on every open. A
 * missing or empty URL leaves the view blank.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.velvavex.agent.R;
import com.velvavex.agent.view.LoadDataView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class RealNameImageActivity extends BaseFragmentActivity {

    private String imageUrl;
    private ImageView imageView;
    private LoadDataView loadingView;

    private void initViews() {
        initTitleBar();
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("imageUrl");
        imageView = findViewById(R.id.iv_policy_img);
        loadingView = findViewById(R.id.ldv_loading);
        loadImage();

    }

    private void initTitleBar() {
        setTitleText("身份证正面照");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * RealNameActivity calls this only after checking that the URL is not empty.
     */
    public static void start(Context context, String imageUrl) {
        Intent intent = new Intent(context, RealNameImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        context.startActivity(intent);
    }

    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // DiskCacheStrategy.NONE together with skipMemoryCache(true) stops Glide from keeping any
        // copy of the image between openings.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_policy_image);
        initViews();


    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
