package com.velvavex.agent.web;

import static com.velvavex.agent.login.Ui.*;
import static com.velvavex.agent.web.BrowserTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.ServerTestBase;
import com.velvavex.agent.activity.BrowserGongkaiActivity;
import com.velvavex.agent.activity.BrowserHuiActivity;
import com.velvavex.agent.activity.BrowserTwoActivity;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.dialog.ShareViewDialog;
import com.velvavex.agent.service.api.ApiPaths;
import com.velvavex.agent.util.ResultCallback;
import com.velvavex.agent.web.BrowserInformationDisclosureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The other browser screens: each opens its page and lets the page close it. */
public class BrowserVersionsTest extends ServerTestBase {

    @Test
    public void browserTwo() throws Exception {
        BrowserTwoActivity a = opened(BrowserTwoActivity.class, intent(BrowserTwoActivity.class, param(PAGE, "二")), PAGE);
        assertEquals("二", text(a, R.id.tv_title));
        js((WebView) a.findViewById(R.id.webview), "closePage");
        assertTrue(a.isFinishing());
    }

    /** A screen that binds its web view with a progress callback hears the page's progress. */
    @Test
    public void progressCallbackHearsThePageProgress() throws Exception {
        BrowserTwoActivity a = opened(BrowserTwoActivity.class, intent(BrowserTwoActivity.class, param(PAGE, "二")), PAGE);
        WebView web = a.findViewById(R.id.webview);
        List<String> progress = new ArrayList<>();
        java.lang.reflect.Method bind = com.velvavex.agent.activity.BaseWebViewActivity.class.getDeclaredMethod("bindWebViewWithCallback",
                WebView.class, android.view.View.class, android.widget.FrameLayout.class, android.widget.TextView.class, ResultCallback.class);
        bind.setAccessible(true);
        bind.invoke(a, web, web, a.findViewById(R.id.video_container), null, (ResultCallback<String>) progress::add);
        chrome(a).onProgressChanged(web, 60);
        assertEquals(Arrays.asList("60"), progress);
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
    public void webBrowserPageRunsItsShare() throws Exception {
        BrowserActivity a = opened(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "网页")), PAGE);
        jsOn((WebView) a.findViewById(R.id.webview), "AndroidFunction", "appRunShare", "好文", PAGE, "http://127.0.0.1:1/i.png");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareViewDialog && ShadowDialog.getLatestDialog().isShowing());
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

    /** The web browser with the storage and camera permissions its file chooser asks for. */
    static BrowserActivity chooserPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return opened(BrowserActivity.class, intent(BrowserActivity.class, param(PAGE, "网页")), PAGE);
    }

    static WebChromeClient chrome(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getWebChromeClient();
    }

    /** The page asks for a file; every answer it gets is recorded, a cancel as null. */
    static List<Uri[]> askForFile(Activity a) {
        List<Uri[]> answers = new ArrayList<>();
        chrome(a).onShowFileChooser(a.findViewById(R.id.webview), answers::add, null);
        return answers;
    }

    /** Picks 拍照 (0) or 相册 (1) in the chooser's menu and returns what it started. */
    static ShadowActivity.IntentForResult choose(Activity a, int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** The camera writes its picture where it was told to (the file behind EXTRA_OUTPUT) and returns no data. */
    static Uri takePhoto(Activity a) throws Exception {
        ShadowActivity.IntentForResult camera = choose(a, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(a.getExternalFilesDir(null), "MyApp/" + out.getLastPathSegment());
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        return Uri.fromFile(photo);
    }

    @Test
    public void fileChooserMenuDismissedAnswersThePage() {
        BrowserActivity a = chooserPage();
        List<Uri[]> answers = askForFile(a);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }

    @Test
    public void olderWebViewGetsThePickedPicture() throws Exception {
        BrowserActivity a = chooserPage();
        List<Uri> answers = new ArrayList<>();
        ValueCallback<Uri> callback = answers::add;
        java.lang.reflect.Method open = chrome(a).getClass().getMethod("openFileChooser", ValueCallback.class);
        open.setAccessible(true); // as an older WebView finds it by name
        open.invoke(chrome(a), callback);
        ShadowActivity.IntentForResult gallery = choose(a, 1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(Arrays.asList(picked), answers);
    }

    @Test
    public void galleryLeftWithoutAPictureAnswersThePage() {
        BrowserActivity a = chooserPage();
        List<Uri[]> answers = askForFile(a);
        shadowOf(a).receiveResult(choose(a, 1).intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertEquals(null, answers.get(0));
    }

    @Test
    public void galleryLeftAfterAPhotoDoesNotSendThatPhotoAgain() throws Exception {
        BrowserActivity a = chooserPage();
        List<Uri[]> first = askForFile(a);
        Uri photo = takePhoto(a);
        assertEquals(photo, first.get(0)[0]);
        List<Uri[]> second = askForFile(a);
        shadowOf(a).receiveResult(choose(a, 1).intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, second.size());
        assertEquals(null, second.get(0));
    }

    @Test
    public void photoIsAnsweredOnceWhateverResultComesLater() throws Exception {
        BrowserActivity a = chooserPage();
        List<Uri[]> answers = askForFile(a);
        takePhoto(a);
        // a later screen of the page's own (say the login) returns to the browser
        java.lang.reflect.Method result = com.velvavex.agent.base.BaseWebViewActivity.class
                .getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(a, 7, Activity.RESULT_OK, new Intent());
        assertEquals(1, answers.size());
    }
}
