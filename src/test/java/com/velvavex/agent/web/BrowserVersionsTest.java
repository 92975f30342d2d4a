package com.velvavex.agent.web;

import static com.velvavex.agent.login.Ui.*;
import static com.velvavex.agent.web.BrowserTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserGongkaiActivity;
import com.velvavex.agent.activity.BrowserHuiActivity;
import com.velvavex.agent.activity.BrowserTwoActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.web.BrowserInformationDisclosureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Base64;

/** The other browser screens: each opens its page and lets the page close it. */
public class BrowserVersionsTest extends ServerTestBase {

    @Test
    public void browserTwo() throws Exception {
        BrowserTwoActivity a = opened(BrowserTwoActivity.class, intent(BrowserTwoActivity.class, param(PAGE, "二")), PAGE);
        assertEquals("二", text(a, R.id.tv_title));
        js((WebView) a.findViewById(R.id.webview), "closePage");
        assertTrue(a.isFinishing());
    }

    @Test
    public void browserHui() throws Exception {
        BrowserHuiActivity a = opened(BrowserHuiActivity.class, intent(BrowserHuiActivity.class, param(PAGE, "惠")), PAGE);
        js((WebView) a.findViewById(R.id.webview), "closePage");
        assertTrue(a.isFinishing());
    }

    @Test
    public void browserGongkai() throws Exception {
        BrowserGongkaiActivity a = opened(BrowserGongkaiActivity.class, intent(BrowserGongkaiActivity.class, param(PAGE, "公开信息披露")), PAGE);
        js((WebView) a.findViewById(R.id.webview), "closePage");
        assertTrue(a.isFinishing());
    }

    @Test
    public void webBrowser() throws Exception {
        BrowserActivity a = opened(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "网页")), PAGE);
        WebView web = a.findViewById(R.id.webview);
        js(web, "openAliPay", "{\"payParams\":\"app_id=1&biz_content=%7B%7D&sign=s\"}");
        waitFor(() -> "javascript:woniubaoxian.openAliPayFail()".equals(shadowOf(web).getLastLoadedUrl()));
        jsOn(web, "info", "goToExplosionDetail", "E1");
        assertEquals("E1", next(a, ExplosionDetailActivity.class).getStringExtra("explosionDetailId"));
        js(web, "goToIndividualDetail", (Object) new String[]{"I2"});
        assertEquals("I2", next(a, IndividualDetailActivity.class).getStringExtra("id"));
        // sharing an article (type "2") to WeChat counts the share
        js(web, "sharePage", (Object) new String[]{"文章", PAGE, "", "描述", "", "", "A7", "2"});
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        waitFor(() -> !requests(ApiPaths.getStudyShareCountPath).isEmpty());
        assertTrue(requests(ApiPaths.getStudyShareCountPath).get(0).query.contains("id=A7"));
        js(web, "closePage");
        assertTrue(a.isFinishing());
    }

    @Test
    public void disclosure() throws Exception {
        BrowserInformationDisclosureActivity a = opened(BrowserInformationDisclosureActivity.class, intent(BrowserInformationDisclosureActivity.class, param(PAGE, "信息披露")), PAGE);
        // a long press on a picture of the page saves it to the album
        WebView web = a.findViewById(R.id.webview);
        answerFile("/img/d.png", Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        String picture = System.getProperty(AppEnvironment.SERVER_URL_PROPERTY) + "/img/d.png";
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        shadowOf(web).getOnLongClickListener().onLongClick(web); // (WebView hands a long press to its engine)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "图片保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, new File(a.getExternalFilesDir(null), "Beauty").listFiles().length);
        js(web, "closePage");
        assertTrue(a.isFinishing());
    }
}
