/*
 * Shows an unpaid course order, pays for it through WeChat, and handles the payment outcome.
 * onCreate reads the launch entity's order id and requests the order detail. The detail callback
 * fills the views and stores orderDetail, which copy, study and the success path read. Pay sends a
 * prepay request and hands the result to the WeChat share service. The outcome comes back as a new
 * intent carrying "wx_pay_error_code", handled in onNewIntent.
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
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.util.ImageUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

/**
 * 订单页面 Activity
 */
public class OrderActivity extends BaseFragmentActivity implements View.OnClickListener {
    private TextView onlineText;
    private TextView createTimeText;
    private TextView moneyText;
    private TextView orderCountText;
    private TextView discountText;
    private TextView payMoneyText;
    private TextView realMoneyText;
    private TextView moneyDecimalText;
    /**
     * Passed to the success page; the group assistant fields are the only ones this class sets on
     * it.
     */
    private CollectFeeCourseEntity courseEntity = new CollectFeeCourseEntity();
    private TextView payButton;
    private TextView copyButton;
    private ImageView headImg;
    /**
     * Null until the detail request succeeds; copy and study taps do nothing before then.
     */
    private OrderDetailEntity orderDetail;
    private InsuranceOrderEntity insuranceOrder;
    /**
     * Id used for both the detail request and the pay request.
     */
    private String insnailOrderId;
    private RelativeLayout studyLayout;
    private int payState;

    /**
     * 微信支付
     */
    private void requestWxPay(CollectFeeCourseOrderPayReqParamsEntity params) {
        showLoadingDialogWithMessage("微信支付...");
        // The dialog is dismissed on success and on failure.
        AgentApi.prepayClinicRegistration(params, new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<PayReqEntity> simpleJsonEntity) {
                dismissLoadingDialog();
                // Only status 1 with a result starts WeChat payment; any other status dismisses
                // the dialog with no message.
                if (simpleJsonEntity != null && simpleJsonEntity.getResult() != null && simpleJsonEntity.getStatus() == 1) {
                    PayReqEntity entity = simpleJsonEntity.getResult();
                    WeChatShare.getInstance().sendPayReq(entity);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                dismissLoadingDialog();
                showToast("支付请求失败");
            }
        });
    }

    /**
     * Code 0 is success; -1 to -5 show a failure toast; any other code is ignored. On success the
     * group assistant fields are copied from orderDetail into courseEntity, when it has loaded,
     * before the success page opens.
     */
    private void handleWxPayResult(int code) {
        // Handles codes 0 and -1 to -5 only; for example, a code of 2 matches no case and shows
        // nothing.
        Log.d("aaaaa", "handleWxPayResultCode: " + code);
        switch (code) {
            case 0: {
                Log.d("aaaaa", "handleWxPayResultCode: " + code);
                if (orderDetail != null) {
                    courseEntity.setGroupAssistantQrUrl(orderDetail.getGroupAssistantQrUrl());
                    courseEntity.setGroupAssistantWxId(orderDetail.getGroupAssistantWxId());
                }
                CollectFeeCoursePaySuccessActivity.start(this, courseEntity);
                showToast("支付成功");
                break;
            }
            case -1:
            case -2:
            case -3:
            case -4:
            case -5: {
                showToast("支付失败");
                break;
            }
        }
    }

    /**
     * Assumes insuranceOrder was read from the intent; it must run before loadOrderDetail and any
     * pay tap.
     */
    private void loadOrderId() {
        insnailOrderId = insuranceOrder.getInsnailOrderId();
    }

    private void loadOrderDetail() {
        // onCreate calls this before initViews; the views are touched only inside the callback, so
        // they must be assigned by the time the response arrives.
        AgentApi.getOrderDetail(insnailOrderId, new ResponseCallback<SimpleJsonEntity<OrderDetailEntity>>() {
            @Override
            public void onSuccess(int i, Header[] headers, SimpleJsonEntity<OrderDetailEntity> jsonEntity) {
                if (jsonEntity != null && jsonEntity.getResult() != null && jsonEntity.getStatus() == 1) {
                    OrderDetailEntity orderDetailEntity = jsonEntity.getResult();
                    orderDetail = jsonEntity.getResult();

                    // Also saved to app preferences, so they are kept beyond this page's
                    // orderDetail.
                    AppPreferences.getInstance().setGroupAssistantQrUrl(orderDetail.getGroupAssistantQrUrl());
                    AppPreferences.getInstance().setGroupAssistantWxId(orderDetail.getGroupAssistantWxId());
                    onlineText.setText(orderDetailEntity.getName());
                    /*订单编号*/
                    orderCountText.setText("订单编号：" + orderDetailEntity.getId());

                    /*下单时间*/
                    createTimeText.setText("下单时间：" + orderDetailEntity.getCreateTime());

                    moneyText.setText("￥" + orderDetailEntity.getPrice());

                    // Splits the price text at its first dot. For example, 99.5 gives "99" and
                    // ".5", shown as "￥99" and ".5".
                    String moneyStr = orderDetailEntity.getPrice() + "";
                    String yuanStr = moneyStr.substring(0, moneyStr.indexOf("."));
                    String jaioStr = moneyStr.substring(moneyStr.indexOf("."), moneyStr.length());

                    realMoneyText.setText("￥" + yuanStr);
                    moneyDecimalText.setText(jaioStr);
                    // The head image comes from the launch entity, not from the loaded detail.
                    ImageLoader.getInstance().displayImage(insuranceOrder.getImgUrl(), headImg, ImageUtils.headDisplayOptions());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, String s) {
                showToast("订单详情加载失败");
            }
        });
    }

    private void cleanup() {

    }

    private void initViews() {
        headImg = (ImageView) findViewById(R.id.headImg);
        onlineText = (TextView) findViewById(R.id.text_online);
        createTimeText = (TextView) findViewById(R.id.tv_creattime);
        moneyText = (TextView) findViewById(R.id.money);
        orderCountText = (TextView) findViewById(R.id.order_count);
        discountText = (TextView) findViewById(R.id.youhuiquan);
        payMoneyText = (TextView) findViewById(R.id.tv_money);
        realMoneyText = (TextView) findViewById(R.id.real_money);
        moneyDecimalText = (TextView) findViewById(R.id.money_xiaoshu);
        payButton = (TextView) findViewById(R.id.pay);
        // Pay, copy and study all go through this class's onClick.
        payButton.setOnClickListener(this);
        copyButton = (TextView) findViewById(R.id.copy);
        copyButton.setOnClickListener(this);
        studyLayout = (RelativeLayout) findViewById(R.id.rl_study);
        studyLayout.setOnClickListener(this);
        
        // The back view finishes directly and does not go through onBackPressed.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void start(Context context, InsuranceOrderEntity entity) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("insuranceOrderEntity", entity);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay:
            {
                // Only the appointment id is set, using the id taken from the launch entity.
                CollectFeeCourseOrderPayReqParamsEntity entity = new CollectFeeCourseOrderPayReqParamsEntity();
                entity.setApptId(insnailOrderId);
                requestWxPay(entity);
                MobclickAgent.onEvent(OrderActivity.this,"click_Order_OrderPage_ClassOrderPay");
                break;
            }
            case R.id.copy: {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies only once the detail has loaded with an id; the analytics event below is
                // sent either way.
                if (orderDetail != null && orderDetail.getId() != null) {
                    clipboardManager.setText(orderDetail.getId());
                    Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
                }
                MobclickAgent.onEvent(OrderActivity.this,"click_Order_OrderPage_ClassOrderCopy");
                break;
            }
            case R.id.rl_study: {
                // Ignored until the detail has loaded, since the page URL comes from it.
                if (orderDetail == null) {
                    return;
                }
                BrowserParamEntity entity = new BrowserParamEntity();
                // A null name becomes an empty title.
                if (orderDetail.getName()  != null) {
                    entity.setTitle(orderDetail.getName());
                } else {
                    entity.setTitle("");
                }
                entity.setUrl(orderDetail.getUrl());
                entity.setAllowDownload(false);
                entity.setShowActionBar(false);
                BrowserActivity.start2(this, entity);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_unpaid);
        // The title bar is hidden; this layout supplies its own back view.
        getActionBar().hide();

        insuranceOrder = (InsuranceOrderEntity) getIntent().getExtras().getSerializable("insuranceOrderEntity");
        loadOrderId();
        loadOrderDetail();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -9999 means "no payment result", so new intents without this extra are ignored. The
        // intent must still carry extras.
        int code = intent.getExtras().getInt("wx_pay_error_code", -9999);
        if (code != -9999) {
            handleWxPayResult(code);
        }
    }
}
