/*
 * Same load-and-show flow as the order detail page, but start passes an order list entry whose id
 * is used for the request. loadOrder prefers the "orderId" extra and falls back to that entry. It
 * needs cached login info, and on success it shows the order in an OnlineOrderDetailFragment.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.OrderListEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.fragment.OnlineOrderDetailFragment;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;

import org.apache.http.Header;

/**
 * 订单详情   Activity
 */
public class OrderDetailActivity1 extends BaseFragmentActivity {
    private static final String TAG = "OrderDetailActivity1";

    public static void start(Context context, OrderListEntity orderListEntity) {
        Intent intent = new Intent(context, OrderDetailActivity1.class);
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.putExtra("orderListEntity", orderListEntity);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        setTitleText("订单详情");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The transaction is committed allowing state loss, so it still shows the detail after state
     * has been saved, but the detail may be lost if the activity is later restored.
     */
    private void showFragment(InsuranceOrderEntity insuranceOrder) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = OnlineOrderDetailFragment.newInstance(insuranceOrder);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_view_container);
        initContent();
    }

    private void initContent(){
        initTitleBar();
        loadOrder();
    }

    public static void startByOrderId(Context context, String OrderId) {
        Intent intent = new Intent(context, OrderDetailActivity1.class);
        intent.putExtra("orderId", OrderId);
        context.startActivity(intent);
    }

    private void loadOrder() {
        String orderId =getIntent().getStringExtra("orderId");

        // Without an "orderId" extra, the "orderListEntity" extra must be present, and its id is
        // used.
        if(TextUtils.isEmpty(orderId)){
            OrderListEntity orderEntity = (OrderListEntity) getIntent().getSerializableExtra("orderListEntity");
            orderId = orderEntity.getId();
        }

        LoginCache loginCache = LoginCache.getInstance();
        // Without login info it returns quietly, before the loading dialog is shown.
        if (loginCache.getLoginInfo() == null) {
            return;
        }
        showLoadingDialogWithMessage("正在加载...");
        AgentApi.getInsuranceOrder(orderId, new ResponseCallback<SimpleJsonEntity<InsuranceOrderEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<InsuranceOrderEntity> entity) {
                dismissLoadingDialog();
                // A status other than 1 gets the same toast as a network failure. Status 1 with a
                // null result shows nothing.
                if (entity == null || entity.getStatus() != 1) {
                    showToast("加载失败，请检查网络");
                    return;
                }
                InsuranceOrderEntity order = entity.getResult();
                if (order != null) {
                    showFragment(order);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                Log.e(TAG, "initView: " + s, throwable);
                showToast("加载失败，请检查网络");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
