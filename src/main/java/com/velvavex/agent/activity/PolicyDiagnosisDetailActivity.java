/*
 * Shows a policy's diagnosis image and text, taking the policy from the serialized "policyEntity"
 * extra that start puts in. onCreate reads the extra and binds the views before calling
 * loadDiagnosis, because loadDiagnosis uses both.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class PolicyDiagnosisDetailActivity extends BaseFragmentActivity {
    private PolicyEntity policyEntity;//保单

    private ImageView diagnosisImageView;
    private TextView diagnosisTextView;

    private void initTitleBar() {
        setTitleText("保单诊断");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The same drawable serves as the loading, empty-URL and failure placeholder. The RGB_565
     * config uses two bytes per pixel instead of four, which halves bitmap memory but drops
     * transparency.
     */
    private void loadDiagnosis() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icons_padding_banner)
                .showImageForEmptyUri(R.drawable.icons_padding_banner)
                .showImageOnFail(R.drawable.icons_padding_banner)
                .cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(policyEntity.getDiagnosisImgUrl(), diagnosisImageView, options);
        // A null content leaves the layout's own text in place.
        if (policyEntity.getDiagnosisConent() != null) {
            diagnosisTextView.setText(policyEntity.getDiagnosisConent());
        }
    }

    private void initViews() {
        diagnosisImageView = (ImageView) findViewById(R.id.iv_policy_diagnosis);
        diagnosisTextView = (TextView) findViewById(R.id.tv_policy_diagnosis);
    }

    /**
     * No FLAG_ACTIVITY_NEW_TASK is added, so the context should be an Activity, as Android rejects
     * this start from other contexts.
     */
    public static void start(Context context, PolicyEntity policyEntity) {
        Intent intent = new Intent(context, PolicyDiagnosisDetailActivity.class);
        intent.putExtra("policyEntity", policyEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_diagnosis_detail);
        initTitleBar();
        // Must be non-null, because loadDiagnosis calls methods on it without a check.
        policyEntity = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
        initViews();
        loadDiagnosis();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
