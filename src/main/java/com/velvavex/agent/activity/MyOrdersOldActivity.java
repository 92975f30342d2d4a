/*
 * Lists the user's insurance orders under five status tabs and opens a web page or a detail screen
 * for a tapped order. statusFilter holds the chosen tab's value; each tab click sets it, then
 * selectTab restyles the tabs and calls loadOrders, which sends that value to the server and hands
 * the returned list to the adapter. orders is replaced on each successful load and is read by
 * position for item clicks and deletes. A local broadcast only raises needRefresh, and onResume
 * reloads when it is set. Deleting asks for confirmation first and reloads the list on success.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.OrderListAdapter;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.HintsDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * "我的订单"页面
 */
public class MyOrdersOldActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener{

    private static final String TAG = "MyOrdersOldActivity";

    //当前状态
    private static final int STATUS_ALL = 0;//全部
    private static final int STATUS_EDIT = 1;//编辑
    private static final int STATUS_WAITING_PAYMENT = 2;//待支付
    private static final int STATUS_COMPLETED = 3;//已完成
    private static final int STATUS_CANCELLED = 4;//已取消

    /**
     * Value sent to getInsuranceOrders and updateData; onClick assigns 0 to 4, matching STATUS_ALL
     * through STATUS_CANCELLED in order.
     */
    private int statusFilter = STATUS_ALL;

    private ListView listView;
    private LinearLayout llNoData;
    private OrderListAdapter adapter;
    /**
     * Replaced by the server list on each successful load; item clicks and the delete dialog index
     * into it.
     */
    private List<InsuranceOrderEntity> orders;

    // 订单刷新的广播
    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Set by the broadcast receiver and cleared after a successful load, so a broadcast while
     * paused leads to one reload in onResume.
     */
    private boolean needRefresh;

    //标签
    private TextView allTab, editTab, waitingPaymentTab, completedTab, cancelTab;

    /**
     * 启动页面
     *
     * @param context Context
     */
    public static void launch(Context context) {
        // FLAG_ACTIVITY_CLEAR_TOP brings an instance already in the task to the front and closes
        // the activities above it, instead of stacking a second copy.
        Intent intent = new Intent(context, MyOrdersOldActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    //选中状态
    private void selectTab(TextView tab) {
        // Every tab is reset to white and grey first so that only the given tab ends up
        // highlighted; statusFilter must already be set because loadOrders reads it.
        allTab.setBackgroundResource(R.color.white);
        allTab.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
        editTab.setBackgroundResource(R.color.white);
        editTab.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
        waitingPaymentTab.setBackgroundResource(R.color.white);
        waitingPaymentTab.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
        completedTab.setBackgroundResource(R.color.white);
        completedTab.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));
        cancelTab.setBackgroundResource(R.color.white);
        cancelTab.setTextColor(getResources().getColor(R.color.ui_lib_common_gray2));

        tab.setBackgroundResource(R.drawable.bg_chat_list_user_selected);
        tab.setTextColor(getResources().getColor(R.color.ui_lib_common_black));
        loadOrders();
    }

    /**
     * 删除订单
     *
     * @param orderNo 订单编号
     */
    private void deleteOrder(String orderNo) {
        showLoadingDialogWithMessage("正在删除订单...");

        // On success the whole list is fetched again with the current filter instead of the row
        // being removed locally.
        AgentApi.deleteOrder(orderNo, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("删除失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                dismissLoadingDialog();
                if (response != null && response.getStatus() == 1) {
                    showToast("删除成功");
                    loadOrders();
                } else {
                    showToast("删除失败，请检查网络");
                }
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        setTitleText("我的订单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.lv_order);
        orders = new ArrayList<>();
        // The adapter starts with an empty list; loadOrders later supplies the data through
        // updateData.
        adapter = new OrderListAdapter(this, orders, new OrderDeleteListener());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        // The empty-state view links to the custom plan page in the in-app browser.
        findViewById(R.id.to_register_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.CUSTOM_PLAN_URL);
                entity.setTitle("定制保障方案");
                BrowserActivity.startWithParam(MyOrdersOldActivity.this, entity);
            }
        });

        //标签
        allTab = (TextView) findViewById(R.id.all);
        allTab.setOnClickListener(this);
        editTab = (TextView) findViewById(R.id.edit);
        editTab.setOnClickListener(this);
        waitingPaymentTab = (TextView) findViewById(R.id.waiting_payment);
        waitingPaymentTab.setOnClickListener(this);
        completedTab = (TextView) findViewById(R.id.completed);
        completedTab.setOnClickListener(this);
        cancelTab = (TextView) findViewById(R.id.cancle);
        cancelTab.setOnClickListener(this);

    }

    //加载数据
    private void loadOrders() {

        showLoadingDialog();
        // Without login info no request is made; the dialog just shown is dismissed at once and
        // the screen keeps its current contents.
        if(LoginCache.getInstance().getLoginInfo() == null) {
            dismissLoadingDialog();
            return;
        }
        AgentApi.getInsuranceOrders(statusFilter, new ResponseCallback<SimpleJsonEntity<List<InsuranceOrderEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, "loadAppointmentList: " + responseString, throwable);
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceOrderEntity>> response) {
                dismissLoadingDialog();
                // Only a status of 1 with a non-null list counts as loaded; needRefresh is cleared
                // only on this path, so after a failed load a pending refresh is tried again on
                // the next resume.
                if (response != null && response.getStatus() == 1 && response.getList() != null) {
                    orders = response.getList();
                    if (orders != null && orders.size() > 0) {
                        llNoData.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        llNoData.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // The adapter gets the new list and the filter together.
                    adapter.updateData(orders, statusFilter);
                    adapter.notifyDataSetChanged();
                    needRefresh = false;
                } else {
                    showToast("加载失败，请检查网络");
                }

            }
        });
    }

    // 订单更新后刷新的广播接收器
    public void registerRefreshReceiver() {
        // 获取应用内广播管理器
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());

        // The listener only records that orders changed; the reload waits for onResume.
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {

            @Override
            public void onReceive2(Context context, Intent intent) {
                needRefresh = true;
            }
        });
        // 注册广播接收者
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_ORDER");
        // The receiver is registered on the app-wide local manager and removed again in onDestroy.
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all:
                // The filter is set before selectTab because selectTab calls loadOrders, which
                // sends it.
                statusFilter = 0;
                selectTab(allTab);
                break;
            case R.id.edit:
                statusFilter = 1;
                selectTab(editTab);
                break;
            case R.id.waiting_payment:
                statusFilter = 2;
                selectTab(waitingPaymentTab);
                break;
            case R.id.completed:
                statusFilter = 3;
                selectTab(completedTab);
                break;
            case R.id.cancle:
                statusFilter = 4;
                selectTab(cancelTab);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_orders);
        initViews();
        // The first load uses STATUS_ALL; the receiver is registered afterwards, so only changes
        // from then on set needRefresh.
        loadOrders();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are set together in registerRefreshReceiver; the check covers a destroy
        // before registration.
        if(broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so they are shifted to list indices. Example: with
        // one header, position 0 is the header and is ignored, and position 3 becomes index 2.
        int headerViewCount = listView.getHeaderViewsCount();
        if (headerViewCount > 0) {
            if (position + 1 <= headerViewCount) {
                return;
            } else {
                position = position - headerViewCount;
            }
        }
        InsuranceOrderEntity entity = orders.get(position);
        // Orders with status 0 and order type 1 open in the browser, using the rebuy URL when
        // present and otherwise the product URL; all others open the detail screen.
        if(entity.getStatus() == 0 && 1 == entity.getOrderType()) {
            BrowserParamEntity browserParamEntity = new BrowserParamEntity();
            if (!TextUtils.isEmpty(entity.getProductReBuyUrl())) {
                browserParamEntity.setUrl(entity.getProductReBuyUrl());
            } else {
                browserParamEntity.setUrl(entity.getProductUrl());
            }
            browserParamEntity.setTitle("");
            BrowserActivity.startWithParam(this, browserParamEntity);
        } else {
            OrderDetailActivity.start(this, entity);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reload only when a broadcast arrived since the last successful load.
        if (needRefresh) {
            loadOrders();
        }
    }

    //删除订单
    private class OrderDeleteListener implements OrderListAdapter.OnDeleteListener {

        @Override
        public void onDelete(final int position) {
            // The row position is kept in the closure and looked up in orders when the user
            // confirms, so the order number comes from the list current at that moment.
            final HintsDialog dialog = new HintsDialog(MyOrdersOldActivity.this, "确认删除此订单？");
            dialog.centerHints();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    deleteOrder(orders.get(position).getOrderNO());
                }
            });
            dialog.show();
        }
    }
}
