/*
 * Shows one web page in a ProgressWebView, configured from the BrowserParamEntity that the static
 * start methods put in the "param" extra; onCreate casts that extra without a null check, so it
 * must be present. Every navigation goes through shouldOverrideUrlLoading. Phone, WeChat, Alipay
 * and dispatch-message links are handed to outside activities, and any other URL is loaded again
 * by the client with a Referer header chosen by environment, host and the pay-flow state kept in
 * AppPreferences and tenpayRedirected. Lifecycle callbacks call JavaScript functions on the page
 * for resume, pause, login, logout and pay results, using flags set by local broadcast receivers
 * and values kept in AppPreferences. The resumed and pageLoaded flags decide when WebView timers
 * are paused or resumed. Long-pressing an image offers to download it through Glide and copy it
 * into the public Pictures folder.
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
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.util.FileUtils2;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.view.ProgressWebView;

import com.bumptech.glide.Glide;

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
 * Relies on the base class for actionBar, the title and button setters, showToast and bindWebView;
 * all page interaction runs through the single webViewClient field and the listeners installed in
 * initWebView.
 */
public class BrowserTwoActivity extends BaseWebViewActivity {
    /**
     * Assigned in initWebView and destroyed in onDestroy; the listeners, onBackPressed and
     * autoShare dereference it, so they depend on initWebView having run first.
     */
    private ProgressWebView webView6;
    private BrowserParamEntity paramEntity;
    private boolean resumed = true; // 初始为 true；onResume 时置为 false，onPause 时置为 true
    /**
     * Set by the LOGIN receiver and cleared by the LOGOUT receiver (and the reverse for
     * logoutPending), so at most one of the two is true; onResume delivers it once to the page and
     * then clears it.
     */
    private boolean loginPending = false;
    private boolean logoutPending = false;
    /**
     * Receives the "id" extra of each WXPAY broadcast, with 5 when the extra is missing, the same
     * value onResume writes back into AppPreferences after reporting a WeChat result.
     */
    private int wxPayResult = 5;
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver wxPayReceiver;
    /**
     * Filled when the user confirms the save dialog; saveBitmapToAlbum takes its file name from
     * the last path segment of this value, not from its own argument.
     */
    private String clickedImageUrl;
    /**
     * Only the fast-close back button sets this to 1 and nothing resets it, so once that button
     * has been pressed, any later navigation to the pay-success page finishes the activity.
     */
    private int fastCloseRequested = 0; // 快速关闭模式下是否点击过返回按钮

    private boolean pageLoaded; // 页面加载标志
    private String currentUrl;  // 记录当前页面路径
    /**
     * Boxed Boolean; reset to false whenever a pay-gateway URL is recorded, and set true after the
     * first WeChat Pay cashier URL is loaded with a Referer.
     */
    private Boolean tenpayRedirected = false; // 是否已带 Referer 加载过微信支付页

    private FrameLayout videoContainer;
    private TextView loadFailView;


    /**
     * 启动浏览器，使用标准标题栏
     *
     * @param context
     * @param paramEntity 参数设置
     */
    public static void start5(Context context, BrowserParamEntity paramEntity) {
        // A null argument makes the call return silently without starting anything.
        if (context == null || paramEntity == null)
            return;

        Intent intent = new Intent(context, BrowserTwoActivity.class);
        intent.putExtra("param", paramEntity);
        // NEW_TASK lets callers pass a non-Activity context such as the application context, which
        // Android requires for startActivity outside an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /**
     * 启动浏览器，使用自定义标题栏颜色
     *
     * @param context
     * @param paramEntity 参数设置
     * @param barColor    标题栏颜色
     */
    public static void start(Context context, BrowserParamEntity paramEntity) {
        // Delegates unchanged to start5, so no "barColor" extra is set and initTitleAndWebView
        // chooses the standard title bar.
        start5(context, paramEntity);
    }

    public static void startWithBarColor(Context context, BrowserParamEntity paramEntity, String barColor) {
        if (context == null || paramEntity == null)
            return;

        Intent intent = new Intent(context, BrowserTwoActivity.class);
        intent.putExtra("param", paramEntity);
        // initTitleAndWebView tests this extra only for null; passing a null barColor therefore
        // gives the standard title bar, and any non-null value goes to setBrowserActionBar as is.
        intent.putExtra("barColor", barColor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        Log.d("aaaa", "onCreate: 网页版");

        // Cast without a check: launching the activity without a "param" extra makes the following
        // calls throw.
        paramEntity = (BrowserParamEntity) getIntent().getSerializableExtra("param");

        // 初始化ActionBar
        if (!paramEntity.isShowActionBar()) {
            actionBar.hide();
        }

        // 是否沉浸式
        if (paramEntity.isImmerse()) {
            // Immersive mode hides the action bar even when isShowActionBar is true, because this
            // runs after that check.
            actionBar.hide();// 沉浸式状态下，不允许显示actionBar
            // setElevation exists only from Lollipop, so older devices skip it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
                actionBar.setElevation(0);
            StatusBarUtil.setStatusBarColor(BrowserTwoActivity.this, StatusBarUtil.getDefaultColor(), true);
        }

        // 标题栏初始化
        initTitleAndWebView();

        // 自动分享
        if (paramEntity.isAutoHikeShare())
            autoShare();

        // All three receivers are registered after the WebView exists and are unregistered in
        // onDestroy; their flags are read only in onResume.
        registerLoginReceiver();
        registerLogoutReceiver();
        registerWxPayReceiver();
        // Clears any pay URL left from an earlier screen, so shouldOverrideUrlLoading starts
        // outside the pay-flow state until a gateway URL is seen.
        AppPreferences.getInstance().setPayUrl("");
    }


    /**
     * 初始化标题栏及WebView
     */
    private void initTitleAndWebView() {
        // 是否自定义标题栏颜色
        if (getIntent().getStringExtra("barColor") != null) {
            initCustomTitleBar();
        } else {
            initTitleBar();
        }
        initWebView();
    }


    /**
     * Created when the activity object is constructed, before onCreate; it reads paramEntity and
     * webView6 only inside its callbacks, which run after both are set.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Runs once per activity: marking pageLoaded lets resumeWebView go ahead and makes
            // pauseWebViewTimers stop pausing from now on.
            if (!pageLoaded) {
                pageLoaded = true;
                resumeWebView();
                Log.d("aaaa", "onPageStarted: ");
            }

            // The service-agreement page gets a fixed title; every other page shows the title from
            // the parameters.
            if (url.endsWith("server_pact.html")) {
                setTitleText("服务协议");
            } else {
                setTitleText(paramEntity.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {

        }

        /**
         * Report an error to the host application. These errors are unrecoverable
         * (i.e. the main resource is unavailable). The errorCode parameter
         * corresponds to one of the ERROR_* constants.
         *
         * @param view        The WebView that is initiating the callback.
         * @param errorCode   The error code corresponding to an ERROR_* value.
         * @param description A String describing the error.
         * @param failingUrl  The url that failed to load.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Hides the WebView and shows the failure text; the fail view is looked up here, on
            // the first error.
            webView6.setVisibility(View.GONE);
            loadFailView = (TextView) findViewById(R.id.tv_load_fail);
            loadFailView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();// 证书校验失败时拒绝加载
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("aaaa", "shouldOverrideUrlLoading222: " + url);
            // Saved for every intercepted URL, including app schemes; resumeWebView later checks
            // it to decide whether to reload.
            currentUrl = url;

            // Either pay-gateway host, test or production, records the URL, which switches the
            // Referer logic below into pay-flow state and re-arms the first WeChat Pay cashier
            // load.
            if (currentUrl.contains("gpay-uat.aegonthtf.com/wechatpay")) {
                Log.d("abcdefg", "链接: " + currentUrl);
                AppPreferences.getInstance().setPayUrl(currentUrl);
                tenpayRedirected = false;
            } else if (currentUrl.contains("gpay.aegonthtf.com/wechatpay")) {
                Log.d("abcdefg", "链接: " + currentUrl);
                AppPreferences.getInstance().setPayUrl(currentUrl);
                tenpayRedirected = false;
            }

            // Dial links go to the phone app; if none exists the error is only printed, and the
            // URL is consumed either way.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            if (url.startsWith("weixin://wap/pay?")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    showToast("无法跳转到微信，请检查您是否安装了微信！");
                    // If WeChat cannot take the pay link, the URL is still consumed so the WebView
                    // does not try to load the custom scheme itself.
                    return true;
                }
            }

            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                }
                return true;
            }

            // When no app handles the link, a dialog offers to open the Alipay download page in a
            // browser; the URL is consumed either way.
            if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(BrowserTwoActivity.this).setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }

            // Matched with contains, not a prefix; failures are ignored and the URL is not loaded
            // in the WebView.
            if (url.contains("bytedance://dispatch_message/")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
                return true;
            }
            // 快速关闭模式下点击过返回按钮，到达支付成功页时关闭页面
            if (url.contains("/yuyue/custom/v5/20185paySuccess.html")) {
                if (fastCloseRequested == 1) {
                    finish();
                }
            }

            // Checks run in order and the first matching host wins; the map stays empty when no
            // rule adds a Referer, and the URL is then loaded without one.
            Map<String, String> header = new HashMap<String, String>();
            // Environment 0 uses the production Referer table; any other value uses the test table
            // below.
            if (AppEnvironment.getEnvironment() == 0) {
                if (url.contains("kunlunhealth.com")) {
                    header.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
                } else if (url.contains("eservice.allianz.cn")) {
                    header.put("Referer", "https://eservice.allianz.cn/paymentgateway/payment");
                } else if (url.contains("htlic.com")) {
                    header.put("Referer", "https://htlic.com");
                } else if (url.contains("online.fundins.com")) {
                    header.put("Referer", "https://online.fundins.com");
                } else if (url.contains("mobile.health.pingan.com")) {
                    header.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                } else if (url.contains("pay.1an.com")) {
                    // Reached only when the URL matches none of the hosts above, so a cashier host
                    // keeps its own Referer even during a pay flow.
                    header.put("Referer", "https://pay.1an.com");
                } else if (!AppPreferences.getInstance().getPayUrl().isEmpty()) {
                    // A pay flow is in progress once a pay URL has been recorded. The first WeChat
                    // Pay cashier URL is loaded with this Referer and sets tenpayRedirected; every
                    // later cashier URL, until a pay URL is seen again, returns true and is not
                    // loaded. Any other URL in this
                    // state gets no Referer at all.
                    if (!tenpayRedirected && url.contains("https://wx.tenpay.com/cgi-bin")) {
                        Log.d("aaaa", "长安支付: ");
                        header.put("Referer", "https://gpay.aegonthtf.com");
                        tenpayRedirected = true;
                    } else if (tenpayRedirected && url.contains("https://wx.tenpay.com/cgi-bin")) {
                        return true;
                    }
                } else {
                    // Outside a pay flow, every unmatched URL carries the app's production site as
                    // Referer.
                    header.put("Referer", "https://m.insure-agent.example");
                }
            } else {
                // In the test table only the "testwww." host of this domain is matched; other
                // hosts of it fall to the pay-flow or default branch.
                if (url.contains("testwww.kunlunhealth.com")) {
                    header.put("Referer", "http://testwww.kunlunhealth.com.cn/pay/cashier");
                } else if (url.contains("eservice.allianz.cn")) {
                    header.put("Referer", "https://eservice.allianz.cn/paymentgateway_test/payment");
                } else if (url.contains("test-mobile.htlic.com")) {
                    header.put("Referer", "https://test-mobile.htlic.com");
                    Log.d("abcdef", "shouldOverrideUrlLoading:3 ");
                } else if (url.contains("m-int.fundins.com")) {
                    header.put("Referer", "https://m-int.fundins.com");
                } else if (url.contains("test-mobile.health.pingan.com")) {
                    Log.d("abcdef", "shouldOverrideUrlLoading:4 ");
                    header.put("Referer", "http://test-mobile.health.pingan.com/ehis-hm/cashier");
                } else if (url.contains("mobile.health.pingan.com")) {
                    header.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                } else {
                    Log.d("abcdef", "超级玛丽 ");
                    // Same pay-flow rule as the production branch, but the first WeChat Pay
                    // cashier URL gets the test gateway as Referer.
                    if (!AppPreferences.getInstance().getPayUrl().isEmpty()) {
                        if (!tenpayRedirected && url.contains("https://wx.tenpay.com/cgi-bin")) {
                            Log.d("aaaa", "长安支付: ");
                            header.put("Referer", "https://gpay-uat.aegonthtf.com");
                            tenpayRedirected = true;
                        } else if (tenpayRedirected && url.contains("https://wx.tenpay.com/cgi-bin")) {
                            return true;
                        }
                    } else {
                        // Outside a pay flow, unmatched URLs in the test environment carry the
                        // beta site as Referer.
                        header.put("Referer", "https://beta.insure-agent.example");
                    }
                }
            }
            // The client loads the URL itself with the header and returns true, so the WebView
            // does not also load it without the header.
            view.loadUrl(url, header);

            return true;
        }

    };


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView6 = (ProgressWebView) findViewById(R.id.webview);
        // Hardware layer rendering for the page view.
        webView6.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView6.setWebViewClient(webViewClient);

        // 长按拦截,保存图片
        webView6.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // The hit-test result describes the element under the last touch, which is what
                // makes the long press image-aware.
                final WebView.HitTestResult result = webView6.getHitTestResult();

                int type = result.getType();

                // Any long press that is not on an image returns false, so the WebView's default
                // long-press handling still runs.
                if (type != WebView.HitTestResult.IMAGE_TYPE && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)

                    return false;

                // 弹出保存图片的对话框
                AlertDialog.Builder builder = new AlertDialog.Builder(BrowserTwoActivity.this);
                builder.setTitle("提示");
                builder.setMessage("保存图片到本地");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For the two image hit types, getExtra holds the image URL; it is copied
                        // into the field before the worker thread starts.
                        clickedImageUrl = result.getExtra();

                        Runnable saveRunnable = new Runnable() {
                            @Override
                            public void run() {
                                saveImageToPictures(clickedImageUrl);
                                Log.d("abcdef", "run: " + clickedImageUrl);
                            }
                        };
                        // The thread only creates and executes the AsyncTask; the Glide download
                        // itself runs in the task's background step.
                        new Thread(saveRunnable).start();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();

                return true;
            }
        });

        // When caching is not wanted, every load bypasses the WebView cache.
        if (!paramEntity.isNeedCache()) {
            // 不需要缓存时禁用网页缓存
            WebSettings settings = webView6.getSettings();
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // 设置下载监听
        webView6.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are ignored unless allowed; when allowed, the URL is handed to
                // whichever app handles VIEW for it, and a missing handler is only logged.
                if (paramEntity.isAllowDownload()) {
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

        registerForContextMenu(webView6);
        // An empty URL in the parameters falls back to the data URI of the launching intent; if
        // that is null too, the empty URL is loaded.
        if (TextUtils.isEmpty(paramEntity.getUrl())) {
            Uri uri = getIntent().getData();
            if (uri != null)
                paramEntity.setUrl(uri.toString());
        }
        // 每次加载都要记得设置Header，
        // 因为每次加载就相当于重新请求一次网页，所以每次都需要添加Header
        Map<String, String> header = new HashMap<String, String>();
        // The first load gets a fixed cashier Referer for the environment; later navigations get
        // theirs from shouldOverrideUrlLoading.
        if (AppEnvironment.getEnvironment() == 0) {
            header.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
        } else {
            header.put("Referer", "http://testwww.kunlunhealth.com.cn/pay/cashier");
            Log.d("aaaa", "initWebView: ");
        }

        webView6.loadUrl(paramEntity.getUrl(), header);
        webView6.getSettings().setJavaScriptEnabled(true);

        videoContainer = (FrameLayout) findViewById(R.id.video_container);

        // Hands the page view, the video container and loadFailView to the base class;
        // loadFailView is still null at this point, because it is looked up only in
        // onReceivedError.
        bindWebView(webView6, webView6, videoContainer, loadFailView);
    }

    /**
     * Steps back in page history first and closes the screen only when there is no history left.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (webView6.canGoBack()) {
                webView6.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    public class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * showShareDialog gets title, link, image URL and comment in that order, with every null
     * replaced by an empty string.
     */
    public class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String[] shareInfoArr = new String[4];
            shareInfoArr[0] = paramEntity.getShareTitle() != null ? paramEntity.getShareTitle() : "";
            shareInfoArr[1] = paramEntity.getShareUrl() != null ? paramEntity.getShareUrl() : "";
            shareInfoArr[2] = paramEntity.getShareImgUrl() != null ? paramEntity.getShareImgUrl() : "";
            shareInfoArr[3] = paramEntity.getShareComment() != null ? paramEntity.getShareComment() : "";
            webView6.showShareDialog(shareInfoArr);
        }
    }

    /**
     * 设置自定义actionBar
     */
    private void initCustomTitleBar() {
        // Used when a "barColor" extra exists; back, close and share go through the member
        // listener classes.
        setBrowserActionBar(getIntent().getStringExtra("barColor"), paramEntity.getTitle(), new BackClickListener(), new CloseClickListener(),
                new ShareClickListener());
    }

    /**
     * 初始化标准标题栏
     */
    private void initTitleBar() {
        setTitleText(TextUtils.isEmpty(paramEntity.getTitle()) ? "" : paramEntity.getTitle());

        // Fast-close mode adds a close button, and its back button also sets fastCloseRequested so
        // that reaching the pay-success page closes the screen.
        if (paramEntity.isOpenFastClose()) {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fastCloseRequested = 1;
                    if (webView6.canGoBack()) {
                        webView6.goBack();
                    } else {
                        BrowserTwoActivity.this.onBackPressed();
                    }
                }
            });
            setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserTwoActivity.this.onBackPressed();
                }
            });
        }
        // The share button appears only when sharing is enabled; auto-sharing in onCreate is
        // controlled separately.
        if (paramEntity.isNeedShare()) {
            setRightButton(R.drawable.icons_share_in, new ShareClickListener());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa", "onDestroy: 网页版");
        // Each receiver field is null-checked, because it is set only when its register method
        // ran.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        if (loginReceiver != null)
            lbm.unregisterReceiver(loginReceiver);
        if (logoutReceiver != null)
            lbm.unregisterReceiver(logoutReceiver);
        if (wxPayReceiver != null)
            lbm.unregisterReceiver(wxPayReceiver);
        if (null != webView6) {
            // The cache is cleared before the WebView is destroyed; after destroy the view must
            // not be used again.
            webView6.clearCache(true);
            webView6.destroy();
        }

        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa", "onResume: 网页版222");
        if (webView6 != null) {
            // Calls a global JavaScript object that the page is expected to define, on every
            // resume, before the pending login, logout and pay events.
            webView6.loadUrl("javascript:woniubaoxian.onResume()");

            if (loginPending) {
                webView6.loadUrl("javascript:woniubaoxian.onLogin()");
                loginPending = false;
            }

            if (logoutPending) {
                webView6.loadUrl("javascript:woniubaoxian.onLogout()");
                logoutPending = false;
            }

            // A WeChat result is read only while a prepay id is stored: 0 reports success, any
            // value other than 5 reports failure, and 5 leaves the prepay id so a later resume
            // checks again. Example: result 0 calls openWXPaySuccess, then the prepay id becomes
            // "" and the result 5.
            if (!AppPreferences.getInstance().getPrepayId().isEmpty()) {
                if (AppPreferences.getInstance().getWxResult() == 0) {

                    webView6.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult --" + AppPreferences.getInstance().getWxResult());
                } else if (AppPreferences.getInstance().getWxResult() != 5) {

                    webView6.loadUrl("javascript:woniubaoxian.openWXPayFail()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult1 --" + AppPreferences.getInstance().getWxResult());
                }

            }

            // Alipay results follow the same 0 / other / 5 rule, with no prepay-id gate; each
            // reporting branch writes 5 so a result reaches the page once.
            if (AppPreferences.getInstance().getAliResult() == 0) {

                webView6.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
                AppPreferences.getInstance().setAliResult(5);
            } else if (AppPreferences.getInstance().getAliResult() != 5) {

                webView6.loadUrl("javascript:woniubaoxian.openAliPayFail()");
                AppPreferences.getInstance().setAliResult(5);
            }
        }
        // resumed starts true, so the first onResume and each onResume after an onPause clear it
        // and try resumeWebView; that only goes ahead once a page has started.
        if (!resumed)
            return;
        resumed = false;
        resumeWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: 网页版");
        if (webView6 != null) {
            // The page is told about the pause before the timer check and before resumed is set to
            // true.
            webView6.loadUrl("javascript:woniubaoxian.onPause()");
        }

        // At this point resumed is still false when onResume ran before, so the call returns
        // without pausing; it pauses only while resumed is true and no page has started.
        pauseWebViewTimers();
        if (resumed)
            return;
        resumed = true;
    }

    /**
     * 页面尚未开始加载时暂停 WebView 计时器
     */
    private boolean pauseWebViewTimers() {
        // Returns false, doing nothing, when the screen is marked shown or a page has already
        // started loading.
        if (!resumed || pageLoaded) {
            return false;
        }
        if (webView6 != null) {
            webView6.pauseTimers();
        }
        return true;
    }

    /**
     * 恢复WebView的ResumeTimers
     */
    private boolean resumeWebView() {
        // Continues only while the screen is shown (resumed is false) and a page has started,
        // from onPageStarted and from every later onResume.
        if (resumed || !pageLoaded) {
            return false;
        }
        if (webView6 != null) {
            webView6.resumeTimers();
            Log.d("abcdef", "resumeWebView: ");
            // 特定页面恢复时重新加载
            if (currentUrl != null && (currentUrl.contains("other/weChatPublic/illForm.html#chatConfirm")
                    || currentUrl.contains("/front/consultation/information/confirm"))) {
                Log.d("abcdef", "resumeWebView: contains");
                webView6.reload();
            }

        }
        return true;
    }


    /**
     * 下载图片并保存到 Pictures/Beauty 目录
     *
     * @param imageUrl 图片地址
     */
    public void saveImageToPictures(final String imageUrl) {
        // The background step downloads the image into Glide's cache, copies it into
        // Pictures/Beauty and announces the copy to the media scanner; it returns the cache file,
        // or null if the copy or anything else fails, and onPostExecute shows a toast from that
        // result.
        AsyncTask<Void, Integer, File> task = new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File result = null;
                try {
                    result = (File) Glide.with(BrowserTwoActivity.this).load(imageUrl).downloadOnly(Integer.MIN_VALUE,
                            Integer.MIN_VALUE).get();// 这里会阻塞，需要在子线程中
                    File pictures = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File dirFile = new File(pictures, "Beauty");
                    // mkdirs creates any missing parent folders; its result is not checked, so a
                    // failure shows up as a failed copy.
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    // The name is the current time in milliseconds plus ".jpg", whatever the
                    // image's real format is.
                    String imgName = System.currentTimeMillis() + ".jpg";
                    File picFile = new File(dirFile, imgName);
                    if (!FileUtils2.copyFile(result, picFile)) {
                        return null;
                    }
                    // The media-scanner broadcast makes the new file appear in gallery apps
                    // without waiting for a rescan.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(picFile.getPath()))));
                } catch (Exception e) {
                    result = null;
                }
                return result;
            }

            @Override
            protected void onPostExecute(File result) {
                Toast.makeText(BrowserTwoActivity.this, result != null ? "图片保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }
        };
        task.execute();
    }


    /**
     * Opens a blocking network connection and must run off the main thread; it decodes the whole
     * response as a Bitmap and saves it only when decoding succeeds.
     */
    public void downloadImage(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            URLConnection conn = url.openConnection();
            int contentLength = ((HttpURLConnection) conn).getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // The buffer is sized to the reported length when known, for example 2048 bytes for a
            // 2048-byte image; an unknown length (-1) gets the default buffer.
            BufferedInputStream bis = contentLength > 0 ? new BufferedInputStream(is, contentLength) : new BufferedInputStream(is);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();
            if (bitmap != null) {
                saveBitmapToAlbum(bitmap);
            }
        } catch (final Exception e) {
            // 保存失败
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserTwoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 保存图片到相册
     *
     * @param bitmap
     */
    private void saveBitmapToAlbum(Bitmap bitmap) {
        File galleryFile = new File(Environment.getExternalStorageDirectory(), "相册名称");
        if (!galleryFile.exists()) {
            // mkdir creates only this one folder, directly under external storage.
            galleryFile.mkdir();
        }

        // The file name is the last path segment of clickedImageUrl, e.g. ".../img/a.jpg" gives
        // "a.jpg"; any query string stays part of the name, and a file with the same name is
        // overwritten.
        String[] split = clickedImageUrl.split("/");
        final String imgName = split[split.length - 1];
        final File file = new File(galleryFile, imgName);
        Log.d("abcdef", "save2Album: " + imgName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // JPEG at quality 100, whatever the image's real format is.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            scanSavedFile(file);
        } catch (IOException e) {
            // 保存失败
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserTwoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 保存成功后，让图库可以立刻更新图库
     *
     * @param file 文件
     */
    private void scanSavedFile(final File file) {
        // The broadcast and toast run on the main thread because the caller is a worker thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                // 保存成功
                Toast.makeText(BrowserTwoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean saveBase64Image(String base64Url) {
        // Keeps the text after the first comma, which drops a "data:...;base64," prefix; with no
        // comma indexOf gives -1, so the whole string is decoded.
        String base64Image = base64Url.substring(base64Url.indexOf(",") + 1, base64Url.length());
        String saveDir = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera"
                + File.separator;
        // The file goes into DCIM/Camera with a millisecond timestamp name plus ".png"; that
        // folder is not created here.
        File file1 = new File(saveDir, System.currentTimeMillis() + ".png");
        String fileName = file1.toString();
        byte[] decodedBase64 = Base64.decode(base64Image, Base64.DEFAULT);
        for (int i = 0; i < decodedBase64.length; ++i) {
            if (decodedBase64[i] < 0) {// 调整异常数据
                decodedBase64[i] += 256;
            }
        }

        OutputStream out;
        try {
            out = new FileOutputStream(fileName);
            out.write(decodedBase64);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file1);
            intent.setData(uri);
            sendBroadcast(intent);
            // 通知成功
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserTwoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        }

        return true;
    }

    /**
     * 自动分享
     */
    private void autoShare() {
        // Builds the same four-field array as ShareClickListener; it runs from onCreate after
        // initWebView, so webView6 is already set.
        String[] shareInfoArr = new String[4];
        shareInfoArr[0] = paramEntity.getShareTitle() != null ? paramEntity.getShareTitle() : "";
        shareInfoArr[1] = paramEntity.getShareUrl() != null ? paramEntity.getShareUrl() : "";
        shareInfoArr[2] = paramEntity.getShareImgUrl() != null ? paramEntity.getShareImgUrl() : "";
        shareInfoArr[3] = paramEntity.getShareComment() != null ? paramEntity.getShareComment() : "";
        webView6.showShareDialog(shareInfoArr);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key walks page history before leaving the activity.
        if (webView6.canGoBack()) {
            webView6.goBack(); // goBack()表示返回WebView的上一页面
            return;
        }
        super.onBackPressed();
    }


    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGIN");

        // The receiver is kept in the field so onDestroy can unregister the same instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only flags the event; onResume delivers it to the page, so a login that arrives
                // while the screen is shown waits for the next resume.
                loginPending = true;
                logoutPending = false;
            }
        }, intentFilter);
    }

    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");

        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A logout cancels a login that has not yet been delivered, and the LOGIN receiver
                // does the reverse, so only the latest event reaches the page.
                logoutPending = true;
                loginPending = false;
            }
        }, intentFilter);
    }

    private void registerWxPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.WXPAY");

        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without an "id" extra stores 5.
                wxPayResult = intent.getIntExtra("id", 5);
            }
        }, intentFilter);
    }
}
