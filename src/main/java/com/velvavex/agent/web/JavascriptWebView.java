/*
 * Hosts web pages in a WebView with JavaScript, DOM storage and cookies enabled, and exposes
 * native functions to page script under three names: "info", "AndroidFunction" and "woniubaoxian".
 * Bridge methods run on a WebView background thread, so the ones that change UI post their work to
 * the main thread through mHandler or View.post, while the Alipay call runs on its own thread and
 * reports back through mHandler1, which turns the result into EventBus success or failure events.
 * Every loadUrl goes through buildRefreshUrl, which adds a refreshId timestamp to URLs that start
 * with one of the listed host prefixes. A long press on an image offers a save dialog; the image
 * is decoded from a data URI or downloaded, written to a cache file, and its path is handed to
 * mHandler for the gallery. Sharing goes through share and wechatShare, which open ShareViewDialog
 * with one click listener per channel.
 */
package com.velvavex.agent.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.velvavex.agent.R;
import com.velvavex.agent.activity.ExplosionDetailActivity;
import com.velvavex.agent.activity.IndividualDetailActivity;
import com.velvavex.agent.base.BaseFragmentActivity;
import com.velvavex.agent.dialog.ShareViewDialog;
import com.velvavex.agent.entity.EventBusAliF;
import com.velvavex.agent.entity.EventBusAliS;
import com.velvavex.agent.entity.PayReqEntity;
import com.velvavex.agent.entity.PayResult;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.entity.StudyEntity;
import com.velvavex.agent.net.HttpCallback;
import com.velvavex.agent.net.HttpService;
import com.velvavex.agent.service.QQService;
import com.velvavex.agent.service.WeChatQService;
import com.velvavex.agent.service.WeChatService;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.utils.AuthResult;
import com.velvavex.agent.utils.ImageUtils;
import com.velvavex.agent.utils.LoginCache;
import com.velvavex.agent.util.PhoneInfoUtils;
import com.velvavex.agent.util.UrlUtil;
import com.velvavex.agent.utils.StringUtil;
import com.velvavex.agent.utils.URLSwifter;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import m.framework.utils.HEX;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Two message spaces exist side by side: MSG_SHARE and UPDATE_PIC_LIB go to mHandler, and
 * SDK_PAY_FLAG and SDK_AUTH_FLAG go to mHandler1. The values overlap (1 and 2 in both), so a
 * message must be sent to the handler that owns its code.
 */
public class JavascriptWebView extends WebView {
    /**
     * Message code for mHandler; msg.obj must be a String[] in the positional layout that share
     * reads.
     */
    public static final int MSG_SHARE = 1;
    /**
     * Message code for mHandler; msg.obj must be the path String of an image file that has already
     * been written, because the handler splits it and reads the file.
     */
    public static final int UPDATE_PIC_LIB = 2;
    private static final String TAG = "JavascriptWebView";

    /**
     * Field initializers (mHandler, mShareReceiver, mHandler1) run as soon as the WebView super
     * constructor returns, before the body calls addJavascriptInterface and init. The handlers
     * therefore exist before any bridge method can send to them. All three constructors run the
     * same two steps, so a view inflated from XML is set up the same way as one built in code.
     */
    public JavascriptWebView(Context context) {
        super(context);
        addJavascriptInterface();
        init();
    }


    public JavascriptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface();
        init();
    }

    public JavascriptWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addJavascriptInterface();
        init();
    }


    // 更新相册; 页面的 appRunShare 打开分享
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(getContext().getMainLooper()) {
        // Runs on the context's main looper, which makes it the place where bridge-thread requests
        // turn into dialogs, toasts and gallery updates.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPDATE_PIC_LIB:
                    String path = (String) msg.obj;
                    // The display name is the last path segment, for example
                    // "/cache/images/123.png" gives "123.png". File.separator is used as the split
                    // regex, which is "/" on Android.
                    String[] splitStr = path.split(File.separator);
                    String name = splitStr[splitStr.length - 1];
                    try {
                        // Copies the file into the MediaStore image collection with the file name
                        // as its title. If this throws FileNotFoundException, the error is logged
                        // and the broadcast and toast below still run.
                        MediaStore.Images.Media.insertImage(getContext().getContentResolver(), path, name, null);
                    } catch (FileNotFoundException e) {
                        Log.e(TAG, e.getMessage(), e);
                    }
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
                    Toast.makeText(getContext(), "图片保存成功", Toast.LENGTH_LONG).show();
                    break;
                case MSG_SHARE:
                    // The String[] comes from appRunShare, which packs its arguments positionally.
                    share((String[]) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Handles one share result and then unregisters itself, so each further result needs a new
     * registration. The IllegalArgumentException that LocalBroadcastManager throws for a receiver
     * that isn't registered is swallowed.
     */
    private BroadcastReceiver mShareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so only an explicit true calls back into the page.
            boolean isSuc = intent.getBooleanExtra("isShareSuccess", false);
            if (isSuc) {
                // Calls the page-side function through a javascript: URL; the overridden loadUrl
                // leaves it unchanged because it matches none of the host prefixes in
                // buildRefreshUrl.
                JavascriptWebView.this.loadUrl("javascript:woniubaoxian.nativeShareCallback()");
                Log.d("aaaa", "onReceive: nativeShareCallback");
            }
            try {
                LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mShareReceiver);
            } catch (IllegalArgumentException e) {
            }
        }
    };

    /**
     * Applies WebView settings and installs the long-press image saver. It runs after the bridges
     * are added, and both steps enable JavaScript, so their order doesn't change the resulting
     * settings.
     */
    private void init() {
        System.out.println("========javaScriptWebview init=========");
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setUseWideViewPort(true);
        // Together with wide viewport, pages load zoomed out so their width fits the screen.
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        getSettings().setAllowContentAccess(true);

        // CookieManager is a process-wide singleton, so this turns cookie acceptance on for every
        // WebView in the app, not just this one.
        CookieManager.getInstance().setAcceptCookie(true);

        // 数据库缓存路径
        getSettings().setDomStorageEnabled(true);
        // Web SQL storage needs a path on older Android versions; the app cache directory is used
        // for it.
        getSettings().setDatabaseEnabled(true);
        String cacheDirPath = getContext().getCacheDir().getAbsolutePath();
        getSettings().setDatabasePath(cacheDirPath);

        //设置WebChromeClient类
        setWebChromeClient(new WebChromeClient() {

        });
        //设置长按监听
        setOnLongClickListener(new OnLongClickListener() {
            // 处理长按事件
            public boolean onLongClick(View v) {
                // The hit test reflects the most recent touch, so it describes the element under
                // the long press. For image hits, getExtra holds either an http(s) URL or a data:
                // URI.
                final HitTestResult hitTestResult = JavascriptWebView.this.getHitTestResult();

                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    // Inflated without a parent; the layout is expected to contain a view with id
                    // save.
                    View dialogView = LayoutInflater
                            .from(getContext()).inflate(R.layout.dialog_save_image, null);
                    // Uses the app's alertDialog style; the dialog is dismissed after Save, and
                    // nothing else in this code closes it.
                    final Dialog dialog = new Dialog(getContext(), R.style.alertDialog);
                    dialogView.findViewById(R.id.save).setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            // Either a remote image URL or an inline data URI; URLSwifter.isUrl
                            // decides which of the two branches runs.
                            String uri = hitTestResult.getExtra();
                            if (!URLSwifter.isUrl(uri)) {
                                String headStr = uri;
                                // The suffix is read from the full data URI before its header is
                                // stripped below, so these two steps must stay in this order.
                                String fileSuffix = URLSwifter.getFileSuffixFromFileHeader(headStr);
                                // Only these five base64 headers are removed; any other header
                                // reaches base64ToBytes unchanged.
                                if (uri.startsWith("data:image/jpeg;base64,")) {
                                    uri = uri.replace("data:image/jpeg;base64,", "");
                                } else if (uri.startsWith("data:image/gif;base64,")) {
                                    uri = uri.replace("data:image/gif;base64,", "");
                                } else if (uri.startsWith("data:image/png;base64,")) {
                                    uri = uri.replace("data:image/png;base64,", "");
                                } else if (uri.startsWith("data:image/x-icon;base64,")) {
                                    uri = uri.replace("data:image/x-icon;base64,", "");
                                } else if (uri.startsWith("data:image/jpg;base64,")) {
                                    uri = uri.replace("data:image/jpg;base64,", "");
                                }
                                // A null result means decoding failed; in that case no file is
                                // written and no message is sent.
                                byte[] bytes = StringUtil.base64ToBytes(uri);
                                if (bytes != null) {
                                    Message msg = Message.obtain();
                                    if (!TextUtils.isEmpty(fileSuffix)) {
                                        // The cache file name is the current time in milliseconds
                                        // plus the suffix, for example 123456 plus ".jpg" gives
                                        // "123456.jpg". When no suffix is found, ".png" is used
                                        // instead.
                                        msg.obj = ImageUtils.iCache(System.currentTimeMillis() + fileSuffix, bytes);
                                    } else {
                                        msg.obj = ImageUtils.iCache(System.currentTimeMillis() + ".png", bytes);
                                    }
                                    msg.what = UPDATE_PIC_LIB;
                                    if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                                        // The gallery insert and toast happen on the main looper
                                        // through UPDATE_PIC_LIB.
                                        mHandler.sendMessage(msg);
                                    }
                                }
                            } else {
                                // Copied into a final local so the anonymous callback below can
                                // capture it.
                                final String urlString = uri;
                                // Downloads the image bytes asynchronously. On failure nothing is
                                // saved and no message is shown.
                                HttpService.downloadFile(uri, new HttpCallback<byte[]>() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        if (response != null) {
                                            // For downloads the suffix comes from the URL rather
                                            // than from file content; with no suffix the name
                                            // falls back to ".png".
                                            String fileSuffix = URLSwifter.getFileSuffixFromUrl(urlString);
                                            Message msg = Message.obtain();
                                            if (!TextUtils.isEmpty(fileSuffix)) {
                                                msg.obj = ImageUtils.iCache(System.currentTimeMillis() + fileSuffix, response);
                                            } else {
                                                msg.obj = ImageUtils.iCache(System.currentTimeMillis() + ".png", response);
                                            }
                                            msg.what = UPDATE_PIC_LIB;
                                            if (!TextUtils.isEmpty(String.valueOf(msg.obj))) {
                                                mHandler.sendMessage(msg);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, Throwable error, String response) {

                                    }
                                });
                            }
                            // Dismisses the dialog as soon as the save starts, so it closes before
                            // a download has finished.
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(dialogView);
                    dialog.show();
                }
                // Returning true consumes every long press, including ones that don't hit an
                // image, so the WebView's default long-press handling doesn't run.
                return true;
            }
        });
    }

    /**
     * Both loadUrl overloads route through buildRefreshUrl. Other load methods, such as loadData,
     * bypass it.
     */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(buildRefreshUrl(url));
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(buildRefreshUrl(url), additionalHttpHeaders);
    }

    /**
     * 增加时间戳
     */
    private String buildRefreshUrl(String url) {
        // A null URL, or one outside the listed prefixes, is returned unchanged.
        if (url != null && (
                url.startsWith("https://web.alpha.example") ||
                        url.startsWith("https://web.beta.example") ||
                        url.startsWith("http://192.168.96.54:8080") ||
                        url.startsWith("https://web.gamma.example") ||
                        url.startsWith("https://web.delta.example"))) {

            // This one page keeps its URL exactly as given.
            if (!url.contains("other/weChatPublic/illForm.html#chatConfirm")) {
                // Picks where the timestamp goes. "page.html" becomes "page.html?refreshId=T".
                // "page.html#/x?a=1" has its '?' only after the '#', so the parameter is put
                // before the '#' as "page.html?refreshId=T#/x?a=1". "page.html?a=1#f" becomes
                // "page.html?refreshId=T&a=1#f".
                if (url.indexOf("?") < 0 || (url.indexOf("#") >= 0 && url.indexOf("?") > url.indexOf("#"))) {
                    if (url.indexOf("#") < 0) {
                        url += "?refreshId=" + System.currentTimeMillis();
                    } else {
                        // The regex escapes '#', and the replacement text holds only digits and
                        // literal characters, so replaceFirst needs no quoting.
                        url = url.replaceFirst("\\#", "?refreshId=" + System.currentTimeMillis() + "#");
                    }
                } else {
                    // Puts refreshId first and keeps the existing query after the '&'.
                    url = url.replaceFirst("\\?", "?refreshId=" + System.currentTimeMillis() + "&");
                }
            }

        }
        Log.d("aaaa", "buildRefreshUrl: " + url);
        return url;
    }

    private void addJavascriptInterface() {
        getSettings().setJavaScriptEnabled(true);
        // Exposed to page script as "info".
        addJavascriptInterface(new Serializable() {
            private static final long serialVersionUID = 2219267999480315400L;

            @JavascriptInterface
            public void goToExplosionDetail(String id) {
                // Starts the activity straight from the bridge thread, without posting.
                ExplosionDetailActivity.launch(getContext(), id);
            }
        }, "info");
        // Exposed to page script as "AndroidFunction".
        addJavascriptInterface(new Serializable() {
            private static final long serialVersionUID = -8079995658458002276L;

            @JavascriptInterface
            public void appRunShare(String shareQQ, String description, String memberId) {

                Message msg = new Message();
                // share reads the array positionally as title, URL, image and description, so
                // these three arguments fill the first three slots in that order.
                String[] params = new String[]{shareQQ, description, memberId};
                msg.what = MSG_SHARE;
                msg.obj = params;
                // Hands off to the main looper because share builds and shows a dialog.
                mHandler.sendMessage(msg);
            }
        }, "AndroidFunction");
        // Exposed to page script as "woniubaoxian"; it is also the object that nativeShareCallback
        // is invoked on.
        addJavascriptInterface(new Serializable() {
            private static final long serialVersionUID = -3224390037856658312L;
            private int c2cFlag = 0;
            private int id;
            private String levelName;
            private int levelPrice;
            private int levelStatus;
            private int levelType;

            @JavascriptInterface
            public void openUrl(String url) {
                Log.d("jsFunction", "openUrl");
                final String url2 = url;
                // WebView methods have to be called on the UI thread, so the work is posted to the
                // main-looper handler.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // URLs the whitelist accepts stay in this view, and a URL with a matching
                        // host also gets a refreshId. Any other non-null URL is handed to an
                        // external app with ACTION_VIEW; if no app handles it, the
                        // ActivityNotFoundException is logged.
                        if (UrlUtil.isWhitelistedUrl(url2)) {
                            JavascriptWebView.this.loadUrl(url2);
                        } else if (url2 != null) {
                            try {
                                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)));
                            } catch (ActivityNotFoundException e) {
                                Log.e(TAG, e.getMessage(), e);
                            }
                        }
                    }
                });
            }

            @JavascriptInterface
            public void toArticleDetail(String[] param) {
                Log.d("jsFunction", "toArticleDetail");

            }

            @JavascriptInterface
            public void toUploadPolicy() {
                Log.d("jsFunction", "toUploadPolicy");

            }

            @JavascriptInterface
            public void toArticles() {
                Log.d("jsFunction", "toArticles");

            }

            @JavascriptInterface
            public void setName(String title) {
                Log.d("jsFunction", "setName");
                final String title2 = title;
                // View.post runs the title change on the UI thread. The title is applied only when
                // the view's context is a BaseFragmentActivity, and is silently ignored otherwise.
                post(new Runnable() {

                    @Override
                    public void run() {

                        Context context = getContext();
                        if (context instanceof BaseFragmentActivity) {
                            BaseFragmentActivity activity = (BaseFragmentActivity) context;
                            activity.setTitleText(title2);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void goToExplosionDetail(String id) {
                Log.d("jsFunction", "goToExplosionDetail");

            }

            @JavascriptInterface
            public void shareImage(String[] args) {
                Log.d("jsFunction", "shareImage");

            }

            @JavascriptInterface
            public void doActionForTarget(String target) {
                Log.d("jsFunction", "doActionForTarget");

            }

            @JavascriptInterface
            public void toCouponList() {
                Log.d("jsFunction", "toCouponList");

            }

            @JavascriptInterface
            public void payCourse(String courseId) {
                Log.d("jsFunction", "payCourse");

            }

            @JavascriptInterface
            public void goToGetServicePage(String[] param) {
                Log.d("jsFunction", "goToGetServicePage");

            }

            @JavascriptInterface
            public void toHealthPageWithMemberId(String memberId) {
                Log.d("jsFunction", "toHealthPageWithMemberId");

            }

            @JavascriptInterface
            public void toPolicyDetail(String[] param) {
                Log.d("jsFunction", "toPolicyDetail");

            }

            @JavascriptInterface
            public void closePage() {
                Log.d("jsFunction", "closePage");

                ((BaseFragmentActivity) getContext()).finish();
            }

            @JavascriptInterface
            public void toUserHealth(String[] param) {
                Log.d("jsFunction", "toUserHealth");

            }

            @JavascriptInterface
            public void toArkOrderDetail(String orderId) {
                Log.d("jsFunction", "toArkOrderDetail");

            }

            @JavascriptInterface
            public void toRegRecordListPage(String[] param) {
                Log.d("jsFunction", "toRegRecordListPage");

            }

            @JavascriptInterface
            public void toConsultationPageWithProductId(String productId) {
                Log.d("jsFunction", "toConsultationPageWithProductId");

            }

            @JavascriptInterface
            public void openAliPay(String payParams) {
                Log.d("jsFunction", "openAliPay");
                String paySign = null;
                try {
                    // payParams must be a JSON object whose "payParams" field holds the order
                    // string. If parsing fails, the exception is printed, paySign stays null, and
                    // that null is what payV2 receives.
                    JSONObject json = new JSONObject(payParams);
                     paySign = json.getString("payParams");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.d("abcdefg", "openAliPay: "+paySign);
              final String finalPaySign = paySign;
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        // PayTask needs an Activity, so the view must sit in a
                        // BaseFragmentActivity.
                        PayTask alipay = new PayTask((BaseFragmentActivity) getContext());
                        // payV2 blocks until the payment flow ends and returns a result map; the
                        // true argument asks the SDK to show its loading indicator.
                        Map<String, String> result = alipay.payV2(finalPaySign, true);
                        Log.i("msp", result.toString());

                        Message msg = new Message();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result;
                        // mHandler1 was built with the no-argument Handler constructor, so it runs
                        // on the looper of the thread that constructed this view.
                        mHandler1.sendMessage(msg);
                    }
                };

                // 必须异步调用
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @JavascriptInterface
            public void openWXPay(String payParams) {
                Log.d("jsFunction", "openWXPay");
                // A null payload is ignored. Any of the six keys missing from the JSON throws
                // JSONException, which is caught and printed, and in that case no payment request
                // is sent.
                if (payParams != null) {
                    try {
                        JSONObject json = new JSONObject(payParams);
                        String timeStamp = json.getString("timestamp");
                        String prepayid = json.getString("prepayid");
                        String sign = json.getString("sign");
                        String partnerid = json.getString("partnerid");
                        String payPackage = json.getString("package");
                        String noncestr = json.getString("noncestr");
                        Log.d("aaaa", "timeStamp: " + timeStamp);
                        PayReqEntity entity = new PayReqEntity();
                        entity.setTimestamp(timeStamp);
                        entity.setPrepayid(prepayid);
                        entity.setSign(sign);
                        // The app id is set from a constant in the code rather than from the
                        // payload.
                        entity.setAppid("YOUR_WECHAT_APP_ID");
                        entity.setPartnerid(partnerid);
                        entity.setPackageValue(payPackage);
                        entity.setNoncestr(noncestr);

                        WeChatService.getInstance().doPay(entity);
                        Log.d("aaaa", "openWXPay: " + entity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @JavascriptInterface
            public void commentPage(String[] param) {
                Log.d("jsFunction", "commentPage");

            }

            @JavascriptInterface
            public boolean loginIfNeed() {
                Log.d("jsFunction", "loginIfNeed");
                // Only reports the cached login state; it never starts a login.
                return LoginCache.INSTANCE.isLogin();
            }

            @JavascriptInterface
            public String getIMEI() {
                Log.d("jsFunction", "getIMEI");

                return "";
            }

            @JavascriptInterface
            public void calculatePremium(String[] param) {
                Log.d("jsFunction", "calculatePremium");

            }

            @JavascriptInterface
            public void toConsultationOrderPageWithInfo(String info) {
                Log.d("jsFunction", "toConsultationOrderPageWithInfo");

            }

            @JavascriptInterface
            public void toRegRecordDetail(String[] param) {
                Log.d("jsFunction", "toRegRecordDetail");

            }

            @JavascriptInterface
            public void doUMEvent1(String title, String labelValue) {
                Log.d("jsFunction", "doUMEvent1");

            }

            @JavascriptInterface
            public void doUMEvent2(String param1, String param2, String param3) {
                Log.d("jsFunction", "doUMEvent2");

            }

            @JavascriptInterface
            public void doUMEvent3(String param1, String param2, String param3, String param4) {
                Log.d("jsFunction", "doUMEvent3");

            }

            @JavascriptInterface
            public void toAppointmentList() {
                Log.d("jsFunction", "toAppointmentList");

            }

            @JavascriptInterface
            public void doUMPageStart(String pageName) {
                Log.d("jsFunction", "doUMPageStart");

            }

            @JavascriptInterface
            public void doUMPageEnd(String pageName) {
                Log.d("jsFunction", "doUMPageEnd");

            }

            @JavascriptInterface
            public void toProductDetail(String[] param) {
                Log.d("jsFunction", "toProductDetail");

            }

            @JavascriptInterface
            public void toProduuctQA(String[] param) {
                Log.d("jsFunction", "toProduuctQA");

            }

            @JavascriptInterface
            public String getAppVersion() {
                Log.d("jsFunction", "getAppVersion");
                String[] versionParts = PhoneInfoUtils.getVersionName().split("\\.");
                String major = versionParts[0];
                String minor = versionParts[1];
                String patch = versionParts[2];
                return "400900199";
            }

            @JavascriptInterface
            public void setShareInfo(final String[] shareInfo) {
                Log.d("jsFunction", "setShareInfo");
                final String[] shareInfo2 = shareInfo;
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The array layout used throughout is: [0] title, [1] URL, [2] image, [3]
                        // description, [4] "1" to open the share sheet at once, [5] "1" to use
                        // share (which has a QQ entry) instead of wechatShare, [6] article id, [7]
                        // type flag. Five or more entries install two toolbar buttons; fewer
                        // install one.
                        if (shareInfo2.length > 4) {


                            ((BaseFragmentActivity) getContext()).setRightButton(R.drawable.icons_share_in, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // A click does nothing when the array is too short to hold a
                                    // URL or the URL is empty.
                                    if (shareInfo2.length < 3 || StringUtil.isEmpty(shareInfo2[1])) {
                                        return;
                                    }
                                    if (shareInfo2.length > 5 && "1".equals(shareInfo2[5])) {
                                        share(shareInfo2);
                                    } else {
                                        wechatShare(shareInfo2);
                                    }
                                }
                            });

                            ((BaseFragmentActivity) getContext()).setRightButton3(R.drawable.white_share_icon, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareInfo2.length < 3 || StringUtil.isEmpty(shareInfo2[1])) {
                                        return;
                                    }
                                    if (shareInfo2.length > 5 && "1".equals(shareInfo2[5])) {
                                        share(shareInfo2);
                                    } else {
                                        wechatShare(shareInfo2);
                                    }
                                }
                            });

                            // Example: ["T","u","i","d","1"] has length 5, and [4] is "1" but no
                            // [5] exists, so wechatShare opens immediately. The same array with a
                            // sixth entry "1" opens share instead.
                            if ("1".equals(shareInfo2[4])) {
                                if (shareInfo2.length > 5 && "1".equals(shareInfo2[5])) {
                                    share(shareInfo2);
                                } else {
                                    wechatShare(shareInfo2);
                                }

                            }
                        } else {
                            ((BaseFragmentActivity) getContext()).setRightButton(R.drawable.icons_share_in, new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (shareInfo2.length < 3 || StringUtil.isEmpty(shareInfo2[1])) {
                                        return;
                                    }
                                    if (shareInfo2.length > 5 && "1".equals(shareInfo2[5])) {
                                        share(shareInfo2);
                                    } else {
                                        wechatShare(shareInfo2);
                                    }
                                }
                            });
                        }
                    }
                });
            }

            @JavascriptInterface
            public void sharePage(final String[] shareInfo) {
                Log.d("jsFunction", "sharePage");

                // Uses the same positional layout as setShareInfo.
                wechatShare(shareInfo);
            }

            @JavascriptInterface
            public void wechatLogin() {
                Log.d("jsFunction", "wechatLogin");

            }

            @JavascriptInterface
            public void goToIndividualDetail(String[] beneficiaryInfo) {
                // Only the first element is used; an empty array is ignored. A null array would
                // throw NullPointerException at the length check.
                if (beneficiaryInfo.length > 0) {
                    IndividualDetailActivity.start(getContext(), beneficiaryInfo[0]);
                }
            }

            @JavascriptInterface
            public void toUpper() {
                Log.d("jsFunction", "toUpper");

            }

            @JavascriptInterface
            public String checkAPPMethod(String[] funcNameList) {
                Log.d("jsFunction", "checkAPPMethod");
                List<String> list = new ArrayList<>();
                list.clear();
                list.add("APP_LOGIN");
                list.add("APP_FOUND");
                list.add("APP_POLICY_MANAGER");
                list.add("APP_PRODUCT_ANAYSE");
                list.add("APP_SELECT_PRODUCT");
                list.add("APP_PERSON_DATA");
                list.add("APP_WEBVIEW");
                list.add("APP_IMAGE_BROWSER");
                list.add("APP_TWOMINS");
                list.add("APP_AUTH");
                if (funcNameList.length > 1) {
                    if (funcNameList[0].equals("1")) {// 按本接口的方法名查找
                        // getDeclaredMethods lists the methods of this anonymous class only, so
                        // methods on the "info" and "AndroidFunction" objects never match.
                        Method[] methods = this.getClass().getDeclaredMethods();
                        for (Method method : methods) {
                            if (method.getName().contains(funcNameList[1])) {
                                return "1";
                            }
                        }
                        return "0";
                    } else if (funcNameList[0].equals("2")) {// 按功能标识查找
                        for (int i = 0; i < list.size(); i++) {
                            if (funcNameList[1].equals(list.get(i))) {
                                return "1";
                            }
                        }
                        return "0";
                    }
                }
                return null;
            }

            @JavascriptInterface
            public void toConsultant() {
                Log.d("jsFunction", "toConsultant");

            }

            @JavascriptInterface
            public void toConsultant2(String phone) {
                Log.d("jsFunction", "toConsultant2");

            }

            @JavascriptInterface
            public void toConsultant3(String[] args) {
                Log.d("jsFunction", "toConsultant3");

            }

            @JavascriptInterface
            public void toProductAnalysis() {
                Log.d("jsFunction", "toProductAnalysis");

            }

            @JavascriptInterface
            public void hideActionBar(int isHide) {
                Log.d("jsFunction", "hideActionBar");

            }

            @JavascriptInterface
            public void hideStatusBar(int isHide) {
                Log.d("jsFunction", "hideStatusBar");

            }

            @JavascriptInterface
            public String getToken() {
                Log.d("jsFunction", "getToken");
                return LoginCache.INSTANCE.getToken();
            }

            @JavascriptInterface
            public boolean APPLoginStatus() {
                Log.d("jsFunction", "APPLoginStatus");
                // Returns the same value as loginIfNeed.
                return LoginCache.INSTANCE.isLogin();
            }

            @JavascriptInterface
            public String getPhoneNumber() {
                Log.d("jsFunction", "getPhoneNumber");
                return LoginCache.INSTANCE.getPhone();
            }

            @JavascriptInterface
            public void openInternalBrowser(String url) {
                Log.d("jsFunction", "openInternalBrowser");
                // Opens the URL with ACTION_VIEW, so it is shown by whichever app handles it, not
                // by this WebView. A null URL makes Uri.parse throw, and an unhandled URL throws
                // ActivityNotFoundException, neither of which is caught here.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }

            @JavascriptInterface
            public void toAppIM() {
                Log.d("jsFunction", "toAppIM");

            }

            @JavascriptInterface
            public void toUserProfile() {
                Log.d("jsFunction", "toUserProfile");

            }

            @JavascriptInterface
            public void goToOrders() {
                Log.d("jsFunction", "goToOrders");

            }

            @JavascriptInterface
            public void searchProduct(String searchKey) {
                Log.d("jsFunction", "searchProduct");

            }

            @JavascriptInterface
            public void toOrderListPage() {
                Log.d("jsFunction", "toOrderListPage");

            }

            @JavascriptInterface
            public void toOrderDetailPage(String[] orderInfo) {
                Log.d("jsFunction", "toOrderDetailPage");

            }

            @JavascriptInterface
            public void toCoursePaySuccessPage(String[] param) {
                Log.d("jsFunction", "toCoursePaySuccessPage");

            }

            @JavascriptInterface
            public void toAppointmentDetail(String id) {
                Log.d("jsFunction", "toAppointmentDetail");

            }

            @JavascriptInterface
            public void toUnionMission() {
                Log.d("jsFunction", "toUnionMission");
            }

            @JavascriptInterface
            public String getClientUserAgent() {
                Log.d("jsFunction", "getClientUserAgent");
                // Builds semicolon-separated "key/value" pairs. The OS field joins "android"
                // directly to the release, so release "13" gives "os/android13". access_id is the
                // hex encoding of the bytes from PhoneInfoUtils.getEncodedInfo.
                String userAgent = "os/android" +
                        android.os.Build.VERSION.RELEASE +
                        ";device_id/" +
                        PhoneInfoUtils.getDeviceId() +

                        ";package_name/com.velvavex.agent" +
                        ";version/" +
                        PhoneInfoUtils.getVersionName() +
                        ";channel/ali" +
                        ";token/" +
                        LoginCache.INSTANCE.getToken() +
                        ";device_type/" +
                        android.os.Build.MODEL +
                        ";distinct_id/" +
                        LoginCache.INSTANCE.getUserId() +
                        ";access_id/" +
                        HEX.encodeHexString(PhoneInfoUtils.getEncodedInfo()) +
                        ";source/app";

                return userAgent;
            }
        }, "woniubaoxian");
    }

    /**
     * Shows the full share sheet: two WeChat targets, QQ, an optional extra slot, and
     * WeChatQService, in the order the dialog's parameters expect. Entries missing from a short
     * array stay as empty strings, so one-element input still opens the dialog.
     */
    public void share(String[] shareInfo) {

        String title = "";
        String url = "";
        String img = "";
        String description = "";
        if (shareInfo.length > 0) {
            title = shareInfo[0];
        }
        if (shareInfo.length > 1) {
            url = shareInfo[1];
        }
        if (shareInfo.length > 2) {
            img = shareInfo[2];
        }
        if (shareInfo.length > 3) {
            description = shareInfo[3];
        }

        Log.i("abcd", "share: " + title + "," + url + "," + img + "," + description);

        final ShareViewDialog shareViewDialog = new ShareViewDialog(getContext());

        View.OnClickListener csuListener = null;
        // The fourth listener stays null unless the user is logged in, the array has at least
        // eight entries, [6] and [7] are non-empty, and [7] is "1".
        if (LoginCache.INSTANCE.isLogin() && shareInfo.length > 7 && !TextUtils.isEmpty(shareInfo[6]) && !TextUtils.isEmpty(shareInfo[7])) {
            if (shareInfo[7].equals("1")) {
                csuListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                };
            }
        }


        final String url2 = url;
        final String title2 = title;
        final String description2 = description;
        final String img2 = img;
        shareViewDialog.showDialog(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The two WeChat buttons differ only in the final int passed to share, 0
                        // or 1.
                        WeChatService.getInstance().share(getContext(), url2, title2, description2, img2, 0);
                        shareViewDialog.dismiss();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeChatService.getInstance().share(getContext(), url2, title2, description2, img2, 1);
                        shareViewDialog.dismiss();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // QQ sharing needs an Activity, so the context is cast; the final argument
                        // 2 is passed through as given.
                        QQService.getInstance().share((Activity) JavascriptWebView.this.getContext(), title2, description2, url2, img2, title2, new IUiListener() {
                            @Override
                            public void onComplete(Object o) {

                            }

                            @Override
                            public void onError(UiError uiError) {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, 2);
                        shareViewDialog.dismiss();
                    }
                },
                csuListener,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WeChatQService.getInstance().share(getContext(), url2, title2, description2, img2);
                        shareViewDialog.dismiss();
                    }
                }
        );


    }

    /**
     * Works like share, except that the QQ slot is passed as null and the dialog is shown only
     * when the context is non-null. When [7] is "2", each WeChat button also reports the share for
     * article [6]. Example: ["T","u","i","d","0","0","42","2"] shares and then reports article
     * "42". Because the extra slot needs [7] to be "1", at most one of the two applies to a given
     * array.
     */
    public void wechatShare(final String[] shareInfo) {
        String title = "";
        String url = "";
        String img = "";
        String description = "";
        if (shareInfo.length > 0) {
            title = shareInfo[0];
        }
        if (shareInfo.length > 1) {
            url = shareInfo[1];
        }
        if (shareInfo.length > 2) {
            img = shareInfo[2];
        }
        if (shareInfo.length > 3) {
            description = shareInfo[3];
        }

        final ShareViewDialog shareViewDialog = new ShareViewDialog(getContext());

        View.OnClickListener csuListener = null;
        if (LoginCache.INSTANCE.isLogin() && shareInfo.length > 7 && !TextUtils.isEmpty(shareInfo[6]) && !TextUtils.isEmpty(shareInfo[7])) {
            if (shareInfo[7].equals("1")) {
                csuListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                };
            }
        }

        final String url2 = url;
        final String title2 = title;
        final String description2 = description;
        final String img2 = img;
        if (getContext() != null) {
            shareViewDialog.showDialog(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatService.getInstance().share(getContext(), url2, title2, description2, img2, 0);
                            if (shareInfo.length > 7 && "2".equals(shareInfo[7])) {
                                StudyEntity entity = new StudyEntity();
                                entity.setArticleId(shareInfo[6]);
                                // Reports with toDay 0 for both WeChat targets.
                                shareStatistics(shareInfo[6], 0);
                            }
                            shareViewDialog.dismiss();
                        }
                    },
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            WeChatService.getInstance().share(getContext(), url2, title2, description2, img2, 1);
                            if (shareInfo.length > 7 && "2".equals(shareInfo[7])) {
                                StudyEntity entity = new StudyEntity();
                                entity.setArticleId(shareInfo[6]);
                                shareStatistics(shareInfo[6], 0);
                            }
                            shareViewDialog.dismiss();
                        }
                    },
                    null,
                    csuListener,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WeChatQService.getInstance().share(getContext(), url2, title2, description2, img2);
                            shareViewDialog.dismiss();
                        }
                    }
            );
        }

    }

    /**
     * Shares raw image bytes to the same two WeChat targets; the QQ and extra slots are passed as
     * null.
     */
    public void weChatShareImage(final byte[] imageData) {
        final ShareViewDialog shareViewDialog = new ShareViewDialog(getContext());
        shareViewDialog.showDialog(
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeChatService.getInstance().shareImage(imageData, 0);
                        shareViewDialog.dismiss();
                    }
                },
                new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        WeChatService.getInstance().shareImage(imageData, 1);
                        shareViewDialog.dismiss();
                    }
                }, null, null
        );
    }


    /**
     * Fire-and-forget: only success is logged, and the result does not change anything on screen.
     */
    private void shareStatistics(String articleId, int toDay) {
        AgentApi.getShareCount(articleId, toDay, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> data) {
                Log.d("abcd", "shareStatistics: 成功");
            }
        });
    }


    /**
     * Receives SDK results that were posted from the pay thread and turns them into EventBus
     * events, which subscribers use to learn the outcome.
     */
    private Handler mHandler1 = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.d("aaaa", "handleMessage1: 支付成功");
                        EventBus.getDefault().post(new EventBusAliS("ok"));
                    } else {
                        Log.d("aaaa", "handleMessage1: 支付失败");
                        EventBus.getDefault().post(new EventBusAliF("ok"));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”则代表成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.d("aaaa", "handleMessage: 支付成功");
                        EventBus.getDefault().post(new EventBusAliS("ok"));
                    } else {
                        Log.d("aaaa", "handleMessage: 支付失败");
                        EventBus.getDefault().post(new EventBusAliF("ok"));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * These values equal MSG_SHARE and UPDATE_PIC_LIB, but they are sent only to mHandler1, so the
     * codes don't collide.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

}
