/*
 * Shows one completed order and can start a WeChat payment for its class. onCreate reads the
 * InsuranceOrderEntity passed by start() and requests the order detail by its order id. When the
 * server answers with status 1 and a result, the callback fills the name, time, id and price views
 * and keeps the entity in orderDetail. The click handlers and the payment code all read
 * orderDetail. Payment runs from buyWechatClassGroup2 to prepayClinicRegistration to
 * WeChatShare.sendPayReq, and the outcome comes back later as an intent extra handled in
 * onNewIntent.
 */
package com.velvavex.agent.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.CollectFeeCourseEntity;
import com.velvavex.agent.entity.CollectFeeCourseOrderPayReqParamsEntity;
import com.velvavex.agent.entity.InsuranceOrderEntity;
import com.velvavex.agent.entity.OrderDetailEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;

/**
 * 完成订单的界面
 */
public class OrderFinishActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView headImage;
    private TextView nameText;
    private TextView createTimeText;
    private TextView orderIdText;
    private TextView priceText;
    private TextView tipText;
    private TextView moneyText;
    private TextView infoText;
    private TextView hintText;
    /**
     * Set only by a successful detail response and null until then, so both click branches check
     * it before use.
     */
    private OrderDetailEntity orderDetail;
    private TextView copyText;
    private RelativeLayout studyLayout;
    /**
     * Copied from orderDetail just before each buyWechatClassGroup2 request.
     */
    private  int wechatClassId;
    // 订单号
    private String insnailOrderId;
    // 保险订单实体
    private InsuranceOrderEntity insuranceOrder;
    /**
     * Filled with the group assistant QR url and WeChat id from orderDetail only when code 0
     * arrives, then handed to the pay success screen.
     */
    private CollectFeeCourseEntity courseEntity = new CollectFeeCourseEntity();
    /**
     * App支付请求
     */
    private void requestWechatPay(CollectFeeCourseOrderPayReqParamsEntity paramsEntity) {

        // The dialog is closed at the start of onSuccess, before the response is checked.
        showLoadingDialogWithMessage("微信支付...");
        AgentApi.prepayClinicRegistration(paramsEntity, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<PayReqEntity> response) {
                dismissLoadingDialog();
                // A null response, a missing result or any status other than 1 ends the flow here,
                // and no pay request is sent.
                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }

                PayReqEntity payReqEntity = response.getResult();
                // Does not wait for the payment outcome; onNewIntent handles the code when an
                // intent carrying it is delivered.
                WeChatShare.getInstance().sendPayReq(payReqEntity);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must carry an extras bundle. -9999 is only the default for a missing key,
        // so an intent without a pay code is ignored.
        int errorCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (errorCode != -9999) {
            handlePayError(errorCode);
        }

    }

    /**
     * Codes -1 to -5 show a failure toast, 0 opens the pay success screen, and any other value
     * does nothing. Case 0 reads orderDetail, so it relies on the detail having loaded.
     */
    private void handlePayError(int errorCode) {
        switch (errorCode) {
            case -5:
            case -4:
            case -3:
            case -2:
            case -1:
                showToast("支付失败");
                break;
            case 0:
                courseEntity.setGroupAssistantQrUrl(orderDetail.getGroupAssistantQrUrl());
                courseEntity.setGroupAssistantWxId(orderDetail.getGroupAssistantWxId());
                CollectFeeCoursePaySuccessActivity.start(this, courseEntity);
                break;
        }
    }

    /**
     * Must run after insuranceOrder is read from the intent and before loadOrderDetail, which
     * sends this id.
     */
    private void loadInsnailOrderId() {
        insnailOrderId = insuranceOrder.getInsnailOrderId();
    }

    private void loadOrderDetail() {
        // Asynchronous: the views are filled in the callback, not when this method returns.
        AgentApi.getOrderDetail(insnailOrderId, new ResponseCallback<SimpleJsonEntity<OrderDetailEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderDetailEntity> response) {

                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }
                OrderDetailEntity entity = response.getResult();
                // Stored for the click handlers and handlePayError; the view text comes from this
                // same object.
                orderDetail = response.getResult();
                nameText.setText(entity.getName());
                createTimeText.setText("下单时间：" + entity.getCreateTime());
                orderIdText.setText("订单编号：" + entity.getId());
                priceText.setText("￥" + entity.getPrice());
                // The head image URL comes from the entity passed in the intent, not from the
                // fetched detail.
                ImageLoader.getInstance().displayImage(insuranceOrder.getImgUrl(), headImage, ImageUtils.headDisplayOptions());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                showToast("订单详情加载失败");
            }
        });
    }

    /**
     * The detail callback writes to headImage, nameText, createTimeText, orderIdText and
     * priceText, which are bound here.
     */
    private void initViews() {
        headImage = findViewById(R.id.headImg);
        nameText = findViewById(R.id.text_online);
        createTimeText = findViewById(R.id.tv_creattime);
        priceText = findViewById(R.id.money);
        orderIdText = findViewById(R.id.order_count);
        moneyText = findViewById(R.id.tv_money);
        studyLayout = findViewById(R.id.rl_study);
        studyLayout.setOnClickListener(this);
        copyText  = findViewById(R.id.copy);
        copyText.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OrderFinishActivity.this.finish();
            }
        });
    }

    /**
     * Opens this screen; the entity travels as an extra under the key that onCreate reads back.
     */
    public static void start(Context context, InsuranceOrderEntity insuranceOrderEntity) {
        Intent intent = new Intent(context, OrderFinishActivity.class);
        intent.putExtra("insuranceOrderEntity", insuranceOrderEntity);
        context.startActivity(intent);
    }

    /**
     * Needs orderDetail loaded. Asks the server for a new order for the class and passes the
     * returned string to requestWechatPay as the appt id.
     */
    private void requestReorder() {
        wechatClassId = orderDetail.getWechatClassId();
        AgentApi.buyWechatClassGroup2(wechatClassId, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                Log.d("zzz", "onSuccess: 2222");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                Log.d("zzz", "onSuccess: ");
                // Example: a status-1 response with result "A1" leads to a pay request with apptId
                // "A1"; anything else stops here.
                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }
                CollectFeeCourseOrderPayReqParamsEntity collectFeeCourseOrderPayReqParamsEntity = new CollectFeeCourseOrderPayReqParamsEntity();
                collectFeeCourseOrderPayReqParamsEntity.setApptId(response.getResult());
                requestWechatPay(collectFeeCourseOrderPayReqParamsEntity);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both branches do nothing until orderDetail has loaded.
        switch (v.getId()) {

            case R.id.rl_study:
                if (orderDetail != null) {
                    BrowserParamEntity params = new BrowserParamEntity();
                    params.setTitle(orderDetail.getName());
                    params.setUrl(orderDetail.getUrl());
                    params.setAllowDownload(false);
                    params.setShowActionBar(false);
                    // Opens the order URL with downloads and the action bar turned off.
                    BrowserActivity.start2(this, params);

                    MobclickAgent.onEvent(OrderFinishActivity.this,
                            "click_Order_OrderPage_ClassOrderReorder");
                }
                break;
            case R.id.copy:
                if (orderDetail != null) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // A null id skips the copy, but the success toast below still shows.
                    if (orderDetail.getId() != null) {
                        myClipboard.setText(orderDetail.getId());
                    }
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                    MobclickAgent.onEvent(OrderFinishActivity.this, "click_Order_OrderPage_ClassOrderCopy");
                }
                break;
                default:
                    break;
                }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_finish);
        getActionBar().hide();
        // The key matches the one start() writes, and the cast needs an InsuranceOrderEntity
        // stored there.
        insuranceOrder = (InsuranceOrderEntity) getIntent().getExtras().getSerializable("insuranceOrderEntity");
        // Order matters: the id must be set before loadOrderDetail sends it.
        loadInsnailOrderId();
        loadOrderDetail();
        initViews();
    }
}
