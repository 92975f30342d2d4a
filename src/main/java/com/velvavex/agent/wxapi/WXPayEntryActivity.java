package com.velvavex.agent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velvavex.agent.ApiConfig;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.util.ActivityStack;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay's result entry: WeChat opens it with the answer to a PayReq sent through WeChatShare.
 * The answer's errCode (0 paid, -1 failed, -2 cancelled, ...) goes out two ways: as the local
 * broadcast com.velvavex.agent.WXPAY with the extra "id", which the web and product pages listen
 * for, and as the extra "wx_pay_error_code" of a new intent to the screen that sent the request
 * (the top of ActivityStack), whose onNewIntent reads it. Then this activity closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    /** The local broadcast of a pay result; its extra "id" is the errCode. */
    public static final String ACTION_WXPAY = "com.velvavex.agent.WXPAY";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ApiConfig.WECHAT_APPID);
        // Dispatches the launching intent to onReq or onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp: type " + baseResp.getType() + ", errCode " + baseResp.errCode);
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            deliverPayResult(baseResp.errCode);
        }
        finish();
    }

    private void deliverPayResult(int errCode) {
        Intent broadcast = new Intent(ACTION_WXPAY);
        broadcast.putExtra("id", errCode);
        // Receivers register with either LocalBroadcastManager (support or androidx); each has its
        // own registry, so the result is sent on both.
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext()).sendBroadcast(broadcast);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
                .sendBroadcast(new Intent(broadcast));

        Activity payer = ActivityStack.getTopActivity();
        if (payer != null && !payer.isFinishing()) {
            Intent result = new Intent(this, payer.getClass());
            result.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            result.putExtra("wx_pay_error_code", errCode);
            startActivity(result);
        }
    }
}
