/*
 * Hosts one web page in a WebView and connects it to the app. The BrowserParamEntity from the
 * launching Intent sets the bar layout, caching, downloads, sharing and fast-close behaviour
 * before the first URL loads with a Referer header. Every in-page navigation passes through the
 * WebViewClient. That client sends phone, wallet and other app schemes to external activities, and
 * otherwise reloads the URL itself with a Referer chosen by environment and host. Login, logout
 * and payment outcomes arrive as local broadcasts, EventBus events or AppPreferences values, and
 * mostly reach the page in onResume as calls on its woniubaoxian script object. Long-pressed
 * images are copied into public storage and announced with a media-scanner broadcast, and the
 * receivers and EventBus subscription made in onCreate are released in onDestroy.
 */
package com.velvavex.agent.activity;

import android.Manifest;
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
import android.support.annotation.NonNull;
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
import com.velvavex.agent.util.PermissionHelper;
import com.velvavex.agent.util.StatusBarUtil;
import com.velvavex.agent.util.FileUtils2;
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
import java.util.HashMap;
import java.util.Map;

public class BrowserHuiActivity extends BaseWebViewActivity {

    /**
     * Created in initWebView. Lifecycle callbacks and the timer helpers check it for null, but
     * click handlers, share code and EventBus callbacks use it directly, so they rely on onCreate
     * having run initWebView.
     */
    private ProgressWebView webView5;

    private FrameLayout videoContainer;
    /**
     * Set from the long-pressed image's hit-test extra before a download starts. saveBitmapToAlbum
     * also takes the saved file's name from its last path segment.
     */
    private String imageUrl;

    /**
     * Starts true so that the first onResume goes on to resumeWebView. onResume clears it, and
     * onPause sets it back to true after the pause check.
     */
    private boolean paused = true;
    /**
     * Set by the first onPageStarted and never cleared. While it is true, pauseWebViewIfBackground
     * does nothing and resumeWebView always proceeds past its guard.
     */
    private boolean pageStarted;
    /**
     * The login and logout receivers each set their own flag and clear the other, so only the
     * latest event reaches the page. onResume sends the matching script call and resets the flag.
     */
    private boolean pendingLogin = false;
    private boolean pendingLogout = false;
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver wxPayReceiver;

    private BrowserParamEntity param;

    private TextView errorView2;
    /**
     * Written by the WXPAY receiver. 5 is the default both here and when the broadcast lacks the
     * id extra, the same value onResume treats as no pending result in AppPreferences.
     */
    private int wxPayResult = 5;
    /**
     * Becomes 1 once the fast-close back button is pressed. After that, a navigation to the
     * pay-success page path finishes the activity from shouldOverrideUrlLoading.
     */
    private int fastCloseFlag = 0;


    /**
     * Reset whenever a payment host URL is seen. While it is set, further payment-gateway
     * navigations are dropped in shouldOverrideUrlLoading.
     */
    private Boolean tenpayReferred = false;

    /**
     * Last URL passed to shouldOverrideUrlLoading, and null until the first intercepted
     * navigation. resumeWebView checks it to decide whether to reload.
     */
    private String currentUrl;


    /**
     * Created in onCreate before the location request and handed the result in
     * onRequestPermissionsResult.
     */
    private PermissionHelper permissionHelper;

    /**
     * 设置ActionBar的布局
     */
    private void initActionBar() {
        // A null or empty title becomes an empty string before it reaches the bar.
        setTitleText(TextUtils.isEmpty(param.getTitle()) ? "" : param.getTitle());


        // The close button finishes the activity at once, skipping any page history.
        setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // In fast-close mode the back button also sets fastCloseFlag, which arms the finish on the
        // pay-success page. Both modes step back through page history before leaving the activity.
        if (param.isOpenFastClose()) {
            setLeftButton(
                    R.drawable.ic_title_back_state,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            fastCloseFlag = 1;
                            if (webView5.canGoBack()) {
                                webView5.goBack();
                            } else {
                                onBackPressed();
                            }
                        }
                    });
        } else {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // 是否需要分享按钮
        if (param.isNeedShare()) {
            setRightButton(R.drawable.icons_share_in,
                    new ShareClickListener());
        }
    }

    private void initColoredBar() {
        // Reads the same barColor extra that made initBarAndWebView choose this path. The three
        // listeners handle back, close and share.
        String barColor = getIntent().getStringExtra("barColor");
        setBrowserActionBar(barColor,
                param.getTitle(),
                new BackClickListener(),
                new FinishClickListener(),
                new ShareClickListener());
    }

    /**
     * 初始化ActionBar和WebView
     */
    private void initBarAndWebView() {
        String barColor = getIntent().getStringExtra("barColor");
        // The presence of the extra, not its value, selects the colored bar. startWithBarColor
        // sets it and start4 does not.
        if (barColor != null) {
            initColoredBar();
        } else {
            initActionBar();
        }
        initWebView();
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView5 = (ProgressWebView) findViewById(R.id.webview);
        webView5.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView5.setWebViewClient(webViewClient);
        webView5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only plain images and image links open the save dialog. Returning true consumes
                // the long press, and false leaves other targets to the default handling.
                final WebView.HitTestResult result = webView5.getHitTestResult();
                if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrowserHuiActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // For image hit types the extra is the image URL. It is kept in the
                            // field so that later save steps can read it.
                            imageUrl = result.getExtra();
                            // Calls downloadImage off the UI thread. downloadImage then runs the
                            // blocking Glide download in an AsyncTask and toasts the outcome.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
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
                }
                return false;
            }
        });
        // 不缓存
        if (!param.isNeedCache()) {
            // Only LOAD_NO_CACHE is ever forced. Otherwise the settings keep their default cache
            // mode.
            webView5.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // 文件下载的链接
        webView5.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // When downloads are not allowed, the request is ignored. Otherwise the URL goes
                // to whatever app handles ACTION_VIEW, and a missing handler is ignored.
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
        registerForContextMenu(webView5);
        // 未传入链接时，使用intent的Uri作为链接
        if (TextUtils.isEmpty(param.getUrl())) {
            // The Intent's data URI is a fallback, so a view Intent can open this activity without
            // a URL in the param. If both are missing, the URL stays empty.
            Uri uri = getIntent().getData();
            if (uri != null) {
                param.setUrl(uri.toString());
            }
        }
        /**
         * 测试和线上使用不同的Referer
         */

        Map<String, String> extraHeaders = new HashMap<String, String>();

        // Environment 0 gets the production cashier Referer and any other value gets the test one.
        // shouldOverrideUrlLoading uses the same split for later navigations.
        if (AppEnvironment.getEnvironment() == 0) {
            extraHeaders.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
        } else {
            extraHeaders.put("Referer", "http://testwww.kunlunhealth.com.cn/pay/cashier");
            Log.d("aaaa", "initWebView: ");
        }

        // 加载访问Url
        webView5.loadUrl(param.getUrl(), extraHeaders);
        // JavaScript is needed for the woniubaoxian script calls made from the lifecycle and
        // payment callbacks.
        webView5.getSettings().setJavaScriptEnabled(true);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        bindWebView(webView5, webView5, videoContainer, errorView2);
    }

    /**
     * 启动这个Activity的Intent
     *
     * @param context Context
     * @param param   参数
     */
    public static void start4(Context context, BrowserParamEntity param) {
        // A null context or param returns silently without starting anything.
        if (context == null || param == null)
            return;
        Intent intent = new Intent(context, BrowserHuiActivity.class);
        intent.putExtra("param", param);
        // NEW_TASK lets a non-Activity context, such as an application context, start this
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 启动一个带有background color的WebView
     *
     * @param context Context
     * @param param   参数
     */
    public static void startWithBarColor(Context context, BrowserParamEntity param, String barColor) {
        if (context == null || param == null)
            return;
        Intent intent = new Intent(context, BrowserHuiActivity.class);
        // onCreate casts the "param" extra without a null check, so launching through these
        // methods is what guarantees it is present.
        intent.putExtra("param", param);
        intent.putExtra("barColor", barColor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);


        Log.d("aaaa", "onCreate: 网页版");
        permissionHelper = new PermissionHelper(this);
        // get data intent
        param = (BrowserParamEntity) getIntent().getSerializableExtra("param");

        // 是否隐藏ActionBar
        if (!param.isShowActionBar()) {
            actionBar.hide();
        }
        // immerse status bar if need
        if (param.isImmerse()) {
            // Immersive mode hides the bar even when isShowActionBar is true. It also zeroes the
            // bar's elevation on Lollipop and later, and recolours the status bar.
            actionBar.hide();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0f);
            }
            StatusBarUtil.setStatusBarColor(BrowserHuiActivity.this, StatusBarUtil.getStatusBarColor(), true);
        }

        // Must run before shareWebPage, which uses the webView5 created here.
        initBarAndWebView();
        if (param.isAutoHikeShare()) {
            shareWebPage();
        }

        // The receivers registered here only set fields, which onResume later turns into script
        // calls. All three are unregistered in onDestroy.
        registerLoginReceiver();
        registerLogoutReceiver();
        registerWxPayReceiver();
        EventBus.getDefault().register(this);// 注册事件订阅

        // Clears any gateway URL left by an earlier page, so the Referer rules in
        // shouldOverrideUrlLoading start with no recorded payment gateway.
        AppPreferences.getInstance().setWechatPayUrl("");
        // Asks for fine location under request code 111. The result comes back through
        // onRequestPermissionsResult.
        permissionHelper.requestPermissions(111, permissions);


    }

    @Override
    public void onBackPressed() {
        // Walks the page history first, and leaves the activity only when no earlier page remains.
        if (webView5.canGoBack()) {
            webView5.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: 网页版");
        if (webView5 != null) {
            // Notifies the page through its woniubaoxian object before the timer check.
            webView5.loadUrl("javascript:woniubaoxian.onPause()");
        }
        // Runs before paused is set here, so it sees the state left by the last onResume.
        pauseWebViewIfBackground();
        if (paused) {
            return;
        }
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa", "onResume: 网页版");

        if (webView5 != null) {
            webView5.loadUrl("javascript:woniubaoxian.onResume()");
            // Events are held until resume, so ones received while another screen was in front
            // reach the page once it is visible again.
            if (pendingLogin) {    //登录
                webView5.loadUrl("javascript:woniubaoxian.onLogin()");
                pendingLogin = false;
            }
            if (pendingLogout) {
                webView5.loadUrl("javascript:woniubaoxian.onLogout()");//登出
                pendingLogout = false;
            }

            // A non-empty stored pay-params value marks a payment in progress. A result of 0 sends
            // the success callback, and any value other than 0 or 5 sends the failure callback.
            // Both clear the params and reset the result to 5. A stored 5 leaves everything in
            // place, so the check repeats on the next resume.
            if (!AppPreferences.getInstance().getWxPayParams().isEmpty()) {        //获得支付结果
                if (AppPreferences.getInstance().getWxResult() == 0) {
                    webView5.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");// 支付成功
                    AppPreferences.getInstance().setWxPayParams("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult --" + AppPreferences.getInstance().getWxResult());
                } else if (AppPreferences.getInstance().getWxResult() != 5) {
                    webView5.loadUrl("javascript:woniubaoxian.openWXPayFail()");// 支付失败
                    AppPreferences.getInstance().setWxPayParams("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult1 --" + AppPreferences.getInstance().getWxResult());
                }

            }
        }

        // Only the first onResume after a pause continues to resumeWebView, and clearing paused
        // makes a second onResume return here.
        if (!paused) {
            return;
        }

        paused = false;
        resumeWebView();
    }

    /**
     * 按页面中是否有视频或者动画控制是否暂停
     *
     * @return 是否操作成功
     */
    private boolean pauseWebViewIfBackground() {
        // paused 表示是否在后台
        if (!paused || pageStarted)
            return false;
        // Reached only when the activity is marked paused and no page has started, for example
        // onPause arriving before any onResume or page start. pauseTimers acts on all WebViews in
        // the process, not just this one.
        if (webView5 != null) {
            webView5.pauseTimers();
        }
        return true;
    }

    /**
     * 监听登录改变广播,登录成功则向h5发送一个回调
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only records the event. If a login and then a logout arrive before resume, the
                // page receives a single onLogout call.
                pendingLogin = true;
                pendingLogout = false;
            }
        }, filter);
    }

    // 注册退出登录广播接受者
    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pendingLogout = true;
                pendingLogin = false;
            }
        }, filter);
    }

    /**
     * 广播接受者微信支付成功的回调
     */
    private void registerWxPayReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.WXPAY");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the "id" extra stores 5.
                wxPayResult = intent.getIntExtra("id", 5);
            }
        }, filter);
    }


    /**
     * @return 是否操作成功
     */
    private boolean resumeWebView() {
        // paused 表示是否在后台
        if (paused && !pageStarted)
            return false;
        // The guard returns false only when paused and no page has started. Called from
        // onPageStarted, it therefore proceeds even before the first onResume. resumeTimers is
        // process-wide like pauseTimers.
        if (webView5 != null) {
            webView5.resumeTimers();
            Log.d("abcdef", "resumeWebView: ");
            // 恢复时重新加载特定页面
            if (currentUrl != null) {
                // The page is reloaded on every resume while the last intercepted URL contains one
                // of these two confirmation paths.
                if (currentUrl.contains("other/weChatPublic/illForm.html#chatConfirm") || currentUrl.contains("/front/consultation/information/confirm")) {
                    Log.d("abcdef", "resumeWebView: contains");
                    webView5.reload();

                }
            }
        }
        return true;

    }

    /**
     * 分享按钮的ClickListener
     */
    public class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The order is fixed: title, share URL, image URL, comment. Null fields are replaced
            // by "", and shareWebPage builds the same array.
            String[] shareData={ param.getShareTitle() != null ? param.getShareTitle() : "",
                    param.getShareUrl() != null ? param.getShareUrl() : "",
                    param.getShareImgUrl() != null ? param.getShareImgUrl() : "",
                    param.getShareComment() != null ? param.getShareComment() : ""
            };
            webView5.showShareDialog(shareData);
        }
    }

    /**
     * 分享当前网页
     */
    private void shareWebPage() {
        // Called from onCreate when isAutoHikeShare is set, so the share dialog opens as soon as
        // the page is created.
        String[] shareData={ param.getShareTitle() != null ? param.getShareTitle() : "",
                param.getShareUrl() != null ? param.getShareUrl() : "",
                param.getShareImgUrl() != null ? param.getShareImgUrl() : "",
                param.getShareComment() != null ? param.getShareComment() : ""
        };
        webView5.showShareDialog(shareData);
    }

    /**
     * 关闭页面的ClickListener
     */
    public class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Gives the same result as onBackPressed, which repeats the canGoBack check before
            // leaving.
            if (webView5.canGoBack()) {
                webView5.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * 保存图片到相册
     *
     * @param bm
     */
    private void saveBitmapToAlbum(Bitmap bm) {
        // Uses a fixed folder name under the external storage root. mkdir creates only that one
        // level.
        File tmpDir = new File(Environment.getExternalStorageDirectory() + "/相册名称");
        if (!tmpDir.exists()) {
            tmpDir.mkdir();
        }
        // A URL ending ".../img/a.jpg" saves as "a.jpg". A URL ending in a slash, such as
        // ".../img/", yields "img", because split drops trailing empty strings. A query string
        // stays in the name, as in "a.jpg?x=1".
        String[] tmp = imageUrl.split("/");   //获得图片名字
        final File img = new File(tmpDir.getAbsolutePath(), tmp[tmp.length - 1]); //保存图片地址
        Log.d("abcdef", "save2Album: " + tmp[tmp.length - 1]);
        try {
            FileOutputStream fos = new FileOutputStream(img);
            // Always writes JPEG at quality 100, whatever extension the file name carries.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // scanFileAndToast posts to the UI thread, so this method can run on a worker thread.
            scanFileAndToast(img);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserHuiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 将base64图片保存到相册
     *
     * @param imgData base64数据
     * @return 是否保存成功
     */
    private boolean saveBase64Image(String imgData) {
        //base64匹配，提取纯base64字符串
        String base64 = imgData.substring(imgData.indexOf(",") + 1, imgData.length());
        // The substring above keeps everything after the first comma, so
        // "data:image/png;base64,XYZ" yields "XYZ". With no comma, indexOf gives -1 and the whole
        // string is decoded. The file goes to DCIM/Camera with a millisecond timestamp name, so
        // repeated saves do not overwrite each other.
        String filePath = Environment.getExternalStorageDirectory().toString()
                + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        File fileDir = new File(filePath);
        File file = new File(fileDir, System.currentTimeMillis() + ".png");
        filePath = file.toString();
        //解码base64图片
        byte[] decodedImgByte = Base64.decode(base64, 0);
        for (int i = 0; i < decodedImgByte.length; i++) {
            if (decodedImgByte[i] < 0) {
                decodedImgByte[i] += 256;
            }
        }
        try {
            OutputStream os = new FileOutputStream(filePath);
            os.write(decodedImgByte);
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            BrowserHuiActivity.this.sendBroadcast(intent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserHuiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return true;

    }

    /**
     * Posts both the scan broadcast and the toast to the UI thread, so it can be called from
     * worker threads.
     */
    private void scanFileAndToast(final File img) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(img)));
                Toast.makeText(BrowserHuiActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

            }
        });

    }


    /**
     * Opens the URL, decodes the whole stream into a Bitmap and passes it to saveBitmapToAlbum.
     * That method names the file from imageUrl, not from this argument. Because this does network
     * I/O, it must not run on the UI thread.
     */
    public void downloadBitmap(String strFileName) {
        try {
            URL imgUrl = new URL(strFileName);
            HttpURLConnection urlConnection = (HttpURLConnection) imgUrl.openConnection();
            // getContentLength returns -1 when the length is unknown. In that case the default
            // BufferedInputStream buffer size is used.
            int MAX_READ_BYTE = urlConnection.getContentLength();

            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();

            // A positive length such as 48000 sizes the buffer to the whole body. 0 also falls
            // back to the default, because BufferedInputStream rejects a size that is not
            // positive.
            BufferedInputStream bis = MAX_READ_BYTE > 0 ? new BufferedInputStream(is, MAX_READ_BYTE) : new BufferedInputStream(is);
            // decodeStream returns null for data it cannot decode. In that case nothing is saved
            // and no toast appears.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            is.close();

            // 将Bitmap保存到相册中
            if (bitmap != null) {
                saveBitmapToAlbum(bitmap);
            }
        } catch (Exception e) {
            // Any failure, such as a malformed URL or a connection error, shows the failure toast
            // on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserHuiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa", "onDestroy: 网页版");
        // 清楚缓存
        if (webView5 != null) {
            // Passing true also deletes the WebView's disk cache files, not just the in-memory
            // cache.
            webView5.clearCache(true);
            webView5.destroy();
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        // Mirrors onCreate, releasing the EventBus subscription and each of the three receivers
        // registered there.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.unregisterReceiver(loginReceiver);
        lbm.unregisterReceiver(logoutReceiver);
        lbm.unregisterReceiver(wxPayReceiver);
    }

    /**
     * 保存图片
     *
     * @param url
     */
    public void downloadImage(String url) {
        // Glide's downloadOnly future blocks, so it runs in doInBackground, and onPostExecute
        // shows the toast on the UI thread. Integer.MIN_VALUE for both sizes asks Glide for the
        // original size.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... params) {
                File file = null;
                try {
                    file = (File) Glide.with(BrowserHuiActivity.this).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    // The cached file is copied into a Beauty folder under the public pictures
                    // directory, which mkdirs creates if needed.
                    File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File file1 = new File(sdcard, "Beauty");
                    if (!file1.exists()) {
                        file1.mkdirs();
                    }
                    // A millisecond timestamp keeps each copy in the Beauty folder distinct. On
                    // any exception or a failed copy, null is returned.
                    String filName = System.currentTimeMillis() + ".jpg";
                    File destFile = new File(file1, filName);
                    if (!FileUtils2.copyFile(file, destFile)) {
                        return null;
                    }
                    // The scan broadcast makes the copy visible to gallery apps. The method
                    // returns Glide's cache file rather than the copy, and a non-null value only
                    // signals success to onPostExecute.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destFile.getPath()))));
                } catch (Exception e) {
                    file = null;
                    e.printStackTrace();
                }
                return file;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    Toast.makeText(BrowserHuiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(BrowserHuiActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    // 支付宝支付结果回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPaySuccessEvent(AliPaySuccessEvent event) {
        // EventBus delivers on the main thread, where WebView calls must be made. Both payment
        // handlers only forward the outcome to the page's script object.
        webView5.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayFailEvent(AliPayFailEvent event) {
        webView5.loadUrl("javascript:woniubaoxian.openAliPayFail()");
    }

    /**
     * Every navigation the page starts comes through here, and every path returns true, so the
     * WebView never loads a URL on its own. App schemes are sent to other activities, and all
     * other URLs are reloaded with loadUrl and a Referer header.
     */
    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.d("aaaa", "shouldOverrideUrlLoading: "+url);
            // Recorded before any branch, so tel and app-scheme URLs also become currentUrl.
            currentUrl = url;
            // 记录微信支付链接
            if(currentUrl.contains("gpay-uat.aegonthtf.com/wechatpay")){
               AppPreferences.getInstance().setWechatPayUrl(currentUrl);
               tenpayReferred = false;
            }else if (currentUrl.contains("gpay.aegonthtf.com/wechatpay")){
                AppPreferences.getInstance().setWechatPayUrl(currentUrl);
                tenpayReferred = false;
            }

            // 电话
            if (url.startsWith("tel:")) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even when no app handles the URL, so the WebView never tries to
                // load it.
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {  //微信支付。跳转处理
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
                try {
                    // Other weixin URLs only bring up the app's launcher activity, and the URL
                    // itself is not passed on.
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
            // 跳转至支付宝
            else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                // startsWith("alipay") already covers "alipays:" URLs too. On failure, a dialog
                // offers to open the client's download page in an external viewer.
                try {
                    // 防止唤起错误
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(BrowserHuiActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            }
            // bytedance链接跳转
            else if (url.contains("bytedance://dispatch_message/")) {
                // Matched with contains rather than startsWith, so the scheme is found anywhere in
                // the URL. Launch failures are ignored and the URL is never loaded here.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {

                }
                return true;
            }
            //通用链接处理跳转
            else if (url.contains("/yuyue/custom/v5/20185paySuccess.html")) {
                // There is no return in this branch. When the flag is unset, and even after
                // finish(), the URL falls through to the Referer logic and is loaded.
                if (fastCloseFlag == 1) {
                    finish();
                }
            }

            // Stays empty when no rule matches, and the URL then loads with no extra header.
            Map<String, String> extraHttpHead = new HashMap<String, String>();

            // The first matching host wins, so a URL containing several host strings gets the
            // Referer of the earliest one checked.
            if (AppEnvironment.getEnvironment() == 0) // 线上环境
            {
                if (url.contains("kunlunhealth.com")) {
                    extraHttpHead.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
                } else if (url.contains("eservice.allianz.cn")) {
                    extraHttpHead.put("Referer", "https://eservice.allianz.cn/paymentgateway/payment");
                } else if (url.contains("htlic.com")) {
                    extraHttpHead.put("Referer", "https://htlic.com");
                } else if (url.contains("online.fundins.com")) {
                    extraHttpHead.put("Referer", "https://online.fundins.com");
                } else if (url.contains("mobile.health.pingan.com")) {
                    // 需要添加referer
                    extraHttpHead.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                }else if (url.contains("pay.1an.com")) {
                    extraHttpHead.put("Referer", "https://pay.1an.com");
                }
                //公用H5
                else if (!AppPreferences.getInstance().getWechatPayUrl().isEmpty() ) {
                    if (!tenpayReferred && url.contains("https://wx.tenpay.com/cgi-bin")) {
                        extraHttpHead.put("Referer", "https://gpay.aegonthtf.com");
                        tenpayReferred = true;
                    } else if (tenpayReferred && url.contains("https://wx.tenpay.com/cgi-bin")) {
                        return true;
                    }
                } else {
                    extraHttpHead.put("Referer", "https://m.agent-portal.example");
                }

            } // 测试环境
            else {
                // Specific test hosts are checked first. The test-prefixed health host comes
                // before the bare one, because the bare host string is contained in it.
                if (url.contains("testwww.kunlunhealth.com")) {
                    extraHttpHead.put("Referer", "https://testwww.kunlunhealth.com.cn/pay/cashier");
                }  //安联渠道（Referer，非线上）
                else if (url.contains("eservice.allianz.cn")) {
                    extraHttpHead.put("Referer", "https://eservice.allianz.cn/paymentgateway_test/payment");
                } else if (url.contains("test-mobile.htlic.com")) {
                    extraHttpHead.put("Referer", "https://test-mobile.htlic.com");
                    Log.d("abcdef", "shouldOverrideUrlLoading:3 " );
                } else if (url.contains("m-int.fundins.com")) {
                    extraHttpHead.put("Referer", "https://m-int.fundins.com");
                } else if (url.contains("test-mobile.health.pingan.com")) {
                    Log.d("abcdef", "shouldOverrideUrlLoading:4 " );
                    extraHttpHead.put("Referer", "http://test-mobile.health.pingan.com/ehis-hm/cashier");
                } else if (url.contains("mobile.health.pingan.com")) {
                    extraHttpHead.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                }
                //公用H5
                else {

                    Log.d("abcdef", "超级玛丽 ");
                    // Follows the same recorded-gateway rule as production, but the first cashier
                    // URL gets the UAT gateway Referer.
                    if (!AppPreferences.getInstance().getWechatPayUrl().isEmpty() ) {
                        if (!tenpayReferred && url.contains("https://wx.tenpay.com/cgi-bin")) {
                            extraHttpHead.put("Referer", "https://gpay-uat.aegonthtf.com");
                            tenpayReferred = true;
                        } else if (tenpayReferred && url.contains("https://wx.tenpay.com/cgi-bin")) {
                            return true;
                        }
                    } else {
                        extraHttpHead.put("Referer", "https://beta.agent-portal.example");
                    }

                }

            }
            // 带上Referer头加载链接
            webView.loadUrl(url, extraHttpHead);


            // Returning true after the manual load stops the WebView from loading the same URL
            // again without the header.
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every certificate error cancels the request, and no SSL error is ever proceeded
            // past.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            webView5.setVisibility(View.GONE);
            // The failure label is looked up only here, so errorView2 stays null until the first
            // load error.
            errorView2 = (TextView) findViewById(R.id.tv_load_fail);
            errorView2.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The first page start sets pageStarted and resumes the timers even if onResume has
            // not run yet. Later starts only update the title.
            if (!pageStarted) {
                pageStarted = true;
                resumeWebView();
                Log.d("aaaa", "onPageStarted: ");
            }
            // A URL ending in server_pact.html titles the bar 服务协议, and any other page restores
            // the title from param.
            if (url.endsWith("server_pact.html")) {
                setTitleText("服务协议");
            } else {
                setTitleText(param.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    };


    /**
     * Requested once in onCreate with request code 111.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result to the helper that made the request in onCreate.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }
}
