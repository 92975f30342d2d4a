package com.velvavex.agent.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AccountInfoActivity;
import com.velvavex.agent.activity.AccountInfoResetActivity;
import com.velvavex.agent.login.Ui;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The account screen and its editors: name, ID number, e-mail, invitation code, phone number, sign-out. */
public class AccountTest extends ServerTestBase {

    @Before
    public void signIn() {
        SignedIn.user();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    private static AccountInfoResetActivity editor(int type) {
        return Ui.open(AccountInfoResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountInfoResetActivity.class).putExtra("type", type));
    }

    @Test
    public void accountShowsTheUserAndSetsTheName() {
        AccountInfoActivity account = Ui.open(AccountInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class));
        assertEquals("张三", Ui.text(account, R.id.tv_name));
        assertEquals("138****8000", Ui.text(account, R.id.tv_phone_number));
        assertEquals("zs@example.com", Ui.text(account, R.id.tv_email));
        account.findViewById(R.id.ll_name).performClick();
        Intent next = Ui.next(account, AccountInfoResetActivity.class);
        assertEquals(1, next.getIntExtra("type", 0));

        answer(ApiPaths.getRealNameAuthStatusPath, "{\"status\":1,\"result\":\"2\"}");
        AccountInfoResetActivity name = Ui.open(AccountInfoResetActivity.class, next);
        waitFor(() -> Ui.text(name, R.id.tv_name_message).equals("请输入2~10个汉字或字母"));
        Ui.type(name, R.id.et_name, "李四");
        name.findViewById(R.id.btn_name_ok).performClick();
        Ui.toast("设置成功");
        assertTrue(requests(ApiPaths.updateAuthPath).get(0).body.contains("\"nickname\":\"李四\""));
        assertEquals("李四", LoginCache.getInstance().getLoginInfo().getNickName());
        assertTrue(name.isFinishing());
    }

    @Test
    public void editorRules() {
        AccountInfoResetActivity name = editor(AccountInfoResetActivity.TYPE_NICKNAME);
        waitFor(() -> !name.findViewById(R.id.btn_name_ok).isEnabled());
        assertEquals("实名认证状态加载失败，重新进入页面试试。", Ui.text(name, R.id.tv_name_message));
        Ui.type(name, R.id.et_name, "a1");
        name.findViewById(R.id.btn_name_ok).performClick();
        assertEquals("请输入2-10个汉字或字母", ShadowToast.getTextOfLatestToast());

        AccountInfoResetActivity id = editor(AccountInfoResetActivity.TYPE_ID_CARD);
        Ui.type(id, R.id.et_identity_card, "110105194912310021");
        id.findViewById(R.id.btn_identity_card_ok).performClick();
        assertEquals("身份证号码输入有误", ShadowToast.getTextOfLatestToast());

        AccountInfoResetActivity email = editor(AccountInfoResetActivity.TYPE_EMAIL);
        assertEquals("zs@example.com", Ui.text(email, R.id.et_email));
        Ui.type(email, R.id.et_email, "zs@");
        email.findViewById(R.id.btn_email_ok).performClick();
        assertEquals("请输入正确的电子邮箱", ShadowToast.getTextOfLatestToast());
        answer(ApiPaths.updateAuthPath, "{}", 500);
        Ui.type(email, R.id.et_email, "new@example.com");
        email.findViewById(R.id.btn_email_ok).performClick();
        Ui.toast("设置失败，请检查您的网络");
        assertEquals("zs@example.com", LoginCache.getInstance().getLoginInfo().getEmail());
    }

    @Test
    public void invitationCode() {
        AccountInfoActivity account = Ui.open(AccountInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class));
        account.findViewById(R.id.invitationcodenew_layout).performClick();
        AccountInfoResetActivity code = Ui.open(AccountInfoResetActivity.class, Ui.next(account, AccountInfoResetActivity.class));
        Ui.type(code, R.id.et_invitationcodenew, "INV88");
        code.findViewById(R.id.btn_invitationcodenew_ok).performClick();
        Ui.toast("设置成功");
        assertTrue(requests(ApiPaths.updateAuthPath).get(0).body.contains("\"inviteCode\":\"INV88\""));
        assertEquals("INV88", LoginCache.getInstance().getLoginInfo().getInviteCode());
    }

    @Test
    public void changePhoneByCode() {
        AccountInfoResetActivity phone = editor(AccountInfoResetActivity.TYPE_PHONE);
        phone.findViewById(R.id.tv_other_mode).performClick();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.ll_verification_mode2).getVisibility());
        answer(ApiPaths.sendAuthCodePath, "{\"status\":1}");
        phone.findViewById(R.id.btn_get_identifying_code1).performClick();
        Ui.toast("验证码已发送");
        // Looking at the password mode while the countdown runs, then back: the code can be asked for again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        phone.findViewById(R.id.tv_pwd_mode).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        phone.findViewById(R.id.tv_other_mode).performClick();
        assertTrue(phone.findViewById(R.id.btn_get_identifying_code1).isEnabled());
        answer(ApiPaths.validateAuthCodePath, "{\"status\":1}");
        Ui.type(phone, R.id.et_mode2_identifying_code, "1234");
        phone.findViewById(R.id.btn_verification).performClick();
        waitFor(() -> phone.findViewById(R.id.ll_binding_phone).getVisibility() == View.VISIBLE);
        assertEquals("绑定", Ui.text(phone, R.id.btn_verification));

        answer(ApiPaths.updateBoundPhonePath, "{\"status\":1,\"message\":\"更换成功\"}");
        Ui.type(phone, R.id.et_new_phone, "13900139000");
        Ui.type(phone, R.id.et_new_identifying_code, "5678");
        phone.findViewById(R.id.btn_verification).performClick();
        Ui.toast("更换成功");
        String body = requests(ApiPaths.updateBoundPhonePath).get(0).body;
        assertTrue(body, body.contains("newPhone=13900139000") && body.contains("verifyType=1"));
        assertEquals("13900139000", LoginCache.getInstance().getLoginInfo().getPhone());
    }

    @Test
    public void signOut() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA); // sign-out needs no camera
        AccountInfoActivity account = Ui.open(AccountInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), AccountInfoActivity.class));
        account.findViewById(R.id.ll_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("已退出账号", ShadowToast.getTextOfLatestToast());
        assertTrue(account.isFinishing());
        waitFor(() -> !requests(ApiPaths.logoutPath).isEmpty());
        assertFalse(LoginCache.getInstance().isLoggedIn());
    }
}
