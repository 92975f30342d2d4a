package com.velvavex.agent.settings;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.AccountInfoActivity;
import com.velvavex.agent.activity.MsgCodeLoginActivity;
import com.velvavex.agent.activity.SettingActivity;
import com.velvavex.agent.activity.SettingXiaoxiActivity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.view.custom.HintsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: update check, account entry, notices, sign-out. */
public class SettingsTest extends ServerTestBase {

    @Test
    public void signedInSettings() {
        SignedIn.user();
        SettingActivity a = open(SettingActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_quit).getVisibility());
        assertTrue(text(a, R.id.tv_version), text(a, R.id.tv_version).contains("6.0.5"));
        a.findViewById(R.id.rl_edit_info).performClick();
        next(a, AccountInfoActivity.class);
        a.findViewById(R.id.rl_edit_tongzhi).performClick();
        next(a, SettingXiaoxiActivity.class);

        a.findViewById(R.id.rl_quit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        assertEquals("已退出账号", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginCache.getInstance().isLoggedIn());
        assertTrue(a.isFinishing());
        waitFor(() -> !requests(ApiPaths.logoutPath).isEmpty());
    }

    @Test
    public void signedOutSettings() {
        SettingActivity a = open(SettingActivity.class);
        assertEquals(View.GONE, a.findViewById(R.id.rl_quit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_edit_info).getVisibility());
        a.findViewById(R.id.rl_edit_info).performClick();
        next(a, MsgCodeLoginActivity.class);
    }

    @Test
    public void updateCheck() {
        SettingActivity a = open(SettingActivity.class);
        answer(ApiPaths.getDeviceVersionPath, "{\"status\":1,\"result\":{\"updateVersion\":false}}");
        a.findViewById(R.id.rl_update).performClick();
        toast("已是最新版本");
        assertEquals("deviceType=android", requests(ApiPaths.getDeviceVersionPath).get(0).query);

        answer(ApiPaths.getDeviceVersionPath, "{\"status\":1,\"result\":{\"updateVersion\":true,\"isForce\":\"T\",\"versionTag\":\"6.1.0\",\"message\":\"修复问题\",\"url\":\"http://127.0.0.1/app.apk\"}}");
        a.findViewById(R.id.rl_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof HintsDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 V6.1.0", String.valueOf(((android.widget.TextView) update.findViewById(R.id.title)).getText()));
        assertTrue(String.valueOf(((android.widget.TextView) update.findViewById(R.id.hints)).getText()).startsWith("修复问题\n\n为了确保您的正常使用"));
        update.findViewById(R.id.dialog_btn_positive).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://127.0.0.1/app.apk", download.getDataString());
        assertTrue("a forced update closes the screen", a.isFinishing());

        answer(ApiPaths.getDeviceVersionPath, "{}", 500);
        SettingActivity again = open(SettingActivity.class);
        again.findViewById(R.id.rl_update).performClick();
        toast("检查更新失败，请稍候重试");
    }

    @Test
    public void messageNotices() {
        SettingXiaoxiActivity a = open(SettingXiaoxiActivity.class);
        assertTrue(AppPreferences.getInstance().getXiaoxi());
        a.findViewById(R.id.iv_xin).performClick();
        assertFalse(AppPreferences.getInstance().getXiaoxi());
        a.findViewById(R.id.iv_xin).performClick();
        assertTrue(AppPreferences.getInstance().getXiaoxi());
        a.findViewById(R.id.ll_xiaoxi).performClick();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }
}
