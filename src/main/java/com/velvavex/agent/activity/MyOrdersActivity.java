/*
 * Shows the signed-in agent's orders, filtered by a status tab (all, in progress, completed,
 * canceled) and a type chip, with both filters sent to AgentApi.getOrderList through currentStatus
 * and currentType. Clicking a status tab resets the type filter to all and reloads the list. For
 * every tab except all, it first asks the server to clear that tab's red dot and then refetches
 * the badges. Tapping a row opens a detail screen chosen by the order's type and sub-fields. A
 * delete request from the adapter is confirmed in a dialog, sent to one of three delete endpoints,
 * and followed by a reload. A local refresh broadcast only raises needRefresh, which the next
 * onResume turns into a reload, and onCreate must read the "status" extra before initViews picks
 * the starting tab.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.OrderListAdapter2;
import com.velvavex.agent.entity.AppointmentEntity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ChatCheckButtonEntity;
import com.velvavex.agent.entity.HomeRegInfoEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.RedPointEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.HintsDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Serves both as the list's item-click listener and as the one click listener for all status tabs
 * and type chips, which onClick tells apart by view id.
 */
public class MyOrdersActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "MyOrdersOldActivity";

    /**
     * Status codes passed as the first argument of getOrderList. The status tab cases in onClick
     * assign the same numbers as literals 0 to 3, so changing a constant here also means changing
     * those literals.
     */
    private static final int STATUS_ALL = 0;          //全部
    private static final int STATUS_PROGRESS = 1;   //进行
    private static final int STATUS_COMPLETED = 2;    //完成
    private static final int STATUS_CANCELED = 3;    //失效
    private static final int STATUS_COURSE = 4;

    private TextView tvCanceled;


    /**
     * Content views under the four status tabs; showTabContent leaves exactly one of them visible.
     */
    private View viewAll;
    private View viewProgress;
    private View viewCompleted;
    private View viewCanceled;

    /**
     * Status tab icons; selectTabIcon leaves exactly one of them in the selected state.
     */
    private ImageView ivAll;
    private ImageView ivProgress;
    private ImageView ivCompleted;
    private ImageView ivCanceled;

    /**
     * Type filter chips; highlightTypeTab gives the chosen chip the teal background and text and
     * puts the other five back to grey.
     */
    private TextView typeAll;
    private TextView typeInsurance;
    private TextView typePlan;
    private TextView typeConsult;
    private TextView typeCourse;
    /**
     * Made visible by loadOrderList when a successful response holds no orders, and hidden again
     * when one holds at least one.
     */
    private LinearLayout emptyView;
    /**
     * Red-dot badges for the in-progress, completed and canceled tabs, toggled by loadRedPoints;
     * the all tab has no badge.
     */
    private TextView progressCount;

    private TextView finishCount;
    private TextView cancelCount;

    /**
     * Set by loadRegistrationInfo only when the server reports a registration with
     * hasEfficaciousReg true; otherwise both fields keep their previous values.
     */
    private String registrationId;
    private int registrationType;
    private TextView typeClaim;
    private ListView listView;
    private LinearLayout listContainer;
    /**
     * Built with OrderDeleteHandler so row delete actions come back to this activity; each
     * successful load hands it the new list through setOrders.
     */
    private OrderListAdapter2 adapter;
    /**
     * Replaced by the server's list on every successful load. Both onItemClick and
     * OrderDeleteHandler index into this field, so it has to stay the same list the adapter
     * displays.
     */
    private List<InsuranceOrderEntity> orders;
    /**
     * Kept as fields so onDestroy can unregister the same receiver instance on the same manager.
     */
    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;
    /**
     * Raised by the refresh broadcast and read in onResume. Only a successful load clears it, so
     * after a failed reload the next resume tries again.
     */
    private boolean needRefresh;
    private LinearLayout layoutAll;
    private LinearLayout layoutProgress;
    private LinearLayout layoutUnused;
    private LinearLayout layoutCompleted;
    private LinearLayout layoutCanceled;


    private TextView tvAll;
    private TextView tvProgress;
    private TextView tvCompleted;
    /**
     * 0:全部、1:进行中、2:已完成/3:已失效
     */
    private int currentStatus = STATUS_ALL;
    /**
     * 0:所有、1:投保、2:方案、3:投保咨询,4:课程,5:理赔
     */
    private int currentType = 0;
    private int selectedSubTab = 0;
    /**
     * Overwritten in onCreate from the "status" extra; initViews compares it against "0" to "3" to
     * choose the starting tab.
     */
    private String statusExtra = "0";  //默认值 0

    /**
     * Puts the starting tab code into the "status" extra that onCreate reads.
     * FLAG_ACTIVITY_CLEAR_TOP clears any activities stacked above an existing instance of this
     * screen in the task.
     */
    public static void start(Context mContext, String status) {
        Intent intent = new Intent(mContext, MyOrdersActivity.class);
        intent.putExtra("status", status);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mContext.startActivity(intent);
    }

    /**
     * Greys all four status labels and then darkens the given one, so a caller only names the new
     * tab, whatever was highlighted before.
     */
    private void resetTabColors(TextView textView) {
        tvAll.setTextColor(Color.parseColor("#666666"));
        tvProgress.setTextColor(Color.parseColor("#666666"));
        tvCompleted.setTextColor(Color.parseColor("#666666"));
        tvCanceled.setTextColor(Color.parseColor("#666666"));
        textView.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Same reset-then-highlight pattern for the six type chips. Every chip gets the grey rounded
     * background and grey text, then the chosen chip gets the teal background and teal text.
     */
    private void highlightTypeTab(TextView textView) {
        typeAll.setTextColor(Color.parseColor("#666666"));
        typeAll.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);
        typeInsurance.setTextColor(Color.parseColor("#666666"));
        typeInsurance.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);
        typePlan.setTextColor(Color.parseColor("#666666"));
        typePlan.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);
        typeConsult.setTextColor(Color.parseColor("#666666"));
        typeConsult.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);
        typeCourse.setTextColor(Color.parseColor("#666666"));
        typeCourse.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);
        typeClaim.setTextColor(Color.parseColor("#666666"));
        typeClaim.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);


        textView.setBackgroundResource(R.drawable.bg_gray_17c3d2_r15_shape);
        textView.setTextColor(Color.parseColor("#17C3D2"));

    }

    /**
     * Clears the selected state on all four tab icons, then selects only the given one.
     */
    private void selectTabIcon(ImageView imageView) {
        ivAll.setSelected(false);
        ivProgress.setSelected(false);
        ivCompleted.setSelected(false);
        ivCanceled.setSelected(false);
        imageView.setSelected(true);
    }

    /**
     * Hides all four tab content views, then shows the given one.
     */
    private void showTabContent(View view) {
        viewAll.setVisibility(View.GONE);
        viewProgress.setVisibility(View.GONE);
        viewCompleted.setVisibility(View.GONE);
        viewCanceled.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the adapter's delete request for a list position, asks for confirmation in a
     * dialog, and sends the order id to the endpoint that matches the order's type.
     */
    private class OrderDeleteHandler implements OrderListAdapter2.OnOrderActionListener {

        @Override
        public void onOrderAction(final int position) {
            final HintsDialog dialog = new HintsDialog(MyOrdersActivity.this, "确认删除此订单？");
            dialog.centerHints();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (orders.size() > 0) {

                        // Dispatch by insnailOrderType. Type 5 goes to the course endpoint and
                        // types 3 or 4 go to the service endpoint. Every other type, for example
                        // 1, 2 or 6, goes to the generic deleteOrder.
                        if (orders.get(position).getInsnailOrderType() == 5) {
                            deleteClassOrder(orders.get(position).getInsnailOrderId());
                        } else if (orders.get(position).getInsnailOrderType() == 3 || orders.get(position).getInsnailOrderType() == 4) {
                            deleteRegistrationOrder(orders.get(position).getInsnailOrderId());
                        } else {
                            deleteOtherOrder(orders.get(position).getInsnailOrderId());
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    //    删除注册预约订单
    private void deleteRegistrationOrder(String orderId) {
        // Same flow as the other two delete methods: a loading dialog while the request runs, then
        // a reload when the status is 1. A network failure and a non-1 status both show the same
        // failure message.
        showLoadingDialogWithMessage("正在删除订单...");
        AgentApi.deleteServiceOrder(orderId, new ResponseCallback<SimpleJsonEntity<ChatCheckButtonEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("删除失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ChatCheckButtonEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                // Only status 1 counts as success. The reload fetches the list again with the
                // current status and type filters, so the deleted row drops out.
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("删除成功");
                    loadOrderList();
                } else {
                    showToast("删除失败，请检查网络");
                }
            }
        });
    }

    //    删除课程订单
    private void deleteClassOrder(String orderId) {
        showLoadingDialogWithMessage("正在删除订单...");
        // Course orders use their own endpoint; only the response status is checked and its result
        // is never read.
        AgentApi.deleteClassOrder(orderId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("删除失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("删除成功");
                    loadOrderList();
                } else {
                    showToast("删除失败，请检查网络");
                }
                Log.d("abcd", "onSuccess: 删除课程订单");
            }
        });
    }

    //    删除其他订单
    private void deleteOtherOrder(String orderId) {
        showLoadingDialogWithMessage("正在删除订单...");
        // Fallback endpoint for every order type other than 3, 4 and 5.
        AgentApi.deleteOrder(orderId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("删除失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> simpleJsonEntity) {
                dismissLoadingDialog();
                if (simpleJsonEntity != null && simpleJsonEntity.getStatus() == 1) {
                    showToast("删除成功");
                    loadOrderList();
                } else {
                    showToast("删除失败，请检查网络");
                }
            }
        });
    }

    //获取各标签中小红点状态
    private void loadRedPoints() {
        // Called on every onResume and after each successful markTabAsRead. A failed request is
        // only logged, so the badges keep their current visibility.
        AgentApi.getOrderRedPoints(new ResponseCallback<SimpleJsonEntity<RedPointEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RedPointEntity> simpleJsonEntity) {

                // A missing result or a status other than 1 returns early and leaves every badge
                // as it was.
                if (simpleJsonEntity.getResult() == null || simpleJsonEntity.getStatus() != 1) {
                    return;
                }
                RedPointEntity entity = simpleJsonEntity.getResult();
                // Each count only decides visibility: any positive value shows the dot, and zero
                // or a negative value hides it. The number itself is never put into the badge.
                if (entity.getOnServiceOrderTab() > 0) {
                    progressCount.setVisibility(View.VISIBLE);
                } else {
                    progressCount.setVisibility(View.GONE);
                }
                if (entity.getFinishedOrderTab() > 0) {
                    finishCount.setVisibility(View.VISIBLE);
                } else {
                    finishCount.setVisibility(View.GONE);
                }
                if (entity.getCanceledOrderTab() > 0) {
                    cancelCount.setVisibility(View.VISIBLE);
                } else {
                    cancelCount.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initTitleBar() {
        setTitleText("我的订单");
        // The title bar back button goes through onBackPressed, so it behaves like the system back
        // key.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    //加载有效的注册信息
    private void loadRegistrationInfo() {
        AgentApi.getHomeRegInfo(new ResponseCallback<SimpleJsonEntity<HomeRegInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<HomeRegInfoEntity> simpleJsonEntity) {
                // A null wrapper, a null result or a non-1 status is ignored, and so is a network
                // failure, leaving registrationId and registrationType unchanged.
                if (simpleJsonEntity == null || simpleJsonEntity.getResult() == null || simpleJsonEntity.getStatus() != 1) {
                    return;
                }
                HomeRegInfoEntity entity = simpleJsonEntity.getResult();
                if (entity.hasEfficaciousReg()) {
                    registrationId = entity.getRegistrationId();
                    registrationType = entity.getType();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {

            }
        });
    }

    /**
     * Must run after setContentView, because it looks up views, and after statusExtra is read,
     * because it chooses the starting tab from that extra.
     */
    private void initViews() {
        initTitleBar();
        listView = (ListView) findViewById(R.id.lv_order);
        orders = new ArrayList<>();
        // The adapter starts with an empty list; later loads swap in the server's list through
        // setOrders.
        adapter = new OrderListAdapter2(this, orders, new OrderDeleteHandler());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        layoutAll = (LinearLayout) findViewById(R.id.all);
        layoutAll.setOnClickListener(this);
        layoutProgress = (LinearLayout) findViewById(R.id.edit);
        layoutProgress.setOnClickListener(this);
        layoutCompleted = (LinearLayout) findViewById(R.id.completed);
        layoutCompleted.setOnClickListener(this);
        layoutCanceled = (LinearLayout) findViewById(R.id.cancle);
        layoutCanceled.setOnClickListener(this);

        typeAll = (TextView) findViewById(R.id.all_type);
        typeAll.setOnClickListener(this);
        typeInsurance = (TextView) findViewById(R.id.toubao_type);
        typeInsurance.setOnClickListener(this);
        typePlan = (TextView) findViewById(R.id.fangan_type);
        typePlan.setOnClickListener(this);
        typeConsult = (TextView) findViewById(R.id.toubaozixun_type);
        typeConsult.setOnClickListener(this);
        typeCourse = (TextView) findViewById(R.id.kecheng_type);
        typeCourse.setOnClickListener(this);
        typeClaim = (TextView) findViewById(R.id.lipei_type);
        typeClaim.setOnClickListener(this);


        tvAll = (TextView) findViewById(R.id.tv_all);
        tvCanceled = (TextView) findViewById(R.id.tv_cancle);
        tvCompleted = (TextView) findViewById(R.id.tv_completed);
        tvProgress = (TextView) findViewById(R.id.tv_edit);

        viewAll = findViewById(R.id.view_0);
        viewProgress = findViewById(R.id.view_1);
        viewCompleted = findViewById(R.id.view_2);
        viewCanceled = findViewById(R.id.view_3);

        ivAll = (ImageView) findViewById(R.id.iv_all);
        ivCanceled = (ImageView) findViewById(R.id.iv_cancle);
        ivCompleted = (ImageView) findViewById(R.id.iv_completed);
        ivProgress = (ImageView) findViewById(R.id.iv_edit);
        emptyView = (LinearLayout) findViewById(R.id.kongbai);
        progressCount = (TextView) findViewById(R.id.count_jinxing);
        finishCount = (TextView) findViewById(R.id.count_finish);
        cancelCount = (TextView) findViewById(R.id.count_quxiao);

        // Maps the status extra to the starting tab. A value other than "0" to "3" leaves
        // currentStatus at its default of all and restyles no status tab. The type chips are not
        // restyled here, so they keep the look of the inflated views until a click.
        if (statusExtra.equals("0")) {
            currentStatus = STATUS_ALL;
            resetTabColors(tvAll);
            showTabContent(viewAll);
            selectTabIcon(ivAll);
        } else if (statusExtra.equals("1")) {
            resetTabColors(tvProgress);
            showTabContent(viewProgress);
            selectTabIcon(ivProgress);
            currentStatus = STATUS_PROGRESS;

        } else if (statusExtra.equals("2")) {
            resetTabColors(tvCompleted);
            showTabContent(viewCompleted);
            selectTabIcon(ivCompleted);
            currentStatus = STATUS_COMPLETED;
        } else if (statusExtra.equals("3")) {
            resetTabColors(tvCanceled);
            showTabContent(viewCanceled);
            selectTabIcon(ivCanceled);
            currentStatus = STATUS_CANCELED;
        }
        // Initial fetch for the chosen tab with type 0. The first onResume does not repeat it,
        // because needRefresh starts false.
        loadOrderList();
    }

    private void loadOrderList() {
        // Without cached login info it returns before showing the loading dialog, and the list
        // keeps whatever it showed.
        if (LoginCache.getInstance().getLoginInfo() == null) return;
        showLoadingDialog();
        // Sends whatever filters are current. onClick updates currentStatus or currentType before
        // calling here, so each request reflects the latest selection.
        AgentApi.getOrderList(currentStatus, currentType, new ResponseCallback<SimpleJsonEntity<List<InsuranceOrderEntity>>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, "loadAppointmentList: " + responseString, throwable);
                dismissLoadingDialog();
                Log.d("abcd", "onSuccess: 取消加载动画2");
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<List<InsuranceOrderEntity>> simpleJsonEntity) {
                dismissLoadingDialog();
                Log.d("abcd", "onSuccess: 取消加载动画");
                // A null wrapper, a non-1 status or a null list counts as a failure. The old rows
                // and the empty view stay as they were, and needRefresh is left unchanged.
                if (simpleJsonEntity == null || simpleJsonEntity.getStatus() != 1 || simpleJsonEntity.getList() == null) {
                    showToast("加载失败，请检查网络");
                    return;
                }
                // The field is reassigned rather than filled in place, so setOrders must point the
                // adapter at the new list before it is notified.
                orders = simpleJsonEntity.getList();
                Log.d("abcd", "onSuccess: " + orders);
                if (orders == null || orders.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.setOrders(orders);
                adapter.notifyDataSetChanged();
                listView.invalidate();
                // Cleared only here, so a broadcast handled before a failed load still triggers a
                // reload on the next resume.
                needRefresh = false;
            }
        });
    }

    //切换页面时当前标签不再有小红点
    protected void markTabAsRead(String status) {
        Log.d("asdf", "onSuccess12: ");
        // Sends the server key of the tab being opened: onServiceOrderTab, finishedOrderTab or
        // canceledOrderTab. On success it refetches all badges instead of hiding one locally. On
        // failure it only logs.
        AgentApi.clearOrderRedPoint(status, new ResponseCallback<SimpleJsonEntity<RedPointEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.d("asdf", "false: " + responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<RedPointEntity> simpleJsonEntity) {
                Log.d("asdf", "onSuccess: " + simpleJsonEntity.getResult());
                //切换页面时重新获取小红点状态
                loadRedPoints();
            }
        });
    }

    /**
     * Registers on the app-wide LocalBroadcastManager for the order refresh action. The listener
     * only raises needRefresh, so the reload happens on the next onResume rather than when the
     * broadcast arrives.
     */
    public void registerRefreshReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                needRefresh = true;
            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_ORDER");
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }


    @Override
    public void onClick(View view) {
        // Status tab cases set currentStatus and restyle the label, the content view and the icon.
        // They also reset the type filter to all, both the chip and currentType, before reloading.
        // Type chip cases change only currentType and keep the current status.
        switch (view.getId()) {
            case R.id.all:
                currentStatus = 0;
                resetTabColors(tvAll);
                showTabContent(viewAll);
                selectTabIcon(ivAll);
                //全部订单类型也复位到全部
                highlightTypeTab(typeAll);
                currentType = 0;
                loadOrderList();
                MobclickAgent.onEvent(this, "click_Order_OrderPage_OrderAll");
                break;
            case R.id.edit:
                //切换页面时点亮的小红点熄灭
                markTabAsRead("onServiceOrderTab");
                currentStatus = 1;
                resetTabColors(tvProgress);
                showTabContent(viewProgress);
                selectTabIcon(ivProgress);
                //全部订单类型也复位到全部
                highlightTypeTab(typeAll);
                currentType = 0;
                loadOrderList();
                MobclickAgent.onEvent(this, "click_Order_OrderPage_OrderProgress");
                break;
            case R.id.completed:
                //切换页面时点亮的小红点熄灭
                markTabAsRead("finishedOrderTab");
                currentStatus = 2;
                resetTabColors(tvCompleted);
                showTabContent(viewCompleted);
                selectTabIcon(ivCompleted);
                highlightTypeTab(typeAll);
                currentType = 0;
                loadOrderList();
                MobclickAgent.onEvent(this, "click_Order_OrderPage_OrderFinieshed");
                break;
            case R.id.cancle:
                //切换页面时点亮的小红点熄灭
                markTabAsRead("canceledOrderTab");
                currentStatus = 3;
                resetTabColors(tvCanceled);
                showTabContent(viewCanceled);
                selectTabIcon(ivCanceled);
                highlightTypeTab(typeAll);
                currentType = 0;
                loadOrderList();
                MobclickAgent.onEvent(this, "click_Order_OrderPage_OrderInvalid");
                break;
            // Type codes 0 to 5 stand for all, insurance, plan, insurance consultation, course and
            // claim, in that order, matching the currentType field comment.
            case R.id.all_type:
                currentType = 0;
                highlightTypeTab(typeAll);
                loadOrderList();
                MobclickAgent.onEvent(this, "click_Order_OrderPage_OrderType");
                break;
            case R.id.toubao_type:
                currentType = 1;
                highlightTypeTab(typeInsurance);
                loadOrderList();
                break;
            case R.id.fangan_type:
                currentType = 2;
                highlightTypeTab(typePlan);
                loadOrderList();
                break;
            case R.id.toubaozixun_type:
                currentType = 3;
                highlightTypeTab(typeConsult);
                loadOrderList();
                break;
            case R.id.kecheng_type:
                currentType = 4;
                highlightTypeTab(typeCourse);
                loadOrderList();
                MobclickAgent.onEvent(this, "click_Order_OrderPage_ClassOrder");
                break;
            case R.id.lipei_type:
                currentType = 5;
                highlightTypeTab(typeClaim);
                loadOrderList();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all);
        // Read before initViews, because the starting tab depends on it. The receiver is
        // registered only after the first load has started.
        statusExtra = getIntent().getExtras().getString("status");
        initViews();
        registerRefreshReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are checked so that a destroy before registerRefreshReceiver runs does not try to
        // unregister a missing receiver.
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header views, so they are shifted to index orders. With one
        // header, position 0 is the header and is ignored, while position 3 maps to orders index
        // 2.
        int headerCount = listView.getHeaderViewsCount();
        if (headerCount > 0) {
            if (position + 1 <= headerCount) return;
            position -= headerCount;
        }
        MobclickAgent.onEvent(this, "click_Order_OrderPage_OrderList");
        InsuranceOrderEntity order = orders.get(position);

        // Type 1: a non-ark order (isArk 0) with explosionsOrderStatus 0 opens the browser on the
        // re-buy URL, or on the product URL when the re-buy URL is empty. Other statuses open
        // OrderDetailActivity, and ark orders open the ark detail screen.
        if (order.getInsnailOrderType() == 1) {
            if (order.getIsArk() == 0) {
                if (order.getExplosionsOrderStatus() == 0){
                    BrowserParamEntity paramEntity=new BrowserParamEntity();
                    if(!TextUtils.isEmpty(order.getProductReBuyUrl())){
                        paramEntity.setUrl(order.getProductReBuyUrl());
                    }else {
                        paramEntity.setUrl(order.getProductUrl());
                    }
                    Log.d("abcd", "onItemClick: "+order.getProductUrl());
                    paramEntity.setTitle("");
                    BrowserActivity.start2(MyOrdersActivity.this, paramEntity);
                }else {
                    OrderDetailActivity.start(MyOrdersActivity.this, order);
                }

            } else {
                OrderDetailArkActivity.start(MyOrdersActivity.this, order);
            }


        } else if (order.getInsnailOrderType() == 2) {
            // Type 2 builds a minimal appointment, holding only the id and the status as a string,
            // for the appointment detail screen.
            AppointmentEntity mAppointment = new AppointmentEntity();
            mAppointment.setId(order.getInsnailOrderId());
            mAppointment.setStatus("" + order.getStatus());
            AppointmentDetailActivity.launch(this, mAppointment);
        } else if (order.getInsnailOrderType() == 3) {
            // Type 3: with an order id, only sub-types 0 and 1 open a service detail screen, ark
            // or non-ark by isArk, and other sub-types do nothing. Without an id it opens the
            // consultation web page instead.
            Log.d("abcde", "onItemClick0: " + order.getInsnailOrderType());

            if (!TextUtils.isEmpty(order.getInsnailOrderId())) {
                Log.d("abcde", "onItemClick0: " + order.getLevelrank() + "--" + order.getType() + "--" + order.getInsnailOrderId());

                if (order.getType() == 0 || order.getType() == 1) {
                    if (order.getIsArk() == 0) {
                        RegistrationRecordEntity mRegistrationRecord = new RegistrationRecordEntity();
                        mRegistrationRecord.setLevelrank("" + order.getLevelrank());
                        mRegistrationRecord.setType(order.getType());
                        mRegistrationRecord.setId(order.getInsnailOrderId());
                        ServiceDetailActivity.start(this, mRegistrationRecord);
                    } else {
                        RegistrationRecordEntity mRegistrationRecord = new RegistrationRecordEntity();
                        mRegistrationRecord.setLevelrank("" + order.getLevelrank());
                        mRegistrationRecord.setType(order.getType());
                        mRegistrationRecord.setId(order.getInsnailOrderId());
                        ServiceDetailArkActivity.start11(this, mRegistrationRecord);
                    }
                }
            } else {
                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.CONSULT_URL);
                entity.setTitle("保险咨询");
                BrowserActivity.start2(this, entity);
            }
        } else if (order.getInsnailOrderType() == 4) {
            // Type 4: status 1 opens the record detail keyed by getId, not by the insnail order
            // id. Any other status opens preliminary underwriting keyed by the insnail order id.
            if (order.getStatus() == 1) {
                RegistrationRecordEntity mRegistrationRecord = new RegistrationRecordEntity();
                mRegistrationRecord.setType(order.getType());
                mRegistrationRecord.setId(order.getId());
                RegistrationRecordDetailActivity.start(this, mRegistrationRecord);
            } else {
                RegistrationRecordPreliminaryUnderwritingActivity.start(MyOrdersActivity.this, order.getInsnailOrderId());
            }
        } else if (order.getInsnailOrderType() == 5) {
            // Type 5 routes on classOrderStatus 0, 2 or 3. Any other status opens nothing, but the
            // analytics event below is still sent.
            if (order.getClassOrderStatus() == 0) {
                OrderActivity.start(this, order);
            } else if (order.getClassOrderStatus() == 2) {
                OrderFinishActivity.start(this, order);
            } else if (order.getClassOrderStatus() == 3) {
                OrderLoseActivity.start(this, order);
            }
            MobclickAgent.onEvent(this, "click_Order_OrderPage_ClassOrderClass");
        } else if (order.getInsnailOrderType() == 6) {
            // Type 6 opens the record detail only when an order id is present. Order types outside
            // 1 to 6 open nothing at all.
            Log.d("abcde", "onItemClick1: " + order.getInsnailOrderType());
            if (!TextUtils.isEmpty(order.getInsnailOrderId())) {
                Log.d("abcde", "onItemClick1: " + order.getLevelrank() + "--" + order.getType() + "--" + order.getInsnailOrderId());

                RegistrationRecordEntity mRegistrationRecord = new RegistrationRecordEntity();
                mRegistrationRecord.setLevelrank("" + order.getLevelrank());
                mRegistrationRecord.setType(order.getType());
                mRegistrationRecord.setId(order.getInsnailOrderId());
                RegistrationRecordDetailActivity.start(this, mRegistrationRecord);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is true only after a refresh broadcast, so ordinary resumes skip the list
        // reload, while the badges are refetched on every resume.
        if (needRefresh) {
            loadOrderList();
        }
        loadRedPoints();
    }
}
