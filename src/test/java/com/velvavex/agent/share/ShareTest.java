package com.velvavex.agent.share;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.tencent.connect.share.QQShare;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.SettingActivity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.receiver.AppRegister;
import com.velvavex.agent.view.ConfirmDialog;
import com.velvavex.agent.view.ShareDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The share menu's four ways out: WeChat, Moments, QQ and WeCom. None of those apps is on the device here. */
public class ShareTest extends ServerTestBase {

    static final String APP_PAGE = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velvavex.agent";

    static Dialog shareMenu(SettingActivity settings) {
        settings.findViewById(R.id.rl_share).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareDialog && menu.isShowing());
        return menu;
    }

    @Test
    public void shareTheAppFromSettings() {
        SettingActivity settings = open(SettingActivity.class);
        Dialog menu = shareMenu(settings);
        for (int id : new int[]{R.id.ll_wechat, R.id.ll_circle_of_friends, R.id.ll_qq, R.id.ll_wechat2}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, menu.findViewById(R.id.app_consult).getVisibility());

        // WeChat and Moments: the request is handed to the WeChat SDK, which has no WeChat to reach.
        menu.findViewById(R.id.ll_wechat).performClick();
        assertFalse(menu.isShowing());
        shareMenu(settings).findViewById(R.id.ll_circle_of_friends).performClick();
        // QQ: not installed, nothing leaves the app.
        shareMenu(settings).findViewById(R.id.ll_qq).performClick();
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        // WeCom: not installed, so the user is offered its download.
        shareMenu(settings).findViewById(R.id.ll_wechat2).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof ConfirmDialog);
        assertEquals("下载安装“企业微信”，分享给企业微信客户", ((TextView) offer.findViewById(R.id.msg_textview)).getText().toString());
        offer.findViewById(R.id.right_textview).performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.tencent.wework", store.getDataString());
    }

    /** With QQ on the device the link goes to it, tagged with the signed-in user. */
    @Test
    public void shareToQqWhenInstalled() {
        SignedIn.user();
        AppPreferences.getInstance().setUserId("u1");
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        SettingActivity settings = open(SettingActivity.class);
        shareMenu(settings).findViewById(R.id.ll_qq).performClick();
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("示例应用", sent.getStringExtra(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals(APP_PAGE + "&pUserId=u1", sent.getStringExtra(QQShare.SHARE_TO_QQ_TARGET_URL));
    }

    /** WeChat's refresh broadcast registers the app with WeChat again. */
    @Test
    public void weChatRefreshRegistersTheApp() {
        Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(refresh).get(0) instanceof AppRegister);
        new AppRegister().onReceive(RuntimeEnvironment.getApplication(), refresh);
    }
}
