package com.velvavex.agent.account;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BindingMobilePhoneActivity;
import com.velvavex.agent.activity.IdentityWeixinActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgValifyActivity;
import com.velvavex.agent.activity.PwdResetActivity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone to a WeChat account, checking a staff WeChat number, and the phone check before a reset. */
public class VerifyTest extends ServerTestBase {

    @Test
    public void bindPhoneToWeChatAccount() {
        BindingMobilePhoneActivity a = open(BindingMobilePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindingMobilePhoneActivity.class).putExtra("mktUserId", "mkt-9"));
        a.findViewById(R.id.btn_binding).performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_phone_number, "13800138000");
        a.findViewById(R.id.btn_get_verification_code).performClick();
        toast("验证码已发送");
        a.findViewById(R.id.btn_binding).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        answer(ApiPaths.bindPhoneWechatPath, "{\"msg\":\"验证码错误\"}"); // a reply without a code
        type(a, R.id.et_verification_code, "4321");
        a.findViewById(R.id.btn_binding).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        answer(ApiPaths.bindPhoneWechatPath, "{\"code\":\"0000\",\"data\":{\"token\":\"tk-b\"}}");
        answer(ApiPaths.getUserInfoDetailPath, "{\"code\":\"0000\",\"data\":{\"userId\":\"u1\",\"phone\":\"13800138000\"}}");
        type(a, R.id.et_verification_code, "4321");
        a.findViewById(R.id.btn_binding).performClick();
        waitFor(a::isFinishing);
        String body = requests(ApiPaths.bindPhoneWechatPath).get(0).body;
        assertTrue(body, body.contains("\"mktUserId\":\"mkt-9\"") && body.contains("\"smsCode\":\"4321\""));
        assertTrue(LoginCache.getInstance().isLoggedIn());
        assertTrue(next(a, LoginActivity.class).getBooleanExtra("isWechatLogin", false));
    }

    @Test
    public void checkStaffWeChatNumber() {
        IdentityWeixinActivity a = open(IdentityWeixinActivity.class);
        a.findViewById(R.id.tv_weixin_identity_check).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_weixin_identity_tip1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_weixin_identity_tip2).getVisibility());

        answer(ApiPaths.verifyWeChatIdPath, "{\"status\":1,\"result\":true}");
        type(a, R.id.edit_weixin_identity_number, "staff_wx01");
        type(a, R.id.tv_weixin_identity_code, "ab12");
        a.findViewById(R.id.tv_weixin_identity_check).performClick();
        waitFor(() -> a.findViewById(R.id.rl_weixin_identity_true).getVisibility() == View.VISIBLE);
        assertTrue(text(a, R.id.tv_weixin_identity_true_tip).contains("staff_wx01"));
        String body = requests(ApiPaths.verifyWeChatIdPath).get(0).body;
        assertTrue(body, body.contains("weChatId=staff_wx01") && body.contains("verifyCode=ab12") && body.contains("random="));

        // A wrong picture code shows its tip again.
        answer(ApiPaths.verifyWeChatIdPath, "{\"status\":0}");
        IdentityWeixinActivity wrong = open(IdentityWeixinActivity.class);
        type(wrong, R.id.edit_weixin_identity_number, "staff_wx01");
        type(wrong, R.id.tv_weixin_identity_code, "zz");
        wrong.findViewById(R.id.tv_weixin_identity_check).performClick();
        waitFor(() -> wrong.findViewById(R.id.tv_weixin_identity_tip2).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneCheckBeforeReset() {
        MsgValifyActivity a = open(MsgValifyActivity.class);
        type(a, R.id.accountEditText, "13800138000");
        // The check answers 1 for a number with no account.
        a.findViewById(R.id.msgSubmitButton).performClick();
        toast("该手机号未注册！");
        answer(ApiPaths.checkPhoneBeforeAuthCodePath, "{\"status\":0}");
        a.findViewById(R.id.msgSubmitButton).performClick();
        toast("验证码已发送");
        a.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.msgEditText, "9876");
        a.findViewById(R.id.lastSubmitButton).performClick();
        waitFor(a::isFinishing);
        Intent reset = next(a, PwdResetActivity.class);
        assertEquals("13800138000", reset.getStringExtra("phone"));
        assertTrue(reset.getBooleanExtra("forget_pwd", false));
        String body = requests(ApiPaths.validateAuthCodePath).get(0).body;
        assertTrue(body, body.contains("code=9876") && body.contains("phone=13800138000"));
    }

    /** Once the code is sent, its button waits at once: no second code in the first second. */
    @Test
    public void sendButtonWaitsFromTheSend() {
        answer(ApiPaths.checkPhoneBeforeAuthCodePath, "{\"status\":0}");
        MsgValifyActivity a = open(MsgValifyActivity.class);
        type(a, R.id.accountEditText, "13800138000");
        a.findViewById(R.id.msgSubmitButton).performClick();
        toast("验证码已发送");
        assertFalse(a.findViewById(R.id.msgSubmitButton).isEnabled());
    }
}
