package com.velvavex.agent.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.PopupWindow;

import com.tencent.mm.opensdk.channel.a.b;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivityB;
import com.velvavex.agent.activity.MsgCodeLoginNewActivityB;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** WeChat sign-in: the auth answer reaches WXEntryActivity as the WeChat app would send it. */
public class WeChatLoginTest extends ServerTestBase {

    /** The intent WeChat starts the app's entry activity with, carrying an auth response. */
    static Intent wechatAnswer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000d00;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_content", content);
        intent.putExtra("_mmessage_sdkVersion", sdkVersion);
        intent.putExtra("_mmessage_appPackage", "com.tencent.mm");
        intent.putExtra("_mmessage_checksum", b.a(content, sdkVersion, "com.tencent.mm"));
        intent.putExtra("_wxapi_command_type", 1);
        return intent;
    }

    @Test
    public void signInWithWeChat() {
        // The login screen asks WeChat for authorisation (not installed here: the request goes nowhere).
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        login.findViewById(R.id.iv_weChatloginButton).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_dialog_tuibao_affirm).performClick();
        assertTrue(!popup.isShowing());

        List<String> seen = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getAction());
            }
        }, new IntentFilter("com.velvavex.agent.LOGIN"));
        answer(ApiPaths.loginWechatPath, "{\"code\":\"0000\",\"data\":{\"token\":\"wx-tk\",\"boundPhone\":true}}");
        answer(ApiPaths.getUserInfoDetailPath, "{\"code\":\"0000\",\"data\":{\"userId\":\"u1\",\"phone\":\"13800138000\"}}");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "auth-code-1")).setup().get();
        waitFor(() -> !seen.isEmpty());
        assertTrue(requests(ApiPaths.loginWechatPath).get(0).body.contains("\"code\":\"auth-code-1\""));
        assertEquals("wx-tk", LoginCache.getInstance().getToken());
        assertTrue(LoginCache.getInstance().isLoggedIn());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatAnswers() {
        // A WeChat account not yet tied to a user goes on to the code login with its marketing id.
        answer(ApiPaths.loginWechatPath, "{\"code\":\"0000\",\"data\":{\"token\":\"wx-tk\",\"mktUserId\":\"mkt-9\"}}");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "c2")).setup().get();
        // the entry finishes at once; the next screen follows the server's answer
        assertTrue(entry.isFinishing());
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MsgCodeLoginActivityB.class.getName(), next.getComponent().getClassName());
        assertEquals("mkt-9", next.getStringExtra("mktUserId"));

        // The server refuses the code: its message shows.
        answer(ApiPaths.loginWechatPath, "{\"code\":\"0031\",\"msg\":\"授权已过期\"}");
        int toasts = ShadowToast.shownToastCount();
        WXEntryActivity refused = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "c3")).setup().get();
        assertTrue(refused.isFinishing());
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("授权已过期", ShadowToast.getTextOfLatestToast());

        // The user cancels in WeChat: no request, a message.
        int before = requests(ApiPaths.loginWechatPath).size();
        WXEntryActivity cancelled = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).setup().get();
        assertTrue(cancelled.isFinishing());
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before, requests(ApiPaths.loginWechatPath).size());
    }

    /** A WeChat account not yet tied to a user binds a phone by code; then the login screens close. */
    @Test
    public void bindingAPhoneClosesTheLoginScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        login.findViewById(R.id.iv_weChatloginButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_dialog_tuibao_affirm).performClick();
        answer(ApiPaths.loginWechatPath, "{\"code\":\"0000\",\"data\":{\"token\":\"wx-tk\",\"mktUserId\":\"mkt-9\"}}");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wechatAnswer(BaseResp.ErrCode.ERR_OK, "c2")).setup().get();
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        MsgCodeLoginActivityB phone = Robolectric.buildActivity(MsgCodeLoginActivityB.class, shadowOf(entry).getNextStartedActivity()).setup().get();
        Ui.type(phone, R.id.accountEditText, "13800138000");
        phone.findViewById(R.id.Rl_code).performClick();
        MsgCodeLoginNewActivityB code = Robolectric.buildActivity(MsgCodeLoginNewActivityB.class, next(phone, MsgCodeLoginNewActivityB.class)).setup().get();
        answer(ApiPaths.loginSmsPath, LoginTest.TOKEN);
        answer(ApiPaths.customerServiceIdentityPath, ark("{\"isCustomerService\":true}"));
        Ui.toast("验证码已发送");
        Ui.typeCode(code, "123456");
        Ui.toast("登录成功");
        assertTrue(code.isFinishing() && phone.isFinishing() && login.isFinishing());
        // the sign-in stores the role the server gives
        waitFor(() -> AppPreferences.getInstance().getCustomerService());
    }
}
