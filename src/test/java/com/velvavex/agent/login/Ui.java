package com.velvavex.agent.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.LoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.MsgCodeLoginNewActivity;
import com.velvavex.agent.service.api.ApiPaths;

import org.robolectric.shadows.ShadowToast;

/** What a user does on a screen: open it, type, read, wait for a toast, see the next screen. */
public final class Ui extends ServerTestBase {

    private static final String USER = ark("{\"userId\":\"u1\",\"phone\":\"13800138000\"}");

    private static final String IM_ACCOUNT = ark("{\"accId\":\"acc_u1\",\"token\":\"im-tk\"}");

    private Ui() {
    }

    public static void toast(String text) {
        waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The six-box code screens take one digit per edit of the hidden field. */
    public static void typeCode(Activity a, String code) {
        for (char c : code.toCharArray()) {
            type(a, R.id.ed_code, String.valueOf(c));
        }
    }

    /** Signs in by SMS code on the login screen a caller opened; returns when the sign-in's answers are in. */
    public static void signInByCode(Intent loginScreen) {
        answer(ApiPaths.checkUserExistsLoginPath, ark("true"));
        answer(ApiPaths.loginSmsPath, LoginTest.TOKEN);
        answer(ApiPaths.getUserInfoDetailPath, USER);
        answer(ApiPaths.getOrRegisterUserPath, IM_ACCOUNT);
        Intent codeScreen = askForCode(loginScreen);
        ShadowToast.reset();
        typeCode(open(MsgCodeLoginNewActivity.class, codeScreen), "123456");
        toast("登录成功");
        waitForAnswers();
    }

    /** Types a registered phone on the code-login screen and asks for a code; gives the code screen it opens. */
    static Intent askForCode(Intent loginScreen) {
        MsgCodeLoginActivity first = open(MsgCodeLoginActivity.class, loginScreen);
        type(first, R.id.accountEditText, "13800138000");
        ((CheckBox) first.findViewById(R.id.cb_privacy)).setChecked(true);
        first.findViewById(R.id.Rl_code).performClick();
        waitFor(first::isFinishing);
        return next(first, MsgCodeLoginNewActivity.class);
    }

    /** Fills the password screen, agrees to the privacy terms and submits. */
    static void submitPassword(LoginActivity a, String phone, String pwd) {
        type(a, R.id.accountEditText, phone);
        type(a, R.id.pwdEditText, pwd);
        ((CheckBox) a.findViewById(R.id.cb_privacy)).setChecked(true);
        a.findViewById(R.id.loginSubmitButton).performClick();
    }

    /** Signs in by password, through the login screen's switch to the password screen. */
    public static void signInByPassword(Intent loginScreen) {
        answer(ApiPaths.loginPasswordPath, LoginTest.TOKEN);
        answer(ApiPaths.getUserInfoSimplePath, USER);
        answer(ApiPaths.getOrRegisterUserPath, IM_ACCOUNT);
        MsgCodeLoginActivity first = open(MsgCodeLoginActivity.class, loginScreen);
        first.findViewById(R.id.msg_code_Button).performClick();
        LoginActivity password = open(LoginActivity.class, next(first, LoginActivity.class));
        ShadowToast.reset();
        submitPassword(password, "13800138000", "secret12");
        toast("登录成功");
        waitForAnswers();
    }
}
