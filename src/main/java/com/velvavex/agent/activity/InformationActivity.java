/*
 * Shows the message screen, choosing its content fragment from the server's answer to
 * AgentApi.checkIsCustomer. onCreate sets the layout and title bar, then sends the check. Only a
 * response with status 1 and a result fills fragment_container: InformationConsultantFragment when
 * the flag is "1", InformationUserFragment otherwise. A failed or rejected check leaves the
 * container empty.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CustomerEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.InformationConsultantFragment;
import com.velvavex.agent.fragment.InformationUserFragment;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * 消息
 */
public class InformationActivity extends BaseFragmentActivity {

    private static final int STATUS_ZERO = 0;
    private static final int STATUS_ONE = 1;

    private int currentStatus = STATUS_ZERO;

    /**
     * 初始化顶部工具条
     */
    private void initTitleBar() {
        setTitleText("消息");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, InformationActivity.class));
    }

    /**
     * 加载碎片
     */
    private void loadContent() {
        loadCustomerFragment();
    }

    /**
     * 判断是否是客户
     */
    protected void loadCustomerFragment() {
        AgentApi.checkIsCustomer(new ResponseCallback<SimpleJsonEntity<CustomerEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<CustomerEntity> customerEntitySimpleJsonEntity) {
                // All three conditions must hold; a null body, a null result or any status other
                // than 1 leaves the screen without a fragment.
                if (customerEntitySimpleJsonEntity != null
                        && customerEntitySimpleJsonEntity.getResult() != null
                        && customerEntitySimpleJsonEntity.getStatus() == 1) {
                    final CustomerEntity result = customerEntitySimpleJsonEntity.getResult();
                    // Compared as a string, so a null flag and "0" both lead to the user fragment.
                    if(String.valueOf(1).equals(result.getFlag())) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, new InformationConsultantFragment(), null);
                        // The answer can arrive after the activity has saved its state, when
                        // commit throws IllegalStateException. The fallback commits a fresh
                        // transaction allowing state loss, so the fragment is shown but can be
                        // lost if the activity is later restored.
                        try {
                            transaction.commit();
                        } catch (IllegalStateException e) {
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new InformationConsultantFragment(), null).commitAllowingStateLoss();
                        }
                    } else {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.fragment_container, new InformationUserFragment(), null);
                        try {
                            transaction.commit();
                        } catch (IllegalStateException e) {
                            // Same fallback as the consultant branch, for the user fragment.
                            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new InformationUserFragment(), null).commitAllowingStateLoss();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initTitleBar();
        loadContent();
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
