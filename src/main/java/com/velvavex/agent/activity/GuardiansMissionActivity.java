/*
 * Presents a menu of mission entries, with the activity itself as the one click listener for all
 * eight views wired in initViews. Six entries open a page from AppConstants in the in-app browser
 * under a fixed title, and two open native activities. onCreate only sets the layout, the title
 * and the listeners; no data is loaded.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;

/**
 * 我的联盟使命
 */
public class GuardiansMissionActivity extends BaseFragmentActivity implements View.OnClickListener {

    private void initTitle(){
        setTitleText("联盟使命");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews(){
        // Each id registered here needs a matching case in onClick, or its tap does nothing; all
        // eight currently have one.
        findViewById(R.id.poster_layout).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.autognosis_layout).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.product_analysis_layout).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.support_plan_layout).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.health_inform).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.class_layout).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.medicine_layout).setOnClickListener(GuardiansMissionActivity.this);
        findViewById(R.id.know_mode).setOnClickListener(GuardiansMissionActivity.this);
    }

    public static void start(Context context){
        Intent intent = new Intent(context, GuardiansMissionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardians_mission);
        initTitle();
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.poster_layout:
                // entity is declared in this first case and reused by the later ones, because all
                // cases of a switch share one scope; each case assigns a fresh instance before
                // using it.
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.POSTER_URL);
                entity.setTitle("原创海报");
                BrowserActivity.start2(this, entity);
                break;
            case R.id.autognosis_layout:
                entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.AI_DIAGNOSIS_URL);
                entity.setTitle("人工智能诊断");
                // Only the diagnosis entry sets fast close; the other browser entries leave that
                // flag untouched.
                entity.setOpenFastClose(true);
                BrowserActivity.start2(this, entity);
                break;
            case R.id.product_analysis_layout:
                // Product analysis and medicine open native screens, so they need no browser
                // parameters.
                InsuranceProductAnalysisListPageActivity1.start(GuardiansMissionActivity.this);
                break;
            case R.id.medicine_layout:
                MedicineActivity.start(GuardiansMissionActivity.this);
                break;
            case R.id.health_inform:
                entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.HEALTH_INFORM_URL);
                entity.setTitle("疾病咨询/预核保");
                BrowserActivity.start2(this, entity);
                break;
            case R.id.class_layout:
                entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.COURSE_URL);
                entity.setTitle("精华课程");
                BrowserActivity.start2(this, entity);
                break;
            case R.id.know_mode:
                entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.GUARDIAN_PRIVILEGE_URL);
                entity.setTitle("守护者特权");
                BrowserActivity.start2(this, entity);
                break;
            case R.id.support_plan_layout:
                entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.SUPPORT_PLAN_URL);
                entity.setTitle("定制保障方案");
                BrowserActivity.start2(this, entity);
                break;
        }
    }
}
