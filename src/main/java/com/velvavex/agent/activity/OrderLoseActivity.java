/*
 * Shows an expired or cancelled order and lets the user place it again. onCreate reads the
 * InsuranceOrderEntity passed by start() and requests the order detail by its order id. When the
 * response has status 1 and a result, the callback fills the name, time, id and cancel reason
 * views and keeps the entity in orderDetail. The reorder button, study link and copy button all
 * read orderDetail. Reorder asks buyWechatClassGroup2 for a new order, writes the returned id into
 * insuranceOrder and opens OrderActivity with it; a separate WeChat pay path reports its outcome
 * through onNewIntent.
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
 * 已失效订单
 */
public class OrderLoseActivity extends BaseFragmentActivity implements View.OnClickListener {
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
     * Set only by a successful detail response and null until then, so reorder and the click
     * branches check it first.
     */
    private OrderDetailEntity orderDetail;
    private TextView copyText;
    private RelativeLayout studyLayout;
    private  int wechatClassId;
    // 订单号
    private String insnailOrderId;
    // 保险订单实体
    private InsuranceOrderEntity insuranceOrder;
    private TextView payButton;
    private TextView cancelText;
    /**
     * Receives the group assistant QR url and WeChat id from orderDetail only when pay code 0
     * arrives.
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
                // A null response, a missing result or a status other than 1 stops here without
                // sending a pay request.
                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }

                PayReqEntity payReqEntity = response.getResult();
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
        // The intent must carry an extras bundle. -9999 is only the default for a missing key, so
        // intents without a pay code are ignored.
        int errorCode = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (errorCode != -9999) {
            handlePayError(errorCode);
        }

    }

    /**
     * Codes -1 to -5 show a failure toast, 0 opens the pay success screen using orderDetail, and
     * any other value does nothing.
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
     * Must run after insuranceOrder is set and before loadOrderDetail, which sends this id.
     */
    private void loadInsnailOrderId() {
        insnailOrderId = insuranceOrder.getInsnailOrderId();
    }

    private void loadOrderDetail() {
        AgentApi.getOrderDetail(insnailOrderId, new ResponseCallback<SimpleJsonEntity<OrderDetailEntity>>() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<OrderDetailEntity> response) {

                if (response == null || response.getResult() == null || response.getStatus() != 1) {
                    return;
                }
                OrderDetailEntity entity = response.getResult();
                // Kept for reorder, the click handlers and handlePayError; the views below are
                // filled from the same object.
                orderDetail = response.getResult();
                nameText.setText(entity.getName());
                createTimeText.setText("下单时间：" + entity.getCreateTime());
                orderIdText.setText("订单编号：" + entity.getId());
                // A null cancel type shows an empty text, so the view never holds the string
                // "null".
                if (entity.getCancelTypeCn() != null) {
                cancelText.setText(entity.getCancelTypeCn());
                } else {
                    cancelText.setText("");
                }
                // The head image URL is taken from the intent's entity, not from the fetched
                // detail.
                ImageLoader.getInstance().displayImage(insuranceOrder.getImgUrl(), headImage, ImageUtils.headDisplayOptions());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {

            }
        });
    }

    /**
     * The detail callback writes to the head, name, time, id and cancel views bound here;
     * payButton, studyLayout and copyText route to onClick.
     */
    private void initViews() {
        headImage = findViewById(R.id.headImg);
        nameText = findViewById(R.id.text_online);
        createTimeText = findViewById(R.id.tv_creattime);

        orderIdText = findViewById(R.id.order_count);

        payButton = findViewById(R.id.two_pay);
        cancelText = findViewById(R.id.tv_lose);
        payButton.setOnClickListener(this);
        studyLayout = findViewById(R.id.rl_study);
        studyLayout.setOnClickListener(this);
        copyText  = findViewById(R.id.copy);
        copyText.setOnClickListener(this);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OrderLoseActivity.this.finish();
            }
        });
    }

    /**
     * Opens this screen; the entity goes in as an extra under the key that onCreate reads back.
     */
    public static void start(Context context, InsuranceOrderEntity insuranceOrderEntity) {
        Intent intent = new Intent(context, OrderLoseActivity.class);
        intent.putExtra("insuranceOrderEntity", insuranceOrderEntity);
        context.startActivity(intent);
    }

    /**
     * Needs both a loaded detail and a non-null class id. If either is missing, or the request
     * fails, the same reorder-failed toast is shown.
     */
    private void reorder() {
        if (orderDetail != null) {
            if (orderDetail.getWechatClassId() != null) {
                // getWechatClassId is checked for null above because it is unboxed into the int
                // field here.
                wechatClassId = orderDetail.getWechatClassId();
                AgentApi.buyWechatClassGroup2(wechatClassId, new ResponseCallback<SimpleJsonEntity<String>>() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorResponse) {
                        Log.d("zzz", "onFailure: " + statusCode);
                        showToast("重新下单失败");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                        Log.d("zzz", "onSuccess: ");
                        // A response without status 1 or without a result ends here silently; only
                        // the failure callback shows a toast.
                        if (response == null || response.getResult() == null || response.getStatus() != 1) {
                            return;
                        }
                        CollectFeeCourseOrderPayReqParamsEntity collectFeeCourseOrderPayReqParamsEntity = new CollectFeeCourseOrderPayReqParamsEntity();
                        collectFeeCourseOrderPayReqParamsEntity.setApptId(response.getResult());
                        // Overwrites the order id in the entity from the intent. Example: result
                        // "B2" makes OrderActivity receive insuranceOrder carrying order id "B2".
                        insuranceOrder.setInsnailOrderId(response.getResult());
                        OrderActivity.start(OrderLoseActivity.this, insuranceOrder);
                    }
                });
            } else {
                showToast("重新下单失败");
            }
        } else {
            showToast("重新下单失败");
        }
    }

    @Override
    public void onClick(View v) {
        // two_pay calls reorder, which does its own checks; the other two branches require
        // orderDetail.
        switch (v.getId()) {
            case R.id.two_pay:
                reorder();
                break;
            case R.id.rl_study:
                if (orderDetail != null) {
                    BrowserParamEntity params = new BrowserParamEntity();
                    params.setTitle(orderDetail.getName());
                    params.setUrl(orderDetail.getUrl());
                    params.setAllowDownload(false);
                    params.setShowActionBar(false);
                    // Opens the order URL with downloads and the action bar turned off.
                    BrowserActivity.start2(this, params);
                }
                break;
            case R.id.copy:
                if (orderDetail != null) {
                    ClipboardManager myClipboard;
                    myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // A null id skips the copy, but the success toast and analytics event still
                    // fire.
                    if (orderDetail.getId() != null) {
                        myClipboard.setText(orderDetail.getId());
                    }
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                    MobclickAgent.onEvent(OrderLoseActivity.this, "click_Order_OrderPage_ClassOrderCopy");
                }
                break;
                default:
                    break;
                }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_lose);
        getActionBar().hide();
        // The key matches start(), and the cast requires an InsuranceOrderEntity under it.
        insuranceOrder = (InsuranceOrderEntity) getIntent().getExtras().getSerializable("insuranceOrderEntity");
        // Order matters: the id must be read before loadOrderDetail sends it.
        loadInsnailOrderId();
        loadOrderDetail();
        initViews();
    }
}
