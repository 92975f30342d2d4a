/*
 * Shows one policy on a surrender confirmation screen and runs the surrender through SMS-code
 * verification. onCreate reads the policyId extra and loads the policy details asynchronously,
 * which fill the themed header. Tapping the service layout opens a code popup: "send" requests a
 * code and starts a 60-second countdown, and "confirm" verifies the code and then submits a
 * surrender built from the loaded order and policy codes. A data code of "60001" closes the code
 * popup and shows the server's HTML message in a failure popup, while any other accepted result
 * finishes the activity. The shared fields policyDetail, countdown, countdownHandler and
 * codeTipView link these asynchronous steps.
 */
package com.velvavex.agent.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.entity.PolicyDetailArkEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.entity.SurrenderArkEntity;
import com.velvavex.agent.event.StringBoxL;
import com.velvavex.agent.event.StringBoxN;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 解除保单详情
 */

public class PolicyTuiArkActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "PolicyDetailActivity";
    /**
     * Set only by a successful loadPolicyDetail; until then checkVerifyCode refuses to build a
     * surrender request.
     */
    private PolicyDetailArkEntity policyDetail;

    private View bgView;
    private TextView categoryView;            //险种
    private TextView productNameView;         //产品名
    private TextView policyNumberView;        //保单号
    private TextView surrenderReasonView;
    private String policyId;
    /**
     * Stays null until details arrive; a missing or empty category falls back to 5, which lands in
     * the switch's default branch.
     */
    private Integer categoryCode;

    private PopupWindow codePopup;    //发送验证吗弹窗
    private PopupWindow failurePopup;

    private View leftPolicyView;
    private View rightPolicyView;
    private RelativeLayout headerLayout;
    private TextView phoneView;         //手机号
    private TextView moneyView;
    private LinearLayout serviceLayout;
    private RelativeLayout parentLayout;   //整体布局
    /**
     * A value of 60 means no countdown is running; the send button only fires in that state, and
     * closing either popup puts it back to 60.
     */
    private int countdown = 60;         //发送验证码时倒计时
    /**
     * Created with the activity, so its runnables run on the thread that created the activity and
     * can touch views directly.
     */
    private Handler countdownHandler = new Handler(); //倒计时handler
    /**
     * Reassigned each time showCodePopup inflates a new popup, so sendVerifyCode's success path
     * always reveals the tip in the latest popup.
     */
    private TextView codeTipView;

    /**
     * Each tick runs one second after the previous one and reposts itself while countdown is above
     * 1. Starting from 60, ticks at 1 to 59 seconds show 59 down to 1, and the tick at 60 seconds
     * sees 1, resets to 60 and re-enables the button.
     */
    private void startCountdown(final TextView textView) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (countdown > 1) {
                    countdown--;
                    textView.setText(countdown + "秒后重发");
                    countdownHandler.postDelayed(this, 1000);
                    // Keeps the button disabled through the whole countdown, on top of the
                    // disabling done before the request was sent.
                    textView.setEnabled(false);
                } else {
                    // Resetting to 60 re-arms the send button's countdown == 60 guard.
                    countdown = 60;
                    textView.setEnabled(true);
                    textView.setText("重发验证码");
                }

            }
        };
        countdownHandler.postDelayed(runnable, 1000);
    }


    /**
     * Uses the default time zone; unparseable input is caught, and the current time is returned
     * because date starts as now.
     */
    public static long parseDate(String string) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//规定日期格式
        Date date = new Date();
        try {
            date = df.parse(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    private void initTitle() {
        setTitleText("退保确认");
        // The back arrow routes through onBackPressed, so it behaves like the system back key.
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById can only see the inflated layout.
     */
    private void initViews() {
        headerLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_header);
        leftPolicyView = findViewById(R.id.v_left_policy);
        rightPolicyView = findViewById(R.id.v_right_policy);
        bgView = findViewById(R.id.view_bg);
        categoryView = (TextView) findViewById(R.id.tv_xianzhong);
        productNameView = (TextView) findViewById(R.id.tv_policy_detail_productname);
        policyNumberView = (TextView) findViewById(R.id.tv_policy_detail_companyname);
        phoneView = (TextView) findViewById(R.id.tv_policy_phone);
        moneyView = (TextView) findViewById(R.id.tv_policy_money);

        serviceLayout = (LinearLayout) findViewById(R.id.ll_policy_detail_service);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_policy_detail_parent);

        // Clicks on the service layout reach onClick, which opens the verification-code popup.
        serviceLayout.setOnClickListener(this);

    }


    /**
     * The "policyId" extra key must match the key onCreate reads.
     */
    public static void start(Context context, String policyId) {
        Intent intent = new Intent(context, PolicyTuiArkActivity.class);
        intent.putExtra("policyId", policyId);
        context.startActivity(intent);
    }

    /**
     * Picks a colour theme from the first category code, then fills in the product name, policy
     * number, holder phone and fee. A non-numeric code throws NumberFormatException, because
     * Integer.parseInt is called without a guard.
     */
    private void showPolicyDetail(PolicyDetailArkEntity policyDetailArkEntity) {
        if (policyDetailArkEntity.getPolicyInfoResponse().getCategoryResponse() != null) {
            if (!TextUtils.isEmpty(policyDetailArkEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryCode())) {
                categoryCode = Integer.parseInt(policyDetailArkEntity.getPolicyInfoResponse().getCategoryResponse().getFirstCategoryCode());
            } else {
                categoryCode = 5;
            }
        }
        // Covers the case where the category response is null on the first load, so the switch
        // never unboxes a null Integer.
        if (categoryCode == null) {
            categoryCode = 5;
        }
        // Codes 1 to 4 each get their own colours and label; every other value, including the
        // fallback 5, uses the default theme.
        switch (categoryCode) {
            case 1:
                //重疾险
                bgView.setBackgroundColor(Color.parseColor("#B8886C"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_b8886c);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_b8886c);
                headerLayout.setBackgroundResource(R.drawable.bg_fff3ed_shape10);
                categoryView.setText("重疾险");
                categoryView.setTextColor(Color.parseColor("#B8886C"));
                break;
            case 2:
                //寿险
                bgView.setBackgroundColor(Color.parseColor("#7F72B5"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_7f72b5);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_7f72b5);
                headerLayout.setBackgroundResource(R.drawable.bg_f0edfd_shape10);
                categoryView.setText("寿险");
                categoryView.setTextColor(Color.parseColor("#7F72B5"));
                break;
            case 3:
                //医疗险
                bgView.setBackgroundColor(Color.parseColor("#91AB60"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_91ab60);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_91ab60);
                headerLayout.setBackgroundResource(R.drawable.bg_f3ffde_shape10);
                categoryView.setText("医疗险");
                categoryView.setTextColor(Color.parseColor("#91AB60"));
                break;
            case 4:
                //意外险
                bgView.setBackgroundColor(Color.parseColor("#DD6F60"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_dd6f60);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_dd6f60);
                headerLayout.setBackgroundResource(R.drawable.bg_fff2f0_shape10);
                categoryView.setText("意外险");
                categoryView.setTextColor(Color.parseColor("#DD6F60"));
                break;
            default:
                //其他险种
                bgView.setBackgroundColor(Color.parseColor("#3D9EDB"));
                leftPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_right_3d9edb);
                rightPolicyView.setBackgroundResource(R.drawable.bg_policy_radius_left_3d9edb);
                headerLayout.setBackgroundResource(R.drawable.bg_e5f5ff_shape10);
                categoryView.setText("其他险");
                categoryView.setTextColor(Color.parseColor("#3D9EDB"));
                break;
        }
        productNameView.setText(policyDetailArkEntity.getPolicyInfoResponse().getProductName());
        policyNumberView.setText("保单号:" + policyDetailArkEntity.getPolicyInfoResponse().getPolicyNumber());
        phoneView.setText(policyDetailArkEntity.getPolicyHolderResponse().getPhone());
        // The fee's long value is divided by 100 and shown with two decimals, so a fee of 12345
        // displays as "¥123.45". Any fraction in the fee is dropped by longValue before the
        // division.
        moneyView.setText("¥" + String.format("%.2f", Double.parseDouble(BigDecimal.valueOf(policyDetailArkEntity.getPolicyInfoResponse()
                .getFee().longValue()).divide(new BigDecimal(100)).toString())));

    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd in the device's default time zone.
     */
    public static String formatDate(long time) {
        Date dat = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(dat);
    }


    /**
     * Only a response with non-null data and code "0000" updates the screen. Failures are ignored,
     * which leaves policyDetail null and the header unfilled.
     */
    private void loadPolicyDetail(String policyId) {
        AgentApi.getPolicyDetail(policyId, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailArkEntity> responseObject) {
                // The null checks run before getCode so an empty response cannot throw here.
                if (responseObject != null && responseObject.getData() != null && responseObject.getCode().equals("0000")) {
                    policyDetail = responseObject.getData();
                    showPolicyDetail(policyDetail);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {

            }
        });
    }

    /**
     * The caller disables the button before this request, so both failure paths have to enable it
     * again or it stays dead.
     */
    private void sendVerifyCode(final TextView textView) {
        AgentApi.sendSurrenderCode(policyId, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                textView.setEnabled(true);
                showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailArkEntity> responseObject) {
                // The countdown starts only after the server accepts the request; until then
                // the button stays disabled.
                if (responseObject.getCode().equals("0000")) {
                    codeTipView.setVisibility(View.VISIBLE);
                    showToast("验证码已发送");
                    startCountdown(textView);
                } else {
                    textView.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }
            }
        });
    }

    /**
     * Builds a new popup on every call and replaces codePopup and codeTipView, so the callbacks
     * always act on the most recent popup.
     */
    private void showCodePopup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_code_tui, null);
        view.measure(0, 0);
        codePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final EditText editText = (EditText) view.findViewById(R.id.et_pop_code);
        final TextView send = (TextView) view.findViewById(R.id.tv_pop_code_send);
        final ImageView img = (ImageView) view.findViewById(R.id.img_pop_code_close);
        codeTipView = (TextView) view.findViewById(R.id.tv_codetext);
        TextView confirm = (TextView) view.findViewById(R.id.tv_pop_code_confirm);


        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing also fires the dismiss listener below, which clears the handler and
                // resets countdown too.
                codePopup.dismiss();
                countdown = 60;
                setBackgroundAlpha(1f);
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when no countdown is running. While a request is in flight, countdown
                // is still 60, and the disabled button keeps it from being sent twice.
                if (countdown == 60) {
                    send.setEnabled(false);
                    sendVerifyCode(send);
                }
            }
        });
        view.findViewById(R.id.tv_pop_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty code is rejected locally and never reaches the server.
                if (editText.getText().toString().isEmpty()) {
                    showToast("请输入验证码");
                } else {
                    checkVerifyCode(editText.getText().toString());
                }

            }
        });
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener sets it back to 1.
        setBackgroundAlpha(0.5f);
        codePopup.setFocusable(true);
        codePopup.setOutsideTouchable(false);
        // With focusable true and outside touch off, every touch is forwarded to the content view
        // and then consumed by returning true.
        codePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!codePopup.isOutsideTouchable()) {
                    final View contentView = codePopup.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                //消费点击事件
                return codePopup.isFocusable() && !codePopup.isOutsideTouchable();
            }
        });
        // Removes pending countdown ticks and resets the counter, so a popup opened later starts
        // in a state where send is allowed.
        codePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                countdownHandler.removeCallbacksAndMessages(null);
                countdown = 60;
            }
        });
        codePopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }

    /**
     * msg is rendered as HTML in a WebView with no base URL; this popup is shown right after
     * codePopup is dismissed.
     */
    private void showFailurePopup(String msg) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popupwindow_code_tui_false, null);
        view.measure(0, 0);
        failurePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WebView webview = (WebView) view.findViewById(R.id.webview);

        // loadDataWithBaseURL is called with a null base URL, the "text/html" MIME type and UTF-8
        // encoding.
        webview.loadDataWithBaseURL(null, msg, "text/html", "UTF-8", null);
        view.findViewById(R.id.tv_pop_code_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                failurePopup.dismiss();
            }
        });
        setBackgroundAlpha(0.5f);
        failurePopup.setFocusable(true);
        failurePopup.setOutsideTouchable(false);
        failurePopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!failurePopup.isOutsideTouchable()) {
                    final View contentView = failurePopup.getContentView();
                    if (contentView != null) {
                        contentView.dispatchTouchEvent(event);
                    }
                }
                //消费点击事件
                return failurePopup.isFocusable() && !failurePopup.isOutsideTouchable();
            }
        });
        failurePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
                // Clears countdown state the same way the code popup's dismiss listener does.
                countdownHandler.removeCallbacksAndMessages(null);
                countdown = 60;
            }
        });
        failurePopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
    }


    //解除保单
    private void submitSurrender(SurrenderArkEntity oo) {
        // The loading dialog is dismissed on failure and on any response.
        showLoadingDialogWithMessage("正在加载...");
        // The outer code "0000" means the request was handled. Within it, a data code of "60001"
        // means surrender was refused with an explanatory message, and any other data code is
        // treated as success.
        AgentApi.surrender(oo, new ResponseCallback<SimpleJsonArkEntity<SurrenderArkEntity>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                showToast(throwable.getMessage());
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<SurrenderArkEntity> responseObject) {
                // Dismissed before branching so no result path leaves the loading dialog on
                // screen.
                dismissLoadingDialog();
                if (responseObject.getCode().equals("0000")) {
                    if (responseObject.getData().getCode().equals("60001")) {
                        codePopup.dismiss();
                        // A refusal with a null message closes the code popup without showing
                        // anything else.
                        if (responseObject.getData().getMsg() != null) {
                            showFailurePopup(responseObject.getData().getMsg());
                        }
                    } else {
                        showToast("退保成功");
                        codePopup.dismiss();
                        // Finishing only after success keeps the user on this screen to retry when
                        // the surrender is refused or fails.
                        finish();
                    }
                } else {
                    if (responseObject.getMsg() != null) {
                        showToast(responseObject.getMsg());
                    }
                }
            }
        });
    }

    //提交
    private void checkVerifyCode(String code) {
        // The surrender is submitted only after the server accepts the code; otherwise the
        // server's message, if any, is shown.
        AgentApi.verifySurrenderCode(policyId, code, new ResponseCallback<SimpleJsonArkEntity<PolicyDetailArkEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String errorMessage) {
                showToast(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<PolicyDetailArkEntity> responseObject) {
                if (responseObject.getCode().equals("0000")) {
                    // Guards against a verified code arriving while the policy details never
                    // loaded, because the order and policy codes come from policyDetail.
                    if (policyDetail == null) {
                        showToast("保单信息加载失败，请重试");
                        return;
                    }
                    SurrenderArkEntity oo = new SurrenderArkEntity();
                    oo.setOrderCode(policyDetail.getPolicyInfoResponse().getOrderCode());
                    oo.setPolicyCode(policyDetail.getPolicyInfoResponse().getPolicyCode());
                    submitSurrender(oo);
                } else {
                    if (responseObject.getMsg() != null) {
                        showToast(responseObject.getMsg());
                    }
                }

            }
        });
    }

    /**
     * EventBus delivers this on the main thread and then hands off to refreshState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringBoxLEvent(StringBoxL login) {
        refreshState();
    }

    /**
     * Hides the entry point so the code popup can no longer be opened from this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringBoxNEvent(StringBoxN n) {
        serviceLayout.setVisibility(View.GONE);
    }


    /**
     * Changes the alpha of the activity's own window, which is how both popups dim the screen
     * behind them.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the service layout is registered with this listener, in initViews.
        if (v.getId() == R.id.ll_policy_detail_service) {
            showCodePopup();
        }
    }

    /**
     * setContentView must run before initViews. The service layout is clickable before
     * loadPolicyDetail's asynchronous result arrives, which is why the null check on policyDetail
     * exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_tui_activity_ark);
        initViews();
        // Registration is paired with the isRegistered-guarded unregister in onDestroy.
        EventBus.getDefault().register(this);
        policyId = getIntent().getStringExtra("policyId");
        loadPolicyDetail(policyId);
        refreshState();
        initTitle();
    }

    private void refreshState() {


    }

    public void clearState() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from being called on an object EventBus does not
        // hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
