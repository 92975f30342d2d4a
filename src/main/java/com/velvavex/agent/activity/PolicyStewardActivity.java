/*
 * One activity that shows the same policy-list response in two modes. Steward mode (type 0) shows
 * the words-policy fragment plus a count row for uploaded images, and image mode (type 1) lists
 * the uploaded image policies. The type field picks the mode, and isBack decides whether back
 * closes the screen or flips image mode back to steward mode. Each resume reloads the data when
 * the user is logged in. A local broadcast can switch to image mode and also triggers a reload
 * while the screen is resumed. Loaded results sit in policyList, lifeInsurances and images, and
 * refreshContent reads them.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.PolicyAdapter;
import com.velvavex.agent.entity.PersonalLnsuranceListEntity;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.PolicyListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.WordsPolicyFragment;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.LoadDataView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class PolicyStewardActivity extends BaseFragmentActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener{

    public static final String TAG = "PolicyStewardActivity";

    /**
     * Request code used when the add button launches login. onActivityResult opens photo capture
     * when login returns RESULT_OK under this code.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;

    /**
     * The two values of type, also passed in the "type" intent extra.
     */
    public static final int TYPE_STEWARD = 0;
    public static final int TYPE_IMAGE = 1;

    private View personalInsuranceLayout;
    private List<PersonalLnsuranceListEntity> lifeInsurances;

    private int type = TYPE_STEWARD;
    /**
     * Starts as an empty list so refreshContent and onItemClick can call size or get before any
     * load. Each successful load replaces it.
     */
    private List<PolicyEntity> images = new ArrayList<>();

    // 保单管家布局
    private LinearLayout stewardLayout;
    private LoadDataView loadingView;
    private ListView policyListView;
    private TextView addButton;
    private LinearLayout recognizedQueueLayout;
    private TextView recognizedQueueCount;
    private PolicyListEntity policyList;
    private View noDataLayout;
    private View noDataLayout2;

    // 已上传图片保单布局
    private PolicyAdapter imageAdapter;

    /**
     * When true, back finishes the activity. When false, back returns from image mode to steward
     * mode and sets this back to true.
     */
    private boolean isBack = true;//用于界面回退

    /**
     * Set in onResume and cleared in onPause. It gates the reloads triggered by the broadcast.
     */
    private boolean isResumed;

    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Comes from the "isBack" extra. When true, a broadcast that switches to image mode leaves
     * isBack untouched, so back still closes the screen.
     */
    private boolean isBackMode;

    /**
     * The title depends on type, which onCreate reads from the intent before initViews calls this
     * method.
     */
    private void initTitle() {
        if (type == TYPE_STEWARD)
            setTitleText("我的药箱");
        else
            setTitleText("已上传图片");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        initTitle();
        this.noDataLayout=findViewById(R.id.ll_no_data);
        this.noDataLayout2=findViewById(R.id.ll_no_data2);
        findViewById(R.id.btn_add_policy).setOnClickListener(this);
        this.stewardLayout = (LinearLayout)findViewById(R.id.ll_steward);
        this.loadingView = (LoadDataView)findViewById(R.id.ldv_loading);
        this.policyListView = (ListView)findViewById(R.id.lv_policy);
        // The adapter is built over the initial list. refreshContent later points it at the loaded
        // images and attaches it to the list view only in image mode.
        this.imageAdapter = new PolicyAdapter(this, images);
        this.policyListView.setOnItemClickListener(this);

        addButton=(TextView)findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        recognizedQueueLayout=(LinearLayout)findViewById(R.id.ll_recognized_queue);
        recognizedQueueLayout.setOnClickListener(this);
        recognizedQueueCount=(TextView)findViewById(R.id.tv_recognized_queue);

        personalInsuranceLayout = findViewById(R.id.personal_insurance_layout);
    }

    public static void start(Context context){
        PolicyStewardActivity.startWithType(context, PolicyStewardActivity.TYPE_STEWARD);
    }

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, PolicyStewardActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void startWithTypeAndBack(Context context, int type, boolean isBack) {
        Intent intent = new Intent(context, PolicyStewardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isBack", isBack);
        context.startActivity(intent);
    }

    /**
     * When logged out no request is made and the loading view is never started.
     */
    private void loadPolicies() {
        if (LoginCache.getInstance().isLoggedIn() && LoginCache.getInstance().getLoginInfo() != null) {
            LoginCache.getInstance().getLoginInfo().getUserId();

            this.loadingView.startLoading();
            AgentApi.getPolicyList(new ResponseCallback<SimpleJsonEntity<PolicyListEntity>>() {
                @Override
                public void onFailure(int code, Header[] headers, Throwable exception, String content) {
                    Log.e(TAG, content, exception);
                    showToast("加载失败，请稍后重试");
                    loadingView.stopLoading();
                }

                @Override
                public void onSuccess(int code, Header[] headers, SimpleJsonEntity<PolicyListEntity> response) {
                    loadingView.stopLoading();
                    if (response != null && response.getStatus() == 1 && response.getResult() != null) {
                        policyList = response.getResult();
                        lifeInsurances = policyList.getLifes();
                        // Replaces the images list. A null list becomes an empty one, so the size
                        // checks in refreshContent and onItemClick stay valid.
                        images = policyList.getImages();
                        if (images == null) images = new ArrayList<>();
                        // Either list being non-empty is enough to show the content. For example,
                        // zero life policies and two images still show the steward layout.
                        if((lifeInsurances!=null && lifeInsurances.size()>0) ||
                                (images!=null && images.size()>0)){
                            refreshContent();
                            noDataLayout.setVisibility(View.GONE);
                            stewardLayout.setVisibility(View.VISIBLE);
                        }else{
                            if(lifeInsurances!=null) lifeInsurances.clear();
                            if(images!=null) images.clear();
                            noDataLayout.setVisibility(View.VISIBLE);
                            stewardLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showToast("加载失败，请稍后重试");
                    }
                }
            });
        }
    }

    /**
     * Replaces whatever is in fragment_container with a new fragment built from the current
     * policyList, so every steward-mode refresh rebuilds it.
     */
    private void showPolicyFragment(){
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        WordsPolicyFragment fragment = WordsPolicyFragment.newInstance(policyList);
        transaction.replace(R.id.fragment_container, fragment, null);
        // commitAllowingStateLoss is tried first so a commit after state is saved does not throw.
        // If it throws anyway, commit is tried, any second exception is swallowed, and the first
        // one is logged.
        try {
            transaction.commitAllowingStateLoss();
        }catch (IllegalStateException e) {
            try {
                transaction.commit();
            }catch (IllegalStateException ex) {
                //no op
            }
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * The steward branch relies on policyList from a successful load, both for the fragment and
     * for the count. The count label shows policyList.getQuantity(), not the number of images, and
     * its row appears only when images is non-empty.
     */
    private void refreshContent() {
        if (type == TYPE_STEWARD) {
            rightTextButton.setVisibility(View.VISIBLE);
            setTitleText("我的药箱");
            personalInsuranceLayout.setVisibility(View.VISIBLE);
            this.policyListView.setVisibility(View.GONE);
            showPolicyFragment();
            if(images.size()>0){
                recognizedQueueLayout.setVisibility(View.VISIBLE);
                recognizedQueueCount.setText(String.format("(%d)",policyList.getQuantity()));
            }else {
                recognizedQueueLayout.setVisibility(View.GONE);
            }
        } else {
            MobclickAgent.onEvent(PolicyStewardActivity.this, "pageview_InsPolicy_ImgPolicyPage");
            personalInsuranceLayout.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.GONE);
            setTitleText("已上传图片");
            // An empty images list hides the list view and shows the second no-data layout
            // instead.
            if (this.images.size() > 0) {
                this.imageAdapter.setPolicies(this.images);
                this.policyListView.setAdapter(this.imageAdapter);
                this.policyListView.setVisibility(View.VISIBLE);
                noDataLayout2.setVisibility(View.GONE);
            }else {
                policyListView.setVisibility(View.GONE);
                noDataLayout2.setVisibility(View.VISIBLE);
            }
            recognizedQueueLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the application context's LocalBroadcastManager, so only in-process broadcasts with
     * this action arrive. onDestroy unregisters the receiver.
     */
    public void registerRefreshReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        refreshReceiver=new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // SHOW_INVALID, false by default, switches to image mode at once. The reload runs
                // only while resumed, because a paused screen reloads in onResume anyway.
                boolean isShow = intent.getBooleanExtra("SHOW_INVALID",false);
                if (isShow) {
                    if (!isBackMode){
                        isBack = false;
                    }
                    type = TYPE_IMAGE;
                    refreshContent();
                }
                if(isResumed){
                    loadPolicies();
                }
            }
        });
        IntentFilter filter=new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The REQUEST_TAKE_PHOTO code comes from the login
        // launched by the add button.
        if (RESULT_OK == resultCode)
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                TakePhotoActivity.start(PolicyStewardActivity.this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Example: in steward mode, tapping the queue row sets isBack to false. The first back
        // then shows steward mode again, and the second back finishes the activity.
        if (isBack) {
            super.onBackPressed();
        } else {
            isBack = true;
            setTitleText("我的药箱");
            type = TYPE_STEWARD;
            refreshContent();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_policy:
                MobclickAgent.onEvent(this, "InsPolicy_ImgPolicyPage_AddPolicy");
                // A logged-out user is sent to login for a result instead of photo capture. Photo
                // capture then opens from onActivityResult once login succeeds.
                if (!LoginCache.getInstance().isLoggedIn()) {
                    Intent intent = LoginActivity.createIntent(PolicyStewardActivity.this);
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                } else {
                    TakePhotoActivity.start(PolicyStewardActivity.this);
                }

                break;
            case R.id.ll_recognized_queue:
                setTitleText("已上传图片");
                // Clearing isBack makes the next back return to the manager view.
                type = TYPE_IMAGE;
                isBack = false;
                refreshContent();
                MobclickAgent.onEvent(this, "InsPolicy_PersonalPolicyPage_ImgPolicy");
                break;

            // This button opens photo capture without checking whether the user is logged in.
            case R.id.tv_add:
                MobclickAgent.onEvent(this, "InsPolicy_PersonalPolicyPage_AddPolicy");
                TakePhotoActivity.start(PolicyStewardActivity.this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_steward);
        // Defaults to TYPE_STEWARD when the extra is missing. It must be set before initViews so
        // initTitle picks the right title.
        type = getIntent().getIntExtra("type", TYPE_STEWARD);
        isBackMode = getIntent().getBooleanExtra("isBack",false);
        if (isBackMode) {
            isBack = true;
        }
        initViews();
        // Registered once per creation and paired with the unregister call in onDestroy.
        registerRefreshReceiver();
        MobclickAgent.onEvent(this, "pageview_InsPolicy_PersonalPolicyPage");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover the case where the receiver was never registered.
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Removes header rows from the position. With one header, position 0 is the header and is
        // ignored, and position 3 maps to images index 2. Only image mode opens the detail screen;
        // clicks in steward mode do nothing.
        int headCount = this.policyListView.getHeaderViewsCount();
        if (headCount > 0) {
            if ((position + 1) <= headCount) return;
            position -= headCount;
        }
        if(type== TYPE_IMAGE){
            MobclickAgent.onEvent(this, "InsPolicy_ImgPolicyPage_ImgPolicyList");
            PolicyDetailActivity.startWithPolicy(this, images.get(position), TYPE_IMAGE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // When logged out, the no-data layout is shown and nothing is loaded.
        if (!LoginCache.getInstance().isLoggedIn()) {
            noDataLayout.setVisibility(View.VISIBLE);
            stewardLayout.setVisibility(View.GONE);
        } else {
            loadPolicies();
        }
    }
}
