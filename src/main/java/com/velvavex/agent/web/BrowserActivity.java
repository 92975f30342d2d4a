package com.velvavex.agent.web;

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
import android.provider.MediaStore;
import android.text.TextUtils;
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.velvavex.agent.R;
import com.velvavex.agent.base.BaseWebViewActivity;
import com.velvavex.agent.entity.BrowserParamEntity;
import com.velvavex.agent.entity.EventBusAliF;
import com.velvavex.agent.entity.EventBusAliS;
import com.velvavex.agent.entity.EventBusWxS;
import com.velvavex.agent.utils.ConfigDao;
import com.velvavex.agent.utils.FileUtil;
import com.velvavex.agent.utils.PermissionsUtil;
import com.velvavex.agent.utils.StatusBarUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrowserActivity extends BaseWebViewActivity {

    private FrameLayout mVideoContainer;
    private ProgressWebView mWebView;
    private TextView mLoadFailTextView;
    private BrowserParamEntity mParamEntity;
    /**
     * Starts true so that the first onResume passes its guard and calls resumeWebView; onResume
     * sets it false and onPause sets it back to true.
     */
    private boolean mActivityInPause = true;
    /**
     * Set once, by the first onPageStarted, and never cleared; resumeWebView does nothing until it
     * is set.
     */
    private boolean mPageStarted;
    /**
     * Pending login and logout notices for the page; onResume delivers each one at most once as a
     * JavaScript call and then clears it.
     */
    private boolean mIsLogin = false;
    private boolean mIslogout = false;
    /**
     * Last URL passed to shouldOverrideUrlLoading, read by resumeWebView to decide whether to
     * reload.
     */
    private String mUrl;
    private int mId = 5;
    private int click = 0;
    private Boolean inPay = false;

    //web增加保存图片功能
    private PermissionsUtil permissionsUtil;
    /**
     * Image address taken from the long-press hit test when the save dialog is confirmed, then
     * read on the download thread.
     */
    private String picUrl;

    /**
     * Returns without doing anything if either argument is null; FLAG_ACTIVITY_NEW_TASK lets a
     * non-Activity context such as an Application start this screen.
     */
    public static void launch(Context context, BrowserParamEntity param) {
        if (context == null || param == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument launch, but also puts the given colour string under the "barColor"
     * extra.
     */
    public static void launch(Context context, BrowserParamEntity param, String barColor) {
        if (context == null || param == null) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("param", param);
        intent.putExtra("barColor", barColor);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("onCreate","BrowerActivity");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.web_browser_activity);
        permissionsUtil = new PermissionsUtil(this);
        // The "param" extra is read without a null check, so every caller must go through launch
        // or supply the same extra.
        mParamEntity = (BrowserParamEntity) getIntent().getSerializableExtra("param");

        if (!mParamEntity.isShowActionBar()) {
            mActionBar.hide();
        }

        // Immersive mode hides the action bar even when isShowActionBar is true; on Lollipop and
        // later its elevation is also cleared before the status bar colour is set.
        if (mParamEntity.isImmerse()) {
            mActionBar.hide();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActionBar.setElevation(0);
            }
            StatusBarUtils.setStatusBar(this, StatusBarUtils.getStatusBarColor(), true);
        }

        // The WebView has to exist before autoHikeShare below, because that method calls share on
        // it.
        initView();

        if (mParamEntity.isAutoHikeShare()) {
            autoHikeShare();
        }

        // Registers for the payment events handled by the @Subscribe methods; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds the four-element share array in the order title, URL, image URL, comment, replacing
     * each null field with an empty string so share never receives a null element; ShareListener
     * builds the same array.
     */
    private void autoHikeShare() {
        String[] share = {mParamEntity.getShareTitle() !=null? mParamEntity.getShareTitle():"", mParamEntity.getShareUrl() !=null?mParamEntity.getShareUrl():"", mParamEntity.getShareImgUrl()!=null?mParamEntity.getShareImgUrl():"", mParamEntity.getShareComment()!=null? mParamEntity.getShareComment():""};
        mWebView.share(share);
    }
    private void initView() {
        initTopBar();
        initWebView();
    }

    private void initTopBar() {
        // An empty or null title becomes "", so the title view never shows the text "null".
        setTitleText(TextUtils.isEmpty(mParamEntity.getTitle()) ? "" : mParamEntity.getTitle());
        setLeftButton2(R.drawable.ic_close, new Listener2());
        // With fast close on, the back button steps back through the page history before leaving
        // and sets click to 1; otherwise it calls onBackPressed, which also steps back through
        // history when it can.
        if (mParamEntity.isOpenFastClose()) {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click = 1;
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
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
    }

    @SuppressWarnings("deprecated")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        System.out.println("========BrowerActivity----initWebView=============");
        mWebView = findViewById(R.id.webview);
        // 使用硬件加速层
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        //创建并设置自己的WebViewClient to force target activity to open url on current webView
        mWebView.setWebViewClient(mWebViewClient);

        // Long press either asks for storage permission or offers to save a pressed image;
        // returning false leaves the event unconsumed so the WebView handles it normally.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When permission still has to be requested, this press only triggers the request;
                // the user must long-press again after granting it to get the save dialog.
                if (permissionsUtil.shouldRequestPermission("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
                    permissionsUtil.requestPermissions(BrowserActivity.this, permissions);
                    return false;
                } else {
                    final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                    // Only plain images and images inside links are offered for saving; for both
                    // types getExtra gives the image address.
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        //创建一个AlertDialog
                        AlertDialog.Builder builder = new AlertDialog.Builder(BrowserActivity.this);
                        builder.setTitle("提示");
                        builder.setMessage("保存图片到本地");
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //获取图片的地址
                                picUrl = hitTestResult.getExtra();
                                //开启子线程，请求图片
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        download(picUrl, BrowserActivity.this);
                                        Log.d("abcdef", "run: "+picUrl);
                                    }
                                }).start();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });

        // With caching off, every load goes to the network and ignores any cached copy.
        if (!mParamEntity.isNeedCache()) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        //5.0混合模式：兼容模式，https页面中仅允许加载部分http资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources instead of blocking
            // all of them.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //set the download listener for dispatching a different intent for the download manager.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // When downloads are not allowed, the event is ignored; otherwise the URL is
                // handed to any app that can view it, and a missing handler is only logged.
                if (mParamEntity.isAllowDownload()) {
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

        //注册长按监听器用于处理上下文菜单
        registerForContextMenu(mWebView);

        // An empty URL in the parameters falls back to the URI the activity was started with, such
        // as a link opened from outside the app.
        if (TextUtils.isEmpty(mParamEntity.getUrl())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                //从外面某些途径进入本Activity，必须通过schema协议传递URL给本Activity处理
            	mParamEntity.setUrl(uri.toString());
            }
        }

        // The map is empty, so loadUrl sends no extra request headers.
        HashMap<String, String> headers = new HashMap<>();

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must stay enabled because lifecycle and payment events reach the page only as
        // javascript: URLs.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Fixing text zoom at 100 keeps the page layout independent of the system font-size
        // setting.
        webSettings.setTextZoom(100);

        mVideoContainer = (FrameLayout) findViewById(R.id.video_container);
        setParams(mWebView, mWebView, mVideoContainer, mLoadFailTextView);

        mWebView.loadUrl(mParamEntity.getUrl(), headers);

    }

    /**
     * Saves the image at url into a "Beauty" folder, adds it to the media store and broadcasts a
     * media scan, then shows a toast on the main thread saying whether it worked.
     */
    public void download(final String url, final Context context) {
        //子线程联网下载创建File
        //复制到相册目录
        //广播刷新相册，让我们可以在相册中找到我们刚才保存的图片

        new AsyncTask<Void,Integer,File>(){
            @Override
            protected void onPostExecute(File file) {
                if (file == null) {
                    Toast.makeText(BrowserActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(BrowserActivity.this,"图片保存成功",Toast.LENGTH_SHORT).show();

            }

            @Override
            protected void onProgressUpdate(Integer... integers) {
                super.onProgressUpdate(integers);

            }

            // Any exception is only logged, and the copied flag decides the outcome, so a failure
            // in insertImage or the scan broadcast after the copy still counts as success.
            @Override
            protected File doInBackground(Void... params) {
                File tempFile = null;
                boolean copied = false;
                try {
                    // Glide fetches the original-size image into its own cache file and blocks
                    // here until it is ready, which is allowed only because this runs in
                    // doInBackground.
                    tempFile = Glide.with(BrowserActivity.this).load(url)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // On Android 10 and later the app-specific external files directory is used;
                    // on earlier versions the public Pictures directory is used.
                    File rootDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getExternalFilesDir(null).getAbsoluteFile() : Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File appDir = new File(rootDir, "Beauty");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    // The name is the current time in milliseconds, for example 12345.jpg, so
                    // repeated saves of one image produce separate files.
                    String fileName = System.currentTimeMillis() + ".jpg";
                    File destFile = new File(appDir, fileName);
                    FileUtil.CopyFile(tempFile, destFile);
                    copied = true;

                    MediaStore.Images.Media.insertImage(context.getContentResolver(), destFile.getAbsolutePath(), destFile.getName(), destFile.getName());
                    BrowserActivity.this.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destFile.getPath()))));
                } catch (Exception e) {
                    Log.e("TAGTAGTAG", String.valueOf(e.getMessage()));
                }
                // The returned file is Glide's cache file, not destFile; onPostExecute only checks
                // it against null.
                return copied ? tempFile : null;
            }
        }.execute();
    }

    /**
     * Every resume sends onResume to the page; pending login or logout notices are sent after it
     * and cleared so they are not repeated.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa","onResume: 网页版");
        if (mWebView != null) {
            mWebView.loadUrl("javascript:woniubaoxian.onResume()");
            if (mIsLogin) {
                mWebView.loadUrl("javascript:woniubaoxian.onLogin()");
                mIsLogin = false;
            }
            if (mIslogout) {
                mWebView.loadUrl("javascript:woniubaoxian.onLogout()");
                mIslogout = false;
            }
        }
        // The flag check makes resumeWebView run only when the activity returns from a pause, not
        // on repeated onResume calls.
        if (!mActivityInPause) {
            return;
        }
        mActivityInPause = false;
        resumeWebView();

    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, which the WebView call requires; the
     * three payment handlers each forward their event to the page as a JavaScript call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAliPaySuccess(EventBusAliS event) {
        Log.d("pay", "openAliPaySuccess");
        mWebView.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openAliPayFail(EventBusAliF event) {
        mWebView.loadUrl("javascript:woniubaoxian.openAliPayFail()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openWXPaySuccess(EventBusWxS event) {
        mWebView.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");
        Log.d("pay", "openWXPaySuccess");
    }

    /**
     * The page is told about the pause before the timers are handled, so its onPause hook can
     * still run.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa","onPause: 网页版");
        if (mWebView != null) {
            mWebView.loadUrl("javascript:woniubaoxian.onPause()");
        }
        pauseWebView();
        if (mActivityInPause) {
            return;
        }
        mActivityInPause = true;
    }

    /**
     * clearCache(true) also removes the disk cache files, so no cached page content outlives this
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa","onDestroy: 网页版");

        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.destroy();
        }

        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
        }

        // Matches the register call in onCreate; the subscriber methods are no longer called once
        // this screen is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Resumes WebView timers only when the activity is in the foreground and a page has started
     * loading; it returns whether that happened.
     */
    private boolean resumeWebView() {
        if (!mActivityInPause && mPageStarted) {
            if (mWebView != null) {
                mWebView.resumeTimers();
                Log.d("abcdef", "resumeWebView: ");
                // When the last recorded URL contains either of these two paths, the page is
                // reloaded on resume so it shows fresh content.
                if (mUrl!=null&&(mUrl.contains("other/weChatPublic/illForm.html#chatConfirm")||mUrl.contains("/front/consultation/information/confirm"))) {
                    Log.d("abcdef", "resumeWebView: contains");
                    mWebView.reload();
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false without pausing when the activity is not in the paused state or a page has
     * already started; timers are paused only when both are false.
     */
    private boolean pauseWebView() {
        if (!mActivityInPause || mPageStarted) {
            return false;
        } else {
            if (mWebView != null) {
                mWebView.pauseTimers();
            }
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history first and only leaves the activity when there is nothing
        // to go back to.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            setRightButton(-1, null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL itself;
     * returning super's default result lets it load in place.
     */
    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

        	setRightButton(-1, null);
            Log.d("aaaa", "shouldOverrideUrlLoading: "+url);
            Log.d("abcdefg", "shouldOverrideUrlLoading: "+url);
            // Recorded before any branching, so even links that are handed to other apps become
            // the URL that resumeWebView checks.
            mUrl = url;
            // URLs with this prefix return straight away, so none of the scheme handling below
            // applies to them.
            if(mUrl.startsWith("https://dev-files.example/file-service/distribution/")){
                return super.shouldOverrideUrlLoading(view, url);
            } else if (mUrl.contains("gpay-uat.insurer.example/wechatpay")) {
                //记录链接
                Log.d("abcdefg", "链接: "+mUrl);
                ConfigDao.getInstance().setPayUrl(mUrl);
            } else if(mUrl.contains("gpay.insurer.example/wechatpay")){
                Log.d("abcdefg", "链接: "+mUrl);
                ConfigDao.getInstance().setPayUrl(mUrl);
            }

            // Phone links open the dialer; the URL is always consumed, even when no app can handle
            // it.
            if (url.startsWith("tel:")) {
                // 跳转到拨打电话界面
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                // 跳转到微信支付
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    showToast("无法跳转到微信，请检查您是否安装了微信！");
                }
            }  else if (url.startsWith("weixin://")) {
                // 调起微信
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
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));

                } catch (Exception e) {
                    new android.app.AlertDialog.Builder(BrowserActivity.this)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri
                                            .parse("https://d.alipay.com");
                                    startActivity(new Intent("android.intent.action.VIEW",
                                            alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.contains("bytedance://dispatch_message/")){
                try{
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(url));
                    startActivity(intent);
            } catch (Exception e){

                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
        // The first page start sets mPageStarted and gives resumeWebView its first chance to
        // resume timers; later starts only update the title.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!mPageStarted) {
                mPageStarted = true;
                resumeWebView();
                Log.d("aaaa", "onPageStarted: ");
            }
            // Pages whose URL ends with server_pact.html get a fixed service-agreement title;
            // every other page gets the title from the parameters.
            if (url.endsWith("server_pact.html")) {
                    setTitleText("服务协议");
                } else {
                    setTitleText(mParamEntity.getTitle());
                }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        // A certificate error always cancels the load, so pages with invalid certificates are not
        // shown.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel(); // 证书校验失败时拒绝加载
        }

        private void registerLoginBroadcastReceiver() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velvavex.agent.LOGIN");
            LocalBroadcastManager.getInstance(BrowserActivity.this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mIsLogin = true;
                    mIslogout = false;
                }
            }, intentFilter);
        }
        private void registerLogoutReceiver() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velvavex.agent.LOGOUT");
            LocalBroadcastManager.getInstance(BrowserActivity.this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mIslogout = true;
                    mIsLogin = false;
                }
            }, intentFilter);
        }
        private void registerWXPayReceiver() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velvavex.agent.WXPAY");
            LocalBroadcastManager.getInstance(BrowserActivity.this).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    mId = intent.getIntExtra("id",5);
                }
            }, intentFilter);
        }

        public void url2bitmap(String urlpath) {//转化为bitmap格式
            try {
                URL url = new URL(urlpath);
                URLConnection connection = url.openConnection();
                int length = ((HttpURLConnection) connection).getContentLength();
                connection.connect();
                InputStream is = connection.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(is, length);
                Bitmap bitmap = BitmapFactory.decodeStream(bis);

                bis.close();
                is.close();

                if(bitmap != null){
                    save2Album(bitmap);
                }

            }catch (Exception e){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BrowserActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });

                e.printStackTrace();
            }
        }

        //将其保存到本地并通知相册更新
        private void save2Album(Bitmap bitmap) {
            File path = new File(Environment.getExternalStorageDirectory(), "相册名称");

            if (!path.exists()) {
                path.mkdir();
            }

            String[] filename = picUrl.split("/");      //根据 ‘/’ 分割来拿到图片的名字

            final File mypicture = new File(path, filename[filename.length-1]);

            Log.d("abcdef", "save2Album: " + filename[filename.length-1]);

            try {
                FileOutputStream fos = new FileOutputStream(mypicture);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();

                onSaveSuccess(mypicture);
            } catch (IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BrowserActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }
        }

        private void onSaveSuccess(final File file){

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                    Toast.makeText(BrowserActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Builds the same four-field share array as autoHikeShare and passes it to the WebView's
     * share.
     */
    public class ShareListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
        	String[] share = {mParamEntity.getShareTitle() !=null? mParamEntity.getShareTitle():"", mParamEntity.getShareUrl() !=null?mParamEntity.getShareUrl():"", mParamEntity.getShareImgUrl()!=null?mParamEntity.getShareImgUrl():"", mParamEntity.getShareComment()!=null? mParamEntity.getShareComment():""};
        	mWebView.share(share);
        }
    }

    /**
     * Closes the activity straight away, skipping page history, and is used as the close button in
     * the top bar.
     */
    public class Listener2 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            BrowserActivity.this.finish();
        }
    }
    /**
     * Same behaviour as the fast-close back button, but without setting click.
     */
    public class Listener1 implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                BrowserActivity.this.onBackPressed();
            }
        }
    }
}
