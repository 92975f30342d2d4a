package com.velvavex.agent.web;

import static com.velvavex.agent.login.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserActivity;
import com.velvavex.agent.activity.BrowserTwoActivity;
import com.velvavex.agent.activity.ChatArkActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.activity.ProductDetailPageActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.ProductDetailEntity;
import com.velvavex.agent.login.SignedIn;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.view.ShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The in-app browser and the page's calls into the app. No page script runs here, so the test
 * makes the calls a page makes on the bridge object the browser hands to it ("woniubaoxian").
 */
public class BrowserTest extends ServerTestBase {

    static final String PAGE = "http://127.0.0.1:1/h5/page.html";

    static BrowserParamEntity param(String url, String title) {
        BrowserParamEntity param = new BrowserParamEntity();
        param.setUrl(url);
        param.setTitle(title);
        return param;
    }

    static Intent intent(Class<? extends Activity> type, BrowserParamEntity param) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("param", param);
    }

    /** A call the page's script makes on the bridge. */
    static Object js(WebView web, String method, Object... args) throws ReflectiveOperationException {
        return jsOn(web, "woniubaoxian", method, args);
    }

    /** A call the page's script makes on the named bridge object. */
    static Object jsOn(WebView web, String name, String method, Object... args) throws ReflectiveOperationException {
        Object bridge = shadowOf(web).getJavascriptInterface(name);
        assertNotNull("the page's bridge", bridge);
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge call " + method);
    }

    /** Opens the screen, checking the page it loads before resuming (which then talks to the page). */
    static <T extends Activity> T opened(Class<T> type, Intent intent, String url) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        assertEquals(url, shadowOf((WebView) controller.get().findViewById(R.id.webview)).getLastLoadedUrl());
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void browserOpensThePageAndShares() {
        BrowserParamEntity param = param(PAGE, "活动页");
        param.setNeedShare(true);
        param.setShareTitle("好活动");
        param.setShareUrl(PAGE);
        BrowserActivity a = opened(BrowserActivity.class, intent(BrowserActivity.class, param), PAGE);
        assertEquals("活动页", text(a, R.id.tv_title));
        a.findViewById(R.id.title_right_btn).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        assertEquals(View.VISIBLE, share.findViewById(R.id.ll_wechat).getVisibility());
        // WeChat isn't installed here: the share goes nowhere, the menu closes.
        share.findViewById(R.id.ll_wechat).performClick();
        assertTrue(!share.isShowing());
    }

    @Test
    public void pageRunsItsShare() throws Exception {
        BrowserActivity a = open(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "页")));
        jsOn(a.findViewById(R.id.webview), "AndroidFunction", "appRunShare", "好文", PAGE, "http://127.0.0.1:1/i.png");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** A share menu left without sharing: once the page is closed, a later share elsewhere doesn't reach it. */
    @Test
    public void closedPageIsNotToldOfALaterShare() throws Exception {
        ActivityController<BrowserActivity> page = Robolectric.buildActivity(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "页"))).setup();
        WebView web = page.get().findViewById(R.id.webview);
        js(web, "sharePage", (Object) new String[]{"好文", PAGE, "", "快看"});
        ShadowDialog.getLatestDialog().dismiss();
        page.pause().stop().destroy();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(
                new Intent("com.velvavex.agent.BROADCAST_SHARE_SUCCESS").putExtra("isShareSuccess", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("javascript:woniubaoxian.nativeShareCallback()", shadowOf(web).getLastLoadedUrl());
    }

    /** A page whose route carries the query: the refresh id goes in the address the server gets, before the route. */
    @Test
    public void refreshIdReachesTheServerBeforeTheRoute() {
        String spa = "https://web.alpha.example/h5/index.html#/detail?id=3";
        BrowserActivity a = Robolectric.buildActivity(BrowserActivity.class, intent(BrowserActivity.class, param(spa, "页"))).create().get();
        String loaded = shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(loaded, loaded.matches("https://web\\.alpha\\.example/h5/index\\.html\\?refreshId=\\d+#/detail\\?id=3"));
    }

    @Test
    public void pageCallsOpenScreensAndFinish() throws Exception {
        BrowserActivity a = open(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "页")));
        WebView web = a.findViewById(R.id.webview);
        assertEquals(false, js(web, "APPLoginStatus"));

        js(web, "doActionForTarget", "{\"actionCode\":\"APP_WEBVIEW\",\"data\":\"{\\\"url\\\":\\\"http://127.0.0.1:1/h5/next.html\\\"}\"}");
        assertEquals("http://127.0.0.1:1/h5/next.html", ((BrowserParamEntity) next(a, BrowserActivity.class).getSerializableExtra("param")).getUrl());
        js(web, "openUrl", "http://127.0.0.1:1/h5/two.html");
        assertEquals("http://127.0.0.1:1/h5/two.html", ((BrowserParamEntity) next(a, BrowserTwoActivity.class).getSerializableExtra("param")).getUrl());
        js(web, "toProductDetail", (Object) new String[]{"P9"});
        assertEquals("P9", ((ProductDetailEntity) next(a, ProductDetailPageActivity.class).getSerializableExtra("entity")).getProductId());
        js(web, "goToIndividualDetail", (Object) new String[]{"I5"});
        assertEquals("I5", next(a, IndividualDetailActivity.class).getStringExtra("id"));
        jsOn(web, "info", "goToExplosionDetail", "E3");
        assertEquals("E3", next(a, ExplosionDetailActivity.class).getStringExtra("explosionDetailId"));
        js(web, "doActionForTarget", "{\"actionCode\":\"APP_LOGIN\"}");
        next(a, com.velvavex.agent.activity.MsgCodeLoginActivity.class);

        js(web, "closePage");
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageSetsItsShareAndPays() throws Exception {
        SignedIn.user();
        BrowserActivity a = open(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "页")));
        WebView web = a.findViewById(R.id.webview);
        assertEquals("tk-1", js(web, "getToken"));
        assertEquals("13800138000", js(web, "getPhoneNumber"));

        // Share info with switch "1" opens the share menu at once; the title bar gets a share button.
        js(web, "setShareInfo", (Object) new String[]{"好文", PAGE, "http://127.0.0.1:1/i.png", "快看", "1"});
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_right_btn).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // WeChat pay: the order the page hands over is passed to WeChat (not installed here).
        js(web, "openWXPay", "{\"timestamp\":\"1700000000\",\"prepayid\":\"wx-prepay-1\",\"sign\":\"s\",\"partnerid\":\"p\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\"}");
        assertEquals("wx-prepay-1", AppPreferences.getInstance().getPrepayId());

        // Alipay: without the Alipay app the SDK answers "not paid", which the page is told.
        js(web, "openAliPay", "{\"payParams\":\"app_id=1&biz_content=%7B%7D&sign=s\"}");
        waitFor(() -> "javascript:woniubaoxian.openAliPayFail()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void pagesConsultantOpensTheChat() throws Exception {
        SignedIn.user();
        answer(ApiPaths.getOrRegisterUserPath, ark("{\"accId\":\"acc1\",\"token\":\"t1\",\"tid\":\"team1\"}"));
        answer(ApiPaths.getWelcomeUsersPath, ark("{\"sessionId\":7}"));
        answer(ApiPaths.listMessagesHistoryPath, ark("{\"hasNext\":false,\"messages\":[{\"msgId\":\"m1\",\"msgType\":\"TEXT\","
                + "\"body\":\"您好，请问有什么可以帮您\",\"userType\":\"CS\",\"msgTimestamp\":1700000000000}]}"));
        BrowserActivity a = open(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "页")));
        js(a.findViewById(R.id.webview), "toConsultant");

        ChatArkActivity chat = open(ChatArkActivity.class, next(a, ChatArkActivity.class));
        waitFor(() -> visibleTexts(chat.findViewById(R.id.listview)).contains("您好，请问有什么可以帮您"));
        assertTrue(!chat.isFinishing());
    }
}
