package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyEntity;
import com.velvavex.agent.entity.PolicyListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.apache.http.Header;

/**
 * Entry screen for the policy manager: shows how many policies the logged-in user has and routes
 * to adding a photo or to the full list.
 */
public class PolicyServiceIntroduceActivity extends BaseFragmentActivity implements View.OnClickListener{
    private PolicyListEntity policyList;
    private List<PolicyEntity> policies;
    private TextView addButton;
    private LinearLayout recognizedQueueLayout;
    private TextView recognizedQueueCount;

    private void initTitle() {
        setTitleText("保单管家");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Both the add button and the queue row share this activity's onClick, which tells them apart
     * by view id.
     */
    private void initViews(){
        addButton=(TextView)findViewById(R.id.tv_add);
        addButton.setOnClickListener(this);
        recognizedQueueLayout=(LinearLayout)findViewById(R.id.ll_recognized_queue);
        recognizedQueueLayout.setOnClickListener(this);
        recognizedQueueCount=(TextView)findViewById(R.id.tv_recognized_queue);
    }

    public static void start(Context context){
        Intent intent=new Intent(context,PolicyServiceIntroduceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_add:
                MobclickAgent.onEvent(this, "InsPolicy_InsKeeperIntrPage_AddPolicy");
                // Both actions need a session; a logged-out user is sent to message-code login
                // instead.
                if(LoginCache.getInstance().isLoggedIn()){
                    TakePhotoActivity.start(PolicyServiceIntroduceActivity.this);
                }else{
                    MsgCodeLoginActivity.start8(PolicyServiceIntroduceActivity.this);
                }
                break;
            case R.id.ll_recognized_queue:
                MobclickAgent.onEvent(this, "InsPolicy_InsKeeperIntrPage_PersonalPolicy");
                if(LoginCache.getInstance().isLoggedIn()){
                    PolicyStewardActivity.start(PolicyServiceIntroduceActivity.this);
                }else{
                    MsgCodeLoginActivity.start8(PolicyServiceIntroduceActivity.this);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_service_introduce);
        initTitle();
        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the count current after returning from the photo or list
        // screens.
        loadPolicies();
    }

    private void loadPolicies() {
        // With no session or no login info, no request is sent, no toast is shown, and the count
        // keeps its layout text.
        if (LoginCache.getInstance().isLoggedIn() && LoginCache.getInstance().getLoginInfo() != null) {
            LoginCache.getInstance().getLoginInfo().getUserId();
            AgentApi.listPolicies(new ResponseCallback<SimpleJsonEntity<PolicyListEntity>>() {
                @Override
                public void onSuccess(int code, Header[] headers, SimpleJsonEntity<PolicyListEntity> response) {
                    if (response != null && response.getStatus() == 1 && response.getResult() != null) {
                        policyList = response.getResult();
                        policies = policyList.getPolicies();
                        // The count is shown in brackets, e.g. three policies give "(3)".
                        if (policies.size() > 0) {
                            recognizedQueueCount.setText("(" + policies.size() + ")");
                        } else {
                            recognizedQueueCount.setText("(0)");
                        }
                    } else {
                        showToast("加载失败，请检查网络");
                    }
                }

                @Override
                public void onFailure(int code, Header[] headers, Throwable exception, String content) {
                    showToast("加载失败，请检查网络");
                }
            });
        }
    }

}
