/*
 * Shows the detail page for one insurance policy by loading data through AgentApi and placing one
 * of three fragments into the container. onCreate reads the intent extras and chooses between
 * loadCarPolicy and loadPolicy. Each success callback stores the result and calls showFragment,
 * which picks the fragment from pageType, fromPush and the policy status. needReload and isResumed
 * are shared with the lifecycle and the refresh receiver. Failed loads and refresh broadcasts set
 * needReload, a resumed screen reloads at once, and otherwise onResume reloads later. The receiver
 * is registered in onCreate and unregistered in onDestroy.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.CarPolicyEntity;
import com.velvavex.agent.entity.CarPolicyListEntity;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.BaseFragment;
import com.velvavex.agent.fragment.CarPolicyFragment;
import com.velvavex.agent.fragment.PolicyDetailFragment;
import com.velvavex.agent.fragment.PolicyRecognizeDetailFragment;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 保单详情页面
 */
public class PolicyDetailActivity extends BaseFragmentActivity {
    private static final String TAG = "PolicyDetailActivity";
    /**
     * 打开类型：默认
     */
    public static final int TYPE_DEFAULT = 0;
    /**
     * 打开类型：跳转到保单识别结果
     */
    public static final int TYPE_POLICY = 1;
    /**
     * 打开类型：跳转到车险保单
     */
    public static final int TYPE_CAR_POLICY = 2;

    private PolicyEntity policyEntity;
    private CarPolicyEntity carPolicyEntity;
    /**
     * onCreate can force this to TYPE_CAR_POLICY when the passed policy carries a user car id,
     * whatever type the caller asked for.
     */
    private int pageType;// 0 默认 1 保单识别 2 车险保单
    private CarPolicyListEntity carPolicyListEntity;
    /**
     * Read from the "isPush" extra, which none of the start helpers here set, so it is false when
     * launched through them.
     */
    private boolean fromPush;

    /**
     * Copied onto policyEntity in showFragment for non-car pages before the fragment is built.
     */
    private boolean fromGuideNurse;

    /**
     * 是否需要在onResume中加载数据
     */
    private boolean needReload;

    private LocalBroadcastManager broadcastManager;

    /**
     * 刷新广播监听
     */
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * 加载失败时显示的提示界面
     */
    private View issueErrorView;
    /**
     * Fragment容器
     */
    private View fragmentContainer;

    /**
     * 是否显示在屏幕上
     */
    private boolean isResumed;

    private void initTitleBar() {
        setTitleText("保单详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        issueErrorView = findViewById(R.id.ll_issue_error);
        fragmentContainer = findViewById(R.id.fragment_container);
        findViewById(R.id.to_consult).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatParamEntity chatParamEntity = new ChatParamEntity();
                chatParamEntity.setSkipType(3);
                ChatActivity.start(PolicyDetailActivity.this, chatParamEntity);
            }
        });
    }

    /**
     * Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity context such
     * as a service or the application, so the flag is added only in that case.
     */
    public static void startWithCarPolicy(Context context, CarPolicyEntity carPolicyEntity, int type) {
        Intent intent = new Intent(context, PolicyDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("carPolicyEntity", carPolicyEntity);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithPolicy(Context context, PolicyEntity policyEntity, int type) {
        Intent intent = new Intent(context, PolicyDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("policyEntity", policyEntity);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithPolicyId(Context context, String pid) {
        // Passes 0, which is TYPE_DEFAULT, so the plain detail fragment is shown unless the push
        // or car rules in onCreate and showFragment apply.
        startWithPolicyIdAndType(context, pid, 0);
    }

    public static void startWithPolicyIdAndType(Context context, String pid, int type) {
        Intent intent = new Intent(context, PolicyDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("policyId", pid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * showListFlag is stored as the "fromGuideNurse" extra and the type is fixed at TYPE_DEFAULT.
     */
    public static void startFromGuideNurse(Context context, String pid, boolean showListFlag) {
        Intent intent = new Intent(context, PolicyDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("policyId", pid);
        intent.putExtra("type", 0);
        intent.putExtra("fromGuideNurse", showListFlag);
        context.startActivity(intent);
    }

    /**
     * 加载车险保单数据
     */
    private void loadCarPolicy() {
        // Needs carPolicyEntity to be non-null. Unlike loadPolicy, it shows no loading dialog.
        AgentApi.getCarPolicy(carPolicyEntity.getId(), new ResponseCallback<SimpleJsonEntity<CarPolicyListEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<CarPolicyListEntity> response) {
                // A null body, a null result or any status other than 1 returns without changing
                // the views or needReload, so the screen keeps its current state.
                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }
                carPolicyListEntity = response.getResult();
                showFragment();
                issueErrorView.setVisibility(View.GONE);
                fragmentContainer.setVisibility(View.VISIBLE);
                needReload = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String checkContent) {
                // A network failure shows the error view and sets needReload, so the next onResume
                // or refresh broadcast retries.
                Log.e(TAG, "loadCarPolicy: " + checkContent, error);
                showToast("加载失败，请检查网络");
                issueErrorView.setVisibility(View.VISIBLE);
                fragmentContainer.setVisibility(View.GONE);
                needReload = true;
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadPolicy() {
        // 获取pid
        String pid = getIntent().getStringExtra("policyId");
        // The "policyId" extra takes precedence over the entity's own id. If neither exists, no
        // request is made and the container stays empty.
        if (pid == null) {
            if (policyEntity == null) {
                return;
            } else {
                pid = policyEntity.getPolicyId();
            }
        }
        showLoadingDialogWithMessage("正在加载...");
        AgentApi.getPolicy(pid, new ResponseCallback<SimpleJsonEntity<PolicyEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PolicyEntity> response) {
                dismissLoadingDialog();
                // Status 1 with a null result still hides the error view and clears needReload,
                // but leaves the current fragment in place.
                if (response != null && response.getStatus() == 1) {
                    PolicyEntity policyEntity = response.getResult();
                    if (policyEntity != null) {
                        PolicyDetailActivity.this.policyEntity = policyEntity;
                        showFragment();
                    }
                    issueErrorView.setVisibility(View.GONE);
                    fragmentContainer.setVisibility(View.VISIBLE);
                    needReload = false;
                } else {
                    issueErrorView.setVisibility(View.VISIBLE);
                    fragmentContainer.setVisibility(View.GONE);
                    needReload = true;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String checkContent) {
                // Unlike a status other than 1, a failure here does not change view visibility, so
                // whatever was shown before stays visible.
                dismissLoadingDialog();
                Log.e(TAG, "onCreate: " + checkContent, error);
                showToast("加载失败，请检查网络");
                needReload = true;
            }
        });
    }

    /**
     * 显示Fragment
     */
    private void showFragment() {
        // Non-car pages reach this line only after policyEntity is set, either by loadPolicy's
        // success or by the intent extra.
        if (pageType != TYPE_CAR_POLICY)
            policyEntity.setFromGuideNurse(fromGuideNurse);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BaseFragment policyDetailFragment;
        // For a push launch, the car fragment is used only when car data has loaded and the page
        // is a car page. Otherwise a policy with status 1, 2, 3 or 4 opens the recognition
        // fragment and any other status opens the plain detail fragment. For example, a push
        // launch with pageType 0 and status 3 shows PolicyRecognizeDetailFragment.
        if (fromPush) {
            if (carPolicyListEntity == null || pageType != TYPE_CAR_POLICY) {
                if (policyEntity != null
                        && (policyEntity.getStatus() == 1 || policyEntity.getStatus() == 3
                        || policyEntity.getStatus() == 2 || policyEntity.getStatus() == 4)) {
                    policyDetailFragment = PolicyRecognizeDetailFragment.newInstance(policyEntity);
                } else {
                    policyDetailFragment = PolicyDetailFragment.newInstance(policyEntity);
                }
            } else {
                policyDetailFragment = CarPolicyFragment.newInstance(carPolicyListEntity);
            }
        } else {
            // Without a push, the choice depends only on pageType.
            if (pageType == TYPE_POLICY) {
                policyDetailFragment = PolicyRecognizeDetailFragment.newInstance(policyEntity);
            } else if (pageType == TYPE_CAR_POLICY) {
                policyDetailFragment = CarPolicyFragment.newInstance(carPolicyListEntity);
            } else {
                policyDetailFragment = PolicyDetailFragment.newInstance(policyEntity);
            }
        }
        // replace swaps out any earlier fragment, so each reload shows a single fragment instead
        // of stacking them.
        fragmentTransaction.replace(R.id.fragment_container, policyDetailFragment, null);
        try {
            // The network callbacks can arrive after the activity has saved its state.
            // commitAllowingStateLoss avoids the exception that commit throws in that state.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            try {
                // A second IllegalStateException from this fallback is swallowed, and the original
                // one is then logged.
                fragmentTransaction.commit();
            } catch (IllegalStateException navigationBarLog) {
            }
            Log.e(TAG, e.getMessage(), e);
        }

    }

    /**
     * 注册刷新广播
     */
    public void registerRefreshReceiver() {
        // The manager is obtained through the application context, and the same instance is kept
        // for unregistering in onDestroy.
        broadcastManager = LocalBroadcastManager
                .getInstance(BaseApplication.getAppContext());
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // needReload is set before the isResumed check. A broadcast that arrives while
                // paused is still reloaded by onResume.
                needReload = true;
                if (isResumed) {
                    if (pageType != TYPE_CAR_POLICY) {
                        loadPolicy();
                    } else {
                        loadCarPolicy();
                    }
                }
            }
        });
        // Only this action triggers a refresh.
        final IntentFilter refreshIntentFilter = new IntentFilter(
                "com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY"
        );
        broadcastManager.registerReceiver(refreshReceiver, refreshIntentFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_container);
        initTitleBar();
        pageType = getIntent().getIntExtra("type", TYPE_DEFAULT);
        fromPush = getIntent().getBooleanExtra("isPush", false);
        policyEntity = (PolicyEntity) getIntent().getSerializableExtra("policyEntity");
        fromGuideNurse = getIntent().getBooleanExtra("fromGuideNurse", false);
        carPolicyEntity = (CarPolicyEntity) getIntent().getSerializableExtra("carPolicyEntity");
        // Must run before any load starts, because both load callbacks change issueErrorView and
        // fragmentContainer.
        initViews();
        // A policy with a non-empty user car id is shown as a car policy. A CarPolicyEntity is
        // built from that id, so loadCarPolicy has an id to request.
        if (policyEntity != null && !TextUtils.isEmpty(policyEntity.getUserCarId())) {
            carPolicyEntity = new CarPolicyEntity();
            carPolicyEntity.setId(policyEntity.getUserCarId());
            pageType = TYPE_CAR_POLICY;
            loadCarPolicy();
        } else if (pageType != TYPE_CAR_POLICY) {
            loadPolicy();
        } else {
            // This branch is reached only for TYPE_CAR_POLICY without such a policy, so the
            // "carPolicyEntity" extra must be present.
            loadCarPolicy();
        }
        registerRefreshReceiver();
        MobclickAgent.onEvent(this, "pageview_InsPolicy_PolicyDetailPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy running before registerRefreshReceiver has assigned these
        // fields.
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // While false, refresh broadcasts only mark needReload instead of loading.
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // needReload is set after a failed load or a refresh broadcast and is cleared by a
        // successful policy or car load.
        if (needReload) {
            if (pageType != TYPE_CAR_POLICY)
                loadPolicy();
            else
                loadCarPolicy();
        }
    }
}
