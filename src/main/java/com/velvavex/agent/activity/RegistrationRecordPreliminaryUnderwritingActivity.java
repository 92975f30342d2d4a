/*
 * Shows the details of a preliminary underwriting registration, found by the "regId" extra.
 * Entries are fetched on resume and on a local refresh broadcast. Each successful load replaces
 * the fragment in fragment_container: the cancellation fragment when the first entry's cancel
 * status is nonzero, the detail fragment otherwise, and both get the full list. The public
 * refreshOnResume flag lets other code skip a single resume reload.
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
import android.util.Log;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.RegistrationRecordPreliminaryUnderwritingEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.RegistrationCancelDetailFragment;
import com.velvavex.agent.fragment.RegistrationDetailFragment;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 挂号详情（预核保）<br>
 * 在 onResume 和收到刷新广播时重新加载
 */
public class RegistrationRecordPreliminaryUnderwritingActivity extends BaseFragmentActivity {

    private final static String TAG = "RegistrationRecordPreliminaryUnderwritingActivity";
    private String regId;
    /**
     * Starts true, so the first resume after onCreate loads the data. Setting it to false skips
     * only the next resume's reload, because onResume sets it back to true after checking it.
     */
    public boolean refreshOnResume = true;
    private ArrayList<RegistrationRecordPreliminaryUnderwritingEntity> list;
    private BroadcastReceiver refreshReceiver;

    /**
     * Failures, and replies that are null, lack a list or have a status other than 1, are ignored,
     * so the fragment already shown stays.
     */
    private void loadList() {
        AgentApi.getPreliminaryUnderwritingDetails(regId, new ResponseCallback<SimpleJsonEntity<List<RegistrationRecordPreliminaryUnderwritingEntity>>>() {

                    @Override
                    public void onSuccess(
                            int statusCode,
                            Header[] headers,
                            SimpleJsonEntity<List<RegistrationRecordPreliminaryUnderwritingEntity>> data) {
                        if (data == null || data.getList() == null || data.getStatus() != 1) {
                            return;
                        }
                        // The cast needs the returned list to be an ArrayList instance; otherwise
                        // it throws ClassCastException.
                        list = (ArrayList<RegistrationRecordPreliminaryUnderwritingEntity>) data
                                .getList();
                        showFragment();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable error,
                            String content) {

                    }
                });
    }

    private void setupTitleBar() {
        setTitleText("挂号详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void start(Context context, String regId) {
        Intent intent = new Intent(context, RegistrationRecordPreliminaryUnderwritingActivity.class);
        intent.putExtra("regId", regId);
        context.startActivity(intent);
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        // This action must match the one the refresh sender broadcasts. It differs from the
        // customization detail action, so each detail screen refreshes only on its own broadcast.
        filter.addAction("com.velvavex.agent.BROADCAST_REFRESH_REG_PRELIMINARY_UNDERWRITING_DETAIL");
        refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loadList();
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
    }

    /**
     * 显示Fragment，取消状态不为0时显示{@link RegistrationCancelDetailFragment}，
     * 其余显示{@link RegistrationDetailFragment}
     */
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // With no entries nothing is committed, and the current fragment stays.
        if (list != null && list.size() > 0) {
            RegistrationRecordPreliminaryUnderwritingEntity entity = list.get(0);
            Fragment fragment;
            int status = entity.getCancelStatus();
            if (status != 0) {
                fragment = RegistrationCancelDetailFragment.newInstance(list);
            } else {
                fragment = RegistrationDetailFragment.newInstance(list);
            }
            transaction.replace(R.id.fragment_container, fragment, null);
            // Allowing state loss lets the replace happen when the reply arrives after state is
            // saved. A plain commit is the fallback, and its failure is only logged.
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                try {
                    transaction.commit();
                } catch (IllegalStateException e1) {
                    Log.e(TAG, e.getMessage(), e1);
                }
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_record_preliminary_underwriting_detail);
        regId = getIntent().getStringExtra("regId");
        setupTitleBar();
        registerRefreshReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A false value skips the request for this resume only. Setting the flag back to true
        // after the check means the next resume reloads again.
        if (refreshOnResume) {
            loadList();
        }
        refreshOnResume = true;
    }

    @Override
    protected void onDestroy() {
        // refreshReceiver is set by registerRefreshReceiver, which onCreate always calls, so it is
        // non-null here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        super.onDestroy();
    }

}
