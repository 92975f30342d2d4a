/*
 * Screen for requesting a withdrawal from the wallet balance to a payee bank card. The caller
 * passes the wallet and the payee through start, which also remembers the calling activity.
 * onCreate reads both back, along with the login type, which decides whether the form asks for the
 * login password or for a phone verification code. The withdraw button runs validateInput and then
 * submitWithdraw; on success it broadcasts a wallet refresh, opens the trade detail screen and
 * finishes both this screen and the calling one. The verification code button requests a code and
 * drives a 60-second countdown on the shared handler, which onDestroy clears.
 */
package com.velvavex.agent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.AppConstants;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.PayeeEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.WalletEntity;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.CryptoUtil;
import com.velvavex.agent.util.PhoneInfoUtils;

import org.apache.http.Header;

/**
 * 申请提现
 */
public class WithdrawActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Log tag for the failure log written when the withdraw request fails.
     */
    private static final String TAG = "WithdrawActivity";
    /**
     * Supplies the cash balance that is both displayed and used as the upper limit in
     * validateInput; read from the intent in onCreate before initViews dereferences it.
     */
    private WalletEntity walletEntity;
    /**
     * Supplies the card number and bank name shown on screen and the payee and id sent with the
     * request; must be set before initViews runs.
     */
    private PayeeEntity payeeEntity;

    private LinearLayout chooseCardLayout;
    private TextView cardNumText;
    private TextView bankNameText;

    private EditText moneyEdit;
    private EditText passwordEdit;

    private TextView balanceText;
    private TextView ruleText;
    private Button withdrawButton;

    private View passwordLayout;

    /**
     * Created during field initialisation of the activity, so its posted runnables run on the UI
     * thread and may update the button directly.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before the code can be resent; reset to 60 when a countdown ends so the next
     * countdown starts from full.
     */
    private int countdownSeconds = 60;
    /**
     * Read from preferences in onCreate; only 0 selects the password form, and any other value is
     * treated as phone login.
     */
    private int loginType = 0;//0表示用户名登录 1表示手机号登录

    private View verificationCodeLayout;
    private EditText verificationCodeEdit;
    private Button verificationCodeButton;

    /**
     * 验证码倒计时
     */
    private void startCountdown() {

        // Self-rescheduling tick: the first tick turns 60 into 59, and later ticks count down to
        // 1; the tick that finds 1 resets the value to 60 and re-enables the button, about 60
        // seconds after the start.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (countdownSeconds > 1) {
                    countdownSeconds--;

                    verificationCodeButton.setText(countdownSeconds + "秒后重发");

                    handler.postDelayed(this, 1000);

                    // Re-disabled on every tick, so the button cannot be tapped at any point
                    // during the countdown.
                    verificationCodeButton.setEnabled(false);
                } else {
                    countdownSeconds = 60;

                    verificationCodeButton.setEnabled(true);

                    verificationCodeButton.setText("重发验证码");

                }
            }
        };

        // The first tick runs one second after the code is sent; until then the button keeps the
        // state requestVerificationCode gave it.
        handler.postDelayed(runnable, 1000);

    }

    /**
     * The activity that called start, kept statically because it is set before this instance
     * exists; it is finished together with this screen after a successful withdrawal.
     */
    private static Activity sourceActivity;

    private void initTitleBar() {
        setTitleText("申请提现");

        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
 
    /**
     * Binds every widget and fills it from payeeEntity and walletEntity, so it must run after
     * onCreate has read both and has read loginType.
     */
    private void initViews() {
    	
        initTitleBar();


        // 选择银行卡布局
        chooseCardLayout = (LinearLayout) findViewById(R.id.ll_choose_bank_card);
        chooseCardLayout.setOnClickListener(this);
        // 银行图标
        ImageView icon = (ImageView) findViewById(R.id.iv_bank_image);
        // 银行卡号
        cardNumText = (TextView) findViewById(R.id.tv_card_num);
        cardNumText.setText(payeeEntity.getCardNum());

        // 银行名称
        bankNameText = (TextView) findViewById(R.id.tv_bank_name);
        bankNameText.setText(payeeEntity.getBankName());
        // Bank icons are picked by substring match on the bank name, and the first matching branch
        // wins; an empty name, or one matching no branch, keeps whatever image the layout defines.
        if (!TextUtils.isEmpty(payeeEntity.getBankName())) {
            if (payeeEntity.getBankName().contains("中国银行")) {
                icon.setImageResource(R.drawable.bank_icon_bank_of_china);
            } else if (payeeEntity.getBankName().contains("工商银行")) {
                icon.setImageResource(R.drawable.bank_icon_industrial_and_commercial_bank);
            } else if (payeeEntity.getBankName().contains("建设银行")) {
                icon.setImageResource(R.drawable.bank_icon_construction_bank);
            } else if (payeeEntity.getBankName().contains("交通银行")) {
                icon.setImageResource(R.drawable.bank_icon_bank_of_communications);
            } else if (payeeEntity.getBankName().contains("中国农业银行")) {
                icon.setImageResource(R.drawable.bank_icon_agricultural_bank_of_china);
            } else if (payeeEntity.getBankName().contains("招商银行")) {
                icon.setImageResource(R.drawable.bank_icon_china_merchants_bank);
            }
        }

        // 提现金额
        moneyEdit = (EditText) findViewById(R.id.et_money);

        // 密码
        passwordEdit = (EditText) findViewById(R.id.et_password);

        // 账户余额
        balanceText = (TextView) findViewById(R.id.tv_balance);
        // Shows the same getSnailCash value that validateInput later uses as the maximum amount.
        balanceText.setText("可提现余额:" + walletEntity.getSnailCash() + "元");

        // 规则
        ruleText = (TextView) findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(this);

        // 申请提现
        withdrawButton = (Button) findViewById(R.id.btn_withdraw);
        withdrawButton.setOnClickListener(this);

        // 密码布局,用户名登录时显示
        passwordLayout = findViewById(R.id.password_layout);
        // 验证码布局
        verificationCodeLayout = findViewById(R.id.verification_code_layout);

        // Only one of the two layouts is made visible here; the other is left as the layout file
        // defines it.
        if (loginType == 0) {// 用户名登录才显示密码布局

            passwordLayout.setVisibility(View.VISIBLE);

        } else {
            // 显示验证码布局
            verificationCodeLayout.setVisibility(View.VISIBLE);

        }
        // 验证码输入框和发送验证码按钮
        verificationCodeEdit = (EditText) findViewById(R.id.verification_code);

        verificationCodeButton = (Button) findViewById(R.id.verification_code_button);
        verificationCodeButton.setOnClickListener(this);


    }

    /**
     * 申请提现启动方法
     *
     * @param context
     */
    public static void start(Context context, WalletEntity walletEntity, PayeeEntity payeeEntity) {

        // The context must be an Activity, or this cast throws ClassCastException.
        sourceActivity = (Activity) context;
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("walletEntity", walletEntity);
        intent.putExtra("payeeEntity", payeeEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // The extra keys must match the ones written in start.
        walletEntity = (WalletEntity) getIntent().getSerializableExtra("walletEntity");
        payeeEntity = (PayeeEntity) getIntent().getSerializableExtra("payeeEntity");
     
        // Must be read before initViews, because the choice of layout depends on it.
        loginType = AppPreferences.getInstance().getLoginType();
    	 
        initViews();
 
    }
    
    @Override
    protected void onResume() {
         
        super.onResume();
    }

    private void requestVerificationCode() {
        // Without a network connection, no request is sent and the button stays enabled.
        if (!PhoneInfoUtils.isNetworkConnected()) {
            showToast("网络不可用，请检查网络连接");
            return;
        }

        // Disabled before sending so the user cannot send twice; the callbacks re-enable it on
        // failure or on a non-1 status, and on success the countdown keeps it disabled.
        verificationCodeButton.setEnabled(false);
        // The code goes to the phone number stored in the cached login info.
        AgentApi.sendAuthCode(LoginCache.getInstance().getLoginInfo().getPhone(), new ResponseCallback<SimpleJsonEntity<String>>() {
            // 请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                // 关闭 loading 界面
                dismissLoadingDialog();
                verificationCodeButton.setEnabled(true);
                showToast(error.getMessage());
            }

            // 请求成功
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<String> object) {
                // Status 1 means the code was sent; any other status lets the user retry at once.
                if (object.getStatus() == 1) {
                    showToast("验证码已发送至您的绑定手机号");
                    startCountdown();
                } else {
                    verificationCodeButton.setEnabled(true);
                    showToast("获取验证码失败，请重试");
                }

            }
        });

    }


    /**
     * Checks run in order and the first failure shows a toast and returns false. For example,
     * "abc" fails parsing, "30" is below the 50 minimum, and "80" against a balance of 60 exceeds
     * the balance. For phone login, the code is checked in submitWithdraw instead.
     */
    private boolean validateInput() {
        // 金额为空
        if (TextUtils.isEmpty(moneyEdit.getText().toString())) {
            showToast("请输入提现金额");
            return false;
        }
        // 金额没有到50元
        float money;
        try {
            money = Float.valueOf(moneyEdit.getText().toString());
        } catch (NumberFormatException e) {
            showToast("请输入正确的提现金额");
            return false;
        }
        if (money < 50) {
            showToast("提现金额必须不小于50元");
            return false;
        }
        // 金额超出个人提现范围
        if (Float.valueOf(moneyEdit.getText().toString()) > walletEntity.getSnailCash()) {
            showToast("提现金额已超出可提现范围");
            return false;
        }

        // 密码为空
        if (loginType == 0) {// 用户名登录
            if (TextUtils.isEmpty(passwordEdit.getText().toString())) {
                showToast("请输入登录密码");
                return false;
            }
        }

        return true;

    }

    // 提交提现请求
    private void submitWithdraw() {
        // A fresh entity is built rather than changing payeeEntity. The card number and bank name
        // are read back from the text views that initViews filled from payeeEntity.
        PayeeEntity entity = new PayeeEntity();
        entity.setPayee(payeeEntity.getPayee());
        entity.setPasscardId(payeeEntity.getId());
        entity.setCardNum(cardNumText.getText().toString().trim());
        entity.setBankName(bankNameText.getText().toString().trim());
        entity.setAmount(moneyEdit.getText().toString().trim());

        // 两种登录方式处理不同
        // 用户名登录,
        if (loginType == 0) {
            // Only the CryptoUtil.sha1Hex result of the trimmed password is placed in the request.
            entity.setPassword(CryptoUtil.sha1Hex(passwordEdit.getText().toString().trim()));

        } else {// 手机号验证码登录
            String authCode = verificationCodeEdit.getText().toString();
            // An empty code stops the submission before the loading dialog is shown, so there is
            // nothing to dismiss.
            if (TextUtils.isEmpty(authCode)) {
                showToast("请输入验证码");
                return;
            }

            entity.setAuthCode(authCode);
        }

        // Both callbacks dismiss this dialog before showing any message.
        showLoadingDialogWithMessage("正在申请...");
        AgentApi.withdrawAccount(entity, new ResponseCallback<SimpleJsonEntity<String>>() {
            // 请求失败
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable error, String responseString) {
                Log.e(TAG, "withdraw: " + responseString, error);
                dismissLoadingDialog();
                showToast("申请失败，请检查您的网络");
            }

            // 请求成功
            @Override
            public void onSuccess(int code, Header[] headers, SimpleJsonEntity<String> object) {

                dismissLoadingDialog();
                // A null body is treated the same as an unknown status.
                if (object == null) {
                    showToast("申请失败，请稍后重试");
                    return;
                }

                // 状态码: 1申请提现成功, 0 验证码有误, 20登录密码错误
                if (object.getStatus() == 20) {// 登录密码输入有误

                    showToast("登录密码输入有误，请重试!");

                } else if (object.getStatus() == 1 && !TextUtils.isEmpty(object.getResult())) {// 提现成功

                    // Status 1 counts as success only with a non-empty result; that result is
                    // passed on as the trade id, with type 3.
                    showToast("申请成功");
                    // 提现成功后通知钱包界面刷新
                    LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(new Intent("com.velvavex.agent.REFRESH_BROADCAST_WALLET"));
                    // 提现成功后进入交易详情界面,并finish 整个提现的流程
                    TradeDetailActivity.openWithId(WithdrawActivity.this, object.getResult(), 3);

                    // 关闭提现相关的两个界面

                    if (sourceActivity != null) {
                        // Finishing both screens means neither is left under the trade detail
                        // screen.
                        sourceActivity.finish();
                    }
                    WithdrawActivity.this.finish();

                } else if (object.getStatus() == 0) {// 验证码有误
                    showToast("验证码有误，请输入正确的验证码");
                } else {
                    showToast("申请失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_bank_card: // 选择银行卡

                // Choosing another card simply closes this screen and returns to the screen that
                // launched it.
                finish();
                break;
            case R.id.tv_rule: // 规则

                BrowserParamEntity entity = new BrowserParamEntity();
                entity.setUrl(AppConstants.WITHDRAW_RULE_URL);
                entity.setTitle("提现规则");
                // The rule page is opened with caching enabled.
                entity.setNeedCache(true);
                BrowserActivity.start2(this, entity);

                break;

            case R.id.btn_withdraw: // 申请提现
                // The request is submitted only when every check passes.
                if (validateInput()) {
                    submitWithdraw();
                }
                break;

            case R.id.verification_code_button:
                // 发送验证码
                requestVerificationCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so the runnable never touches the button after the
        // activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
