/*
 * Shows the signed-in user's orders, filtered by one of four status tabs (ALL, PROCESSING, TO_PAY,
 * DONE) picked by the launching intent or by onClick. Every tab change restyles the tab text,
 * indicator and icon, stores the filter in currentStatus and calls loadOrders. The loadOrders
 * callback swaps the adapter's orders, toggles the empty view and sets the processing and paying
 * badges. Row clicks and the button listeners handed to OrderListAdapter3 read the shared orders
 * list by position and open detail screens, browser pages or payment requests, or delete an order
 * and reload with currentStatus. A local broadcast sets needsRefresh so onResume reloads, a
 * StringBoxB event reloads at once, and onResume also refetches signUrl, which the
 * manual-underwriting links append.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppConstants;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.adapter.OrderListAdapter3;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.NewOrdersEntity;
import com.velvavex.agent.entity.PayReqArkEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.PolicySignArkEntity;
import com.velvavex.agent.entity.RegistrationPrepayParamEntity;
import com.velvavex.agent.entity.RegistrationRecordEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkStringEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.StringBoxB;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.RefreshBroadcastReceiver;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.AntiHijackingUtil;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.view.custom.HintsDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.Header;

/**
 * 订单界面
 */
public class MyOrdersNewActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The four tab containers; initViews registers this activity as their click listener, and
     * onClick tells them apart by view id.
     */
    private LinearLayout allTab;
    private LinearLayout editTab;
    private LinearLayout extraTab;
    private LinearLayout completedTab;
    private LinearLayout cancelTab;
    private LinearLayout orderLayout;


    /**
     * Indicator views under the four tabs; showPanel keeps exactly one of them visible.
     */
    private View allIndicator;
    private View editIndicator;
    private View completedIndicator;
    private View cancelIndicator;
    private ListView ordersListView;      //列表
    private static final String TAG = "MyOrdersOldActivity";
    private OrderListAdapter3 ordersAdapter;
    private List<NewOrdersEntity.OrdersBean> orders;
    private LinearLayout emptyLayout;

    /**
     * Service-type buttons; highlightTypeButton restyles them, and every tab click resets the
     * highlight to allTypeText.
     */
    private TextView allTypeText;
    private TextView insuranceTypeText;
    private TextView planTypeText;
    private TextView insuranceConsultTypeText;
    private TextView courseTypeText;
    private TextView claimTypeText;
    private ImageView allIcon;
    private ImageView editIcon;
    private ImageView completedIcon;
    private ImageView cancelIcon;
    /**
     * Tab labels; highlightTab darkens the one for the active tab and grays the rest.
     */
    private TextView allTabText;          //全部页签
    private TextView editTabText;
    private TextView completedTabText;
    private TextView cancelLabel;
    /**
     * Badges: loadOrders shows processingCount when the server reports a processing order and
     * finishCount when it reports a paying order.
     */
    private TextView processingCount;
    private TextView finishCount;
    private TextView cancelCount;
    /**
     * Index of the clicked tab, 0 to 3 in the same order as the four onClick cases.
     */
    private int selectedTab = 0;
    /**
     * Reset to 0 on every tab click and sent as a string by payRegistration, so a payment request
     * carries "0" unless something else changes it.
     */
    private int regType = 0;
    private int listOffset = 0;
    private int orderTotal;
    private Timer refreshTimer;
    private static final int STATUS_ALL = 0;
    private static final int STATUS_PROCESSING = 1;
    private static final int STATUS_TO_PAY = 2;
    private static final int STATUS_DONE = 3;
    private static final int STATUS_EXTRA = 4;
    /**
     * Replaced in onCreate by the "status" intent extra before initViews compares it against the
     * four status names.
     */
    private String status = "0";

    /**
     * Set by registerRefreshReceiver and checked for null in onDestroy before unregistering.
     */
    private LocalBroadcastManager broadcastManager;
    private RefreshBroadcastReceiver refreshReceiver;

    /**
     * Holds the last policy page URL that openPolicyDetail received from the server.
     */
    private String browserUrl;
    /**
     * Query-string tail that the underwriting links append after "&"; it stays null until
     * fetchSignUrl succeeds, and signUrlMissing blocks those links while it is null.
     */
    private String signUrl;


    private String pendingUrl;


    /**
     * Filter string passed to loadOrders for every reload, whether it comes from a tab click, a
     * delete, an event or onResume; it starts as "ALL", so an unmatched intent status still loads
     * all orders.
     */
    private String currentStatus = "ALL";
    /**
     * Set by the refresh broadcast and cleared only after a successful load, so onResume reloads
     * once for any number of broadcasts received while the screen was hidden.
     */
    private boolean needsRefresh;


    /**
     * @param context
     * @param data0   订单状态：ALL、PROCESSING、TO_PAY、DONE
     */
    public static void start9(Context context, String data0) {
        // Starts this screen with the given status as the "status" extra, which onCreate reads to
        // choose the first tab.
        Intent intent = new Intent(context, MyOrdersNewActivity.class);
        intent.putExtra("status", data0);
        // CLEAR_TOP clears activities stacked above an existing instance of this screen in the
        // task instead of piling up another copy above them.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 亮显页签文字
     *
     * @param tv
     */
    private void highlightTab(TextView tv) {
        // Every label is reset to the gray default before the chosen one is darkened, so exactly
        // one tab label stands out after each call.
        allTabText.setTextColor(Color.parseColor("#666666"));     //恢复默认文字颜色
        editTabText.setTextColor(Color.parseColor("#666666"));
        completedTabText.setTextColor(Color.parseColor("#666666"));
        cancelLabel.setTextColor(Color.parseColor("#666666"));
        tv.setTextColor(Color.parseColor("#333333"));
    }

    private void highlightTypeButton(TextView tv) {
        // All six type buttons go back to the gray rounded background first, then tv alone gets
        // the accent color and accent background.
        allTypeText.setTextColor(Color.parseColor("#666666"));
        allTypeText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);

        insuranceTypeText.setTextColor(Color.parseColor("#666666"));
        insuranceTypeText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);

        planTypeText.setTextColor(Color.parseColor("#666666"));
        planTypeText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);

        insuranceConsultTypeText.setTextColor(Color.parseColor("#666666"));
        insuranceConsultTypeText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);

        courseTypeText.setTextColor(Color.parseColor("#666666"));
        courseTypeText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);

        claimTypeText.setTextColor(Color.parseColor("#666666"));
        claimTypeText.setBackgroundResource(R.drawable.bg_gray_e8e8e8_r15_shape);

        tv.setBackgroundResource(R.drawable.bg_gray_17c3d2_r15_shape);
        tv.setTextColor(Color.parseColor("#17C3D2"));
    }

    /**
     * 选定显示图标
     *
     * @param iv
     */
    private void selectIcon(ImageView iv) {
        // Clears the selected state on all four tab icons, then sets it on iv, so only the active
        // tab's icon is in the selected state.
        allIcon.setSelected(false);
        editIcon.setSelected(false);
        completedIcon.setSelected(false);
        cancelIcon.setSelected(false);
        iv.setSelected(true);
    }

    /**
     * 呈现面板
     *
     * @param view
     */
    private void showPanel(View view) {
        // Hides all four indicators and then shows the passed one; view must be one of the four
        // indicators for the tab row to stay consistent.
        allIndicator.setVisibility(View.GONE);
        editIndicator.setVisibility(View.GONE);
        completedIndicator.setVisibility(View.GONE);
        cancelIndicator.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Title text plus a back button that hands the click to onBackPressed, so back follows
        // normal activity navigation.
        setTitleText("我的订单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    /**
     * 初始化布局控件
     */
    private void initViews() {
        initTitleBar();
        // Views must be bound after setContentView in onCreate, because findViewById searches the
        // layout set there.
        ordersListView = (ListView) findViewById(R.id.lv_order);
        orders = new ArrayList<>();
        // The adapter starts with an empty list and receives five listener objects that handle its
        // delete, pay, re-insure, underwriting-application and result buttons.
        ordersAdapter = new OrderListAdapter3(this, orders, new DeleteActionListener(), new PayActionListener(), new OrderDetailListener(), new ApplyUnderwritingListener(), new ViewResultListener());
        ordersListView.setAdapter(ordersAdapter);
        // Plain row taps go to onItemClick, which corrects the position for header views before
        // reading orders.
        ordersListView.setOnItemClickListener(this);

        allTab = (LinearLayout) findViewById(R.id.all);
        allTab.setOnClickListener(this);
        editTab = (LinearLayout) findViewById(R.id.edit);
        editTab.setOnClickListener(this);
        completedTab = (LinearLayout) findViewById(R.id.completed);
        completedTab.setOnClickListener(this);
        cancelTab = (LinearLayout) findViewById(R.id.cancle);
        cancelTab.setOnClickListener(this);

        //初始化服务选项
        allTypeText = (TextView) findViewById(R.id.all_type);
        allTypeText.setOnClickListener(this);
        insuranceTypeText = (TextView) findViewById(R.id.toubao_type);
        insuranceTypeText.setOnClickListener(this);
        planTypeText = (TextView) findViewById(R.id.fangan_type);
        planTypeText.setOnClickListener(this);
        insuranceConsultTypeText = (TextView) findViewById(R.id.toubaozixun_type);
        insuranceConsultTypeText.setOnClickListener(this);
        courseTypeText = (TextView) findViewById(R.id.kecheng_type);
        courseTypeText.setOnClickListener(this);
        claimTypeText = (TextView) findViewById(R.id.lipei_type);
        claimTypeText.setOnClickListener(this);

        allTabText = (TextView) findViewById(R.id.tv_all);
        cancelLabel = (TextView) findViewById(R.id.tv_cancle);
        completedTabText = (TextView) findViewById(R.id.tv_completed);
        editTabText = (TextView) findViewById(R.id.tv_edit);


        allIndicator = findViewById(R.id.view_0);
        editIndicator = findViewById(R.id.view_1);
        completedIndicator = findViewById(R.id.view_2);
        cancelIndicator = findViewById(R.id.view_3);


        allIcon = (ImageView) findViewById(R.id.iv_all);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancle);
        completedIcon = (ImageView) findViewById(R.id.iv_completed);
        editIcon = (ImageView) findViewById(R.id.iv_edit);
        emptyLayout = (LinearLayout) findViewById(R.id.kongbai);

        processingCount = (TextView) findViewById(R.id.count_jinxing);
        finishCount = (TextView) findViewById(R.id.count_finish);
        cancelCount = (TextView) findViewById(R.id.count_quxiao);



        // ===============
        if (status.equals("ALL")) {
            currentStatus = "ALL";
            highlightTab(allTabText);
            showPanel(allIndicator);
            selectIcon(allIcon);
        } else if (status.equals("PROCESSING")) {
            highlightTab(editTabText);
            showPanel(editIndicator);
            selectIcon(editIcon);
            currentStatus = "PROCESSING";
        } else if (status.equals("TO_PAY")) {
            highlightTab(completedTabText);
            showPanel(completedIndicator);
            selectIcon(completedIcon);
            currentStatus = "TO_PAY";
        } else if (status.equals("DONE")) {
            highlightTab(cancelLabel);
            showPanel(cancelIndicator);
            selectIcon(cancelIcon);
            currentStatus = "DONE";
        }
        // Scrolls the list to the top before the first request, the same step every reload path
        // repeats.
        ordersListView.setSelection(0);
        loadOrders(currentStatus);
    }

    /**
     * 打开保单详情
     *
     * @param orderId
     */
    private void openPolicyDetail(String orderId) {

        // Asks the server for the policy page of one order and opens it in BrowserActivity with an
        // empty title.
        AgentApi.getInsureUrl(orderId, new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> response) {
                // The browser opens only when the code is "0000" and a URL is present; any other
                // reply, and a failed request, leave the screen unchanged.
                if (response != null && response.getData() != null && response.getCode().equals("0000") && response.getData().getUrl() != null) {
                    browserUrl =  response.getData().getUrl();
                    BrowserParamEntity param = new BrowserParamEntity();
                    param.setUrl(browserUrl);
                    param.setTitle("");
                    BrowserActivity.start2(MyOrdersNewActivity.this, param);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    //======================================================================
    // 请求方案审核中， 已完成，
    // 取消，全部 订单
    //======================================================================
    private void loadOrders(String statuss) {

        // Requests this user's orders for one status filter; both outcomes are handled inside the
        // callback, which updates the list views directly.
        AgentApi.getNewOrders(AppPreferences.getInstance().getUserid(), statuss, new ResponseCallback<SimpleJsonArkEntity<NewOrdersEntity>>() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {

                // On failure the error is logged, any loading dialog is dismissed and a
                // load-failure toast asks the user to check the network.
                Log.e(TAG, s, throwable);
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<NewOrdersEntity> response) {

                // A reply counts as loaded only with data present and code "0000"; any other reply
                // gets the same load-failure toast as a network error.
                if (response.getData() != null && response.getCode().equals("0000")) {
                    // The field itself is replaced, so the listeners that read orders by position
                    // index into the same list the adapter receives two lines below.
                    orders = response.getData().getOrders();

                    // A null list or one with no entries shows the empty-state layout; any entries
                    // hide it.
                    if (orders == null || orders.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }

                    ordersAdapter.setOrders(orders);
                    // notifyDataSetChanged makes the ListView rebuild its rows from the list
                    // passed to setOrders.
                    ordersAdapter.notifyDataSetChanged();
                    ordersListView.invalidate();
                    // Cleared only on success, so a failed load leaves a pending broadcast refresh
                    // for the next onResume.
                    needsRefresh = false;

                    // Badge visibility follows the two server flags on every successful load,
                    // whatever tab was requested; cancelCount is not touched here.
                    if (response.getData().isHasProcessingOrder())
                        processingCount.setVisibility(View.VISIBLE);
                    else
                        processingCount.setVisibility(View.GONE);
                    if (response.getData().isHasPayingOrder())
                        finishCount.setVisibility(View.VISIBLE);
                    else
                        finishCount.setVisibility(View.GONE);

                } else {
                    showToast("加载失败，请检查网络");
                }
            }
        });

    }

    /**
     * 快速支付
     *
     * @param orderId
     */
    private void openFastPay(String orderId) {

        // Requests a payment page URL for the order and opens it in BrowserActivity with
        // openFastClose set.
        AgentApi.getOrderPayUrl(AppPreferences.getInstance().getUserid(), orderId, new ResponseCallback<SimpleJsonArkStringEntity<String>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkStringEntity<String> response) {
                // A reply without code "0000" or without data is dropped with no message, while a
                // network failure shows the load-failure toast.
                if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                    String payUrl = response.getData();

                    BrowserParamEntity paramEntity = new BrowserParamEntity();
                    paramEntity.setUrl(payUrl);
                    paramEntity.setOpenFastClose(true);
                    BrowserActivity.start2(MyOrdersNewActivity.this, paramEntity);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("加载失败，请检查网络");
            }
        });
    }


    /**
     * Loads the sign URL in the background; it is called from onResume and again by signUrlMissing
     * while the value is still null.
     */
    private void fetchSignUrl() {
        AgentApi.signProduct(new ResponseCallback<SimpleJsonArkEntity<PolicySignArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicySignArkEntity> response) {
                // Only a "0000" reply with data overwrites signUrl; failures keep the previous
                // value, so a URL loaded earlier remains usable.
                if (response != null && response.getData() != null && response.getCode().equals("0000")) {
                    signUrl = response.getData().getUrl();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(StringBoxB box) {
        // Runs on the main thread because of ThreadMode.MAIN, so it can scroll and reload
        // directly; the event's content is not read, so any posted StringBoxB triggers a reload.
        ordersListView.setSelection(0);
        // This reload uses currentStatus, so the list keeps the filter of the highlighted tab.
        loadOrders(currentStatus);
    }

    /**
     * 删除订单
     *
     * @param orderID
     */
    public void deleteOrder(String orderID) {

        // Sends a DELETE for one order with an empty form body, built on a fresh OkHttpClient for
        // each call.
        OkHttpClient mOkHttpClient0 = new OkHttpClient().newBuilder()
                .build();
        FormBody extra = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder()
                .url(ApiPaths.buildUrl("/front/api/insurance/orders/delete/") + orderID)
                .delete(extra);
        // Each request carries the session token, the "APP" login type, the device id and the user
        // id as headers.
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        builder.addHeader("userId", AppPreferences.getInstance().getUserid());
        Request request = builder.build();

        //创建一个Call
        final Call call = mOkHttpClient0.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败打印信息
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any completed HTTP exchange, whatever its status code, logs the body object,
                // closes the response and reloads the current tab; a network failure only logs.
                Log.e("abcdefg", "成功onResponse:订单 " + response.body().toString());
                // Closing the response releases its body and connection before the UI reload is
                // posted.
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOrders(currentStatus);
                    }
                });

            }
        });
    }

    /**
     * 删除课程订单
     *
     * @param orderID
     */
    public void deleteWechatOrder(String orderID) {

        // Same flow as deleteOrder but on the wechat-order path; DeleteActionListener chooses it
        // for orders whose category is "WECHAT_CLASS".
        OkHttpClient mOkHttpClient0 = new OkHttpClient().newBuilder()
                .build();
        FormBody extra = new FormBody.Builder().build();
        Request.Builder builder = new Request.Builder()
                .url(ApiPaths.buildUrl("/front/api/insurance/orders/wechat-order/") + orderID)
                .delete(extra);
        builder.addHeader("token", LoginCache.getInstance().getToken());
        builder.addHeader("loginType", "APP");
        builder.addHeader("deviceId", PhoneInfoUtils.getDeviceId());
        builder.addHeader("userId", AppPreferences.getInstance().getUserid());
        Request request = builder.build();

        //创建一个Call
        final Call call = mOkHttpClient0.newCall(request);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //失败打印信息
                Log.e("abcdefg", "失败onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("abcdefg", "成功onResponse:课程订单 " + response.body().toString());
                response.close();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadOrders(currentStatus);
                    }
                });
            }
        });
    }


    //===========================================================================
    //               广播接收器监听实现
    // ==========================================================================

    /**
     * 注册订单刷新广播接收器
     */
    public void registerRefreshReceiver() {
        // Uses the application-wide LocalBroadcastManager; onCreate registers the receiver and
        // onDestroy unregisters it.
        broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        refreshReceiver = new RefreshBroadcastReceiver();
        refreshReceiver.setListener(new RefreshBroadcastReceiver.ReceiveListener() {
            @Override
            public void onReceive2(Context context, Intent intent) {
                // The receiver only sets the flag, and onResume performs the reload, so orders are
                // not fetched while the screen is in the background.
                needsRefresh = true;
            }
        });
        IntentFilter filter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST_ORDER");
        broadcastManager.registerReceiver(refreshReceiver, filter);
    }

    /**
     * Delete button handler: shows a confirmation dialog and deletes the tapped order only after
     * the positive button is pressed.
     */
    private class DeleteActionListener implements OrderListAdapter3.DeleteListener {
        @Override
        public void onItemClick3(final int position) {
            final HintsDialog dialog = new HintsDialog(MyOrdersNewActivity.this, "确认删除此订单？");
            dialog.centerHints();
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The position is captured when the dialog opens and orders is read on
                    // confirm; the size check stops an empty list from being indexed.
                    if (orders.size() > 0) {
                        // Category "WECHAT_CLASS" goes to the wechat-order delete path, and every
                        // other category goes to the insurance-order delete path.
                        if (orders.get(position).getCategory().equals("WECHAT_CLASS")) {
                            deleteWechatOrder(orders.get(position).getOrderId());
                        } else {
                            deleteOrder(orders.get(position).getOrderId());
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Pay button handler: INSURANCE and any unlisted category open the fast-pay page, CONSULTATION
     * calls payConsultation, and HEALTH_CONSULTATION calls payRegistration with the goods code as
     * the registration level.
     */
    private class PayActionListener implements OrderListAdapter3.PayListener {
        @Override
        public void onItemClick4(int position) {
            if (orders.get(position).getCategory().equals("INSURANCE")) {
                openFastPay(orders.get(position).getOrderId());
            } else if (orders.get(position).getCategory().equals("CONSULTATION")) {
                payConsultation(orders.get(position).getOrderId());
            } else if (orders.get(position).getCategory().equals("HEALTH_CONSULTATION")) {
                payRegistration(orders.get(position).getOrderId(), orders.get(position).getGoodsCode());
            } else {
                openFastPay(orders.get(position).getOrderId());
            }
        }
    }


    /**
     * Re-insure handler: opens the insure page for the order's goods code with the order id as
     * orderCode.
     */
    private class OrderDetailListener implements OrderListAdapter3.ReinsureListener {
        /**
         * 重新投保
         *
         * @param position
         */
        @Override
        public void onItemClick2(int position) {
            BrowserParamEntity paramEntity = new BrowserParamEntity();
            // For example, goods code "G1" and order id "42" give INSURE_BASE_URL +
            // "G1?orderCode=42".
            paramEntity.setUrl(AppConstants.INSURE_BASE_URL + orders.get(position).getGoodsCode() + "?orderCode=" + orders.get(position).getOrderId());
            paramEntity.setTitle("");
            BrowserActivity.start2(MyOrdersNewActivity.this, paramEntity);
        }
    }


    /** While the sign URL has not loaded, asks for it again and says so. */
    private boolean signUrlMissing() {
        if (signUrl != null) {
            return false;
        }
        fetchSignUrl();
        showToast("加载失败，请检查网络");
        return true;
    }

    /**
     * 申请核保
     */
    private class ApplyUnderwritingListener implements OrderListAdapter3.ManualApplyListener {
        /**
         * Manual-underwriting button: blocked until signUrl is loaded, then opens either the
         * result page or the application page for the order.
         */
        @Override
        public void onItemClick6(int position) {
            Log.d("abcdefg", "onClick:申请核保 ");
            if (signUrlMissing()) {
                return;
            }
            // isExtraApplicable is tested for null before it is unboxed; true opens the result
            // page with type=3, and false or null opens the application page.
            if (orders.get(position).isExtraApplicable() != null && orders.get(position).isExtraApplicable()) {
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                // For example, goods code "G1", order "42" and signUrl "s=x" give PRODUCT_BASE_URL
                // + "G1/manualUnderwritting/result?orderCode=42&type=3&s=x".
                paramEntity.setUrl(AppConstants.PRODUCT_BASE_URL + orders.get(position).getGoodsCode() + "/manualUnderwritting/result?orderCode=" + orders.get(position).getOrderId() + "&type=3&" + signUrl);
                paramEntity.setTitle("人工核保结论");
                BrowserActivity.start2(MyOrdersNewActivity.this, paramEntity);

            } else {
                BrowserParamEntity paramEntity = new BrowserParamEntity();
                paramEntity.setUrl(AppConstants.PRODUCT_BASE_URL + orders.get(position).getGoodsCode() + "/manualUnderwritting?orderCode=" + orders.get(position).getOrderId() + "&" + signUrl);
                paramEntity.setTitle("人工核保申请");
                BrowserActivity.start2(MyOrdersNewActivity.this, paramEntity);
            }
        }
    }

    /**
     * 查看结论
     */
    private class ViewResultListener implements OrderListAdapter3.ManualReadListener {
        /**
         * Result button: same signUrl guard, then the same result URL that the application handler
         * builds for extra-applicable orders.
         */
        @Override
        public void onItemClick5(int position) {
            Log.d("abcdefg", "onClick:查看结论 ");
            if (signUrlMissing()) {
                return;
            }
            BrowserParamEntity paramEntity = new BrowserParamEntity();
            paramEntity.setUrl(AppConstants.PRODUCT_BASE_URL + orders.get(position).getGoodsCode() + "/manualUnderwritting/result?orderCode=" + orders.get(position).getOrderId() + "&type=3&" + signUrl);
            paramEntity.setTitle("人工核保结论");
            BrowserActivity.start2(MyOrdersNewActivity.this, paramEntity);
        }
    }

    /**
     * 微信支付
     *
     * @param apptId
     */
    protected void payRegistration(String apptId, final String regLevel) {
        // Requests prepayment data for a health-consultation order and hands it to WeChatShare; a
        // loading dialog covers the request and both callbacks dismiss it.
        showLoadingDialogWithMessage("微信支付...");
        RegistrationPrepayParamEntity param = new RegistrationPrepayParamEntity();
        param.setApptId(apptId);
        // The request always sends useCoupon "0" and the current regType as a string.
        param.setUseCoupon("0");
        param.setRegType(String.valueOf(regType));
        param.setRegLevel(regLevel);
        AgentApi.prepayRegistration(param, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PayReqEntity> response) {
                dismissLoadingDialog();

                if (response != null) {
                    // Only a non-null result with status 1 sends the payment request; any other
                    // non-null reply shows the server message, and a null reply shows nothing.
                    if (response != null && response.getResult() != null && response.getStatus() == 1) {
                        PayReqEntity payReq = response.getResult();
                        WeChatShare.getInstance().sendPayReq(payReq);
                    } else {
                        showToast(response.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                dismissLoadingDialog();
                showToast("加载失败，请检查网络");
            }
        });
    }

    /**
     * Requests payment data for a consultation order and hands it to WeChatShare; unlike
     * payRegistration it shows no loading dialog.
     */
    protected void payConsultation(String orderId) {
        AgentApi.getPayReqArk(orderId, new ResponseCallback<SimpleJsonArkEntity<PayReqArkEntity>>() {

            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonArkEntity<PayReqArkEntity> response) {
                // Code "0000" with data sends the request; any other reply shows the server's msg
                // text instead.
                if (response.getCode().equals("0000") && response.getData() != null) {
                    WeChatShare.getInstance().sendPayReqArk(response.getData());
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("加载失败，请检查网络");
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each tab case runs the same steps: record the index, restyle label, indicator and icon,
        // reset the type row and regType, set currentStatus, scroll to the top and reload.
        switch (v.getId()) {

            // Tab-to-status mapping: all gives "ALL", edit gives "PROCESSING", completed gives
            // "TO_PAY" and cancle gives "DONE".
            case R.id.all:
                selectedTab = 0;
                highlightTab(allTabText);
                showPanel(allIndicator);
                selectIcon(allIcon);
                highlightTypeButton(allTypeText);
                regType = 0;
                currentStatus = "ALL";
                ordersListView.setSelection(0);
                loadOrders(currentStatus);
                break;
            case R.id.edit:
                selectedTab = 1;
                highlightTab(editTabText);
                showPanel(editIndicator);
                selectIcon(editIcon);
                highlightTypeButton(allTypeText);
                regType = 0;
                currentStatus = "PROCESSING";
                ordersListView.setSelection(0);
                loadOrders(currentStatus);
                break;
            case R.id.completed:
                selectedTab = 2;
                highlightTab(completedTabText);
                showPanel(completedIndicator);
                selectIcon(completedIcon);
                highlightTypeButton(allTypeText);
                regType = 0;
                currentStatus = "TO_PAY";
                ordersListView.setSelection(0);
                loadOrders(currentStatus);
                break;

            case R.id.cancle:
                selectedTab = 3;
                highlightTab(cancelLabel);
                showPanel(cancelIndicator);
                selectIcon(cancelIcon);
                highlightTypeButton(allTypeText);
                regType = 0;
                currentStatus = "DONE";
                ordersListView.setSelection(0);
                loadOrders(currentStatus);
                break;


            // Ids without a case, which include the six service-type buttons, fall through to here
            // and change nothing.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews binds views, and status must be read before
        // initViews because it picks the first tab and starts the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_all_new);
        status = this.getIntent().getExtras().getString("status");
        initViews();
        // The broadcast receiver and the EventBus subscription are registered only after the views
        // exist, since their handlers reload the list.
        registerRefreshReceiver();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Each unregistration is guarded, so onDestroy works even if a registration step did not
        // run.
        super.onDestroy();
        if (broadcastManager != null && refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Converts the ListView position into an index in orders; with one header, position 0 is
        // the header and returns, and position 3 becomes order index 2.
        int headerCount = ordersListView.getHeaderViewsCount();
        if (headerCount > 0) {
            if (position + 1 <= headerCount)  //点击了header
                return;
            else
                position -= headerCount;
        }
        // The adjusted position indexes the list that the last successful loadOrders stored.
        NewOrdersEntity.OrdersBean singleOrder = orders.get(position);


        // INSURANCE orders open OrderDetailArkNewActivity when isIsArk is true and
        // OrderDetailActivity otherwise, both given only the order id.
        if (singleOrder.getCategory().equals("INSURANCE")) {

            if(!singleOrder.isIsArk()){
                InsuranceOrderEntity param = new InsuranceOrderEntity();
                param.setInsnailOrderId(singleOrder.getOrderId());
                OrderDetailActivity.start(MyOrdersNewActivity.this, param);
            }else{
                InsuranceOrderEntity param = new InsuranceOrderEntity();
                param.setInsnailOrderId(singleOrder.getOrderId());
                OrderDetailArkNewActivity.launch(MyOrdersNewActivity.this, param);
            }
        } else if (singleOrder.getCategory().equals("CONSULTATION")) {

            // CONSULTATION orders get type 1 when the goods code is "6" and type 0 otherwise, then
            // open the Ark or the plain service detail screen according to isIsArk.
            if(singleOrder.isIsArk()) {
                RegistrationRecordEntity entity = new RegistrationRecordEntity();
                if (singleOrder.getGoodsCode().equals("6"))
                    entity.setType(1);
                else
                    entity.setType(0);
                entity.setLevelrank(singleOrder.getGoodsCode());
                entity.setId(singleOrder.getOrderId());
                ServiceDetailArkActivity.start11(MyOrdersNewActivity.this, entity);
            }else{
                RegistrationRecordEntity entity = new RegistrationRecordEntity();
                if (singleOrder.getGoodsCode().equals("6"))
                    entity.setType(1);
                else
                    entity.setType(0);
                entity.setLevelrank(singleOrder.getGoodsCode());
                entity.setId(singleOrder.getOrderId());
                ServiceDetailActivity.start(MyOrdersNewActivity.this, entity);
            }

        } else if (singleOrder.getCategory().equals("WECHAT_CLASS")) {

            // WECHAT_CLASS orders are routed by their status name text: to-pay opens
            // OrderActivity, completed opens OrderFinishActivity, and cancelled or expired both
            // open OrderLoseActivity; any other status name opens nothing.
            if (singleOrder.getStatusName().equals("待支付")) //状态=待支付
            {
                InsuranceOrderEntity param = new InsuranceOrderEntity();
                param.setInsnailOrderId(singleOrder.getOrderId());
                param.setImgUrl(singleOrder.getImgUrl());
                OrderActivity.start(MyOrdersNewActivity.this, param);
            } else if (singleOrder.getStatusName().equals("已完成")) {//状态=已完成
                InsuranceOrderEntity param = new InsuranceOrderEntity();
                param.setImgUrl(singleOrder.getImgUrl());
                param.setInsnailOrderId(singleOrder.getOrderId());
                OrderFinishActivity.start(MyOrdersNewActivity.this, param);
            } else if (singleOrder.getStatusName().equals("已取消")) {//已取消
                InsuranceOrderEntity param = new InsuranceOrderEntity();
                param.setImgUrl(singleOrder.getImgUrl());
                param.setInsnailOrderId(singleOrder.getOrderId());
                OrderLoseActivity.start(MyOrdersNewActivity.this, param);
            } else if (singleOrder.getStatusName().equals("已过期")) {//已过期
                InsuranceOrderEntity param = new InsuranceOrderEntity();
                param.setImgUrl(singleOrder.getImgUrl());
                param.setInsnailOrderId(singleOrder.getOrderId());
                OrderLoseActivity.start(MyOrdersNewActivity.this, param);
            }
        } else if (singleOrder.getCategory().equals("HEALTH_CONSULTATION")) {
            // HEALTH_CONSULTATION orders open the registration record detail with type 4 and the
            // goods code as level rank.
            RegistrationRecordEntity entity = new RegistrationRecordEntity();
            entity.setLevelrank(singleOrder.getGoodsCode());
            entity.setType(4);
            entity.setId(singleOrder.getOrderId());
            RegistrationRecordDetailActivity.start(MyOrdersNewActivity.this, entity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a refresh broadcast arrived since the last successful load, keeping
        // the current tab's filter.
        if (needsRefresh) {
            ordersListView.setSelection(0);
            loadOrders(currentStatus);
        }
        // The sign URL is fetched again on every resume. The manual-underwriting links read
        // signUrl at click time, so a click before the first response arrives uses whatever
        // signUrl held before, or requests it again while it is still null.
        fetchSignUrl();  //更新签署地址
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The three foreground checks run on a new thread so onStop does not wait for them.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isForeground = AntiHijackingUtil.isForegroundAllowed(getApplicationContext());
                boolean isHomeAtTop = AntiHijackingUtil.isHomeOnTop(getApplicationContext());
                boolean isLocking = AntiHijackingUtil.isKeyguardLocked(getApplicationContext());

                // The warning toast appears only when all three checks return false: the app is
                // not reported in the foreground, the home screen is not on top, and the keyguard
                // is not locked.
                if (!isForeground && !isHomeAtTop && !isLocking) {
                    // The toast is shown on the main thread, so this thread ends after the checks.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "示例平台提示：当前离开页面为敏感信息页面，请确认是否为本人操作。如本人操作，请忽略该提醒。", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
