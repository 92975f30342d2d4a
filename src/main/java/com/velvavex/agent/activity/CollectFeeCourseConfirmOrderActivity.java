/*
 * Confirms an order for a paid group course and runs its WeChat payment. onCreate reads the course
 * passed by start, then loadCourseInfo refreshes it from the server, fills the views and sets
 * courseLoaded; the pay button does nothing until that flag is set. A tap then chains createOrder,
 * which gets an order id, into requestWxPay, which fetches the pay request and hands it to
 * WeChatShare. The payment result comes back as a new intent carrying an error code. A success
 * opens the pay-success screen with the course whose assistant fields loadCourseInfo copied in.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.CollectFeeCourseEntity;
import com.velvavex.agent.entity.CollectFeeCourseOrderPayReqParamsEntity;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.apache.http.Header;

/**
 * 收费群 -- 确认订单信息
 *
 */
public class CollectFeeCourseConfirmOrderActivity extends BaseFragmentActivity {

    /**
     * Does nothing when either argument is null, so the caller gets neither a screen nor an error.
     * The course travels as the "entity" extra, which onCreate reads back under the same key.
     */
    public static void start(Context context, CollectFeeCourseEntity entity){
        if (context == null || entity == null){
            return;
        }
        Intent intent = new Intent(context, CollectFeeCourseConfirmOrderActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle bundle = intent.getExtras();
        // Only an intent carrying "wx_pay_error_code" is treated as a pay result. Any other new
        // intent falls back to -9999 and is ignored.
        int errorCode = bundle.getInt("wx_pay_error_code", -9999);        // -9999表示默认值，无意义
        if (errorCode != -9999){
            handleWxPayResult(errorCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_fee_course_confirm_order);
        // The course must be present under "entity", as start puts it. Both the detail request and
        // the order request use its wechat class id.
        course = (CollectFeeCourseEntity) getIntent().getExtras().getSerializable("entity");

        setupTitleBar();
        bindViews();
        loadCourseInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////	private method   ////////////////////////
    // //////////////////////////////////////////////////////////////////


    // 设置 titleBar
    private void setupTitleBar(){
        setTitleText("确认订单");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectFeeCourseConfirmOrderActivity.this.onBackPressed();
            }
        });
    }

    // findViewById 、 setOnClickListener
    private void bindViews(){
        titleView3 = (TextView) findViewById(R.id.activity_theme_textview);
        priceView = (TextView) findViewById(R.id.price_textview);
        feeView = (TextView) findViewById(R.id.fee_textview);
        findViewById(R.id.btn_wechat_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until loadCourseInfo succeeds, taps are ignored, so no order is created for a
                // course whose details did not load.
                if (courseLoaded){
                    createOrder();
                }
            }
        });
    }

    // 创建订单
    private void createOrder() {
        // The result of this request is the order id, which must exist before a pay request can be
        // built.
        AgentApi.createCollectFeeCourseOrder(course.getWechatClassId(),
                new ResponseCallback<SimpleJsonEntity<String>>() {

            // A failed request leaves the screen as it was and shows no message.
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<String> response) {
                // Only status 1 with a non-null result counts as success. Anything else ends the
                // chain here, and no payment starts.
                if (response != null && response.getResult() != null
                        && response.getStatus() == 1) {
                    CollectFeeCourseOrderPayReqParamsEntity payReqEntity = new CollectFeeCourseOrderPayReqParamsEntity();
                    payReqEntity.setApptId(response.getResult());

                    requestWxPay(payReqEntity);
                }
            }
        });
    }

    // 发送微信支付请求
    private void requestWxPay(CollectFeeCourseOrderPayReqParamsEntity params){
        AgentApi.getCollectFeeCoursePayReq(params,
                new ResponseCallback<SimpleJsonEntity<PayReqEntity>>() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String responseString) {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          SimpleJsonEntity<PayReqEntity> response) {
                        if (response != null && response.getResult() != null
                                && response.getStatus() == 1) {
                            PayReqEntity reqEntity = response.getResult();
                            // The pay request goes out without waiting for an outcome. The outcome
                            // only arrives later, through onNewIntent.
                            WeChatShare.getInstance().sendPayReq(reqEntity);
                        }
                    }
                });
    }

    // 获取课程最新信息
    private void loadCourseInfo(){
        AgentApi.getCollectFeeCourseDetail(course.getWechatClassId(),
                new ResponseCallback<SimpleJsonEntity<CollectFeeCourseEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, String responseString) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  SimpleJsonEntity<CollectFeeCourseEntity> response) {
                if (response != null && response.getResult() != null
                        && response.getStatus() == 1) {
                    // Set only on a status-1 response with a result, and this is what unlocks the
                    // pay button.
                    courseLoaded = true;
                    CollectFeeCourseEntity entity = response.getResult();
                    // Copying these fields into the passed-in course lets the pay-success screen
                    // show the assistant's id and QR code without another request.
                    course.setStatus(entity.getStatus());
                    course.setGroupAssistantWxId(entity.getGroupAssistantWxId());
                    course.setGroupAssistantQrUrl(entity.getGroupAssistantQrUrl());
                    titleView3.setText(entity.getName());
                    // The price is shown as returned, after a yen sign. For example, a price of 99
                    // reads "￥99".
                    priceView.setText("￥" + entity.getPrice());

                    // 1-需要付入群费用    其他：不需要付入群费用
                    if (entity.getStatus()==1){
                        // Status 1 shows the notice row and labels the fee line as the group entry
                        // fee. Any other status leaves the notice row in its layout state and
                        // labels the line as plain payment.
                        findViewById(R.id.ll_notification).setVisibility(View.VISIBLE);
                        feeView.setText("入群费用");
                    }
                    else{
                        feeView.setText("支付");
                    }
                }
            }
        });
    }

    // 处理微信支付结果：0 为成功，-1 ~ -5 为失败
    private void handleWxPayResult(int errorCode) {
        // 0 opens the success screen and the five listed failure codes show a toast. Any other
        // code matches no case and has no effect.
        switch (errorCode) {
            case 0: {
                Log.d("aaaaa", "errCode: +"+errorCode);
                Log.d("aaaaa", "handleWxPayResultCode: ");
                // Passes the course as refreshed by loadCourseInfo, including the assistant id and
                // QR URL.
                CollectFeeCoursePaySuccessActivity.start(this, course);
            }
            break;

            case -2:
            case -4:
            case -1:
            case -5:
            case -3:
                showToast("支付失败");
                break;
        }
    }

    // //////////////////////////////////////////////////////////////////
    // ///////////////////////        field        ////////////////////////
    // //////////////////////////////////////////////////////////////////
    // =======================      logic     =========================
    private CollectFeeCourseEntity course;
    /**
     * Shared between the detail callback and the pay button listener. Once set, it never returns
     * to false.
     */
    private boolean courseLoaded = false;

    // =======================    UI element  =========================
    private TextView titleView3, priceView, feeView;
}
