/*
 * Shows one sale item's detail page. It fetches the item for the id given to launch, shows its
 * name and price natively, drives the buy button from its sale status and countdown, and loads the
 * item's page URL into the embedded web view. Control starts in onCreate, which through initViews
 * requests the detail; the success callback stores the item in the explosion field and calls
 * refreshView, or sends a logged-out user to login and finishes. The buy check, the countdown
 * handler, consultation and sharing then all read that stored item. Lifecycle events, login and
 * logout, and pay results reach the page as javascript: calls on a woniubaoxian object, while the
 * web view client hands tel, weixin, alipay and bytedance links to other apps and adds a Referer
 * header to every other navigation.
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
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvavex.agent.AppEnvironment;
import com.velvavex.agent.BaseApplication;
import com.velvavex.agent.R;
import com.velvavex.agent.entity.ChatParamEntity;
import com.velvavex.agent.entity.ChatUserConsultListProductEntity;
import com.velvavex.agent.entity.ExplosionEntity;
import com.velvavex.agent.entity.SimpleJsonEntity;
import com.velvavex.agent.event.AliPayFailEvent;
import com.velvavex.agent.event.AliPaySuccessEvent;
import com.velvavex.agent.prefs.AppPreferences;
import com.velvavex.agent.service.WeChatShare;
import com.velvavex.agent.service.WeWorkShare;
import com.velvavex.agent.service.api.AgentApi;
import com.velvavex.agent.service.api.ResponseCallback;
import com.velvavex.agent.session.LoginCache;
import com.velvavex.agent.util.StringUtil;
import com.velvavex.agent.view.JavascriptWebView;
import com.velvavex.agent.view.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * 保险爆款详情页
 */
public class ExplosionDetailActivity extends BaseWebViewActivity implements View.OnClickListener {
    private static final String TAG = "ExplosionDetailActivity";

    /**
     * Hosts the detail page, and every call into the page is sent through it with
     * loadUrl("javascript:..."); onResume, onPause and onDestroy check it for null before using
     * it.
     */
    private JavascriptWebView webView8;
    private FrameLayout videoContainer;

    private Button buyButton;

    /**
     * Id from the launch extra, used for the first load and for the favorite calls; later reloads
     * use the id of the loaded item instead.
     */
    private String explosionId;
    /**
     * Item from the last successful detail load, null until then; showShareDialog, the
     * consultation branch and the refresh receiver check it for null before use.
     */
    private ExplosionEntity explosion;
    /**
     * Image data taken from the long-pressed hit test result when the user confirms, then read by
     * the background save thread.
     */
    private String pendingImageData;

    private View allViewLayout;

    // 分享
    private WeChatShare shareService;
    private ShareDialog shareDialog;

    // 倒计时
    private static final int MSG_COUNTDOWN_START = 100;
    private static final int MSG_COUNTDOWN_TICK = 101;
    private static final int MSG_COUNTDOWN_END = 102;

    /**
     * Main-looper handler created by the first refreshView and reused afterwards; it runs the sale
     * countdown as a chain of START, TICK and END messages.
     */
    private Handler countdownHandler;
    /**
     * Seconds left before sale, copied from the item in refreshView; -1 means no countdown, and
     * the END message resets it to -1.
     */
    private long countdown = -1;
    /**
     * Last countdown message handled; onDestroy treats TICK here as a countdown chain that is
     * still running.
     */
    private int countdownState = MSG_COUNTDOWN_END;

    // 收藏
    private String favoriteId;

    /**
     * Set by the login and logout receivers, possibly while the page is in the background, and
     * used by onResume, which forwards each event to the page once and then clears the flag.
     */
    private boolean loginReceived = false;
    private boolean logoutReceived = false;
    /**
     * Pay result from the pay broadcast, 5 when the sender gave no id extra; onResume decides from
     * the stored preference value, not from this field.
     */
    private int wxpayResult = 5;
    /**
     * Set to 1 once the title back button is pressed; together with the pay-success page URL it
     * makes the activity finish.
     */
    private int backClicked = 0;

    /**
     * The receivers are kept in fields so onDestroy can unregister the same instances that were
     * registered.
     */
    private BroadcastReceiver refreshReceiver;
    private BroadcastReceiver wxPayReceiver;
    private BroadcastReceiver loginReceiver;
    private BroadcastReceiver logoutReceiver;

    /**
     * Starts the page for one detail id; initViews reads it back under the same explosionDetailId
     * key.
     */
    public static void launch(Context context, String explosionDetailId) {
        Intent intent = new Intent(context, ExplosionDetailActivity.class);
        intent.putExtra("explosionDetailId", explosionDetailId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before initViews, which looks up the title buttons, web
        // view and buy button in it; onDestroy undoes the receiver and event bus registrations
        // made here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explosion_detail);
        shareService = WeChatShare.getInstance();
        initViews();
        registerLoginReceiver();
        registerLogoutReceiver();
        registerWxPayReceiver();
        EventBus.getDefault().register(this);

        Log.d("aaaa", "onCreate: ");
    }

    /**
     * 注册微信支付的广播。
     */
    private void registerWxPayReceiver() {
        // Registered on the local broadcast manager, so only in-process broadcasts with this
        // action reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.WXPAY");
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxpayResult = intent.getIntExtra("id", 5);
            }
        }, filter);
    }

    /**
     * 注册登录的广播。
     */
    private void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGIN");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loginReceived = true;
                logoutReceived = false;
            }
        }, filter);
    }

    /**
     * 注册登出的广播。
     */
    private void registerLogoutReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velvavex.agent.LOGOUT");
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A logout clears any pending login flag, so after a login and then a logout while
                // the page is hidden, onResume calls only onLogout.
                logoutReceived = true;
                loginReceived = false;
            }
        }, filter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("aaaa", "onResume:走回调了 ");
        // Each resume first notifies the page, then delivers any login or logout seen while away,
        // then any stored pay result.
        if (webView8 != null) {
            webView8.loadUrl("javascript:woniubaoxian.onResume()");
            if (loginReceived) {
                webView8.loadUrl("javascript:woniubaoxian.onLogin()");
                loginReceived = false;
            }
            if (logoutReceived) {
                webView8.loadUrl("javascript:woniubaoxian.onLogout()");
                logoutReceived = false;
            }
            // A non-empty stored prepay id marks a pending pay flow; a stored result of 0 is
            // reported as success, 5 is treated as no result yet, and any other value is reported
            // as failure.
            if (!AppPreferences.getInstance().getPrepayId().isEmpty()) {
                if (AppPreferences.getInstance().getWxResult() == 0) {
                    webView8.loadUrl("javascript:woniubaoxian.openWXPaySuccess()");
                    // Clearing the prepay id and resetting the result to 5 makes sure the outcome
                    // reaches the page only once.
                    AppPreferences.getInstance().setPrepayId("");
                    AppPreferences.getInstance().setWxResult(5);
                    Log.d("aaaa", "onResume:getWxRusult --" + AppPreferences.getInstance().getWxResult());
                } else {
                    // While the result is still 5 nothing is sent and the prepay id is kept, so a
                    // later resume checks again.
                    if (AppPreferences.getInstance().getWxResult() != 5) {
                        webView8.loadUrl("javascript:woniubaoxian.openWXPayFail()");
                        AppPreferences.getInstance().setPrepayId("");
                        AppPreferences.getInstance().setWxResult(5);
                        Log.d("aaaa", "onResume:getWxRusult1 --" + AppPreferences.getInstance().getWxResult());
                    }
                }
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first and only leaves the page when no history is left;
        // returning true consumes the key so the base class does not handle it a second time.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView8.canGoBack()) {
                webView8.goBack();// 返回前一个页面
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Tells the page it is going out of view; onResume sends the matching call when it comes back.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("aaaa", "onPause: ");
        if (webView8 != null) {
            webView8.loadUrl("javascript:woniubaoxian.onPause()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("aaaa", "onDestroy: ");
        // A running countdown gets END so that its state returns to END and the countdown to -1.
        if (countdownState == MSG_COUNTDOWN_TICK) {
            countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_END);
        }
        // The refresh receiver goes through the same app-context manager it was registered with;
        // the login, logout and pay receivers through this activity's manager.
        unregisterRefreshReceiver();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        if (webView8 != null) {
            webView8.clearCache(true);
            webView8.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unregisters through the application-context manager, matching registerRefreshReceiver; the
     * null check covers a receiver that was never created.
     */
    private void unregisterRefreshReceiver() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        if (refreshReceiver != null) {
            broadcastManager.unregisterReceiver(refreshReceiver);
        }
    }

    private void initViews() {
        shareService = WeChatShare.getInstance();
        // Reads the id passed by launch; it has to be set before setupTitleBar, whose favorite
        // check sends it to the server.
        explosionId = getIntent().getExtras().getString("explosionDetailId");
        setupTitleBar();
        setupWebView();
        buyButton = (Button) findViewById(R.id.btn_buy);
        buyButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_consultation)).setOnClickListener(this);
        // The loading dialog opened here is closed by the detail load's failure and error paths,
        // or by onPageFinished once the item's page has loaded.
        registerRefreshReceiver();
        showLoadingDialogWithMessage("正在加载...");
        loadExplosionDetail(explosionId);
        allViewLayout = findViewById(R.id.all_view_layout);
        videoContainer = (FrameLayout) findViewById(R.id.video_container);
        bindWebView(webView8, allViewLayout, videoContainer, null);
    }

    private void setupTitleBar() {
        setTitleText("");
        setLeftButton(R.drawable.ic_title_back_state, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records that the user pressed the title back button; the navigation handler
                // checks this together with the pay-success page URL.
                backClicked=1;
                if (webView8.canGoBack()) {
                    webView8.goBack();
                } else {
                    onBackPressed();
                }
            }
        });
        // Unlike the back button, this closes the activity without walking the web history.
        setLeftButton2(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        setRightButton(R.drawable.icons_share_in, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // The second right button is handled in onClick under title_right_btn2, which toggles the
        // favorite.
        setRightButton2(R.drawable.icon_article_markb, this);

        // 收藏
        if (LoginCache.getInstance().isLoggedIn()) {
            // Favorite state is requested only for a logged-in user; otherwise favoriteId stays
            // null, so the icon keeps its unmarked image and a toggle would add a favorite.
            loadFavoriteStatus();
        } else {
            favoriteId = null;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView8 = (JavascriptWebView) findViewById(R.id.webview);
        //注册保存图片的事件
        webView8.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hit test result describes what is under the finger; only the two image types
                // open the save dialog, and for any other type false is returned so default
                // long-press handling goes on.
                final WebView.HitTestResult hitTestResult = webView8.getHitTestResult();
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                    AlertDialog.Builder dialog = new AlertDialog.Builder(ExplosionDetailActivity.this);
                    dialog.setTitle("提示");
                    dialog.setMessage("保存图片到本地");
                    dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // saveImage drops everything up to the first comma before
                            // base64-decoding, so this expects a data URL of the form
                            // data:image/png;base64,<data>.
                            pendingImageData = hitTestResult.getExtra();

                            //创建一个子线程字节解码BASE64并保存
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on a new thread because decoding and file writing can
                                    // block; saveImage posts its own toast back to the UI thread.
                                    saveImage(pendingImageData);
                                    Log.d("abcdef", "run: "+pendingImageData);
                                }
                            }).start();

                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialog.create().show();
                    return true;
                }
                return false;
            }
        });

        // The web view cache is not used, so each page load goes to the network.
        webView8.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView8.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Image loading is unblocked once the page finishes, and the loading dialog opened
                // in initViews closes here too.
                webView8.getSettings().setBlockNetworkImage(false);
                dismissLoadingDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书有误时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are matched in this order: tel, the weixin pay link, any other weixin
                // link, alipay, then bytedance dispatch; each of these goes to another app, and
                // every other URL is reloaded here with a Referer header.
                if (url.startsWith("tel:")) {
                    // 拨打电话
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ane) {
                        Log.w(TAG, "No activity to handle " + url, ane);
                    }
                    return true;
                } else if (url.startsWith("weixin://wap/pay?")) {
                    // The pay link goes to whatever app handles it; if starting it fails, a toast
                    // is shown and the default client result is returned.
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        showToast("无法跳转到微信，请检查您是否安装了微信！");
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    // 微信
                } else if (url.startsWith("weixin://")) {
                    // Other weixin links only open that app's launcher screen; the URL itself is
                    // not passed on.
                    try {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                        intent.addCategory(Intent.CATEGORY_LAUNCHER);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(cn);
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        showToast("检查到您手机没有安装微信，请安装微信后使用该功能");
                    }
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    //支付宝支付
                    try {
                        // If no app can open the link, the user is offered a page to install the
                        // client; true is still returned so the web view never tries to load the
                        // scheme itself.
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        //未安装支付宝客户端提示用户安装支付客户端
                        new AlertDialog.Builder(ExplosionDetailActivity.this)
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
                } else if (url.contains("bytedance://dispatch_message/")) {
                    // A failure to open this link is ignored, and the link is consumed either way.
                    try {
                        startActivity(new Intent("android.intent.action.VIEW",Uri.parse(url)));
                    }catch (Exception e){
                    }
                    return true;
                }
                else {
                    // On the pay-success page after a title back press the activity finishes,
                    // though the URL is still loaded below.
                    if (url.contains("/yuyue/custom/v5/20185paySuccess.html")&&backClicked==1){
                        finish();
                    }
                    Log.d("abcdef", "Exp: " + url);
                    // Each known host gets its own Referer, chosen by environment type 0 or test,
                    // and unmatched hosts get the app's own site. In the test branch the test
                    // health cashier host is checked before the production one, because contains
                    // on the shorter production name would also match the test URL.
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    if (AppEnvironment.getEnvType() == 0) {
                        // 正式环境
                        if (url.contains("kunlunhealth.com")) {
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
                        }
                        else {
                            extraHeaders.put("Referer", "https://m.app-host.example");
                        }
                    } else {
                        //测试环境
                        if (url.contains("testwww.kunlunhealth.com")) {
                            extraHeaders.put("Referer", "https://testwww.kunlunhealth.com.cn/pay/cashier");
                        } else if (url.contains("eservice.allianz.cn")) {
                            extraHeaders.put("Referer", "https://eservice.allianz.cn/paymentgateway_test/payment");
                        } else if (url.contains("test-mobile.htlic.com")) {
                            extraHeaders.put("Referer", "https://test-mobile.htlic.com");
                            Log.d("abcdef", "shouldOverrideUrlLoading:3 ");
                        }
                        else if (url.contains("m-int.fundins.com")) {
                            extraHeaders.put("Referer", "https://m-int.fundins.com");
                        } else if (url.contains("test-mobile.health.pingan.com")) {
                            extraHeaders.put("Referer", "http://test-mobile.health.pingan.com/ehis-hm/cashier");
                        } else if (url.contains("mobile.health.pingan.com")) {
                            extraHeaders.put("Referer", "http://mobile.health.pingan.com/ehis-hm/cashier");
                        }else {
                            Log.d("abcdef", "超级玛丽 ");
                            extraHeaders.put("Referer", "https://beta.app-host.example");
                        }
                    }
                    // Loading the URL here with headers and returning true stops the web view from
                    // also loading it without them.
                    view.loadUrl(url, extraHeaders);
                    return true;
                }
            }
        });
    }

    /**
     * Writes the decoded image into the DCIM Camera folder, named with the current time in
     * milliseconds plus .png; returns true only if decoding and writing both succeed.
     */
    private boolean saveImage(String imgString) {
        //去掉页眉
        String data = imgString.substring(imgString.indexOf(",") + 1, imgString.length());

        // 指定生成图片的路径
        String imagePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

        //指定图片名字
        File imageFile = new File(imagePath, System.currentTimeMillis() + ".png");
        String imageFilePath = imageFile.toString();

        OutputStream out = null;//创建一个输出流

        // Starts true and any exception clears it, so the media scan and the success toast happen
        // only after a complete write.
        boolean saveResult = true;
        try {
            //解码图片
            byte[] b = Base64.decode(data, Base64.DEFAULT);
            for (int i = 0; i < b.length; ++i) {
                if (b[i] < 0) {// 调整异常数据
                    b[i] += 256;
                }
            }
            out = new FileOutputStream(imageFilePath);//指定新建一个保存路径为指定的路径和一个名字的文件
            //（不存在则新建）
            out.write(b);//写入图片数据
            out.flush();//刷新
            out.close();//关闭
        } catch (Exception e) {
            e.printStackTrace();
            saveResult = false;
        } finally {
            // The finally block closes the stream again in case the write threw before the close
            // above.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (saveResult) {
                // 更新到系统相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // Asks the media scanner to index the new file so it shows up in the gallery.
                intent.setData(Uri.fromFile(imageFile));
                sendBroadcast(intent);
                // This runs on the saving thread, so the toast is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ExplosionDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

        return saveResult;
    }

    /**
     * EventBus delivers these on the main thread, where calls into the web view have to run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPaySuccessEvent(AliPaySuccessEvent aLiPaySuccess) {
        webView8.loadUrl("javascript:woniubaoxian.openAliPaySuccess()");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAliPayFailEvent(AliPayFailEvent aLiPayFailed) {
        webView8.loadUrl("javascript:woniubaoxian.openAliPayFail()");
    }



    private void loadExplosionDetail(String explosionDetailId) {
        // Both the first load and refresh broadcasts go through here; only status 1 with a
        // non-null result counts as success.
        AgentApi.getExplosionDetail(explosionDetailId, new ResponseCallback<SimpleJsonEntity<ExplosionEntity>>() {

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                dismissLoadingDialog();
                showToast("加载失败，请检查您的网络");
                Log.e(TAG, "loadExplosionDetail: " + responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<ExplosionEntity> response) {
                if (response.getStatus() == 1 && response.getResult() != null) {
                    explosion = response.getResult();
                    // A logged-out user is sent to login and this activity finishes, so
                    // refreshView never runs without a login.
                    if (LoginCache.getInstance().isLoggedIn()) {
                        refreshView();
                    } else {
                        startActivity(LoginActivity.createIntent(ExplosionDetailActivity.this));
                        finish();
                    }
                } else {
                    dismissLoadingDialog();
                    showToast("加载失败，请稍后重试");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the buy, consultation and favorite buttons; an action that needs an account
        // sends a logged-out user to login instead.
        switch (v.getId()) {
            case R.id.btn_buy:
                // A disabled buy button ignores clicks, which covers the not-yet-on-sale and
                // sold-out states set by refreshView.
                if (!buyButton.isEnabled()) {
                    return;
                }
                if (!LoginCache.getInstance().isLoggedIn()) {
                    LoginActivity.start(this);
                    return;
                }
                // Passing true re-checks whether the item can be bought, with a loading dialog,
                // and opens the order page only if the server answers true.
                checkBuyStatus(true);
                break;
            case R.id.btn_consultation:
                // 在线咨询
                if (!LoginCache.getInstance().isLoggedIn()) {
                    startActivity(LoginActivity.createIntent(this));
                } else if (explosion != null) {
                    // Consultation needs the loaded item, so before the detail arrives the click
                    // does nothing for a logged-in user.
                    ChatUserConsultListProductEntity product = new ChatUserConsultListProductEntity();
                    product.setType(5);
                    product.setProductName(explosion.getName());
                    ChatParamEntity detailEntity = new ChatParamEntity();
                    detailEntity.setSkipType(0);
                    detailEntity.setProductName(explosion.getName());
                    detailEntity.setUserEntranceType(4);
                    detailEntity.setEntranceProductName(explosion.getName());
                    detailEntity.setChatUserConsultListProductEntity(product);
                    ChatArkActivity.start(this, detailEntity);
                }
                break;
            case R.id.title_right_btn2:
                toggleFavorite();
                break;
        }
    }

    private void refreshView() {
        //一秒钟计时
        if (countdownHandler == null) {
            // Built once on the main looper, so the countdown messages and button changes all run
            // on the UI thread.
            countdownHandler = new Handler(getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        //进入计时阶段
                        case MSG_COUNTDOWN_START:
                            countdownState = MSG_COUNTDOWN_START;
                            countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_TICK);
                            break;
                        //计时中
                        case MSG_COUNTDOWN_TICK:
                            countdownState = MSG_COUNTDOWN_TICK;
                            // Each tick checks for zero first: at zero the item becomes buyable,
                            // the button is enabled and checked silently, and END stops the chain.
                            // Starting from 3, the first tick takes it to 2 at once, then 1 and 0
                            // follow a second apart, and the zero tick enables buying about 3
                            // seconds after START.
                            if (countdown == 0) {
                                explosion.setShowStatus(1);
                                buyButton.setEnabled(true);
                                checkBuyStatus(false);
                                countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_END);
                            }
                            if (countdown > 0) {
                                countdown--;
                                // Writing the value back keeps the item's countdown in step with
                                // the handler.
                                explosion.setCountdown(countdown);
                                countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN_TICK, 1000);
                            }
                            break;
                        //结束计时
                        case MSG_COUNTDOWN_END:
                            countdownState = MSG_COUNTDOWN_END;
                            countdown = -1;
                            break;
                    }
                }

            };
        }

        setTitleText(explosion.getName());

        // Product type 2 hides the bottom view; any other type shows it.
        if (explosion.getProductType() == 2) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.price)).setText("￥" + StringUtil.formatAmount(explosion.getAmount()) + " 元");

        // Pending ticks are removed before the new countdown is read, so a refresh during a
        // countdown does not leave two tick chains running.
        countdownHandler.removeMessages(MSG_COUNTDOWN_TICK);
        countdown = explosion.getCountdown();
        // A status other than 0, 1 or 2 leaves the button as it was.
        switch (explosion.getShowStatus()) {
            case 0:
                // 未开售
                buyButton.setEnabled(false);
                // A countdown of -1 means no scheduled opening, so the button just stays disabled.
                if (-1 != countdown) {
                    countdownHandler.sendEmptyMessage(MSG_COUNTDOWN_START);
                }
                break;
            case 1:
                // 可购买
                buyButton.setEnabled(true);
                // Silent check: no dialog and no toast, only the button's enabled state follows
                // the server.
                checkBuyStatus(false);
                break;
            case 2:
                // 已售罄
                buyButton.setEnabled(false);
                break;
        }
        // The first page load carries a fixed Referer per environment; later navigations get
        // theirs from the web view client.
        Map<String, String> extraHeaders = new HashMap<String, String>();
        if (AppEnvironment.getEnvType() == 0) {
            extraHeaders.put("Referer", "https://www.kunlunhealth.com.cn/pay/cashier");
        } else {
            extraHeaders.put("Referer", "http://testwww.kunlunhealth.com.cn/pay/cashier");
        }
        webView8.loadUrl(explosion.getUrl(), extraHeaders);
    }

    /**
     * Asks the server whether the loaded item can be bought. With needOpenOrder it shows a dialog
     * and toasts, and a true answer opens the order page; without it only the button state
     * changes.
     */
    private void checkBuyStatus(final boolean needOpenOrder) {
        if (needOpenOrder) {
            showLoadingDialogWithMessage("正在加载...");
        }
        AgentApi.checkCanBuy(explosion.getId(), new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                if (needOpenOrder) {
                    dismissLoadingDialog();
                    showToast("加载失败，请检查您的网络");
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (needOpenOrder) {
                    dismissLoadingDialog();
                }
                if (response.getStatus() == 1) {
                    // Only the exact string true counts as allowed; any other result disables the
                    // button.
                    if (response.getResult().equals("true")) {
                        if (!buyButton.isEnabled()) {
                            buyButton.setEnabled(true);
                        }
                        if (needOpenOrder) {
                            Intent intent = new Intent(ExplosionDetailActivity.this, OnlineOrderActivity.class);
                            intent.putExtra("explosion", explosion);
                            startActivity(intent);
                        }
                    } else {
                        // The server message is shown only when this call disabled the button in
                        // response to a click, so a button that was already disabled shows
                        // nothing.
                        if (buyButton.isEnabled()) {
                            buyButton.setEnabled(false);
                            if (needOpenOrder) {
                                showToast(response.getMessage());
                            }
                        }
                    }
                } else {
                    if (needOpenOrder) {
                        showToast("加载失败，请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * Stores the URL in preferences as the product id, sends it to the server, and on status 1
     * with a result replaces the item's URL with the returned one.
     */
    private void updatePayUrl(final String url) {
        AppPreferences.getInstance().setProductId(url);
        AgentApi.updatePayUrl(url, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response != null && response.getResult() != null) {
                    if (response.getStatus() == 1) {
                        explosion.setUrl(response.getResult());
                        Log.d("abcdef", "onSuccess: " + response.getResult());
                    }
                }
            }
        });
    }

    private void registerRefreshReceiver() {
        // Registered on the application-context manager, the same one unregisterRefreshReceiver
        // uses.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getAppContext());
        // The receiver is created once, and registering again reuses the same instance.
        if (refreshReceiver == null) {
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A refresh reloads the detail only once an item has loaded, but it always
                    // reloads the favorite state.
                    if(explosion != null) {
                    loadExplosionDetail(explosion.getId());
                }
                    loadFavoriteStatus();
                }
            };
        }
        final IntentFilter intentFilter = new IntentFilter("com.velvavex.agent.REFRESH_BROADCAST");
        // Login also triggers this refresh, in addition to the login receiver that tells the page
        // on resume.
        intentFilter.addAction("com.velvavex.agent.LOGIN");
        broadcastManager.registerReceiver(refreshReceiver, intentFilter);
    }

    /**
     * 加载收藏状态
     */
    private void loadFavoriteStatus() {
        // The result is the favorite record id when one exists; favoriteId and the icon change
        // only for a non-blank result, so a blank result keeps the previous state.
        AgentApi.checkFavorExists(1, explosionId, 1, new ResponseCallback<SimpleJsonEntity<String>>() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                Log.e(TAG, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<String> response) {
                if (response.getStatus() == 1) {
                    if (!StringUtil.isBlank(response.getResult())) {
                        if (!TextUtils.isEmpty(response.getResult())) {
                            favoriteId = response.getResult();
                            updateFavoriteIcon();
                        } else {
                            favoriteId = null;
                            updateFavoriteIcon();
                        }
                    }
                }
            }
        });
    }

    /**
     * 收藏/取消收藏
     */
    private void toggleFavorite() {
        if (!LoginCache.getInstance().isLoggedIn()) {
            showToast("请先登录后进行收藏");
            LoginActivity.start(this);
            return;
        }
        // A null favoriteId means not favorited, so the click adds one; otherwise it cancels using
        // the stored record id.
        if (favoriteId == null) {
            AgentApi.addFavor(1, explosionId, 1, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "onClick: " + responseString, throwable);
                    showToast("添加收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        showToast("添加收藏成功");
                        // The returned number becomes the record id as a string, for example 42
                        // becomes "42", which the next cancel sends.
                        favoriteId = "" + response.getResult();
                        updateFavoriteIcon();
                    } else {
                        showToast("添加收藏失败，请稍候重试");
                    }
                }
            });
        } else {
            AgentApi.cancelFavor(favoriteId, new ResponseCallback<SimpleJsonEntity<Integer>>() {
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString) {
                    Log.e(TAG, "onClick: " + responseString, throwable);
                    showToast("取消收藏失败，请检查您的网络");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, SimpleJsonEntity<Integer> response) {
                    if (response.getStatus() == 1) {
                        showToast("取消收藏成功");
                        favoriteId = null;
                        updateFavoriteIcon();
                    } else {
                        showToast("取消收藏失败，请稍候重试");
                    }
                }
            });
        }
    }

    /**
     * 更新收藏图标状态
     */
    private void updateFavoriteIcon() {
        // Unmarked icon when there is no favorite, marked icon otherwise.
        if (favoriteId == null) {
            setRightButton2Resource(R.drawable.icon_article_markb);
        } else {
            setRightButton2Resource(R.drawable.icon_article_marka);
        }
    }

    private void showShareDialog() {
        // Sharing needs a loaded item with a name, share comment and share image; if any of them
        // is missing, no dialog is shown.
        if (explosion == null || explosion.getName() == null) {
            return;
        }
        final String title = explosion.getName();
        if (explosion.getShareComment() == null) {
            return;
        }
        final String description = explosion.getShareComment();
        if (explosion.getShareImgUrl() == null) {
            return;
        }
        final String imgUrl = explosion.getShareImgUrl();
        // Listeners are passed to the dialog by position: slot 0 sends to a chat friend (scene 0),
        // slot 1 to the moments feed (scene 1), slots 2 and 3 are null, and slot 4 shares to the
        // work chat app.
        View.OnClickListener[] listeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 发送至微信好友
                        shareService.sendWebpageWithThumbUrl(ExplosionDetailActivity.this, explosion.getShareUrl(), title, description, imgUrl, 0);
                        shareDialog.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 发送至朋友圈
                        shareService.sendWebpageWithThumbUrl(ExplosionDetailActivity.this, explosion.getShareUrl(), title, description, imgUrl, 1);
                        shareDialog.dismiss();
                    }
                },
                null,
                null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 分享到企业微信
                        WeWorkShare.getInstance().shareLinkToWeWork(ExplosionDetailActivity.this, explosion.getShareUrl(), title, description, imgUrl);
                        shareDialog.dismiss();
                    }
                }
        };
        // A new dialog is built for each share, and the listeners above dismiss whichever dialog
        // shareDialog holds when they are clicked.
        shareDialog = new ShareDialog(this);
        shareDialog.showWithListeners(listeners);
    }
}
