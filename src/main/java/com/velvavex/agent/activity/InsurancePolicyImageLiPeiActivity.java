/*
 * Displays a single image, given by URL, beneath a title bar whose left button calls
 * onBackPressed. start() puts the URL in the intent, and onCreate sets the layout and runs
 * initViews. initViews builds the title bar, reads the URL back and hands it to Glide to load into
 * the image view.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 查看保单图片
 */
public class InsurancePolicyImageLiPeiActivity extends BaseFragmentActivity {
    private ImageView imageView;
    private LoadDataView        loadingView;
    private String              imageUrl;

    private void initViews() {
        initTitleBar();
        // The key matches the one that start() writes. Without the extra, imageUrl is null and
        // loadImage returns early.
        imageUrl = getIntent().getStringExtra("imageUrl");
        imageView = (ImageView) findViewById(R.id.iv_policy_img);
        loadingView     = (LoadDataView) findViewById(R.id.ldv_loading);
        loadImage();
    }

    private void initTitleBar()
    {
        setTitleText("");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });
    }

    /**
     * Callers pass the URL here, so it reaches initViews under the expected key.
     */
    public static void start(Context context, String imageUrl){
        Intent starter = new Intent(context, InsurancePolicyImageLiPeiActivity.class);
        starter.putExtra("imageUrl",imageUrl);
        context.startActivity(starter);
    }

    /**
     * 加载图片
     */
    private void loadImage() {
        // Null and empty strings both stop loading, leaving the image view blank.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // With both Glide caches bypassed, every opening fetches the image from the URL again.
        Glide.with(this)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before initViews, which looks its views up by id.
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
