/*
 * Shows a confirmation screen after a submission. Its back button closes only this screen, and the
 * to_more control opens the analysis list through startNewTask and logs that click to analytics.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvavex.agent.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 提交成功页
 */

public class InsuranceProductAnalysisSubmitFinishActivity extends BaseFragmentActivity {

    private void initTitleBar() {
        setTitleText("提交完成页");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen without passing anything back.
                InsuranceProductAnalysisSubmitFinishActivity.this.finish();
            }
        });
    }

    public static void start(Context cxt) {
        Intent intent = new Intent(cxt, InsuranceProductAnalysisSubmitFinishActivity.class);
        cxt.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_analysis_submit_finish);
        // The to_more view must exist in the layout set just above.
        findViewById(R.id.to_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsuranceProductAnalysisListPageActivity.startNewTask(InsuranceProductAnalysisSubmitFinishActivity.this);
                MobclickAgent.onEvent(InsuranceProductAnalysisSubmitFinishActivity.this, "click_InsAnalysis_InsProductSubmitPage_ReadMore");
            }
        });
        initTitleBar();
    }
}
