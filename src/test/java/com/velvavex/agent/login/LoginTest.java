package com.velvavex.agent.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgCodeChongActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivityB;
import com.velvavex.agent.activity.MsgCodeLoginNewActivity;
import com.velvavex.agent.activity.MsgCodeLoginNewActivityB;
import com.velvavex.agent.activity.MsgCodeLoginNewActivityZ;
import com.velvavex.agent.activity.PwdResetActivity;
import com.velvavex.agent.activity.PwdResetActivity2;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Test;

import static com.velvavex.agent.login.Ui.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Sign-in by password and by SMS code in each login screen version, and the reset that follows a code. */
public class LoginTest extends ServerTestBase {

    static final String TOKEN = "{\"code\":\"0000\",\"msg\":\"ok\",\"data\":{\"token\":\"tk-1\"}}";

    private LoginActivity passwordScreen(String phone, String pwd) {
        LoginActivity a = open(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication()));
        submitPassword(a, phone, pwd);
        return a;
    }

    private static Map<String, ?> preferencesFile() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ibaobei_setting", Context.MODE_PRIVATE).getAll();
    }

    @Test
    public void passwordSignIn() {
        answer(ApiPaths.loginPasswordPath, TOKEN);
        passwordScreen("13800138000", "secret12");
        toast("登录成功");
        String body = requests(ApiPaths.loginPasswordPath).get(0).body;
        assertTrue(body, body.contains("\"phone\":\"13800138000\"") && body.contains("\"loginType\":\"APP\""));
        assertEquals("tk-1", LoginCache.getInstance().getToken());
    }

    /** What was typed is back in the fields after reading 《隐私政策》. */
    @Test
    public void typedPasswordKeptAcrossPrivacyPolicy() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        LoginActivity a = c.get();
        type(a, R.id.accountEditText, "13800138000");
        type(a, R.id.pwdEditText, "secret12");
        a.findViewById(R.id.tv_privacy).performClick();
        next(a, BrowserActivity.class);
        c.pause().stop().restart().resume();
        assertEquals("13800138000", text(a, R.id.accountEditText));
        assertEquals("secret12", text(a, R.id.pwdEditText));
    }

    /**
     * The password typed on the login screen and the one set after registering come back to the
     * login screen, but neither is written to the preferences file.
     */
    @Test
    public void passwordsKeptOutOfThePreferencesFile() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup();
        LoginActivity login = c.get();
        type(login, R.id.pwdEditText, "secret12");
        assertFalse(preferencesFile().containsValue("secret12"));
        c.pause().stop();
        PwdResetActivity2 set = open(PwdResetActivity2.class, PwdResetActivity2.newResetIntent(RuntimeEnvironment.getApplication(), "13800138000"));
        type(set, R.id.newPwdEditText, "abc12345!");
        type(set, R.id.newPwdAgainEditText, "abc12345!");
        set.findViewById(R.id.lastSubmitButton).performClick();
        toast("注册成功");
        c.restart().resume();
        assertEquals("abc12345!", text(login, R.id.pwdEditText));
        assertFalse(preferencesFile().containsValue("abc12345!"));
    }

    @Test
    public void passwordSignInRules() {
        passwordScreen("23800138000", "secret12");
        toast("请输入中国大陆11位手机号");
        passwordScreen("13800138000", "12345");
        toast("请输入6-18位的密码");
        assertTrue(requests(ApiPaths.loginPasswordPath).isEmpty());
        answer(ApiPaths.loginPasswordPath, "{\"code\":\"0001\",\"msg\":\"bad\"}");
        passwordScreen("13800138000", "secret12");
        toast("帐号或密码错误");
        answer(ApiPaths.loginPasswordPath, "oops", 500);
        ShadowToast.reset();
        passwordScreen("13800138000", "secret12");
        toast("帐号或密码错误");
    }

    @Test
    public void smsCodeSignIn() {
        answer(ApiPaths.checkUserExistsLoginPath, "{\"code\":\"0000\",\"data\":true}");
        answer(ApiPaths.loginSmsPath, TOKEN);
        Intent next = askForCode(new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginActivity.class));
        assertEquals("phone=13800138000", requests(ApiPaths.checkUserExistsLoginPath).get(0).query);

        MsgCodeLoginNewActivity code = open(MsgCodeLoginNewActivity.class, next);
        toast("验证码已发送");
        assertTrue(requests(ApiPaths.sendSmsLoginPath).get(0).body.contains("13800138000"));
        typeCode(code, "123456");
        toast("登录成功");
        assertTrue(requests(ApiPaths.loginSmsPath).get(0).body.contains("\"smsCode\":\"123456\""));
        assertTrue(code.isFinishing());
    }

    /** A sign-in that fails says so and empties the boxes for the next code. */
    @Test
    public void smsCodeSignInFailureEmptiesTheBoxes() {
        answer(ApiPaths.loginSmsPath, "{}", 500);
        MsgCodeLoginNewActivity code = open(MsgCodeLoginNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginNewActivity.class).putExtra("phone", "13800138000"));
        toast("验证码已发送");
        typeCode(code, "123456");
        toast("登录失败，请重试");
        assertEquals("", text(code, R.id.ed_01) + text(code, R.id.ed_06));
        assertFalse(code.isFinishing());
    }

    /** A code pasted or filled in at once fills the six boxes and signs in. */
    @Test
    public void pastedSmsCodeSignsIn() {
        answer(ApiPaths.loginSmsPath, TOKEN);
        MsgCodeLoginNewActivity code = open(MsgCodeLoginNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginNewActivity.class).putExtra("phone", "13800138000"));
        toast("验证码已发送");
        type(code, R.id.ed_code, "123456");
        toast("登录成功");
        assertTrue(requests(ApiPaths.loginSmsPath).get(0).body.contains("\"smsCode\":\"123456\""));
    }

    /** Once the first code is sent, resending waits at once: no second code in the first second. */
    @Test
    public void resendWaitsFromTheFirstCode() {
        MsgCodeLoginNewActivity code = open(MsgCodeLoginNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginNewActivity.class).putExtra("phone", "13800138000"));
        toast("验证码已发送");
        assertFalse(code.findViewById(R.id.rl_code).isEnabled());
    }

    @Test
    public void smsCodeSignInVersionB() {
        answer(ApiPaths.loginSmsPath, TOKEN);
        MsgCodeLoginActivityB first = open(MsgCodeLoginActivityB.class, new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginActivityB.class).putExtra("mktUserId", "m-7"));
        type(first, R.id.accountEditText, "13800138000");
        first.findViewById(R.id.Rl_code).performClick();
        Intent next = next(first, MsgCodeLoginNewActivityB.class);
        assertEquals("m-7", next.getStringExtra("mktUserId"));

        MsgCodeLoginNewActivityB code = open(MsgCodeLoginNewActivityB.class, next);
        toast("验证码已发送");
        answer(ApiPaths.loginSmsPath, "{\"code\":\"0012\",\"msg\":\"验证码错误\"}");
        typeCode(code, "111111");
        toast("验证码错误");
    }

    /** A refused code is not sent again when one more digit is typed onto the full boxes. */
    @Test
    public void refusedCodeIsNotSentAgain() {
        answer(ApiPaths.loginSmsPath, "{\"code\":\"0012\",\"msg\":\"验证码错误\"}");
        MsgCodeLoginNewActivityB code = open(MsgCodeLoginNewActivityB.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginNewActivityB.class).putExtra("phone", "13800138000"));
        toast("验证码已发送");
        typeCode(code, "1111112");
        toast("验证码错误");
        waitForAnswers();
        assertEquals(1, requests(ApiPaths.loginSmsPath).size());
    }

    /** Registering: an unknown number gets a code, then the new user sets a password, and the register screens close. */
    @Test
    public void registerByCodeThenSetPassword() {
        answer(ApiPaths.checkUserExistsLoginPath, "{\"code\":\"0000\",\"data\":false}");
        answer(ApiPaths.loginSmsPath, TOKEN);
        answer(ApiPaths.checkIsCustomerPath, ok("{\"flag\":\"1\"}"));
        MsgCodeLoginActivity first = open(MsgCodeLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgCodeLoginActivity.class)
                .putExtra("isZhuce", true).putExtra("title", "注册"));
        type(first, R.id.accountEditText, "13800138000");
        ((CheckBox) first.findViewById(R.id.cb_privacy)).setChecked(true);
        first.findViewById(R.id.Rl_code).performClick();
        toast("该手机号未注册，输入验证码后将自动为您创建账号");
        MsgCodeLoginNewActivityZ code = open(MsgCodeLoginNewActivityZ.class, next(first, MsgCodeLoginNewActivityZ.class));
        typeCode(code, "654321");
        waitFor(() -> shadowOf(code).peekNextStartedActivity() != null);
        // the new user's role is stored
        waitFor(() -> AppPreferences.getInstance().getUserType() == 1);
        PwdResetActivity2 set = open(PwdResetActivity2.class, next(code, PwdResetActivity2.class));
        type(set, R.id.newPwdEditText, "abc12345!");
        type(set, R.id.newPwdAgainEditText, "abc12345!");
        set.findViewById(R.id.lastSubmitButton).performClick();
        toast("注册成功");
        assertTrue(requests(ApiPaths.resetPasswordPath).get(0).body.contains("\"phone\":\"13800138000\""));
        // registered: the phone and code screens under it close too
        assertTrue(first.isFinishing() && code.isFinishing());
    }

    /** Setting a password after registering: empty fields send nothing. */
    @Test
    public void emptyNewPasswordIsNotSent() {
        PwdResetActivity2 set = open(PwdResetActivity2.class, PwdResetActivity2.newResetIntent(RuntimeEnvironment.getApplication(), "13800138000"));
        set.findViewById(R.id.lastSubmitButton).performClick();
        waitForAnswers();
        assertTrue(requests(ApiPaths.resetPasswordPath).isEmpty());
        assertFalse(set.isFinishing());
    }

    /** Forgotten password: the code signs in, then a new password is set, and the code screen closes. */
    @Test
    public void resetPasswordByCode() {
        answer(ApiPaths.loginSmsPath, TOKEN);
        MsgCodeChongActivity chong = open(MsgCodeChongActivity.class, new Intent(RuntimeEnvironment.getApplication(), MsgCodeChongActivity.class));
        type(chong, R.id.accountEditText, "13800138000");
        chong.findViewById(R.id.tv_yan).performClick();
        toast("验证码已发送");
        assertTrue(requests(ApiPaths.sendSmsLoginPath).get(0).body.contains("RESET_PWD"));
        type(chong, R.id.pwdEditText, "222333");
        chong.findViewById(R.id.loginSubmitButton).performClick();
        waitFor(() -> shadowOf(chong).peekNextStartedActivity() != null);
        PwdResetActivity reset = open(PwdResetActivity.class, next(chong, PwdResetActivity.class));
        type(reset, R.id.newPwdEditText, "abc12345!");
        type(reset, R.id.newPwdAgainEditText, "abc12345?");
        reset.findViewById(R.id.lastSubmitButton).performClick();
        assertTrue(requests(ApiPaths.resetPasswordPath).isEmpty());
        type(reset, R.id.newPwdAgainEditText, "abc12345!");
        reset.findViewById(R.id.lastSubmitButton).performClick();
        toast("密码设置成功");
        // back to the login screen: the code screen under the reset closes
        assertTrue(chong.isFinishing());
    }

    /** The plain reset, opened by a signed-in user, resets that user's password. */
    @Test
    public void plainResetSendsTheSignedInPhone() {
        SignedIn.user();
        PwdResetActivity reset = open(PwdResetActivity.class, PwdResetActivity.createResetIntent(RuntimeEnvironment.getApplication()));
        type(reset, R.id.newPwdEditText, "abc12345!");
        type(reset, R.id.newPwdAgainEditText, "abc12345!");
        reset.findViewById(R.id.lastSubmitButton).performClick();
        toast("密码设置成功");
        String body = sent(ApiPaths.resetPasswordPath).body;
        assertTrue(body, body.contains("\"phone\":\"13800138000\""));
    }
}
