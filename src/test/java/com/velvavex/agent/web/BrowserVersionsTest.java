package com.velvavex.agent.web;

import static com.velvavex.agent.login.Ui.*;
import static com.velvavex.agent.web.BrowserTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserGongkaiActivity;
import com.velvavex.agent.activity.BrowserHuiActivity;
import com.velvavex.agent.activity.BrowserTwoActivity;
import com.velvavex.agent.web.BrowserInformationDisclosureActivity;

import org.junit.Test;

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
        js(web, "closePage");
        assertTrue(a.isFinishing());
    }

    @Test
    public void disclosure() throws Exception {
        BrowserInformationDisclosureActivity a = opened(BrowserInformationDisclosureActivity.class, intent(BrowserInformationDisclosureActivity.class, param(PAGE, "信息披露")), PAGE);
        js((WebView) a.findViewById(R.id.webview), "closePage");
        assertTrue(a.isFinishing());
    }
}
