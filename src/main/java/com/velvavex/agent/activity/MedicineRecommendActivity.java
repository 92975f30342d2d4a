/*
 * Shows a MedicineRecommendFragment under a title bar. The back button and the "全部" button both
 * close the screen, and "全部" first records a Umeng analytics event. addFragment reuses a fragment
 * the FragmentManager restored on recreation instead of adding a second one.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.fragment.MedicineRecommendFragment;
import com.umeng.analytics.MobclickAgent;

public class MedicineRecommendActivity extends BaseFragmentActivity {

    private MedicineRecommendFragment recommendFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_recommend);
        initTitleBar();
        initContent();
    }

    private void initTitleBar() {
        setTitleText("推荐险种");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightTextButton("全部", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is recorded before finish, so each tap is counted even though the
                // screen closes at once.
                MobclickAgent.onEvent(MedicineRecommendActivity.this, "click_InsCollege_InsCollegePage_Filter");
                finish();
            }
        });
    }

    private void initContent() {
        addFragment();
    }

    /**
     * Creates a new fragment and adds it to fragment_container, unless a restored one is already
     * there. recommendFragment keeps the reference to it.
     */
    private void addFragment() {
        // Without this check, an activity recreated after a configuration change would stack a
        // second fragment over the restored one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MedicineRecommendFragment) {
            recommendFragment = (MedicineRecommendFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        recommendFragment = new MedicineRecommendFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // add rather than replace is used; the check above ensures the container holds no
        // recommend fragment at this point.
        fragmentTransaction.add(R.id.fragment_container, recommendFragment);
        fragmentTransaction.commit();
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MedicineRecommendActivity.class);
        context.startActivity(intent);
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
