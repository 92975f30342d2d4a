/*
 * Runs a WebView browser screen driven by a serialized BrowserParamEntity that arrives in the
 * launching Intent under the "param" extra. The static starters build that Intent, and onCreate
 * reads the entity, sets up the bar and the WebView, and registers three local broadcast receivers
 * plus an EventBus subscription, all of which onDestroy releases. Every navigation goes through
 * the webViewClient field: it hands tel, weixin, alipay and dispatch_message links to other apps
 * and reloads the remaining URLs itself with a Referer header picked by AppEnvironment and host.
 * Login, logout and pay results reach the page as calls on its woniubaoxian JavaScript object.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.event.AliPayFailEvent;
import com.velvavex.agent.event.AliPaySuccessEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.ProgressWebView;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds on BaseWebViewActivity, which supplies actionBar, the title and button setters, showToast
 * and bindWebView used below.
 */
public class BrowserActivity extends BaseWebViewActivity {

    /**
     * Read once in onCreate from the "param" extra; onCreate dereferences it with no null check,
     * so every start must supply it.
     */
    private BrowserParamEntity param;
    /**
     * Assigned in initWebView during onCreate; onBackPressed and the click listeners use it
     * without a null check.
     */
    private ProgressWebView webView3;

    /**
     * Starts true so the first onResume always passes its guard. onPause and onResume flip it only
     * on a real change, so pauseTimers and resumeTimers run once per transition.
     */
    private boolean paused = true;
    /**
     * Set by the first onPageStarted; until then pauseWebTimers and resumeWebView leave the JS
     * timers alone.
     */
    private boolean pageStarted;
    /**
     * Set by the login/logout receivers, which always clear the other flag, and consumed on the
     * next onResume.
     */
    private boolean pendingLogin = false;
    private boolean pendingLogout = false;

    /**
     * Written by the WXPAY receiver from the "id" extra; 5 is the same default that onResume
     * writes back to the stored result.
     */
    private int wxPayResult = 5;//微信支付结果

    /**
     * When 1, reaching the pay-success page in shouldOverrideUrlLoading finishes the activity
     * instead of loading that page.
     */
    private int fastCloseFlag = 0;//1：点击了标题栏的返回键

    /**
     * Holds the last URL seen by shouldOverrideUrlLoading, so it stays null until the first
     * in-page navigation.
     */
    private String currentUrl;//当前要加载的网页

    /**
     * Stays null until onReceivedError looks the view up, so bindWebView in initWebView receives
     * null.
     */
    private TextView loadFailView;
    private FrameLayout videoContainer;

    /**
     * Reset to false whenever a pay URL is matched in shouldOverrideUrlLoading. It is set to true
     * after the first cgi-bin pay page loads with its Referer, and while it is true later loads of
     * that page are swallowed.
     */
    private Boolean tenpayReferer = false;//长安支付的 https://wx.tenpay.com/cgi-bin 页面只加载一次

    /**
     * Kept in fields so onDestroy can unregister the same instances that onCreate registered.
     */
    private BroadcastReceiver loginBroadcast;
    private BroadcastReceiver logoutBroadcast;
    private BroadcastReceiver wxpaybroadCast;

    /**
     * Returns silently on a null context or param, so nothing is launched. The new-task flag lets
     * callers that are not Activities, such as a service or the application context, start this
     * screen.
     */
    public static void start2(Context context, BrowserParamEntity param) {
        if (context == null || param == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须启动为新任务
        context.startActivity(intent);
    }

    // The same start under the other names callers use.
    public static void start(Context context, BrowserParamEntity param) {
        start2(context, param);
    }

    public static void open(Context context, BrowserParamEntity param) {
        start2(context, param);
    }

    public static void launch(Context context, BrowserParamEntity param) {
        start2(context, param);
    }

    public static void startWithParam(Context context, BrowserParamEntity param) {
        start2(context, param);
    }

    public static void startWithParams(Context context, BrowserParamEntity param) {
        start2(context, param);
    }

    /**
     * Both of these forward to startWithBarColor.
     */
    public static void startWithColor(Context context, BrowserParamEntity param, String barColor) {
        startWithBarColor(context, param, barColor);
    }

    public static void startWithStatusBarColor(Context context, BrowserParamEntity param, String barColor) {
        startWithBarColor(context, param, barColor);
    }

    /**
     * Its only difference from start2 is the "barColor" extra. Any non-null value makes initViews
     * call initBarWithColor instead of initToolbar.
     */
    public static void startWithBarColor(Context context, BrowserParamEntity param, String barColor) {
        if (context == null || param == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("barColor", barColor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//必须启动为新任务
        context.startActivity(intent);
    }


    /**
     * setContentView must run before initViews because initViews looks views up by id.
     * setShareData must run after initViews because it uses webView3. Clearing the stored pay URL
     * means a pay flow from an earlier screen cannot switch on the cgi-bin Referer logic here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        Log.d("aaaa", "onCreate: 网页版");
        param = (BrowserParamEntity) getIntent().getSerializableExtra("param");
        // Immersive mode also hides the bar, whatever isShowActionBar returns.
        if (!param.isShowActionBar()) {
            actionBar.hide();
        }
        //处理沉浸式
        if (param.isImmerse()) {
            actionBar.hide();
            // setElevation exists only from Lollipop on, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0.0f);
            }
            StatusBarUtil.setStatusBar(this, StatusBarUtil.getStatusBarColor(), true);
        }
        initViews();
        if (param.isAutoHikeShare()) {
            //如果有分享数据，设置数据
            setShareData();
        }

        registerLoginReceiver();
        registerLogoutReceiver();
        registerWxPayReceiver();
        EventBus.getDefault().register(this);
        // shouldOverrideUrlLoading treats a non-empty stored pay URL as an active pay flow; the
        // empty string makes the default fallback Referer apply until a pay URL is seen.
        AppPreferences.getInstance().setPayUrl("");

    }
    /**
     * Releases the WebView and unregisters the same receivers and EventBus subscriber that
     * onCreate registered, so none of them fires into a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa", "onDestroy: 网页版");
        if (webView3 != null) {

            // Passing true also deletes the disk cache files, not only the in-memory cache.
            webView3.clearCache(true);
            webView3.destroy();
        }

        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginBroadcast);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutBroadcast);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxpaybroadCast);
    }

    /**
     * The page is told onPause on every pause. The paused guard only stops a second timer pause;
     * paused must be true before pauseWebTimers runs, because that method checks it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: 网页版");
        if (webView3 != null) {
            // pauseTimers, reached through pauseWebTimers, is process-wide and pauses JS timers
            // for all WebViews, not just this one.
            webView3.loadUrl("javascript:woniubaoxian.onPause()");
        }
        //标记页面不可见，并尝试暂停js执行！
        if (paused) {
            return;
        }
        paused = true;
        pauseWebTimers();
    }

    /**
     * Order: the page is told onResume first, then any pending login or logout is delivered, then
     * a stored WeChat pay result, and last the timers resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa", "onResume: 网页版");
        if (webView3 != null) {
            webView3.loadUrl("javascript:woniubaoxian.onResume()");
            // Only one of pendingLogin and pendingLogout can be true, because each receiver clears
            // the other.
            if (pendingLogin) {
                webView3.loadUrl("javascript:woniubaoxian.onLogin()");
                pendingLogin = false;
            }
            if (pendingLogout) {
                webView3.loadUrl("javascript:woniubaoxian.onLogout()");
                pendingLogout = false;
            }
            // A non-empty prepay id marks a pay in progress. A result of 0 sends the success
            // callback; any value other than 0 and 5 sends the fail callback (for example -2 calls
            // openWXPayFail, clears the id and writes 5 back). A result of 5 leaves both
            // untouched, so the check repeats on the next resume.
            if (!(AppPreferences.getInstance().getPrepayId().isEmpty())) {

                if (AppPreferences.getInstance().getWxResult() == 0) {
                    webView3.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa","onResume:getWxRusult --"+ AppPreferences.getInstance().getWxResult());

                } else {
                    if (AppPreferences.getInstance().getWxResult() != 5) {
                        webView3.loadUrl("javascript:woniubaoxian.openWXPayFail()");
                        AppPreferences.getInstance().setPrepayId("");
                        AppPreferences.getInstance().setWxResult(5);
                        Log.d("aaaa","onResume:getWxRusult1 --"+ AppPreferences.getInstance().getWxResult());

                    }



                }

            }
        }
        //标记页面可见，并尝试恢复暂停的timer&resume执行
        if (!paused) {
            return;
        }
        // paused is cleared before the call because resumeWebView returns false while paused is
        // true.
        paused = false;
        resumeWebView();
    }

    /**
     * 恢复js执行，从而唤醒h5页面
     *
     * @return 全局标记是否需要尝试恢复。
     */
    private boolean resumeWebView() {
        // Called from both onResume and the first onPageStarted; only the later of the two finds
        // paused false and pageStarted true, so timers resume exactly then.
        if (paused || !pageStarted) {
            return false;
        }
        //页面恢复后，尝试恢复js的执行
        if (webView3 != null) {
            webView3.resumeTimers();
            Log.d("abcdef", "resumeWebView: ");
            // currentUrl is null until the first in-page navigation, so the URL loaded first never
            // triggers this reload.
            if(currentUrl!=null){
                // Reloads only when the last navigated URL contains one of these two paths, so
                // those pages refresh each time the screen comes back.
                if(currentUrl.contains("other/weChatPublic/illForm.html#chatConfirm")||currentUrl.contains("/front/consultation/information/confirm")){
                    Log.d("abcdef", "resumeWebView: contains");
                    webView3.reload();
                }
            }
        }

        return true;
    }

    /**
     * 页面暂停后，为节约资源，尝试暂停js随页面执行
     *
     * @return true-暂停了，false-可能存在界面可见，或者已经暂停
     */
    private boolean pauseWebTimers() {
        // Returns true when paused and pageStarted are both set, even if webView3 is null and
        // nothing was paused.
        if (paused && pageStarted) {
            if (webView3 != null) {

                webView3.pauseTimers();
            }

            return true;
        }
        return false;
    }

    /**
     * Steps back through WebView history first and leaves the activity only when no earlier page
     * exists.
     */
    @Override
    public void onBackPressed() {
        if (webView3.canGoBack()) {
            webView3.goBack(); // goBack()表示返回webView的上一页面
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The presence of the barColor extra, not its value, picks the bar style; the WebView is set
     * up after the bar in both cases.
     */
    private void initViews() {
        if (getIntent().getStringExtra("barColor") != null) {
            initBarWithColor();
        } else {
            initToolbar();
        }
        initWebView();
    }

    /**
     * The close button always finishes at once. The back button walks WebView history, and with
     * fast close enabled it first sets fastCloseFlag so that a later pay-success URL ends the
     * screen.
     */
    private void initToolbar() {
        setTitleText(TextUtils.isEmpty(param.getTitle()) ? "" : param.getTitle());
        setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (param.isOpenFastClose()) {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    fastCloseFlag = 1;
                    if (webView3.canGoBack()) {
                        webView3.goBack(); // goBack()表示返回webView的上一页面
                    } else {
                        // Reached only when canGoBack is false, so onBackPressed falls through to
                        // finishing the activity.
                        onBackPressed();
                    }
                }
            });
        } else {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
        // A share button is added only when isNeedShare is set; initBarWithColor passes a share
        // listener in every case.
        if (param.isNeedShare()) {
            setRightButton(R.drawable.icons_share_in, new ShareClickListener());
        }
    }

    /**
     * The colored bar gets the back, close and share listeners defined below instead of the
     * toolbar buttons.
     */
    private void initBarWithColor() {
        setBrowserActionBar(getIntent().getStringExtra("barColor"), param.getTitle(), new BackClickListener(),
                new CloseClickListener(), new ShareClickListener());
    }

    /**
     * Builds the share array in the fixed order title, URL, image URL, comment, turning each null
     * into an empty string before handing it to showShareDialog.
     */
    public class ShareClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String[] share = {param.getShareTitle() != null ? param.getShareTitle() : "",
                param.getShareUrl() != null ? param.getShareUrl() : "",
                param.getShareImgUrl() != null ? param.getShareImgUrl() : "",
                param.getShareComment() != null ? param.getShareComment() : ""};
            webView3.showShareDialog(share);
        }
    }

    /**
     * Same history-first back behavior as the toolbar back button, but it never sets
     * fastCloseFlag.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (webView3.canGoBack()) {
                webView3.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    public class CloseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    /**
     * Opens the share dialog right away during onCreate, using the same four-field order as
     * ShareClickListener.
     */
    private void setShareData() {
        // 分享
        String[] share = {param.getShareTitle() != null ? param.getShareTitle() : "",
            param.getShareUrl() != null ? param.getShareUrl() : "",
            param.getShareImgUrl() != null ? param.getShareImgUrl() : "",
            param.getShareComment() != null ? param.getShareComment() : ""};
        webView3.showShareDialog(share);
    }

    /**
     * Sets up webView3 in this order: the client, long-press saving, cache and mixed-content
     * settings and the download handler. Next it resolves the start URL and loads it with a
     * Referer, then binds the video container.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView3 = (ProgressWebView) findViewById(R.id.webview);
        /**
         * 向硬件 绘制的GPU申请绘制权限 减轻开销
         */
        webView3.setLayerType(View.LAYER_TYPE_HARDWARE, null);//绘制界面硬件加速

        // The field initializer has already run, so webViewClient is non-null here.
        webView3.setWebViewClient(webViewClient);
        webView3.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Both image hit types show the same save dialog. Returning true consumes the long
                // press so the context menu registered below does not open; other hit types return
                // false and let it open.
                final WebView.HitTestResult result = webView3.getHitTestResult();
                switch (result.getType()) {
                    case WebView.HitTestResult.IMAGE_TYPE:

                        AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("保存图片到本地");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The URL is kept in the imageUrl field, which saveBitmapToAlbum
                                // also reads for its file name.
                                imageUrl = result.getExtra();
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        // downloadImage starts its own AsyncTask, so this thread
                                        // only kicks that task off.
                                        downloadImage(imageUrl);
                                        Log.d("abcdef", "run: " + imageUrl);
                                    }
                                }).start();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                        return true;
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:

                        AlertDialog.Builder builder2 = new AlertDialog.Builder(BrowserActivity.this);
                        builder2.setTitle("提示");
                        builder2.setMessage("保存图片到本地");
                        builder2.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                imageUrl = result.getExtra();
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        downloadImage(imageUrl);
                                        Log.d("abcdef", "run: " + imageUrl);
                                    }
                                }).start();
                            }
                        });
                        builder2.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder2.create().show();
                        return true;//不经过onCreateContexMenu。  false：经过onCreateContextMenu
                }
                // Any hit type other than the two image cases lets the long press reach the
                // context menu.
                return false;
            }
        });

        /**
         * 设置WebView 不使用缓存。
         */
        if (!param.isNeedCache()) {
            // Without isNeedCache every load skips the cache and goes to the network.
            webView3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        /**
         * 允许 https 页面加载 http 资源
         */
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21; compatibility mode lets an https page
            // load some http content.
            webView3.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView3.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are ignored unless isAllowDownload is set; if no app handles the URL,
                // the exception is logged and dropped.
                if (param.isAllowDownload()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Lets long presses that the listener above does not consume open a context menu.
        registerForContextMenu(webView3);
        // 未传入链接时使用 Intent 中的数据
        if (TextUtils.isEmpty(param.getUrl())) {
            // Used when no URL was given, for example when the activity was opened from a link
            // whose URI is the Intent data.
            Uri uri = getIntent().getData();
            if (uri != null) {
                param.setUrl(uri.toString());
            }
        }
        // This Referer applies only to the first load; later navigations get their headers from
        // shouldOverrideUrlLoading.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // 0 为正式环境
        if (AppEnvironment.getEnvironment() == 0) {
            extraHeaders.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
        } else {
            extraHeaders.put("Referer", "http://testwww.kunlunhealth.com.cn/pay/cashier");
            Log.d("aaaa", "initWebView: ");
        }
        webView3.loadUrl(param.getUrl(), extraHeaders);
        webView3.getSettings().setJavaScriptEnabled(true);

        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        // loadFailView is still null at this point, because only onReceivedError assigns it.
        bindWebView(webView3, webView3, videoContainer, loadFailView);

    }

    /**
     * Written by the long-press dialog and read by downloadImage and saveBitmapToAlbum.
     */
    private String imageUrl;
    /**
     * Declared as a field initializer, so it already exists when onCreate calls initWebView and
     * setWebViewClient.
     */
    private final WebViewClient webViewClient = new WebViewClient() {

        // The first page start sets pageStarted and tries to resume timers. Every start resets the
        // title: server_pact.html pages get a fixed title, all others the param title.
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            if (!pageStarted) {
                pageStarted = true;
                resumeWebView();
                Log.d("aaaa", "onPageStarted: ");
            }
            if (url.endsWith("server_pact.html")) {
                setTitleText("服务协议");
            } else {
                setTitleText(param.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
        }

        // Hides the WebView and shows the failure text; nothing in this class makes the WebView
        // visible again.
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView3.setVisibility(View.GONE);
            loadFailView = (TextView) findViewById(R.id.tv_load_fail);
            loadFailView.setVisibility(View.VISIBLE);
        }
        // Cancelling stops the load of any page whose certificate fails checks.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }

        // Every URL ends here with true, so the WebView never loads anything on its own: special
        // schemes go to other apps and the rest reload through view.loadUrl with a chosen Referer.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("aaaa", "shouldOverrideUrlLoading: " + url);
            Log.d("abcdefg", "shouldOverrideUrlLoading: " + url);


            // Recorded before any branch, so currentUrl also holds scheme links such as tel: ones.
            currentUrl = url;
            // The two pay hosts, test and production, are stored as the pay URL, and tenpayReferer
            // is reset so the next cgi-bin load gets its Referer once more.
            if(currentUrl.contains("gpay-uat.aegonthtf.com/wechatpay")){
                Log.d("abcdefg", "链接: "+currentUrl );
                AppPreferences.getInstance().setPayUrl(currentUrl);
                tenpayReferer = false;
            }else if(currentUrl.contains("gpay.aegonthtf.com/wechatpay")){
                Log.d("abcdefg", "链接: "+currentUrl );
                AppPreferences.getInstance().setPayUrl(currentUrl);
                tenpayReferer = false;
            }


            // tel links go to whatever app handles ACTION_VIEW; if none does, the error is only
            // logged.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                //如果用户手机没有安装微信，那么捕获这个异常并进行处理
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    showToast("无法跳转到微信，请检查您是否安装了微信！");
                    return true;
                }
            } else if (url.startsWith("weixin://")) {
                //如果用户手机没有安装微信，那么捕获这个异常并进行处理
                try {
                    // Any other weixin link launches a fixed launcher component by explicit
                    // ComponentName instead of passing on the URL.
                    Intent intent = new Intent("android.intent.action.MAIN");
                    ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cn);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                }
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                // If no app handles the link, a dialog offers to open the download page in a
                // browser.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(BrowserActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }

                return true;
            } else if (url.contains("bytedance://dispatch_message/")) {
                // If no app handles this link, the exception is dropped and the page does not
                // change.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            } else if (url.contains("/yuyue/custom/v5/20185paySuccess.html")) {
                // Without fastCloseFlag the success page falls through and loads like any other
                // URL.
                if (fastCloseFlag == 1) {
                    finish();
                }
            }

            Map<String, String> extraHeaders = new HashMap<String, String>();
            // 0 为正式环境
            if (AppEnvironment.getEnvironment() == 0) {
                // Production mapping: the first substring matched picks a fixed Referer. URLs
                // matching none of them go to the fallback below.
                if (url.contains("kunlunhealth.com")) {//按域名设置支付页需要的 Referer
                    extraHeaders.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
                } else if (url.contains("eservice.allianz.cn")) {
                    extraHeaders.put("Referer", "https://eservice.allianz.cn/paymentgateway/payment");
                } else if (url.contains("htlic.com")) {
                    extraHeaders.put("Referer", "https://htlic.com");
                } else if (url.contains("online.fundins.com")) {
                    extraHeaders.put("Referer", "https://online.fundins.com");
                } else if (url.contains("mobile.health.pingan.com")) {
                    extraHeaders.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                } else if (url.contains("pay.1an.com")) {
                    extraHeaders.put("Referer", "https://pay.1an.com");
                } else {
                    // Example: with a stored pay URL and tenpayReferer false, a cgi-bin URL gets
                    // the Referer and the flag turns true; a repeat of that URL then returns
                    // without loading. Other unmatched URLs load with an empty header map.
                    if (!(AppPreferences.getInstance().getPayUrl().isEmpty())) {//不等于空代表取得到,是长安保险支付。
                        if (!tenpayReferer && (url.contains("https://wx.tenpay.com/cgi-bin"))) {//控制只有单次加载
                            Log.d("aaaa", "长安支付: ");
                            extraHeaders.put("Referer", "https://gpay.aegonthtf.com");
                            tenpayReferer = true;
                        } else if (tenpayReferer && url.contains("https://wx.tenpay.com/cgi-bin")) {//如果接下来tenpayReferer=true且还是要加载,那么跳过
                            // Returning true here drops the navigation, so the page stays where it
                            // is.
                            return true;
                        }
                    } else {//如果运行到这个说明调用的不是长安的支付,那么就加载恢复默认值

                        // No pay flow is active, so unmatched URLs carry the default portal
                        // Referer.
                        extraHeaders.put("Referer", "https://m.policy-portal.example");
                    }
                }
                // The page is loaded here with the chosen headers; returning true stops the
                // WebView from loading it a second time without them.
                view.loadUrl(url, extraHeaders);
                return true;
            } else {     //测试环境
                // Test mapping mirrors the production one, using the test hosts.
                if (url.contains("kunlunhealth.com")) {//按域名设置支付页需要的 Referer
                    extraHeaders.put("Referer", "https://testwww.kunlunhealth.com.cn/pay/cashier");
                    Log.d("abcdefg", "shouldOverrideUrlLoading: 昆仑");
                } else if (url.contains("eservice.allianz.cn")) {
                    extraHeaders.put("Referer", "https://eservice.allianz.cn/paymentgateway_test/payment");
                } else if (url.contains("test-mobile.htlic.com")) {
                    extraHeaders.put("Referer", "https://test-mobile.htlic.com");
                    Log.d("abcdef", "shouldOverrideUrlLoading:3 ");
                } else if (url.contains("m-int.fundins.com")) {
                    extraHeaders.put("Referer", "https://m-int.fundins.com");
                } else if (url.contains("test-mobile.health.pingan.com")) {
                    Log.d("abcdef", "shouldOverrideUrlLoading:4 ");
                    extraHeaders.put("Referer", "http://test-mobile.health.pingan.com/ehis-hm/cashier");
                } else if (url.contains("mobile.health.pingan.com")) {
                    extraHeaders.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                } else {
                    Log.d("abcdef", "超级玛丽 ");
                    // Same single-load rule for the cgi-bin page as in production, but with the
                    // test pay Referer.
                    if (!(AppPreferences.getInstance().getPayUrl().isEmpty())) {//不等于空代表取得到,是长安保险支付。

                        if (!tenpayReferer && (url.contains("https://wx.tenpay.com/cgi-bin"))) {//控制只有单次加载
                            Log.d("aaaa", "长安支付: ");
                            extraHeaders.put("Referer", "https://gpay-uat.aegonthtf.com");
                            tenpayReferer = true;
                        } else if (tenpayReferer && url.contains("https://wx.tenpay.com/cgi-bin")) {//如果接下来tenpayReferer=true且还是要加载,那么跳过
                            return true;
                        }
                    } else {//如果运行到这个说明调用的不是长安的支付,那么就加载恢复默认值

                        // No pay flow is active, so the test default Referer is used.
                        extraHeaders.put("Referer", "https://beta.test-portal.example");
                    }


                }
                view.loadUrl(url, extraHeaders);

                return true;

            }
        }

    };

    /**
     * Glide's downloadOnly with Integer.MIN_VALUE, Glide's SIZE_ORIGINAL, fetches the original
     * image into Glide's cache, and get() blocks inside the worker. The cached file is copied to a
     * timestamped .jpg in a Beauty folder under public Pictures, and the media scanner is told
     * about it.
     */
    public void downloadImage(String imageUrl) {
        new AsyncTask<Void, Integer, File>() {

            @Override
            protected File doInBackground(Void... params) {
                File bitmap = null;
                try {
                    bitmap = Glide.with(BrowserActivity.this).load(imageUrl).downloadOnly(Integer.MIN_VALUE,
                            Integer.MIN_VALUE).get();

                    File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                            .getAbsoluteFile();
                    File file = new File(appDir, "Beauty");

                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File file1 = new File(file, fileName);
                    if (!FileUtils2.copyFile(bitmap, file1)) {
                        return null;
                    }

                    // 最后通知图库更新
                    BrowserActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                            .fromFile(new File(file1.getPath()))));
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = null;
                }
                // Returns Glide's cached file, not the copy; onPostExecute only checks it for
                // null, which a failed copy or any exception produces.
                return bitmap;
            }

            @Override
            protected void onPostExecute(File result) {
                // Runs on the main thread, so the toasts can be shown directly.
                if (result == null) {
                    Toast.makeText(BrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(BrowserActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * Does network and decoding on the calling thread, so it must be called off the main thread. A
     * URL that is not http or https fails the HttpURLConnection cast and ends in the failure
     * toast.
     */
    public void downloadBitmap(final String url) {

        try {
            URL muUrl = new URL(url);
            URLConnection conn = muUrl.openConnection();
            // getContentLength returns -1 when the length is unknown; only a positive length sizes
            // the buffer, for example 50000 bytes gives a 50000-byte buffer.
            int lengOfFile = ((HttpURLConnection) conn).getContentLength();
            conn.connect();

            InputStream is = conn.getInputStream();
            BufferedInputStream bufferedInputStream = lengOfFile > 0
                    ? new BufferedInputStream(is, lengOfFile) : new BufferedInputStream(is);

            Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            bufferedInputStream.close();

            is.close();

            // A stream that does not decode to a bitmap yields null, so nothing is saved and no
            // toast is shown.
            if (bitmap != null) {
                //保存
                saveBitmapToAlbum(bitmap);
            }
        } catch (Exception e) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * The file name is the last path segment of the imageUrl field, not the argument of
     * downloadBitmap; for example a/b/pic.png gives pic.png. The image is always written as JPEG
     * at quality 100, and mkdir creates only one directory level.
     */
    private void saveBitmapToAlbum(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "相册名称");
        if (!file.exists()) {
            file.mkdir();
        }
        String fileName = imageUrl.split("/")[imageUrl.split("/").length - 1];
        file = new File(file, fileName);
        Log.d("abcdef", "save2Album: " + fileName);

        try {
            // 通过io流的方式来压缩保存图片
            OutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // 最后通知图库更新
            notifyMediaScanned(file);

        } catch (IOException e) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BrowserActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Callers run on worker threads, so the scan broadcast and toast are posted to the UI thread.
     */
    private void notifyMediaScanned(final File file) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(BrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * @Description: 保存base64格式的图片到本地
     */
    private boolean saveBase64Image(String imageString) {
        //去除base64头部
        imageString = imageString.substring(imageString.indexOf(",") + 1, imageString.length());
        // The substring above keeps only what follows the first comma, so "header,payload" becomes
        // "payload". With no comma, indexOf gives -1, plus 1 is 0, and the whole string is kept.
        String imagePath = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + Environment
                .DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File appDir = new File(imagePath);
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        String filePath = file.toString();
        //解码
        byte[] b = Base64.decode(imageString, Base64.DEFAULT);
        //处理数据
        for (int i = 0; i < b.length; ++i) {
            if (b[i] < 0) {
                b[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(b);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // The finally block broadcasts the scan and posts the toast whether or not the write
            // succeeded; only the return value tells the two apart.
            intent.setData(Uri.fromFile(file));
            this.sendBroadcast(intent);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(BrowserActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return true;
    }


    /**
     * 注册登录广播接收器
     */
    private void registerLoginReceiver() {
        // Listens only on LocalBroadcastManager, so only broadcasts sent through it inside this
        // app arrive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGIN");
        loginBroadcast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the latest event counts: a login followed by a logout while in the
                // background delivers only onLogout at the next resume.
                pendingLogin = true;
                pendingLogout = false;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(loginBroadcast, intentFilter);
    }

    /**
     * 注册登出广播接收器
     */
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");
        logoutBroadcast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                pendingLogout = true;
                pendingLogin = false;
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutBroadcast, intentFilter);
    }

    //    微信支付结果回调注册
    private void registerWxPayReceiver() {
        // Registered like the login receiver; a broadcast without an "id" extra stores 5.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.WXPAY");
        wxpaybroadCast = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                wxPayResult = intent.getIntExtra("id", 5);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(wxpaybroadCast, intentFilter);
    }

    /**
     * 支付宝成功调用js回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPaySuccessEvent(AliPaySuccessEvent event) {
        // ThreadMode.MAIN delivers the event on the UI thread, where WebView calls must run.
        webView3.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
    }

    /**
     * 支付宝失败调用js回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayFailEvent(AliPayFailEvent event) {
        // Uses the same main-thread delivery as the success event and calls the page's failure
        // callback.
        webView3.loadUrl("javascript:woniubaoxian.openAliPayFail()");
    }

}
