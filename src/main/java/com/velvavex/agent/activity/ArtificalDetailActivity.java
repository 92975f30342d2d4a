/*
 * Shows the manual underwriting details for the record id passed in the intent. The list is
 * fetched in onResume, so it reloads on each return to the page. A non-empty result is handed to
 * ArtificialUnderwritingDetailFragment, which replaces the container contents. A local broadcast
 * receiver for a refresh action is registered in onCreate and removed in onDestroy, and its
 * onReceive has an empty body.
 */
package com.velvavex.agent.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.ArtificalDetailListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.ArtificialUnderwritingDetailFragment;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 人工核保详情页
 */
public class ArtificalDetailActivity extends BaseFragmentActivity {

    /**
     * 日志标签
     */
    private static final String TAG = "RegistrationRecordCustomizationDetailActivity";

    /**
     * 记录id
     */
    private String regId;

    /**
     * 数据列表
     */
    private ArrayList<ArtificalDetailListEntity> details;

    /**
     * 当前显示数据
     */
    private ArtificalDetailListEntity currentDetail;

    /**
     * 设置标题
     */
    private void initTitleBar() {
        setTitleText("人工核保详情");
        // The back button calls onBackPressed, so it acts like the system back key.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 打开页面
     *
     * @param context
     * @param regId   记录id
     * @param type    记录类型
     */
    public static void start(Context context, String regId, int type) {
        Intent intent = new Intent(context, ArtificalDetailActivity.class);
        intent.putExtra("regId", regId);
        intent.putExtra("regType", type);
        context.startActivity(intent);
    }

    /**
     * 加载详情数据
     */
    private void loadDetail() {
        // A failed request leaves the page as it was, because the failure handler has an empty
        // body.
        AgentApi.getPersonUnderwriteList(regId,
                new ResponseCallback<SimpleJsonEntity<List<ArtificalDetailListEntity>>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<ArtificalDetailListEntity>> entity) {
                        if (entity == null || entity.getResult() == null) {
                            return;
                        }
                        if (entity != null && entity.getStatus() == 1) {
                            // The raw cast assumes the parsed result is an ArrayList. showFragment
                            // runs only for a non-null result with status 1.
                            details = (ArrayList) entity.getResult();
                            showFragment();
                        }
                    }
                });
    }

    private BroadcastReceiver refreshReceiver;

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_REFRESH_REG_DETAIL");
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        // Registering with LocalBroadcastManager means only broadcasts sent through that manager
        // inside this app reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * 初始化fragment
     */
    private void showFragment() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // An empty or missing list adds no fragment and leaves the container as the layout has it.
        // The first entry is kept as currentDetail, while the fragment receives all entries.
        if (null != details && details.size() > 0) {
            currentDetail = details.get(0);
            Fragment newFragment = ArtificialUnderwritingDetailFragment.newInstance(details);
            transaction.replace(R.id.fragment_container, newFragment, null);
            // The result can arrive after the activity has saved its state, when a plain commit
            // throws, and commitAllowingStateLoss avoids that. If it still throws
            // IllegalStateException, a plain commit is tried, and a second failure is swallowed so
            // the fragment just does not appear.
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                try {
                    transaction.commit();
                } catch (IllegalStateException ignore) {
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_record_customization_detail);
        // regId must be set here, before onResume triggers loadDetail, which sends it.
        regId = getIntent().getStringExtra("regId");
        initTitleBar();
        registerRefreshReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        if (refreshReceiver != null) {
            // Unregistering the receiver set up in onCreate stops LocalBroadcastManager from
            // holding on to this activity after it is destroyed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        }
        super.onDestroy();
    }

}
