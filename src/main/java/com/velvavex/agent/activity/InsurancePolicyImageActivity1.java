/*
 * Full-screen viewer for one policy image. It hides the action bar and loads the URL from the
 * "imageUrl" extra into a ZoomImageView with Glide, bypassing disk and memory caches. It closes
 * itself when the image is tapped. start also passes an "index" string, which initViews reads into
 * a field.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.hitomi.tilibrary.transfer.Transferee;
import com.velvavex.agent.R;
import com.velvavex.agent.view.LoadDataView;
import com.velvavex.agent.view.ZoomImageView;

import com.bumptech.glide.Glide;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 保单图片
 */
public class InsurancePolicyImageActivity1 extends BaseFragmentActivity {
    private String imageUrl;
    private ZoomImageView policyImage;
    private LoadDataView loadingView;
    private Transferee transferManager;
    private List<ImageView> imageViews;
    private List<String> imageUrls;
    private String index;

    private void initViews() {
        // Hidden so that the image fills the screen.
        getActionBar().hide();
        imageUrl = getIntent().getStringExtra("imageUrl");
        index = getIntent().getStringExtra("index");
        policyImage = (ZoomImageView) findViewById(R.id.iv_policy_img);
        loadingView = (LoadDataView) findViewById(R.id.ldv_loading);
        loadImage();

        // With the action bar hidden, tapping the image is the in-page way to close the viewer;
        // the system back action still works as usual.
        policyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("aaaaa", "onClick: ");
                finish();
            }
        });
    }

    private void initTitleBar() {
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * url and index travel as the extras "imageUrl" and "index".
     */
    public static void start(Context context, String url, String index) {
        Intent intent = new Intent(context, InsurancePolicyImageActivity1.class);
        intent.putExtra("imageUrl", url);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    /**
     * A null or empty URL leaves the view without an image.
     */
    private void loadImage() {
        if (TextUtils.isEmpty(imageUrl))
            return;

        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(policyImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because its findViewById calls depend on it.
        setContentView(R.layout.activity_insurance_policy_image1);

        // Obtains the library's default Transferee for this activity before the views are set up.
        transferManager = Transferee.getDefault(this);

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
