package com.velvavex.agent.flutter;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.MainActivity;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.dialog.CommonUiDialog2;
import com.velvavex.agent.dialog.ShareViewDialog;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.utils.LoginCache;
import com.velvavex.agent.utils.PluginManager;
import com.velvavex.agent.web.BrowserActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

/**
 * The Flutter host's side of the app: the Dart side's calls on "flutterMethodChannel" (played here
 * through the engine stand-in's DartExecutor.invokeFromDart) and the "nativeWebView" view type.
 */
public class FlutterChannelTest extends ServerTestBase {

    static final String CHANNEL = "flutterMethodChannel";

    /** What the host answered Dart. */
    static class Answer implements MethodChannel.Result {
        String kind;

        @Override
        public void success(Object result) {
            kind = "success";
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error " + errorMessage;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    static Answer dart(MainActivity main, String method, Object arguments) {
        Answer answer = new Answer();
        main.getFlutterEngine().getDartExecutor().invokeFromDart(CHANNEL, method, arguments, answer);
        return answer;
    }

    static Map<String, Object> args(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static BrowserParamEntity opened(MainActivity main) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(main).getNextStartedActivity();
        }
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        return (BrowserParamEntity) next.getSerializableExtra("param");
    }

    @Test
    public void dartOpensPages() {
        MainActivity main = open(MainActivity.class);
        dart(main, "pushUrl", args("url", "http://127.0.0.1:1/h5/a.html", "title", "A", "isOpenFastClose", true,
                "isNeedShare", true, "shareImgUrl", "http://127.0.0.1:1/s.png"));
        BrowserParamEntity page = opened(main);
        assertEquals("http://127.0.0.1:1/h5/a.html", page.getUrl());
        assertEquals("A", page.getTitle());
        assertTrue(page.isNeedShare());
        assertEquals("http://127.0.0.1:1/s.png", page.getShareImgUrl());
        assertNull("the host stays below the page", shadowOf(main).getNextStartedActivity());

        dart(main, "pushArticle", args("url", "http://127.0.0.1:1/art.html", "title", "文章", "imageUrl", "http://127.0.0.1:1/c.png"));
        page = opened(main);
        assertEquals("文章", page.getTitle());
        assertTrue(page.isNeedShare());
        assertEquals("http://127.0.0.1:1/c.png", page.getShareImgUrl());

        String[][] titled = {{"pushInsuranceHouseKeeper", "保单管家"}, {"pushExclusivePlan", "我的方案"}, {"pushMyRights", "我的权益"},
                {"pushInformationDisclosure", "公开信息披露"}, {"pushHealthService", "健康服务"}, {"pushProductOmnipotence", "万能账户"}};
        for (String[] call : titled) {
            dart(main, call[0], args("url", "http://127.0.0.1:1/" + call[0]));
            page = opened(main);
            assertEquals(call[1], page.getTitle());
            assertEquals("http://127.0.0.1:1/" + call[0], page.getUrl());
            assertTrue(page.isOpenFastClose());
        }
        assertEquals("notImplemented", dart(main, "noSuchCall", null).kind);
    }

    @Test
    public void dartSignsInAndOut() {
        MainActivity main = open(MainActivity.class);
        assertEquals("Dart's awaited call completes", "success", dart(main, "login", args("token", "dart-tk", "phone", "13800138000")).kind);
        assertTrue(LoginCache.INSTANCE.isLogin());
        assertEquals("dart-tk", LoginCache.INSTANCE.getToken());
        dart(main, "pushSaveUserInfo", args("userInfoJson", "{\"code\":\"0000\",\"data\":{\"usrUserId\":\"uu-1\"}}"));
        assertEquals("uu-1", LoginCache.INSTANCE.getUserId());
        dart(main, "logout", null);
        assertFalse(LoginCache.INSTANCE.isLogin());
        assertNull(LoginCache.INSTANCE.getUserId());

        // The host asks Dart to show its login.
        final String[] asked = new String[1];
        main.getFlutterEngine().getDartExecutor().setDartMethodCallHandler(CHANNEL, (call, result) -> asked[0] = call.method);
        PluginManager.INSTANCE.startFlutterLogin();
        assertEquals("login", asked[0]);
    }

    @Test
    public void dartSwitchesTheServer() {
        MainActivity main = open(MainActivity.class);
        try {
            dart(main, "setServerType", args("serverType", AppEnvironment.ENV_TEST));
            assertEquals(AppEnvironment.ENV_TEST, AppEnvironment.getEnvironment());
            dart(main, "setServerType", args());
            assertEquals(AppEnvironment.ENV_TEST, AppEnvironment.getEnvironment());
        } finally {
            AppEnvironment.setEnvironment(AppEnvironment.ENV_LOCAL);
        }
    }

    @Test
    public void dartStoreShareAndPay() {
        MainActivity main = open(MainActivity.class);
        dart(main, "toAppStore", null);
        assertEquals("market://details?id=com.velvavex.agent", shadowOf(main).getNextStartedActivity().getDataString());

        dart(main, "shareApp", null);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareViewDialog && menu.isShowing());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_qq).getVisibility());
        menu.findViewById(R.id.ll_wechat).performClick();
        assertFalse(menu.isShowing());
        dart(main, "shareApp", null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat2).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonUiDialog2);

        // WeChat pay done: an open web page is told.
        BrowserParamEntity param = new BrowserParamEntity();
        param.setUrl("http://127.0.0.1:1/pay.html");
        BrowserActivity page = open(BrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class).putExtra("param", param));
        dart(main, "wxPaySuccess", null);
        assertEquals("javascript:woniubaoxian.openWXPaySuccess()", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void nativeWebViewSharesAnImageToWeChat() {
        MainActivity main = open(MainActivity.class);
        PlatformView view = main.getFlutterEngine().getPlatformViewRegistry().createView(main, "nativeWebView", 9, args("url", ""));
        ((com.velvavex.agent.web.JavascriptWebView) view.getView()).weChatShareImage(new byte[]{1});
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof ShareViewDialog && menu.isShowing());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.ll_wechat).getVisibility());
    }

    @Test
    public void nativeWebView() {
        MainActivity main = open(MainActivity.class);
        PlatformView view = main.getFlutterEngine().getPlatformViewRegistry().createView(main, "nativeWebView", 7,
                args("url", "http://127.0.0.1:1/h5/embedded.html"));
        assertEquals("http://127.0.0.1:1/h5/embedded.html", shadowOf((WebView) view.getView()).getLastLoadedUrl());
        PlatformView empty = main.getFlutterEngine().getPlatformViewRegistry().createView(main, "nativeWebView", 8, args("url", ""));
        assertNull(shadowOf((WebView) empty.getView()).getLastLoadedUrl());
    }
}
