/*
 * Shows the details of one customization registration, found by the "regId" extra. The list of
 * detail entries is fetched on every onResume and again whenever a local broadcast with the
 * refresh action arrives. Each successful load replaces the fragment in fragment_container. The
 * first entry's cancel status picks the fragment: any nonzero value shows the cancellation view
 * and zero shows the normal detail view, and both get the whole list. The receiver is registered
 * in onCreate and removed in onDestroy.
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
import com.velvavex.agent.entity.RegistrationRecordCustomizationDetailEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.RegistrationCancelDetailFragment2;
import com.velvavex.agent.fragment.RegistrationRecordCustomizationDetailFragment;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 挂号详情 定制
 */
public class RegistrationRecordCustomizationDetailActivity extends BaseFragmentActivity {

    private final static String TAG = "RegistrationRecordCustomizationDetailActivity";
    private String regId;
    private ArrayList<RegistrationRecordCustomizationDetailEntity> list; // 数据
    /**
     * Set only by showFragment, to the first entry of the last list it displayed.
     */
    private RegistrationRecordCustomizationDetailEntity currentEntity; // 当前显示的表单数据
    private BroadcastReceiver refreshReceiver;

    /**
     * Requests the entries for regId. On a null body, a null list, a status other than 1 or a
     * failure nothing changes, and any fragment already shown stays.
     */
    private void loadList() {
        AgentApi.getRegistrationCustomizationDetails(regId, new ResponseCallback<SimpleJsonEntity<List<RegistrationRecordCustomizationDetailEntity>>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    SimpleJsonEntity<List<RegistrationRecordCustomizationDetailEntity>> data) {
                if (data == null || data.getList() == null || data.getStatus() != 1) {
                    return;
                }
                // The cast needs the returned list to be an ArrayList instance; otherwise it
                // throws ClassCastException.
                list = (ArrayList<RegistrationRecordCustomizationDetailEntity>) data.getList();
                showFragment();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {

            }
        });
    }

    private void setupTitleBar() {
        setTitleText("订单详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public static void start(Context context, String regId, int type) {
        Intent intent = new Intent(context, RegistrationRecordCustomizationDetailActivity.class);
        intent.putExtra("regId", regId);
        intent.putExtra("regType", type);
        context.startActivity(intent);
    }

    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.BROADCAST_REFRESH_REG_DETAIL");
        // The receiver is kept in refreshReceiver so onDestroy can unregister the same instance.
        // Until then it reloads on every matching broadcast, including while the activity is
        // paused.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                loadList();
            }
        }, filter);
    }

    /**
     * 显示Fragment，取消状态不为0时显示{@link RegistrationCancelDetailFragment2}<br>
     * 其余显示{@link RegistrationRecordCustomizationDetailFragment}
     */
    private void showFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // A null or empty list leaves the begun transaction uncommitted, so the container keeps
        // what it already shows.
        if (list != null && list.size() > 0) {
            currentEntity = list.get(0);
            Fragment fragment;
            int status = currentEntity.getCancelStatus();
            if (status != 0) {
                fragment = RegistrationCancelDetailFragment2.newInstance(list);
            } else {
                fragment = RegistrationRecordCustomizationDetailFragment.newInstance(list);
            }
            transaction.replace(R.id.fragment_container, fragment, null);
            // commitAllowingStateLoss lets the replace go through when the network callback
            // arrives after the activity state has been saved, where a plain commit throws
            // IllegalStateException. A plain commit is tried only if that call itself throws, and
            // the failures are logged.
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
        setContentView(R.layout.activity_registration_record_customization_detail);
        regId = getIntent().getStringExtra("regId");
        setupTitleBar();
        registerRefreshReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so returning to this screen from another one
        // refreshes the details.
        loadList();
    }

    @Override
    protected void onDestroy() {
        // The null check and reset mean a second call does nothing.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroy();
    }

}
