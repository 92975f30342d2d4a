/*
 * Shows one policy image, whose URL arrives in the "imageUrl" extra set by start, under a title
 * bar with a back button. onCreate sets the layout, then initViews reads the extra, finds the
 * views and loads the image with Glide. Disk and memory caches are both skipped, so the image is
 * fetched again on each opening.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 保单图片
 */
public class InsurancePolicyImageActivity extends BaseFragmentActivity {
    private String imageUrl;
    private ImageView policyImage;
    private LoadDataView loadingView;

    private void initViews() {
        initTitleBar();
        imageUrl = getIntent().getStringExtra("imageUrl");
        policyImage = (ImageView) findViewById(R.id.iv_policy_img);
        loadingView = (LoadDataView) findViewById(R.id.ldv_loading);
        loadImage();
    }

    /**
     * The title bar's back button goes through onBackPressed.
     */
    private void initTitleBar() {
        setTitleText("保单图片");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, InsurancePolicyImageActivity.class);
        intent.putExtra("imageUrl", url);
        context.startActivity(intent);
    }

    /**
     * With a null or empty URL nothing is requested, and the image view keeps whatever its layout
     * gives it.
     */
    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl))
            return;
        new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Glide ties the request to this activity's lifecycle, and caching is off both on disk and
        // in memory.
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls depend on it.
        setContentView(R.layout.activity_insurance_policy_image);
        initViews();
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
