/*
 * Receives WeChat SDK results for login authorization and for sharing, then finishes. onCreate and
 * onNewIntent pass the intent to the SDK, which calls back onResp. An authorization code is
 * exchanged with the server through AgentApi.loginWithWeChat. On success the token is saved, and
 * then either the user's details are fetched, cached and announced by local broadcasts before IM
 * login, or a verification-code login screen opens with the returned user id. Share results are
 * broadcast as a success flag when a content page is on top.
 */
package com.velvavex.agent.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.activity.ArticleActivity;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.ClassroomActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.InfoDetailActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivityB;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.activity.TopicDetailActivity;
import com.velvavex.agent.entity.BindWeChatNewEntity;
import com.velvavex.agent.entity.LoginInfoEntity;
import com.velvavex.agent.entity.SimpleJsonArkEntity;
import com.velvavex.agent.event.StringBoxD;
import com.velvavex.agent.event.StringBoxE;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.ImService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.ActivityStack;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import org.apache.http.Header;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static String TAG = "WXEntryActivity";

    /**
     * Sends only within this app and goes through the application context, so it still works after
     * this activity has finished.
     */
    private void sendLocalBroadcast(String action) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        Intent broadcastIntent = new Intent(action);
        localBroadcastManager.sendBroadcast(broadcastIntent);
    }

    /**
     * Runs after the WeChat login token has been saved. On success it caches the details, sets the
     * fresh-user flag to 1 for a new user and 0 otherwise, sends the policy-refresh and login
     * broadcasts, sets the result to 1 and starts IM registration and login, in that order.
     */
    private void requestLoginInfo() {
        AgentApi.fetchUserInfoDetail(new ResponseCallback<SimpleJsonArkEntity<LoginInfoEntity>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<LoginInfoEntity> response) {
                // Only code "0000" with non-null data updates the session. Any other code is
                // ignored without a message; onFailure shows a login failure toast.
                if (response.getCode().equals("0000")) {
                    if (response.getData() == null) return;
                    LoginInfoEntity loginInfoEntity = new LoginInfoEntity();
                    loginInfoEntity = response.getData();
                    // The details are cached before the broadcasts go out, so a receiver that
                    // reads LoginCache on LOGIN sees the new data.
                    LoginCache.getInstance().saveLoginInfo(loginInfoEntity);
                    if (loginInfoEntity.isFreshUser()) {
                        AppPreferences.getInstance().setXinshou(1);
                    } else AppPreferences.getInstance().setXinshou(0);
                    sendLocalBroadcast("com.velvavex.agent.REFRESH_BROADCAST_INSURANCE_POLICY");
                    sendLocalBroadcast("com.velvavex.agent.LOGIN");
                    setResult(1);
                    ImService imService = ImService.getInstance(WXEntryActivity.this);
                    imService.fetchImRegisterAndLogin();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Toast.makeText(BaseApplication.getAppContext(), "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Parses the launching intent and, if it carries a WeChat result, calls onReq or onResp on
        // this handler.
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest WeChat result
        // rather than the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送的请求将回调到onReq方法
    @Override
    public void onReq(BaseReq baseReq) {

    }

    //发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        // An authorization response carries a code. Error codes outside the listed cases match no
        // branch and fall through to the final finish().
        if (baseResp instanceof SendAuth.Resp) {
            Log.d("abcde", "onResp: " + baseResp.errCode);
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    String code = ((SendAuth.Resp) baseResp).code;
                    Log.d("abcde", "onResp: 登录");
                    AgentApi.loginWithWeChat(code, new ResponseCallback<SimpleJsonArkEntity<BindWeChatNewEntity>>() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                            WXEntryActivity.this.finish();
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, SimpleJsonArkEntity<BindWeChatNewEntity> response) {
                            if (response == null) {
                                WXEntryActivity.this.finish();
                                return;
                            }
                            if (response.getCode().equals("0000")) {
                                // The token is saved before either branch, so both the details
                                // request and the verification-code screen run with it already
                                // stored.
                                LoginCache.getInstance().saveToken(response.getData().getToken());
                                // A null mktUserId means the login completes here: two "ok" events
                                // go out on EventBus, then the user's details are fetched.
                                // Otherwise the user id goes to the verification-code login
                                // screen.
                                if (response.getData().getMktUserId() == null) {
                                    EventBus.getDefault().post(new StringBoxE("ok"));
                                    EventBus.getDefault().post(new StringBoxD("ok"));
                                    requestLoginInfo();
                                } else {
                                    MsgCodeLoginActivityB.startWithUserId(WXEntryActivity.this, response.getData().getMktUserId());
                                }
                            } else {
                                // Any other code shows the server's message and saves nothing.
                                Toast.makeText(BaseApplication.getAppContext(), response.getMsg(), Toast.LENGTH_SHORT).show();
                            }

                            WXEntryActivity.this.finish();
                        }
                    });
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_COMM:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                    // Cancel, denial, communication, send and unsupported errors all end here. The
                    // toast says WeChat authorization failed when a session already exists, and
                    // login failed otherwise.
                    if (LoginCache.getInstance().isLoggedIn()) {
                        Toast.makeText(BaseApplication.getAppContext(), "微信授权失败", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BaseApplication.getAppContext(), "登录失败", Toast.LENGTH_SHORT).show();
                    }
                    WXEntryActivity.this.finish();
                    break;
            }
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            Activity topActivity = ActivityStack.getTopActivity();
            // Only these eight content pages receive the share result; for any other top activity
            // nothing is sent.
            boolean needRefreshUI = (topActivity instanceof BrowserActivity) ||
                    (topActivity instanceof ArticleActivity) ||
                    (topActivity instanceof ProductDetailPageActivity) ||
                    (topActivity instanceof ClassroomActivity) ||
                    (topActivity instanceof IndividualDetailActivity) ||
                    (topActivity instanceof ExplosionDetailActivity) ||
                    (topActivity instanceof InfoDetailActivity) ||
                    (topActivity instanceof TopicDetailActivity);
            if (needRefreshUI) {
                Intent intent = new Intent("com.velvavex.agent.BROADCAST_SHARE_SUCCESS");
                // True only for ERR_OK; a cancelled or failed share sends false.
                intent.putExtra("isShareSuccess", baseResp.errCode == BaseResp.ErrCode.ERR_OK);
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
            }
        }
        // Runs for every response, including right after the login request is queued, so the
        // activity finishes without waiting for the network callback. Those callbacks then call
        // finish() again.
        finish();
    }
}
