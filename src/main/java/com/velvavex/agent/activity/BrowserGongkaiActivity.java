/*
 * Hosts a WebView page whose appearance and behaviour come from a BrowserParamEntity passed in the
 * launch intent, and connects the page to app-wide events. onCreate reads that entity, builds
 * either a plain or a coloured title bar, and then loads the page. The page is called through
 * script calls on its bridge object when the activity pauses or resumes, when Alipay results
 * arrive through EventBus, and when a stored WeChat pay result is waiting. Login and logout
 * broadcasts only set pending flags, and onResume delivers those flags to the page. A long press
 * on an image offers to save that image to the device gallery.
 */
package com.velvavex.agent.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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
import android.webkit.WebSettings;
import android.webkit.WebView;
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
 * 浏览器Activity
 */
public class BrowserGongkaiActivity extends BaseWebViewActivity {
    /**
     * Read by pauseWebView and resumeWebView to keep timers running while a video is fullscreen.
     */
    private boolean isVideoFullscreen; //视频是否全屏

    private ProgressWebView webView4;
    private TextView titleView2;
    private FrameLayout videoContainer;
    private BrowserParamEntity param;

    /**
     * Starts true, so an onPause that arrives before the first onResume returns early, and the
     * first onResume always goes on to resumeWebView.
     */
    private boolean paused = true;
    /**
     * Set by the login and logout receivers, and cleared in onResume once the page has been told;
     * at most one of the two is true at a time.
     */
    private boolean pendingLogin = false;
    private boolean pendingLogout = false;
    /**
     * Filled from the "id" extra of the WXPAY broadcast, with 5 as the default when the extra is
     * missing.
     */
    private int wxPayResult = 5;
    private String currentUrl;
    /**
     * Set to 1 only by the fast-close back button.
     */
    private int fastCloseState = 0;     //快速点击关闭0表示正常启动，1表示快速返回
    private Boolean defaultFlag = false;
    private BroadcastReceiver logoutReceiver;
    private BroadcastReceiver wxPayReceiver;
    private BroadcastReceiver loginReceiver;

    /**
     * Logout clears any pending login, so if both broadcasts arrive before the next resume, the
     * last one received is the one passed to the page.
     */
    private void registerLogoutReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pendingLogout = true;
                pendingLogin = false;
            }
        }, intentFilter);
    }
    private void registerWxPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.WXPAY");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxPayResult = intent.getIntExtra("id",5);

            }
        }, intentFilter);
    }
    /**
     * Runs when either both flags are false or both are true; after onResume sets paused to false,
     * that means timers resume only when no video is fullscreen.
     */
    private boolean resumeWebView() {
        if (!paused && !isVideoFullscreen || paused && isVideoFullscreen) {
            if (webView4 != null) {
                // pauseTimers and resumeTimers act on every WebView in the process, not only this
                // one.
                webView4.resumeTimers();
                Log.d("abcdef", "resumeWebView: ");
                // A page whose current URL contains either of these two paths is reloaded on
                // return, so it shows fresh content after the user comes back to it.
                if (currentUrl != null && (currentUrl.contains("other/weChatPublic/illForm.html#chatConfirm") || currentUrl.contains("/front/consultation/information/confirm"))){
                    Log.d("abcdef", "resumeWebView: contains");
                    webView4.reload();
                }
            }
            // Returns whether the resume condition held, even when webView4 is still null.
            return true;
        }
        return false;
    }



    /**
     * Expects to run off the main thread, which is why its toasts are posted through
     * runOnUiThread.
     */
    private void saveBitmapToAlbum(Bitmap bitmap){
        File photoParentDir = new File(Environment.getExternalStorageDirectory(),"相册名称");
        if (!photoParentDir.exists()){
            photoParentDir.mkdir();
        }
        // The file name is the last path segment of imageUrl, so ".../img/a.jpg" saves as "a.jpg"
        // and replaces any earlier file with that name.
        String[] splits = imageUrl.split("/");
        String photoName = splits[splits.length-1];
        File  photoFile = new File(photoParentDir,photoName);
        Log.d("abcdef", "save2Album: "+photoName);
        try {
            FileOutputStream fos = new FileOutputStream(photoFile);
            try {
                // Quality 100 on JPEG gives the least compression; the finally block closes the
                // stream even when compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
                fos.flush();
            } finally {
                fos.close();
            }
            notifyMediaScanned(photoFile);
        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserGongkaiActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();
        }
    }

    /**
     * Example: "data:image/png;base64,AAAA" is cut at the first comma to "AAAA"; a string with no
     * comma gives indexOf -1, so it is decoded whole.
     */
    private boolean saveBase64Image(String base64Str) {
        base64Str = base64Str.substring(base64Str.indexOf(",") + 1, base64Str.length());
        String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        // Naming by the current time in milliseconds gives each save its own file unless two saves
        // land in the same millisecond.
        File file = new File(dirPath, System.currentTimeMillis() + ".png");
        String filePath = file.toString();
        byte[] decoded = Base64.decode(base64Str, Base64.DEFAULT);
        for (int i = 0; i < decoded.length; i++) {
            if (decoded[i] < 0) {
                decoded[i] += 256;
            }
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(filePath);
            out.write(decoded);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A write error makes this return false.
            return false;
        } finally {
            // Asks the media scanner to index the file so gallery apps can list it.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            sendBroadcast(intent);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserGongkaiActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
                }
            });
        }
        return true;
    }


    /**
     * Passes the four share fields to the WebView's share dialog in this order: title, URL, image
     * URL, comment, with null fields replaced by empty strings.
     */
    private void shareContent() {
        String[] args = new String[4];
        args[0] = param.getShareTitle() != null ? param.getShareTitle() : "";
        args[1] = param.getShareUrl() != null ? param.getShareUrl() : "";
        args[2] = param.getShareImgUrl() != null ? param.getShareImgUrl() : "";
        args[3] = param.getShareComment() != null ? param.getShareComment() : "";
        webView4.showShareDialog(args);
    }

    private void initTitleBar() {
        String title = param.getTitle();
        setTitleText(TextUtils.isEmpty(title) ? "" : title);
        // The close button always finishes the activity, whatever the WebView history holds.
        setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // With fast close on, the back button records fastCloseState = 1 before going back;
        // otherwise it calls onBackPressed, which makes the same history check.
        if (param.isOpenFastClose()){

            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fastCloseState = 1;
                    if (webView4.canGoBack()) {
                        webView4.goBack();
                    } else {
                        onBackPressed();
                    }
                }
            });

        }else {
            setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Without the share flag no right button is set.
        if (param.isNeedShare()) {
            setRightButton(R.drawable.icons_share_in, new ShareClickListener());
        }
    }

    private void initColorTitleBar() {
        String barColor = getIntent().getStringExtra("barColor");
        // The coloured bar always gets a share listener, whatever the share flag says.
        setBrowserActionBar(barColor, param.getTitle(), new BackClickListener(),
                new FinishClickListener(), new ShareClickListener());
    }

    /**
     * initWebView runs after either bar setup, so every code path creates and loads the WebView.
     */
    private void initBar() {
        String overviewColor = getIntent().getStringExtra("barColor");
        if (overviewColor != null) {
            initColorTitleBar();
        } else {
            initTitleBar();
        }
        initWebView();
    }

    /**
     * Must run before any other code uses webView4, since this is where it is assigned.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView4 = (ProgressWebView) findViewById(R.id.webview);
        webView4.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Returning true when the press lands on an image consumes the event, so the default
        // long-press handling does not also run.
        webView4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                final WebView.HitTestResult hitTestResult = webView4.getHitTestResult();

                // 如果是图片类型或者是带有图片链接的类型
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                        hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    // 弹出保存图片的对话框
                    AlertDialog.Builder builder = new AlertDialog.Builder(BrowserGongkaiActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到本地");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            //获取图片的路径：
                            imageUrl = hitTestResult.getExtra();

                            //保存图片
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    //下载并保存图片
                                    saveImageToGallery(imageUrl);
                                    Log.d("abcdef", "run: "+imageUrl);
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

                // Any other hit type is left to the WebView's default handling.
                return false;
            }
        });
        // When caching is not wanted, every load goes to the network and ignores the cache.
        if (!param.isNeedCache()) {
            webView4.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        webView4.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // With downloads allowed, the URL is handed to another app that can show it; if no
                // app handles it, the exception is caught and the download is silently dropped.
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
        registerForContextMenu(webView4);
        // An empty URL in the entity falls back to the intent's data URI; if that is null as well,
        // the URL stays empty.
        if (TextUtils.isEmpty(param.getUrl())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                param.setUrl(uri.toString());
            }
        }
        Map<String,String> extraHeaders=new HashMap<>();
        // Environment 0 sends one Referer, and every other environment value sends the test host's
        // Referer.
        if(AppEnvironment.getEnvironment()==0){
            extraHeaders.put("Referer","https://www.insurer.example/pay/cashier");

        }else{
            extraHeaders.put("Referer","http://testwww.insurer.example/pay/cashier");
            Log.d("aaaa", "initWebView: ");

        }

        // The extra headers go only with this first load, not with later navigations.
        webView4.loadUrl(param.getUrl(),extraHeaders);
        webView4.getSettings().setJavaScriptEnabled(true);
        //初始化视频播放需要用到的控件
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        // Passes this WebView and the video container to the base class, along with titleView2.
        bindWebView(webView4, webView4, videoContainer, titleView2);

    }

    /**
     * Null context or null param does nothing; FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * such as an application context start the screen.
     */
    public static void start3(Context context, BrowserParamEntity param) {
        if (context != null && param != null) {
            Intent intent = new Intent(context, BrowserGongkaiActivity.class);
            intent.putExtra("param", param);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Same as start3, plus a barColor extra; any non-null value makes initBar choose the coloured
     * title bar.
     */
    public static void startWithBarColor(Context context, BrowserParamEntity param, String barColor) {
        if (context != null && param != null) {
            Intent intent = new Intent(context, BrowserGongkaiActivity.class);
            intent.putExtra("param", param);
            intent.putExtra("barColor", barColor);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Both the scan request and the toast are posted to the main thread because the caller runs on
     * a worker thread.
     */
    private void notifyMediaScanned(final File photoFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //通知系统相册刷新-使保存的图片，跳转相册时可以找到
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photoFile)));
                Toast.makeText(BrowserGongkaiActivity.this,"保存成功",Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Timers pause only when the activity is paused and no video is fullscreen, so fullscreen
     * playback keeps running in the background.
     */
    private boolean pauseWebView() {
        if (paused && !isVideoFullscreen) {
            if (webView4 != null) {
                webView4.pauseTimers();
            }
            return true;
        }
        return false;
    }

    /**
     * Login clears any pending logout, mirroring the logout receiver.
     */
    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.velvavex.agent.LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pendingLogin = true;
                pendingLogout = false;
            }
        }, intentFilter);
    }
    /*将url网络地址指向的图片保存到本地相册*/
    private String imageUrl;

    /**
     * Does blocking network reads, so it must be called off the main thread.
     */
    public void downloadImage(String url) {
        try {
            URL mImageUrl = new URL(url);
            URLConnection connection = mImageUrl.openConnection();
            // A negative content length, meaning the length is unknown, falls back to the default
            // buffer size, as does a length of 0.
            int length = ((HttpURLConnection)connection).getContentLength();
            connection.connect();
            InputStream in= connection.getInputStream();
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(in,length) : new BufferedInputStream(in);
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            in.close();
            // If the bytes do not decode as an image, nothing is saved and no message is shown.
            if (bitmap != null){
                saveBitmapToAlbum(bitmap);
            }
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(BrowserGongkaiActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                }
            });

            e.printStackTrace();
        }
    }

    /**
     * Registered in onCreate; MAIN thread mode lets loadUrl touch the WebView safely on its own
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayFail(AliPayFailEvent box) {
        webView4.loadUrl("javascript:woniubaoxian.openAliPayFail()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPaySuccess(AliPaySuccessEvent box) {
        webView4.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
    }

    /**
     * Walks back through the WebView history first, and closes the activity only when there is no
     * page to go back to.
     */
    @Override
    public void onBackPressed() {
        if (webView4.canGoBack()) {
            webView4.goBack();
        } else {
            super.onBackPressed();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_activity);
        Log.d("aaaa", "onCreate: 网页版");
        // Launches that do not go through start3 or startWithBarColor carry no "param" extra, and
        // then the next line throws on null.
        param = (BrowserParamEntity) getIntent().getSerializableExtra("param");
        if (!param.isShowActionBar()) {
            actionBar.hide();
        }
        // Immersive mode hides the action bar whatever isShowActionBar says, and colours the
        // status bar.
        if (param.isImmerse()) {
            actionBar.hide();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionBar.setElevation(0);
            }
            StatusBarUtil.setStatusBarColor(this, StatusBarUtil.getStatusBarColor(), true);
        }
        // Must come before shareContent, which uses the webView4 that initBar creates.
        initBar();
        if (param.isAutoHikeShare()) {
            shareContent();
        }
        registerLoginReceiver();
        registerLogoutReceiver();
        registerWxPayReceiver();
        // Every registration here has a matching unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Clears the stored pay URL each time this screen is created.
        AppPreferences.getInstance().setPayUrl("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa", "onDestroy: 网页版");
        if (webView4 != null) {
            // Passing true also removes disk cache files; destroy comes last because the WebView
            // cannot be used after it.
            webView4.clearCache(true);
            webView4.destroy();
        }
        if (videoContainer != null) {
            videoContainer.removeAllViews();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: 网页版");
        if (webView4!=null){
            // The page is told about the pause on every call, before the paused guard returns.
            webView4.loadUrl("javascript:woniubaoxian.onPause()");
        }
        // Skips repeat pauses, so pauseWebView runs once per switch from resumed to paused.
        if (paused) return;
        this.paused = true;
        pauseWebView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa", "onResume: 网页版");

        if (webView4!=null){
            webView4.loadUrl("javascript:woniubaoxian.onResume()");
            // Pending login and logout are sent only once the activity is back in front, then
            // cleared so each one is delivered just once.
            if (pendingLogin) {
                webView4.loadUrl("javascript:woniubaoxian.onLogin()");
                pendingLogin = false;
            }
            if (pendingLogout) {
                webView4.loadUrl("javascript:woniubaoxian.onLogout()");
                pendingLogout = false;
            }

            // 有待处理的微信支付结果时通知网页
            if (!AppPreferences.getInstance().getPrepayId().isEmpty()){
                // Example: result 0 triggers the success callback, and result -2 triggers the fail
                // callback; both then reset the prepay id to "" and the result to 5.
                if (AppPreferences.getInstance().getWxResult() == 0){
                    webView4.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult --" +AppPreferences.getInstance().getWxResult());
                }else if (AppPreferences.getInstance().getWxResult() != 5){
                    webView4.loadUrl("javascript:woniubaoxian.openWXPayFail()");
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult1 --" +AppPreferences.getInstance().getWxResult());

                }
            }

        }
        // Same guard as onPause, so repeated onResume calls do not resume the timers again.
        if (!paused) return;
        this.paused = false;
        resumeWebView();
    }

    /**
     * Used by the coloured title bar; it behaves like the fast-close back button but does not set
     * fastCloseState.
     */
    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (webView4.canGoBack()) {
                webView4.goBack();
            } else {
                onBackPressed();
            }
        }
    }

    /**
     * Used by the coloured title bar; it finishes the activity whatever the WebView history holds.
     */
    public class FinishClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            finish();
        }
    }

    /**
     * Builds the same four-field argument array as shareContent, with nulls turned into empty
     * strings.
     */
    public class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            String[] args = new String[4];
            args[0] = param.getShareTitle() != null ? param.getShareTitle() : "";
            args[1] = param.getShareUrl() != null ? param.getShareUrl() : "";
            args[2] = param.getShareImgUrl() != null ? param.getShareImgUrl() : "";
            args[3] = param.getShareComment() != null ? param.getShareComment() : "";
            webView4.showShareDialog(args);
        }
    }

    /**
     * 异步保存图片到本地图库中
     */
    public void saveImageToGallery(final String url) {
        // doInBackground runs on a worker thread; onPostExecute shows the result toast on the main
        // thread.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected File doInBackground(Void... voids) {
                File source_file = null;
                try {
                    /*下载图片*/
                    source_file = Glide.with(BrowserGongkaiActivity.this).load(url).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                    /*图片存放路径*/
                    File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
                    File dst_folder = new File(folder, "Beauty");
                    if (!dst_folder.exists()) {
                        dst_folder.mkdirs();
                    }
                    // The name is based on the time in milliseconds, so each save makes a new file
                    // in Pictures/Beauty.
                    String dst_file_name = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File dst_file = new File(dst_folder, dst_file_name);
                    if (!FileUtils2.copyFile(source_file, dst_file)) {
                        // A failed copy returns null, and onPostExecute turns that into "save
                        // failed".
                        return null;
                    }
                    // 通知图库扫描新图片
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(dst_file.getPath()))));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // The Glide source file is returned only as a non-null success marker; the gallery
                // copy is dst_file.
                return source_file;
            }

            @Override
            protected void onPostExecute(File aVoid) {
                // Null means the download, the copy or some other step threw or failed.
                if (aVoid == null) {
                    Toast.makeText(BrowserGongkaiActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(BrowserGongkaiActivity.this, "图片保存成功", Toast.LENGTH_SHORT).show();
            }
        }.execute();
    }
}
