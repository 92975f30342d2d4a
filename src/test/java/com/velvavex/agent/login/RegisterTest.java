package com.velvavex.agent.login;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.CommonDialogActivity;
import com.velvavex.agent.activity.PutPwdActivity;
import com.velvavex.agent.activity.RegisterActivity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Joining from the ad dialog's register button, and setting a password after a code login. */
public class RegisterTest extends ServerTestBase {

    @Test
    public void registerFromTheAdDialog() {
        Bundle extras = new Bundle();
        extras.putString("imageUrl", "http://127.0.0.1:1/ad.png");
        CommonDialogActivity.start(RuntimeEnvironment.getApplication(), CommonDialogActivity.TYPE_3, extras);
        CommonDialogActivity dialog = open(CommonDialogActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        dialog.findViewById(R.id.btn_register3).performClick();
        RegisterActivity a = open(RegisterActivity.class, next(dialog, RegisterActivity.class));

        type(a, R.id.accountEditText, "13800138000");
        type(a, R.id.pwdEditText, "abc");
        a.findViewById(R.id.msgSubmitButton).performClick();
        assertEquals("请输入6-18位的密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pwdEditText, "secret12");
        type(a, R.id.pwdEditText2, "secret12");
        a.findViewById(R.id.msgSubmitButton).performClick();
        toast("验证码已发送");
        a.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_license)).setChecked(true);
        a.findViewById(R.id.lastSubmitButton).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        answer(ApiPaths.registerPath, "{\"status\":1,\"result\":{\"userId\":\"u9\",\"phone\":\"13800138000\"}}");
        type(a, R.id.msgEditText, "2468");
        type(a, R.id.invitationCodeNewEditText, "NEW1");
        a.findViewById(R.id.lastSubmitButton).performClick();
        toast("加入成功");
        assertTrue(a.isFinishing());
        String body = requests(ApiPaths.registerPath).get(0).body;
        assertTrue(body, body.contains("phone=13800138000") && body.contains("code=2468") && body.contains("invitation2=NEW1"));
        assertEquals("u9", LoginCache.getInstance().getLoginInfo().getUserId());
    }

    @Test
    public void registerRefused() {
        RegisterActivity a = open(RegisterActivity.class);
        type(a, R.id.accountEditText, "13800138000");
        type(a, R.id.pwdEditText, "secret12");
        type(a, R.id.pwdEditText2, "secret12");
        answer(ApiPaths.checkPhoneBeforeAuthCodePath, "{\"status\":0}");
        a.findViewById(R.id.msgSubmitButton).performClick();
        toast("该手机号已注册！");
        answer(ApiPaths.validateAuthCodePath, "{\"status\":0}");
        ((CheckBox) a.findViewById(R.id.cb_license)).setChecked(true);
        type(a, R.id.msgEditText, "1111");
        a.findViewById(R.id.lastSubmitButton).performClick();
        toast("验证码错误，请重新输入");
        assertTrue(requests(ApiPaths.registerPath).isEmpty());
    }

    /** Passwords that differ ask for no code; a refused number leaves the passwords open to change. */
    @Test
    public void passwordsCanBeCorrected() {
        RegisterActivity a = open(RegisterActivity.class);
        type(a, R.id.accountEditText, "13800138000");
        type(a, R.id.pwdEditText, "secret12");
        type(a, R.id.pwdEditText2, "secret13");
        a.findViewById(R.id.msgSubmitButton).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        waitForAnswers();
        assertTrue(requests(ApiPaths.checkPhoneBeforeAuthCodePath).isEmpty());

        type(a, R.id.pwdEditText2, "secret12");
        answer(ApiPaths.checkPhoneBeforeAuthCodePath, "{\"status\":0}");
        a.findViewById(R.id.msgSubmitButton).performClick();
        toast("该手机号已注册！");
        assertTrue(a.findViewById(R.id.pwdEditText).isEnabled() && a.findViewById(R.id.pwdEditText2).isEnabled());
    }

    /** A scanned invite code made only of separators is refused, not a crash. */
    @Test
    public void separatorOnlyScanIsInvalid() {
        RegisterActivity a = open(RegisterActivity.class);
        a.findViewById(R.id.iv_scanning).performClick();
        Intent scan = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "&&&"));
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setPasswordAfterCodeLogin() {
        PutPwdActivity a = open(PutPwdActivity.class, new Intent(RuntimeEnvironment.getApplication(), PutPwdActivity.class).putExtra("phone", "13800138000"));
        type(a, R.id.pwdEditText, "secret12");
        a.findViewById(R.id.okButton).performClick();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.cb_license)).setChecked(true);
        type(a, R.id.pwdEditText, "12345");
        a.findViewById(R.id.okButton).performClick();
        assertEquals("请输入6-18位的密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.pwdEditText, "secret12");
        a.findViewById(R.id.okButton).performClick();
        toast("已更新密码");
        String body = requests(ApiPaths.createUserPath).get(0).body;
        assertTrue(body, body.contains("phone=13800138000") && !body.contains("secret12"));
    }
}
